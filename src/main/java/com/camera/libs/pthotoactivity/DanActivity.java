package com.camera.libs.pthotoactivity;

import android.app.Activity;

/**
 * The booster screen the native caches look for (instanceof) and finish; nothing here starts it.
 */
public class DanActivity extends Activity {
}
