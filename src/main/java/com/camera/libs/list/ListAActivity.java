package com.camera.libs.list;

import com.syneno.funny.art.activitysandfragments.FCenterPage;

/**
 * The list screen the weather page and the booster ad path open: the app's home grid.
 */
public class ListAActivity extends FCenterPage {
}
