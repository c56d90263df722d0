/*
 * Exit-confirmation screen. Both buttons share one click handler, and a native ad is shown in the
 * layout's slot. The result code tells the opener whether to close too.
 */
package com.camera.libs.pthotoactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;

/**
 * The exit screen the home page opens for result on back: "Exit" returns 1234, which finishes
 * the home page; "Cancel" just closes this screen.
 */
public class TuiActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui);
        findViewById(R.id.btn_exit_ok).setOnClickListener(this);
        findViewById(R.id.btn_exit_cancel).setOnClickListener(this);
        // The ad manager gets the application context rather than this activity, and exitSource
        // tags the impression as the exit placement.
        AdManager.getInstance().showNative(BManageApplicaiton.appContext,
                (RelativeLayout) findViewById(R.id.rl_exit_native), 0, EventTracker.exitSource);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit_ok) {
            // 1234 is the code the opener checks; Cancel leaves the default result in place.
            setResult(1234);
        }
        // Both buttons close this screen.
        finish();
    }
}
