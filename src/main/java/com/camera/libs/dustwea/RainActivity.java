/*
 * Shows a weather screen built from weather JSON and a city name cached in the "first_start"
 * preferences, with a native ad below. onCreate sets a transparent status bar and a day or night
 * background based on the hour. It then parses the cached JSON through parseWeatherJson into a
 * WeatherBean and fills the header views and the ForecastAdapter list from it. On back press,
 * openNextScreen uses the first-start time in the same preferences file to choose ListAActivity
 * with an interstitial, a splash activity found by class name, or nothing. This screen is always
 * finished afterwards.
 */
package com.camera.libs.dustwea;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.ads.AdConfigChecker;
import com.camera.libs.ads.RemoteConfig;
import com.camera.libs.list.ListAActivity;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.BManageApplicaiton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RainActivity extends FragmentActivity {

    private SharedPreferences prefs;
    private TextView cityView;
    private ImageView iconView;
    private TextView descriptionView;
    private TextView tempView;
    private TextView rangeView;
    private RelativeLayout adContainer;
    private ListView listView;
    private ScrollView scrollView;
    /**
     * Placeholder city that doubles as the preference default; when it is shown, onCreate hides
     * the city label and calls RemoteConfig.fetchLocation.
     */
    private String city = "Berlin";
    Class launchActivityClass = null;

    /**
     * 把数据包装成weatherBean
     */
    public WeatherBean parseWeatherJson(String json) {
        // This bean is returned unchanged when the JSON is empty, malformed or lacks "query", so
        // callers get null text fields, code 0 and an empty forecast list rather than null.
        WeatherBean weatherBean = new WeatherBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Log.i("weather", "resolveWeatherJson---->"+json);
            JSONObject queryObject = jsonObject.optJSONObject("query");
            // getInt throws when "count" is absent, and a null queryObject throws here too; either
            // case lands in the catch.
            int count = queryObject.getInt("count");
            //取数据并赋到javabean里面
            if (count > 0) {
                weatherBean = new WeatherBean();
                // A missing nested object gives null and the next call on it throws into the
                // catch, which returns whatever was already set on this new bean.
                JSONObject resultsObject = queryObject.optJSONObject("results");
                JSONObject channelObject = resultsObject.optJSONObject("channel");
                JSONObject item = channelObject.optJSONObject("item");
                JSONObject condition = item.optJSONObject("condition");
                JSONArray forecasts = item.optJSONArray("forecast");

                weatherBean.setTemp(condition.optString("temp"));
                weatherBean.setWeather(condition.optString("text"));
                weatherBean.setCode(condition.optInt("code"));
                SimpleDateFormat date = new SimpleDateFormat("d MMM yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // date holds the local time of parsing, not a date from the JSON: 9:05 becomes
                // "09:05".
                weatherBean.setDate(String.format("%02d", hour) + ":" + String.format("%02d", minute));

                weatherBean.forecasts = new ArrayList<WeatherBean.Forecast>();
                for (int i = 0; i < forecasts.length(); i++) {

                    JSONObject forecast = forecasts.getJSONObject(i);
                    // Forecast is an inner class, so a throwaway WeatherBean serves as its
                    // enclosing instance.
                    WeatherBean.Forecast f = new WeatherBean().new Forecast();
                    Integer code = forecast.optInt("code");
                    String forecastDate = forecast.optString("date");
                    String day = forecast.optString("day");
                    int high = forecast.optInt("high");
                    int low = forecast.optInt("low");
                    String text = forecast.optString("text");
                    f.setCode(code);
                    f.setDate(forecastDate);
                    f.setDay(day);
                    f.setHigh(high);
                    f.setLow(low);
                    f.setText(text);
                    weatherBean.forecasts.add(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherBean;
    }

    // Within four hours of the first start and once the check count reaches the configured
    // threshold, opens the list screen with an interstitial; otherwise opens the splash page
    // half of the time.
    public void openNextScreen() {
        // A missing "first_time" reads as 0, which makes the elapsed time huge and skips the first
        // branch.
        SharedPreferences startPreferences = getSharedPreferences("first_start", MODE_PRIVATE);
        Long beforeTime = startPreferences.getLong("first_time", 0);
        // 4 * 60 * 60 * 1000 = 14,400,000 ms. Math.abs also lets a stored time later than the
        // clock count as recent. Both config values must parse as integers, or Integer.valueOf
        // throws out of this method and finish is not reached.
        if (Math.abs(System.currentTimeMillis() - beforeTime) <= 4 * 60 * 60 * 1000
                && Integer.valueOf(AdConfigChecker.getCheckCount(this)) >= Integer.valueOf(RemoteConfig.getCurrentCode())) {
            startActivity(new Intent(this, ListAActivity.class));
            // Index 1 starts the interstitial walk at the second entry of the configured order.
            AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.weatherSource);
        } else if (new Random().nextInt(100) < 50) {
            try {
                // The class is looked up by name at run time; if it is absent, the error is
                // printed and nothing opens.
                launchActivityClass = Class.forName("com.syneno.funny.art.activitysandfragments.ZSplishPage");
                Intent intent = new Intent(this, launchActivityClass);
                intent.putExtra("appin", "freeapp");
                startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        //进入之前界面
        finish();
    }


    @Override
    public void onBackPressed() {
        // Default back handling runs first; openNextScreen then starts the next screen and calls
        // finish.
        super.onBackPressed();
        openNextScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scroll_weather);
        RemoteConfig.initAds(this);
        scrollView = findViewById(R.id.mScroll);

        // On API 21 and above, the status bar is drawn transparent over the layout, and
        // fitsSystemWindows pads the scroll view's content below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            if (scrollView != null) {
                scrollView.setFitsSystemWindows(true);
            }
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Day background from 8:00 to 20:00, night background otherwise
        if (hour >= 8 && hour < 20) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                scrollView.setBackground(getResources().getDrawable(R.drawable.bai));
            } else {
                scrollView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bai));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                scrollView.setBackground(getResources().getDrawable(R.drawable.ye));
            } else {
                scrollView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ye));
            }
        }

        // This is the same file openNextScreen reads; an empty "weatherResult" makes
        // parseWeatherJson return an empty bean.
        prefs = BManageApplicaiton.appContext.getSharedPreferences("first_start", MODE_PRIVATE);
        String weatherString = prefs.getString("weatherResult", "");
        WeatherBean weatherBean = new WeatherBean();
        weatherBean = parseWeatherJson(weatherString);

        cityView = findViewById(R.id.tv_city);
        adContainer = findViewById(R.id.rl_weather_ad);
        iconView = findViewById(R.id.iv_weather_icon);
        descriptionView = findViewById(R.id.tv_text);
        tempView = findViewById(R.id.tv_temp);
        rangeView = findViewById(R.id.tv_text_middle);
        listView = findViewById(R.id.tomlistview);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/weather.ttf");
        tempView.setTypeface(typeface);
        // Any exception skips the rest of this block silently. With no forecasts, get(0) throws at
        // the range line, so only that last text stays unset.
        try {
            listView.setAdapter(new ForecastAdapter(this, weatherBean.getForecasts()));

            city = prefs.getString("city", "Berlin");
            EventTracker.logEvent(this,"location","show",""+city);
            cityView.setText(city);
            if ("Berlin".equalsIgnoreCase(city)){
                cityView.setVisibility(View.INVISIBLE);
                RemoteConfig.fetchLocation(BManageApplicaiton.appContext);
            }
            descriptionView.setText(weatherBean.getWeather());
            iconView.setBackgroundResource(WeatherIconMapper.getIconResource(weatherBean.getCode()));
            tempView.setText(weatherBean.getTemp() + "\u2109");
            rangeView.setText(weatherBean.getForecasts().get(0).getLow() + "\u2109 ~ "
                    + weatherBean.getForecasts().get(0).getHigh() + "\u2109");

        } catch (Exception e) {

        } finally {
            Log.v("lllll", "llllllll");
        }
        // Runs whether or not the weather views were filled, asking for the native ad at position
        // 1 of the native order.
        AdManager.getInstance().showNative(BManageApplicaiton.appContext,adContainer,1, EventTracker.weatherSource);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls to the bottom on every resume, not only the first.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }


}
