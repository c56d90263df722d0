/*
 * Lombok generates getters for all four fields and a constructor taking them in declaration order:
 * id, name, path, fileName.
 */
package com.syneno.funny.art.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A stored download: path is the thumbnail file and fileName the full image file (both null for a
 * sticker pack).
 */
@Getter
@AllArgsConstructor
public class FavoriteItem {
    private String id;
    private String name;
    private String path;
    private String fileName;
}
