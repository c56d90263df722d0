/*
 * Checks that ForecastAdapter shows at most seven rows from the list it is given, and that it
 * follows later changes to that same list.
 */
package com.camera.libs.dustwea;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ForecastAdapterTest extends AppTest {

    /** At most seven rows, the seventh showing the seventh forecast; fewer forecasts give as many rows. */
    @Test
    public void sevenRowCap() {
        ArrayList<WeatherBean.Forecast> days = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Forecast is an inner class, so each one needs an enclosing WeatherBean instance.
            WeatherBean.Forecast day = new WeatherBean().new Forecast();
            day.setDay("day" + i);
            days.add(day);
        }
        ForecastAdapter adapter = new ForecastAdapter(RuntimeEnvironment.getApplication(), days);
        assertEquals(7, adapter.getCount());
        assertEquals("day6", ((TextView) adapter.getView(6, null, null).findViewById(R.id.tv_week)).getText().toString());
        // This drops indices 5 to 9 and leaves five forecasts. The count follows without a new
        // adapter, so the adapter reads the caller's list itself.
        days.subList(5, 10).clear();
        assertEquals(5, adapter.getCount());
    }
}
