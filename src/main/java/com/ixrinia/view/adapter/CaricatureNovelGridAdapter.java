/*
 * Grid adapter backed by a count instead of a list; each cell shows a descending chapter number.
 * Cells are inflated from grid_chapter_item, whose root must be a TextView.
 */
package com.ixrinia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrinia.R;

/**
 * Chapter cells counting down: with a count of n, cell i shows chapter n - i.
 */
public class CaricatureNovelGridAdapter extends BaseAdapter {

    private Context mContext;
    private int mCount;

    public CaricatureNovelGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * E.g. a count of 3 shows 3, 2, 1; a count of 0 empties the grid.
     */
    public void update(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // The item is the chapter number itself, not a model object.
        return mCount - position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_chapter_item, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(mCount - position));
        return convertView;
    }
}
