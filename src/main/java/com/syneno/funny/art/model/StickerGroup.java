/*
 * Describes a sticker group by folder, subfolder and thumbnail, and collects its items in an
 * ArrayList that is returned directly to callers.
 */
package com.syneno.funny.art.model;

import java.util.ArrayList;

public class StickerGroup {

	private String folder;
	private String subfolder;
	private String thumbnail;
	private ArrayList<StickerItem> items = new ArrayList<>();
	
	public String getFolder() {
		return folder;
	}

	public void addItem(final StickerItem item) {
		items.add(item);
	}
	
	public void setFolder(final String folder) {
		this.folder = folder;
	}

	public String getPath() {
		// Folder "faces" with subfolder "a" gives "stickersmall/faces/a"; an unset part appears as
		// the text null.
		return "stickersmall/" + folder + "/" + subfolder;
	}
	public void setSubfolder(final String subfolder) {
		this.subfolder = subfolder;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(final String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public ArrayList<StickerItem> getItems() {
		return items;
	}
}
