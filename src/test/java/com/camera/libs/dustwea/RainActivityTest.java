/*
 * Drives RainActivity under Robolectric in three areas. It checks how the page shows the weather
 * that the app start stored in the "first_start" preferences. It checks back-button routing, which
 * depends on the "first_time" and "check_count" values in those same preferences. It also checks
 * parseWeatherJson on empty, broken and partial replies. The back tests write the preferences with
 * commit() before building the activity, so the values are on disk when the page reads them.
 */
package com.camera.libs.dustwea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.libs.list.ListAActivity;
import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;
import com.syneno.funny.art.activitysandfragments.ZSplishPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RainActivityTest extends AppTest {

    /**
     * This is the preferences file that the app start writes the weather result into and that the
     * back-button routing reads.
     */
    private SharedPreferences start() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("first_start", Context.MODE_PRIVATE);
    }

    private static String text(RainActivity rain, int id) {
        return ((TextView) rain.findViewById(id)).getText().toString();
    }

    /** The weather page shows the city and the weather the app start stored, with seven forecast rows. */
    @Test
    public void showsStoredCityAndForecast() throws Exception {
        // The app start stores the weather reply from another thread, so the test waits until
        // "weatherResult" exists before it builds the page.
        waitFor(() -> start().contains("weatherResult"));
        RainActivity rain = Robolectric.buildActivity(RainActivity.class).setup().get();
        assertEquals("Lisbon", text(rain, R.id.tv_city));
        assertEquals(View.VISIBLE, rain.findViewById(R.id.tv_city).getVisibility());
        assertEquals("Sunny", text(rain, R.id.tv_text));
        assertEquals("68\u2109", text(rain, R.id.tv_temp));
        // The day's low and high, joined by " ~ ".
        assertEquals("59\u2109 ~ 72\u2109", text(rain, R.id.tv_text_middle));
        ListView list = rain.findViewById(R.id.tomlistview);
        assertEquals(7, list.getAdapter().getCount());
        // Row 4 is the fifth forecast; its low and high are separated by four spaces.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("54\u2109    61\u2109", ((TextView) row.findViewById(R.id.tv_temp_middle)).getText().toString());
    }

    /** Within four hours of the start and once the check count reaches the current code, back opens the list screen. */
    @Test
    public void backOpensListScreen() {
        // first_time set to now places the start inside the four-hour window, and 99 satisfies the
        // check-count condition, so the list screen is chosen.
        start().edit().putLong("first_time", System.currentTimeMillis()).putInt("check_count", 99).commit();
        RainActivity rain = Robolectric.buildActivity(RainActivity.class).setup().get();
        rain.onBackPressed();
        assertEquals(ListAActivity.class.getName(), shadowOf(rain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rain.isFinishing());
    }

    /** Past the four-hour window back opens the launch screen as a "freeapp" start on about half the tries, else nothing. */
    @Test
    public void backLaterOpensLaunchScreen() {
        // first_time 0 places the start far outside the four-hour window.
        start().edit().putLong("first_time", 0).commit();
        Intent next = null;
        // The outcome is random on each press, so the loop builds a fresh activity and retries up
        // to 40 times. At roughly one chance in two, all 40 missing has odds of about 0.5^40, near
        // 1e-12.
        for (int i = 0; i < 40 && next == null; i++) {
            RainActivity rain = Robolectric.buildActivity(RainActivity.class).setup().get();
            rain.onBackPressed();
            // Every press finishes the page, whether or not it starts another activity.
            assertTrue(rain.isFinishing());
            next = shadowOf(rain).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ZSplishPage.class.getName(), next.getComponent().getClassName());
        assertEquals("freeapp", next.getStringExtra("appin"));
    }

    /** parseWeatherJson: empty or broken input gives an empty bean; a partial reply keeps what was read, missing fields read 0 or "". */
    @Test
    public void parseWeatherJsonEmptyAndPartial() {
        // The activity is created with new rather than Robolectric, so parseWeatherJson runs
        // without any lifecycle setup.
        RainActivity rain = new RainActivity();
        // Empty text, an object without "query", and a count of 0 all give a bean with a null
        // temperature and no forecasts.
        for (String json : new String[] {"", "{}", "{\"query\":{\"count\":0}}"}) {
            WeatherBean bean = rain.parseWeatherJson(json);
            assertNull(bean.getTemp());
            assertTrue(bean.getForecasts().isEmpty());
        }
        // head stops inside "item" just after "condition" closes, leaving five objects open; each
        // case below closes them with five braces.
        String head = "{\"query\":{\"count\":1,\"results\":{\"channel\":{\"item\":{\"condition\":"
                + "{\"temp\":\"50\",\"text\":\"Rain\",\"code\":\"12\"}";
        // no forecast array: the condition stays, the forecasts stay empty
        WeatherBean cut = rain.parseWeatherJson(head + "}}}}}");
        assertEquals("50", cut.getTemp());
        assertEquals("Rain", cut.getWeather());
        assertEquals(12, (int) cut.getCode());
        assertTrue(cut.getForecasts().isEmpty());
        // The single forecast has only "high": it parses to the int 60, the missing numbers read 0
        // and the missing day reads "".
        WeatherBean sparse = rain.parseWeatherJson(head + ",\"forecast\":[{\"high\":\"60\"}]}}}}}");
        WeatherBean.Forecast day = sparse.getForecasts().get(0);
        assertEquals(60, day.getHigh());
        assertEquals(0, day.getLow());
        assertEquals(0, (int) day.getCode());
        assertEquals("", day.getDay());
    }
}
