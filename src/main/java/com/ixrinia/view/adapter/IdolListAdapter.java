/*
 * Adapter that owns a list of hot idol beans, each shown in list_idol_item as a name and a
 * circle-cropped head image. update clears the list and then delegates to appendList, which adds
 * the entries and always notifies.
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
import com.ixrinia.model.IdolRecommendResponse;
import com.ixrinia.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Idol cells (head image, name) for the idol lists.
 */
public class IdolListAdapter extends BaseAdapter {

    private Context mContext;
    private List<IdolRecommendResponse.DataBean.HOTBean> mList = new ArrayList<>();

    public IdolListAdapter(Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_idol_item, parent, false);
        }
        IdolRecommendResponse.DataBean.HOTBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getName());
        Glide.with(mContext).load(bean.getHead_img()).transform(new GlideCircleTransform(mContext))
                .into((ImageView) convertView.findViewById(R.id.head_img));
        return convertView;
    }

    public void update(List<IdolRecommendResponse.DataBean.HOTBean> list) {
        mList.clear();
        // update(null) leaves the adapter empty and still refreshes the view.
        appendList(list);
    }

    public void appendList(List<IdolRecommendResponse.DataBean.HOTBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Notifies even for a null list, so a clear done by update is shown.
        notifyDataSetChanged();
    }
}
