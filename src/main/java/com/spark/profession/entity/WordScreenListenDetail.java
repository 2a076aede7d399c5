/*
 * A subtitle-listening record that is also a row of an OrmLite table. The id is the primary key,
 * name and audio address are plain columns, content is stored as long text, and the lyric and area
 * lists are stored as serialized blobs. The same class therefore carries both the received data
 * and what is saved locally.
 */
package com.spark.profession.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 字幕听力详情(listenByMId / listenByQrCode 的 dataInfo),也是 OrmLite 表 wsld
 * (ORMLiteDaoUtils)。id "250" 这一行存的是整张试卷列表 listenAreas。
 */
@DatabaseTable(tableName = "wsld")
public class WordScreenListenDetail implements Serializable {

    /**
     * As the primary key, this value is what OrmLite uses to find, update or delete a row, so two
     * objects with the same id refer to one row.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "audiourl")
    private String audioUrl;

    /**
     * LONG_STRING stores the text in an unbounded text column instead of a length-limited string
     * column, so long bodies fit.
     */
    @DatabaseField(columnName = "content", dataType = DataType.LONG_STRING)
    private String content;

    /**
     * Serialized columns need a field type that is itself Serializable, hence ArrayList; the
     * setters copy any List they are given.
     */
    @DatabaseField(columnName = "ll", dataType = DataType.SERIALIZABLE)
    private ArrayList<Lyric> lyricList;

    /**
     * Stored as a serialized blob like the lyrics. Its setter keeps the caller's list as it is, so
     * later changes to that list also change this object.
     */
    @DatabaseField(columnName = "la", dataType = DataType.SERIALIZABLE)
    private ArrayList<ListenArea> listenAreas;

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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object and whatever is
     * saved next.
     */
    public List<Lyric> getLyricList() {
        return lyricList;
    }

    /**
     * null stays null rather than becoming an empty list.
     */
    public void setLyricList(List<Lyric> lyricList) {
        this.lyricList = lyricList == null ? null : new ArrayList<>(lyricList);
    }

    public ArrayList<ListenArea> getListenAreas() {
        return listenAreas;
    }

    public void setListenAreas(ArrayList<ListenArea> listenAreas) {
        this.listenAreas = listenAreas;
    }
}
