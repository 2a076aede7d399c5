/*
 * One reading section, holding a name and its passages. Serializing it also writes every
 * PassageRead in the list, so that type must be Serializable too.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 真题阅读的一部分(readListByMId 的 dataInfo)
 */
public class SectionRead implements Serializable {
    private String name;
    private List<PassageRead> passList;

    public String getName() {
        return name;
    }

    public List<PassageRead> getPassList() {
        return passList;
    }
}
