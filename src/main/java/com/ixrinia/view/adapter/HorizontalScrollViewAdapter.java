/*
 * Adapter over two parallel lists, where position i pairs avatar URL i with name i in an
 * item_hot_idol cell. Glide loads the avatar as a circle. The count comes from the URL list, so
 * the name list must be at least as long.
 */
package com.ixrinia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.view.GlideCircleTransform;

import java.util.List;

/**
 * Hot idols for MyHorizontalScrollView: avatar and name per index.
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mUrls;
    private List<String> mNames;

    public HorizontalScrollViewAdapter(Context context, List<String> urls, List<String> names) {
        mContext = context;
        mUrls = urls;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the name, not the URL.
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_idol, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(mNames.get(position));
        // The placeholder shows while loading and in place of a recycled cell's old avatar.
        Glide.with(mContext).load(mUrls.get(position)).placeholder(R.drawable.regist_upload_avatar)
                .transform(new GlideCircleTransform(mContext)).into((ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }
}
