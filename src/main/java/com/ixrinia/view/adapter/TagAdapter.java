/*
 * Keeps its own list of items of any type and renders each as a tag text view through
 * String.valueOf, for FlowTagLayout to show. Callers change the data only through onlyAddAll or
 * clearAndAddAll, and both notify observers, so a FlowTagLayout registered on this adapter
 * rebuilds its children.
 */
package com.ixrinia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrinia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag texts for a FlowTagLayout; each item shows String.valueOf(item).
 */
public class TagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated on every call; FlowTagLayout passes
        // null here anyway.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clearing and then delegating gives one notification per call, leaving the list equal to
     * datas in the same order.
     */
    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }
}
