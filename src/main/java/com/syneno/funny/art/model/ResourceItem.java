/*
 * Lombok adds getters and a constructor taking all fields in declaration order. Only installed has
 * a setter, so it is the one field that can change after construction.
 */
package com.syneno.funny.art.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * One catalog entry from the servers (type 1 poster, 2 sticker pack). image is the shop
 * thumbnail; installed is true once the resource was downloaded.
 */
@Getter
@AllArgsConstructor
public class ResourceItem {
    private String id;
    private String homeThumbUrl;
    private String image;
    private String bigThumbUrl;
    private String smallThumbUrl;
    private String name;
    private String useImageUrl;
    private int type;
    @Setter
    private boolean installed;
}
