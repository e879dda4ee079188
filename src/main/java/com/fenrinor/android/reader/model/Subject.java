/*
 * Serializable subject record, so activities can pass it as an Intent extra under "menu";
 * updateTime is optional and stays 0 with the two-argument constructor.
 */
package com.fenrinor.android.reader.model;

import java.io.Serializable;

/**
 * 章节序列
 */
public class Subject implements Serializable {
    private long id;
    private String name;
    private long updateTime;

    public Subject(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Subject(long id, String name, long updateTime) {
        this.id = id;
        this.name = name;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
