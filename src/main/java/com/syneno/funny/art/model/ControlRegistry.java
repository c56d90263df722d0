/*
 * Shared registry of StickerView controls. The list is static, so every instance sees the same
 * entries, and getControls returns that live list rather than a copy.
 */
package com.syneno.funny.art.model;

import com.syneno.funny.art.controls.StickerView;

import java.util.ArrayList;
import java.util.List;

public class ControlRegistry {

	private static ControlRegistry instance;

	private static List<StickerView> controls = new ArrayList<>();

	public static ControlRegistry getInstance() {
		if (instance == null) {
			instance = new ControlRegistry();
		}
		return instance;
	}
	public void addControl(final StickerView control) {
		controls.add(control);
	}

	public List<StickerView> getControls() {
		return controls;
	}

	public void clearControls() {
		controls.clear();
	}

}
