/*
 * Adapts a list of PInfo to swipe rows for a ListView. getView inflates apps_row when there is no
 * view to recycle and fills icon, name, version and formatted size from the item at that position.
 * It then attaches an uninstall handler for that item's package and passes the row to the swipe
 * base class through bind. The list is held by reference, so the count follows whatever the
 * caller's list holds.
 */
package com.zalderix.systemmonitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.gloom.devicemanager.R;
import com.zalderix.systemmonitor.apps.PInfo;

import java.util.ArrayList;

/**
 * One swipe row per app: icon, name, version and APK size on top, an Uninstall button beneath.
 */
public class AppsInfoListAdapter extends BaseSwipeAdapter {

    private Context context;
    private ArrayList<PInfo> mList;

    public AppsInfoListAdapter(Context context, ArrayList<PInfo> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of apps_row must be a SwipeLayout, or the cast before bind throws.
            convertView = LayoutInflater.from(context).inflate(R.layout.apps_row, parent, false);
        }
        // Sizes are formatted in decimal units: 2048 bytes show as "2.05 kB" and 1000 bytes as
        // "1.00 kB". A version name "1.2048" with code 2048 reads "Version: 1.2048 (2048)".
        final PInfo info = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(info.getIcon());
        ((TextView) convertView.findViewById(R.id.txtAppName)).setText(info.getAppName());
        ((TextView) convertView.findViewById(R.id.txtVersion))
                .setText("Version: " + info.getVersionName() + " (" + info.getVersionCode() + ")");
        ((TextView) convertView.findViewById(R.id.txtSize))
                .setText("APK size: " + Formatter.formatFileSize(context, info.getMem()));
        // The listener is set again on every call, so a recycled row uninstalls the package it
        // shows now, captured through the final info.
        convertView.findViewById(R.id.btnUninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.getpName())));
            }
        });
        bind((SwipeLayout) convertView, position);
        return convertView;
    }
}
