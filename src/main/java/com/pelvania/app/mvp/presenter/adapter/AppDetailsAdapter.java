/*
 * ListView adapter that shows one row per AppDetails, with its icon, its name and getApkLowSize as
 * formatted text. getView reuses convertView and keeps the looked-up child views in an
 * AppViewHolder stored as the view's tag.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.mvp.model.pojo.AppDetails;

import java.util.ArrayList;

public final class AppDetailsAdapter extends BaseAdapter {
    
    private ArrayList<AppDetails> appList;
    
    /**
     * Keeps the caller's list itself; getCount calls size on it, so it must not be null.
     */
    public AppDetailsAdapter(ArrayList<AppDetails> appList) {
        this.appList = appList;
    }

    @Override
    public int getCount() {
       return appList.size();
    }

    @Override
    public Object getItem(int position) {
       return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates rv_app_item and is tagged with its holder. A recycled row reads the
        // holder back from the tag instead of searching the tree again.
        AppViewHolder holder ;
        if (convertView == null) {
            holder = new AppViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.rv_app_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.apk_name);
            holder.flowSizeView = (TextView) convertView.findViewById(R.id.app_flow_size);
            convertView.setTag(holder);
        }else {
            holder = (AppViewHolder) convertView.getTag();
        }
        holder.nameView.setText(appList.get(position).getApkName());
        holder.iconView.setImageDrawable(appList.get(position).getIcon());
        holder.flowSizeView.setText(bolts.a$1.formatBytes(appList.get(position).getApkLowSize().floatValue()));
        return convertView;
    }
    
    final class AppViewHolder{
        ImageView iconView;
        TextView nameView;
        TextView flowSizeView;
    }
}
