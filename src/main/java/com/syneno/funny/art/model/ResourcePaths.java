/*
 * Mutable holder for a file name, a name and a path, with a shared root folder under external
 * storage.
 */
package com.syneno.funny.art.model;

import android.os.Environment;

import lombok.Getter;

public class ResourcePaths {

	protected final static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo_Res/";
	@Getter
	private String fileName;
	private String name;
	@Getter
	private String path;

	public void setName(final String name) {
		this.name = name;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public boolean hasPath() {
		// Only null counts as missing; an empty string still returns true.
		return path != null;
	}

}
