/*
 * Grid adapter that pairs each map in datas with the icon at the same index. It shows the icon and
 * the map's templateName in a reused grid_item view.
 */
package com.melladex.points.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.points.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作台快捷入口：图标和templateName
 */
public class BxAgridviewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, Object>> datas;
    /**
     * Indexed by position alongside datas, so it needs at least as many entries as datas; for
     * example, five maps need five icons.
     */
    private final Integer[] icons;

    public BxAgridviewAdapter(Context context, ArrayList<HashMap<String, Object>> datas, Integer[] icons) {
        this.context = context;
        this.datas = datas;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is offered for reuse. Both fields are set on every call,
            // so a recycled view never shows an old item. A missing templateName shows as the text
            // "null", from string concatenation.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.grid_img)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.grid_tv)).setText("" + datas.get(position).get("templateName"));
        return convertView;
    }
}
