/*
 * Adapts a list of AppEntry items into rows with an icon and a label, reusing row views through a
 * ModuleViewHolder kept in each view's tag. Every item must be an AppEntry, because getView casts
 * it.
 */
package com.dalvaren.shaker.pro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.util.AppEntry;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    private Context context;
    private List modules;

    public ModuleAdapter(Context context, List modules){
        this.context = context;
        this.modules = modules;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ModuleViewHolder holder;

        // A row is inflated only when there is no view to recycle, and its child views are cached
        // in the tag so later binds skip findViewById.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.module_row, parent, false);
            holder = new ModuleViewHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.module_background);
            holder.title = (TextView)convertView.findViewById(R.id.module_title);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when it was first inflated.
            holder = (ModuleViewHolder)convertView.getTag();
        }

        AppEntry app = (AppEntry) getItem(position);

        // Icon and label are set on every call, overwriting whatever a recycled row showed before.
        holder.background.setImageDrawable(app.icon);
        holder.title.setText(app.label);

        return convertView;
    }
}
