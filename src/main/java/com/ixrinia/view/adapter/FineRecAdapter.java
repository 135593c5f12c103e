/*
 * Binds each recommendation bean from the list it was given to a list_fine_item row. Each row
 * shows the title, description, praise and comment counts, and the first image, centre-cropped and
 * rounded through Glide. The list is kept by reference, so changes made by its owner show after
 * notifyDataSetChanged.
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
 * Fine recommendations after the first one: cover, title, description and counts.
 */
public class FineRecAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecommendationResponse.DataBean.FINEBean> mList;

    public FineRecAdapter(Context context, List<RecommendationResponse.DataBean.FINEBean> list) {
        mContext = context;
        mList = list;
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
        // Child views are looked up with findViewById on every bind rather than cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_fine_item, parent, false);
        }
        RecommendationResponse.DataBean.FINEBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.content)).setText(bean.getDesc());
        ((TextView) convertView.findViewById(R.id.praise)).setText(bean.getPraise_totle());
        ((TextView) convertView.findViewById(R.id.comments)).setText(bean.getComment_totle());
        // Appends width and aspect parameters to the first image URL, so the img list must hold at
        // least one entry; the transforms run in order, crop first and then 5 dp rounding.
        Glide.with(mContext).load(bean.getImg().get(0) + "&w=320&scale=16:9").placeholder(R.drawable.bg_cos_avatar)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                .into((ImageView) convertView.findViewById(R.id.pic));
        return convertView;
    }
}
