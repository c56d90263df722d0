/*
 * Holds one parsed weather reading and its daily forecasts as plain Serializable data. The parser
 * fills it field by field through setters, and the screen and list adapter read it back through
 * getters.
 */
package com.camera.libs.dustwea;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherBean implements Serializable{
    /**
     * cityCode, cityName, cityPinyin, time, windPower, lowTemp and highTemp have no accessor here;
     * within this class only toString reads them.
     */
    public String cityCode;
    public String cityName;
    public String date;
    public String cityPinyin;
    public String weather;
    public String time;
    public String temp;
    public String windPower;
    public String lowTemp;
    public String highTemp;
    public int code;
    /**
     * Starts empty, so getForecasts does not return null for a bean the parser never filled.
     */
    public ArrayList<Forecast> forecasts = new ArrayList<Forecast>();

    public ArrayList<Forecast> getForecasts() {
        return forecasts;
    }

    /**
     * This is a non-static inner class, so each Forecast keeps a reference to a WeatherBean, which
     * serialization writes out along with it.
     */
    public class Forecast implements Serializable {
        public int low;
        public int high;
        public String date;
        public String day;
        public String text;
        public int code;

        public void setHigh(int high) {
            this.high = high;
        }

        public Integer getCode() {
            return code;
        }

        /**
         * The Integer argument is unboxed into the int field, so passing null throws
         * NullPointerException.
         */
        public void setCode(Integer code) {
            this.code = code;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setText(String text) {
            this.text = text;
        }


        public int getHigh() {
            return high;
        }

        public int getLow() {
            return low;
        }

        public String getDay() {
            return day;
        }

        @Override
        public String toString() {
            return "Forecast [code=" + code + ", date=" + date + ", day=" + day
                    + ", high=" + high + ", low=" + low + ", text=" + text
                    + "]";
        }
    }

    /**
     * Unboxes like Forecast.setCode, so null throws here as well.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTemp(){
        return temp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeather(){
        return weather;
    }

    public void setWeather(String text) {
        this.weather = text;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Leaves out code and the forecast list.
     */
    @Override
    public String toString() {
        return "WeatherBean [city_name=" + cityName + ", city_pinyin="
                + cityPinyin + ", city_code=" + cityCode + ", date=" + date
                + ", time=" + time + ", temp=" + temp + ", weather=" + weather
                + ", wind_power=" + windPower + ", low_temp=" + lowTemp
                + ", high_temp=" + highTemp + "]";
    }

}
