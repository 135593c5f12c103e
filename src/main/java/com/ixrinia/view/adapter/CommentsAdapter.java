/*
 * List adapter over its own list of comment beans: update replaces the contents and appendList
 * extends them. Rows keep a ViewHolder in their tag. A tap on the praise count goes to
 * UpdateListener with the row position. The owner then calls updatePraiseView to change the bean
 * and redraw that row.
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
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows: avatar, nickname, content, time and the praise count, coloured by praise state.
 */
public class CommentsAdapter extends BaseAdapter {
    /**
     * Owned here; update and appendList copy entries into it rather than keeping the caller's
     * list.
     */
    private List<CommentsResponse.DataBean.ListsBean> mList = new ArrayList<>();
    private Context mContext;
    private UpdateListener mUpdateListener;

    public CommentsAdapter(Context context, UpdateListener updateListener) {
        mContext = context;
        mUpdateListener = updateListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_comments_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.nickname);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.praise = (TextView) convertView.findViewById(R.id.praise);
            // The holder stored in the tag is also what updatePraiseView reads later.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentsResponse.DataBean.ListsBean bean = mList.get(position);
        Glide.with(mContext)
                .load(bean.getAvatar())
                .placeholder(R.drawable.regist_upload_avatar)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.avatar);
        holder.name.setText(bean.getNickname());
        holder.content.setText(bean.getContent());
        long subTime = System.currentTimeMillis() / 1000 - bean.getAdd_time();//单位：秒
        // Under an hour shows whole minutes ago, under a day whole hours ago, otherwise whole days
        // ago; e.g. 5400 s gives 1 hour and 90000 s gives 1 day.
        if (subTime / 60 < 60) {
            holder.time.setText(subTime / 60 + "分钟前");
        } else if (subTime / 3600 < 24) {
            holder.time.setText(subTime / 3600 + "小时前");
        } else {
            holder.time.setText(subTime / 86400 + "天前");
        }
        showPraise(holder, bean);
        // Set again on every bind, so a recycled row reports its current position.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateListener.updatePraiseView(position);
            }
        });
        return convertView;
    }

    private void showPraise(ViewHolder holder, CommentsResponse.DataBean.ListsBean bean) {
        // An isPraise of "1" means praised; any other value, null included, gets the unpraised
        // colour.
        holder.praise.setText(bean.getPraise_total());
        holder.praise.setTextColor(mContext.getResources().getColor(
                "1".equals(bean.getIsPraise()) ? R.color.comment_praised : R.color.comment_unpraised));
    }

    public void update(List<CommentsResponse.DataBean.ListsBean> list) {
        // A null list is ignored and the current rows stay.
        if (list == null) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<CommentsResponse.DataBean.ListsBean> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Moves the item's count by one towards available and sets its isPraise, then redraws the
     * row's praise view if the row is given.
     */
    public void updatePraiseView(View view, int position, boolean available) {
        CommentsResponse.DataBean.ListsBean bean = mList.get(position);
        // The count is stored as a string and parsed, changed and written back, e.g. "7" becomes
        // "8" when available is true; a non-numeric value throws.
        bean.setPraise_total("" + (Integer.valueOf(bean.getPraise_total()) + (available ? 1 : -1)));
        bean.setIsPraise(available ? "1" : "0");
        // Without a view only the bean changes; the row shows the new state the next time it is
        // bound.
        if (view == null) {
            return;
        }
        // The view must be a row from this adapter, since its tag is cast to ViewHolder.
        showPraise((ViewHolder) view.getTag(), bean);
    }

    public interface UpdateListener {
        void updatePraiseView(int position);
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView praise;
    }
}
