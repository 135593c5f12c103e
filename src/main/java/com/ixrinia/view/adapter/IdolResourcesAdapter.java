/*
 * Adapter that owns a list of idol resource beans, shown in item_idol_resources rows as title,
 * type name and a centre-cropped head image. update clears the list and delegates to appendList.
 * appendList skips a null list but always calls notifyDataSetChanged, so update(null) empties the
 * view.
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
import com.ixrinia.model.IdolResourcesResponse;

import java.util.ArrayList;
import java.util.List;

public class IdolResourcesAdapter extends BaseAdapter {

    private Context mContext;
    private List<IdolResourcesResponse.DataBean> mList = new ArrayList<>();

    public IdolResourcesAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_idol_resources, parent, false);
        }
        IdolResourcesResponse.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.type)).setText(bean.getType_name());
        // centerCrop fills the ImageView bounds and cuts off whatever overflows.
        Glide.with(mContext).load(bean.getHead_img()).centerCrop().into((ImageView) convertView.findViewById(R.id.head_img));
        return convertView;
    }

    public void update(List<IdolResourcesResponse.DataBean> list) {
        mList.clear();
        // Clearing first turns appendList into a full replacement.
        appendList(list);
    }

    public void appendList(List<IdolResourcesResponse.DataBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
