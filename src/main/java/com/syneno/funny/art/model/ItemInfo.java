/*
 * Mutable record of a cover path, a name and a count; the strings stay null and count stays 0
 * until their setters are called.
 */
package com.syneno.funny.art.model;

import lombok.Getter;

/**
 * Lombok generates getters for coverPath, name and count.
 */
@Getter
public class ItemInfo {
    private String coverPath;
    private String name;
    private int count;

    public void setCount(final int count) {
        this.count = count;
    }
    public void setCoverPath(final String coverPath) {
        this.coverPath = coverPath;
    }
    public void setName(final String name) {
        this.name = name;
    }

}
