/*
 * Launch screen that, on the first launch only (tracked by "isFirst" in the "first_start"
 * preferences), plays a logo animation and then fades in a button. Tapping the button opens
 * FCenterPage and shows an interstitial ad tagged with the launch source taken from the "appin"
 * extra. On later launches onCreate skips the welcome layout and goes straight to FCenterPage. The
 * steps are chained: the logo animation's end posts splashMessage, and the handler reacts by
 * fading in the button.
 */
package com.syneno.funny.art.activitysandfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;

public class ZSplishPage extends Activity {
    protected Context context;
    private ImageView loginButton;
    private ImageView icImage;
    private ImageView appNameImage;
    private ImageView appDetailsImage;
    private TextView policyText;
    /**
     * Read from the "appin" extra in onCreate; may be null, which enterMainPage treats as the
     * default home source.
     */
    private String launchSource;
    private final int splashMessage=10;
    boolean isFirstStart=true;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initViews() {
        policyText= findViewById(R.id.btn_policy);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        loginButton=findViewById(R.id.iv_login_btn_animation);
        icImage=findViewById(R.id.iv_login_ic_animation);
        appNameImage=findViewById(R.id.iv_login_appName_animation);
        appDetailsImage=findViewById(R.id.iv_login_appdetails_animation);
        startLogoAnimation();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    enterMainPage(launchSource);
            }
        });
    }
    public void startLogoAnimation(){
        // icImage is set only in initViews, so this does nothing if called before that.
        if(icImage != null){
            AnimationSet set = new AnimationSet(true);
            // Scales from 1.8x to 1x around the image centre while sliding up from half its own
            // height below to its resting place, over 3000 ms with deceleration; fill-after keeps
            // the final frame.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation);
            set.setDuration(3000);
            set.setFillAfter(true);
            set.setFillEnabled(true);
            set.setInterpolator(context,android.R.anim.decelerate_interpolator);
            set.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting through the handler, not calling showLoginButton directly, runs the
                    // fade as a separate message on the main queue.
                    handler.sendEmptyMessage(splashMessage);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            icImage.startAnimation(set);
            icImage.setVisibility(View.VISIBLE);
        }
    }
    public void enterMainPage(String launchSource){
        // The next page is started and this one finished before the interstitial is requested with
        // the application context, so the ad call does not depend on this activity.
        startActivity(new Intent(this,FCenterPage.class));
        finish();
        // The literal comes first in equals, so a null launchSource falls through to the default
        // home source at the end.
        if ("shortcut".equals(launchSource)){
            AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext,
                    1, EventTracker.fromShortcutSource);
            return;
        }
        if ("freeapp".equals(launchSource)){
            // Unlike the other sources, the value for "freeapp" comes from remote config;
            // Integer.valueOf throws NumberFormatException if it is not a whole number.
            AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext,
                    Integer.valueOf(RemoteConfig.getFbAInter()), EventTracker.fromFreeAppSource);
            return;
        }
        if ("notify".equals(launchSource)){
            AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext,
                    1, EventTracker.fromNotifySource);
            return;
        }
        AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext,
                1, EventTracker.homeSource);
    }
    /**
     * One AlphaAnimation instance (0 to 1 over 2000 ms) is shared by three views. Its listener
     * keeps the button disabled from start to end, so it cannot be tapped mid-fade, then clears
     * the button's animation.
     */
    public void showLoginButton(){
        Animation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loginButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginButton.setEnabled(true);
                loginButton.clearAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        appNameImage.startAnimation(animation);
        appDetailsImage.startAnimation(animation);
        loginButton.startAnimation(animation);
        // Made visible at the same moment the fade starts, so it appears from fully transparent.
        loginButton.setVisibility(View.VISIBLE);
    }

   

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        launchSource = getIntent().getStringExtra("appin");

        // the welcome screen is only shown on the first launch
        SharedPreferences perferences=getSharedPreferences("first_start",Context.MODE_PRIVATE);
         isFirstStart= perferences.getBoolean("isFirst",true);
        if (isFirstStart){
            // commit writes synchronously, so the flag is saved before the welcome screen is
            // built; the welcome shows once even if this launch is interrupted.
            perferences.edit().putBoolean("isFirst",false).commit();
            setContentView(R.layout.activity_welcome);
            initViews();
        }else {
            // No layout is set on this path; the activity finishes right away inside
            // enterMainPage.
            enterMainPage(launchSource);
        }


    }
    /**
     * Created on the main thread with its looper, so showLoginButton runs on the UI thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case splashMessage:
                    showLoginButton();
                    break;
            }
        }
    };
}
