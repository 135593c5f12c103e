/*
 * Binds a caller-owned list of special-topic beans to grid cells, each showing the bean's title
 * and an image loaded with Glide. The constructor keeps the caller's list reference instead of
 * copying it, so items the owner adds to that list appear once the grid is notified. getView
 * reuses a recycled cell when the grid passes one and fills it by view id.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixrinia.R;
import com.ixrinia.model.RecommendationResponse;
import com.ixrinia.view.GlideRoundTransform;

import java.util.List;

/**
 * Theme cells: cover and title. Reads the list it is given, so the owner adds pages to it.
 */
public class SpecialGridViewAdapter extends BaseAdapter {

    /**
     * Shared with the caller; getCount and getView read it live, so its size at call time decides
     * what the grid shows.
     */
    private List<RecommendationResponse.DataBean.SPECIALBean> mList;
    private Context mContext;

    public SpecialGridViewAdapter(List<RecommendationResponse.DataBean.SPECIALBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid has no recycled cell; with attachToRoot false the parent
        // only supplies layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_special_item, parent, false);
        }
        RecommendationResponse.DataBean.SPECIALBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        // The literal suffix "&w=320" is appended to the image address; the image is
        // center-cropped, then rounded by GlideRoundTransform with 5, and the placeholder shows
        // until the load finishes.
        Glide.with(mContext).load(bean.getImg() + "&w=320").placeholder(R.drawable.bg_cos_avatar)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                .into((ImageView) convertView.findViewById(R.id.pic));
        return convertView;
    }
}
