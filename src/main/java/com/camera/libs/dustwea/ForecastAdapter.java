/*
 * Feeds WeatherBean.Forecast items to a ListView, inflating item_weather rows and reusing them
 * through a ViewHolder kept in each row's tag. Each row shows the day, a low and high temperature
 * pair, and an icon that WeatherIconMapper picks from the forecast code.
 */
package com.camera.libs.dustwea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.funny.art.R;

import java.util.ArrayList;

/**
 * weather adapter
 */
public class ForecastAdapter extends BaseAdapter {

    ArrayList<WeatherBean.Forecast> forecasts = new ArrayList<WeatherBean.Forecast>();
    private Context context;

    /**
     * The list passed in replaces the default empty one and must not be null, since getCount calls
     * size() on it.
     */
    public ForecastAdapter(Context context, ArrayList<WeatherBean.Forecast> forecasts) {
        super();
        this.context = context;
        this.forecasts = forecasts;
    }

    @Override
    public int getCount() {
        // Caps the list at seven rows: a ten-item list yields 7 and a three-item list yields 3.
        return forecasts.size() <= 7 ? forecasts.size() : 7;
    }

    @Override
    public Object getItem(int position) {
        return forecasts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given; otherwise the holder in its tag
        // already points at the row's views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_weather, null);
            holder.tempText = convertView
                    .findViewById(R.id.tv_temp_middle);
            holder.weekText = convertView
                    .findViewById(R.id.tv_week);
            holder.iconView = convertView.findViewById(R.id.iv_weather_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WeatherBean.Forecast bean = forecasts.get(position);
        holder.tempText.setText(bean.getLow() + "\u2109    "
                + bean.getHigh() + "\u2109");
        holder.weekText.setText(bean.getDay());
        holder.iconView.setBackgroundResource(WeatherIconMapper.getIconResource(bean.getCode()));

        return convertView;
    }

    static class ViewHolder {
        public ImageView iconView;
        TextView weekText;
        TextView tempText;

    }
}
