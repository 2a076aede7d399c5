/*
 * Serializable reading passage with a name, text content, a translation address and its TestRead
 * questions.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 真题阅读的一篇文章(SectionRead.passList)
 */
public class PassageRead implements Serializable {
    private String name;
    /**
     * Kept as one raw string, not split into parts.
     */
    private String content;
    private String translationUrl;//译文地址
    /**
     * Serializing a passage writes each TestRead too, so that class must be Serializable.
     */
    private List<TestRead> testList;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTranslationUrl() {
        return translationUrl;
    }

    public List<TestRead> getTestList() {
        return testList;
    }
}
