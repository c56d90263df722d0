/*
 * Checks WeatherIconMapper.getIconResource against a table of code/icon pairs. The pairs are
 * chosen to hit codes stacked on one assignment, code 0, and codes outside the listed ones: -1, 48
 * and 3200.
 */
package com.camera.libs.dustwea;

import static org.junit.Assert.assertEquals;

import com.syneno.funny.art.AppTest;
import com.syneno.funny.art.R;

import org.junit.Test;

public class WeatherIconMapperTest extends AppTest {

    /** Stacked codes take the icon of the assignment below them; 0 is the tornado; unlisted codes get the fine icon. */
    @Test
    public void fallThroughsAndDefault() {
        int[][] cases = {
                {4, R.drawable.ic_weather_small_thundershower}, {47, R.drawable.ic_weather_small_thundershower},
                {15, R.drawable.ic_weather_small_sleety}, {26, R.drawable.ic_weather_small_cold},
                {30, R.drawable.ic_weather_small_cloudy}, {36, R.drawable.ic_weather_small_fine},
                {43, R.drawable.ic_weather_small_heavy_snow}, {0, R.drawable.ic_weather_small_tornado},
                {-1, R.drawable.ic_weather_small_fine}, {48, R.drawable.ic_weather_small_fine},
                {3200, R.drawable.ic_weather_small_fine}};
        for (int[] c : cases) {
            // The failure message carries the code, so a mismatch names the row that failed.
            assertEquals("code " + c[0], c[1], WeatherIconMapper.getIconResource(c[0]));
        }
    }
}
