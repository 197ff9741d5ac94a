/*
 * Supplies city rows to a spinner-style AdapterView from a list of Get_citiesBean.CitiesBean,
 * drawing each row as one line of text that holds the city name.
 */
package com.soldero.Activity.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldero.Activity.webservice.Model.Get_citiesBean;
import com.soldero.R;

import java.util.List;

public class AdapterForCity extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so the adapter shows whatever the caller's list holds at the time;
     * getCount and getItem read it directly.
     */
    List<Get_citiesBean.CitiesBean> get_city;

    public AdapterForCity(Context context, List<Get_citiesBean.CitiesBean> get_city) {
        this.context = context;
        this.get_city = get_city;
    }

    @Override
    public int getCount() {
        return get_city.size();
    }

    @Override
    public Object getItem(int position) {
        return get_city.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell cities apart; use getItem(position) to get
        // the chosen bean.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The cast requires the context to be an Activity; a plain Context here throws
        // ClassCastException. A new row is inflated on every call, because convertView is
        // overwritten rather than reused.
        LayoutInflater inflter = ((Activity) context).getLayoutInflater();
        convertView = inflter.inflate(R.layout.spinner_item_add_new_business, parent, false);
        TextView names = convertView.findViewById(R.id.spinner_items_text);
        names.setText(get_city.get(i).getCity());
        return convertView;
    }
}
