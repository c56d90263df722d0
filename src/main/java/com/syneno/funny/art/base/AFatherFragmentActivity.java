/*
 * Base fragment activity that hides the title bar and, whenever a layout is set, adjusts the
 * window so content can draw behind the status bar. onCreate stores the activity in context and
 * activity for subclasses and requests no title. setContentView then applies window flags by API
 * level and marks the view with id root_layout as fitting system windows. The finish and
 * startActivity overrides only pass through to the framework.
 */
package com.syneno.funny.art.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syneno.funny.art.R;

public class AFatherFragmentActivity extends FragmentActivity {
    protected Context context;
    protected Activity activity;

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Must run before any setContentView, because the framework rejects feature requests after
        // content is added, so subclasses must call super.onCreate before setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(final int layoutResId) {
        // Inflating first lets the findViewById lookup below see the new layout.
        super.setContentView(layoutResId);
        //4.4以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            // 透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //用于确保android:fitsSystemWindows属性在整个应用的根布局中被设置为true，这样使得布局是可用的并且不会被状态栏覆盖
        final int curApiVersion = Build.VERSION.SDK_INT;
        if (curApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final View contentView = findViewById(R.id.root_layout);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
        if (curApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            // On 5.0 and up the translucent flag set above is dropped again, and the transparent
            // status bar colour with a fullscreen-stable layout gives the see-through look
            // instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
    }

}
