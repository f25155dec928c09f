/*
 * Binds a list of Item to item_row views. The inflater is made once from the context. getView
 * reuses the view it is given when there is one and writes the item's title and description into
 * it. Count and item lookup read straight from the list passed in, which is kept by reference.
 */
package com.zalderix.systemmonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gloom.devicemanager.R;
import com.zalderix.systemmonitor.model.Item;

import java.util.ArrayList;

/**
 * Shows each item's title above its description.
 */
public class ItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Item> mList;

    public ItemListAdapter(Context context, ArrayList<Item> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Item getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_row, parent, false);
        }
        Item item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.txtDescription)).setText(item.getDescription());
        return convertView;
    }
}
