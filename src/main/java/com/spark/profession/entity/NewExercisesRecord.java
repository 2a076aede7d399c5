/*
 * ORMLite-mapped row in table "nerd", keyed by a string id and storing a name, an image URL, one
 * ExercisesRecord and five lists of section and exam items. The six object-valued columns use
 * DataType.SERIALIZABLE. ORMLite writes each of them as Java-serialized bytes in a single column
 * and reads them back as new objects on load. Changes made to a loaded list are not stored until
 * the row is saved again.
 */
package com.spark.profession.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件名：NewExercisesRecord
 */
@DatabaseTable(tableName = "nerd")
public class NewExercisesRecord implements Serializable{
    /**
     * id = true makes this column the primary key, so each stored record needs its own distinct
     * id.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "imurl")
    private String imUrl;

    /**
     * For a SERIALIZABLE column, the stored value and every object inside it must implement
     * Serializable. Changing one of those classes incompatibly can make rows that are already
     * stored fail to deserialize.
     */
    @DatabaseField(columnName = "er", dataType = DataType.SERIALIZABLE)
    private ExercisesRecord exercisesRecord;

    /**
     * The lists are declared as ArrayList rather than List because ORMLite's SERIALIZABLE type
     * needs a field type that is itself Serializable. ArrayList is; the List interface is not.
     */
    @DatabaseField(columnName = "sl", dataType = DataType.SERIALIZABLE)
    private ArrayList<SectionListen> sections;

    @DatabaseField(columnName = "rew", dataType = DataType.SERIALIZABLE)
    private ArrayList<RealExamWrite> realExamWrites;

    @DatabaseField(columnName = "pyt", dataType = DataType.SERIALIZABLE)
    private ArrayList<PaperYearType> paperYearTypes;

    @DatabaseField(columnName = "retl", dataType = DataType.SERIALIZABLE)
    private ArrayList<RealExamTranslate> realExamTranslates;

    @DatabaseField(columnName = "sr", dataType = DataType.SERIALIZABLE)
    private ArrayList<SectionRead> sectionReads;

    public ArrayList<PaperYearType> getPaperYearTypes() {
        return paperYearTypes;
    }

    public void setPaperYearTypes(ArrayList<PaperYearType> paperYearTypes) {
        this.paperYearTypes = paperYearTypes;
    }

    public ArrayList<RealExamTranslate> getRealExamTranslates() {
        return realExamTranslates;
    }

    public void setRealExamTranslates(ArrayList<RealExamTranslate> realExamTranslates) {
        this.realExamTranslates = realExamTranslates;
    }

    public ArrayList<SectionRead> getSectionReads() {
        return sectionReads;
    }

    public void setSectionReads(ArrayList<SectionRead> sectionReads) {
        this.sectionReads = sectionReads;
    }

    public ArrayList<SectionListen> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionListen> sections) {
        this.sections = sections;
    }

    public ArrayList<RealExamWrite> getRealExamWrites() {
        return realExamWrites;
    }

    public void setRealExamWrites(ArrayList<RealExamWrite> realExamWrites) {
        this.realExamWrites = realExamWrites;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public ExercisesRecord getExercisesRecord() {
        return exercisesRecord;
    }

    public void setExercisesRecord(ExercisesRecord exercisesRecord) {
        this.exercisesRecord = exercisesRecord;
    }
}
