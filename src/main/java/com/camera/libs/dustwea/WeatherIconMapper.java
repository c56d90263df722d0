/*
 * Turns a numeric weather condition code into a drawable resource id with one switch, grouping
 * codes that share an icon. Each code from 0 to 47 has its own case label, and any other value
 * falls to the default branch.
 */
package com.camera.libs.dustwea;

import com.syneno.funny.art.R;

/**
 * Maps the weather with an appropriate icon
 */
public class WeatherIconMapper {

    /**
     * 根据codes来显示不同的icons
     *
     * @param code weather condition code
     * @return resource icons for weather
     */
    public static int getIconResource(int code) {

        // This 0 is always overwritten, because the default branch catches every unlisted code, so
        // the method never returns 0.
        int resourceId = 0;
        switch (code) {
            // A bean parsed from empty or incomplete JSON carries code 0, the default for optInt
            // and int fields. It therefore reaches this case and shows the tornado icon rather
            // than the default one.
            case 0:
            resourceId = R.drawable.ic_weather_small_tornado;
            break;

            case 1:
                resourceId = R.drawable.ic_weather_small_typhoon;
                break;
            case 2:
                resourceId = R.drawable.ic_weather_small_violent_storm;
                break;
            case 3:
                resourceId = R.drawable.ic_weather_small_thunderstorm;
                break;
            case 4:
            // Codes need not be adjacent to share an icon: 37, 38, 39, 45 and 47 join 4 here.
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                resourceId = R.drawable.ic_weather_small_thundershower;
                break;
            case 5:
            case 15:
            case 18:
                resourceId = R.drawable.ic_weather_small_sleety;
                break;
            case 6:
            case 7:
            case 35:
                resourceId = R.drawable.ic_weather_small_rain_clip_hail;
                break;
            case 8:
                resourceId = R.drawable.ic_weather_small_freezing_dreezing;
                break;
            case 9:
                resourceId = R.drawable.ic_weather_small_drizzle;
                break;
            case 10:
                resourceId = R.drawable.ic_weather_small_freezing_rain;
                break;
            case 11:
            case 12:
            case 40:
                resourceId = R.drawable.ic_weather_small_shower;
                break;
            case 13:
            case 14:
            case 46:
                resourceId = R.drawable.ic_weather_small_snow_shower;
                break;
            case 16:
            case 42:
                resourceId = R.drawable.ic_weather_small_snow;
                break;
            case 17:
                resourceId = R.drawable.ic_weather_small_hail;
                break;
            case 19:
                resourceId = R.drawable.ic_weather_small_dust;
                break;
            case 20:
            case 22:
                resourceId = R.drawable.ic_weather_small_fog;
                break;

            case 21:
                resourceId = R.drawable.ic_weather_small_mist;
                break;
            case 23:
                resourceId = R.drawable.ic_weather_small_gale;
                break;
            case 24:
                resourceId = R.drawable.ic_weather_small_windy;
                break;
            case 25:
            case 26:  //冷
                resourceId = R.drawable.ic_weather_small_cold;
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 44:
                resourceId = R.drawable.ic_weather_small_cloudy;
                break;
            // The default below uses this same icon, so on screen an unexpected code looks the
            // same as 31, 32 or 36.
            case 31:
            case 32:
            case 36:
                resourceId = R.drawable.ic_weather_small_fine;
                break;
            case 33:
            case 34:
                resourceId = R.drawable.ic_weather_small_clear;
                break;
            case 41:
            case 43:
                resourceId = R.drawable.ic_weather_small_heavy_snow;
                break;

            // Negative codes and codes above 47 land here; for example, -1 or 48 shows the same
            // icon as 32.
            default:
                resourceId = R.drawable.ic_weather_small_fine;
                break;
        }

        return resourceId;
    }
}
