/*
 * Resolves a sticker's location either as a path under stickersmall or as a file under external
 * storage, depending on whether a group is set.
 */
package com.syneno.funny.art.model;

import android.os.Environment;

import lombok.Setter;

public class StickerItem {
    private static final String baseDir = Environment.getExternalStorageDirectory() + "/Photo_Res/element/";

    @Setter
    private String file;
    private String group;



    public String getPath() {
        // With a group set the file name is ignored; otherwise file "x.png" resolves to the
        // external storage root plus /Photo_Res/element/x.png.
        if (group != null) {
            return "stickersmall/" + group;
        }
        return baseDir + file;
    }
    public String getPathInFolder(final String folder) {
        return "stickersmall/" + folder + "/" + file;
    }

    public boolean hasGroup() {
        return group != null;
    }

    public void setGroup(final String group) {
        this.group = group;
    }
}
