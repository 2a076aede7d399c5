/*
 * One listening section, holding a name, its text and the ordered passages under it, all
 * read-only. Serializing it writes the passage list as well, so PassageListen must also be
 * Serializable.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 真题听力的一部分(allListenByMId / getMpById 的 dataInfo)
 */
public class SectionListen implements Serializable {
    private String name;
    private String content;
    private List<PassageListen> passList;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public List<PassageListen> getPassList() {
        return passList;
    }
}
