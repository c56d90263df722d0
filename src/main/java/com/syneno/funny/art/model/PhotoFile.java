/*
 * Only uri and path get Lombok getters. name and count are set by the constructor but have no
 * accessor in this class.
 */
package com.syneno.funny.art.model;

import android.net.Uri;

import lombok.Getter;

/**
 * A picture from the media store: its content uri and file path.
 */
public class PhotoFile {
    @Getter
    private Uri uri;
    @Getter
    private String path;
    private String name;
    private int count;

    public PhotoFile(Uri uri, String path, String name, int count) {
        this.uri = uri;
        this.path = path;
        this.name = name;
        this.count = count;
    }
}
