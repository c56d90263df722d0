package com.syneno.funny.art.model;

import lombok.Getter;

/**
 * Lombok generates getters for title, url and index.
 */
@Getter
public class ItemInfo {
    private String title;
    private String url;
    private int index;

    public void setIndex(final int index) {
        this.index = index;
    }
    public void setTitle(final String title) {
        this.title = title;
    }
    public void setUrl(final String url) {
        this.url = url;
    }

}
