/*
 * Binds favorite items to selectable rows and keeps a selection flag per position in isSelected.
 * appendList and update change the items, then initData adds a false flag for each new position
 * before the redraw. Tapping a row's choose icon flips that position's flag and redraws;
 * getIsSelected hands out the live map so callers can read or change selections, and removeSelect
 * resets them. Tapping the comment count opens CommentsActivity with the item's id and title.
 */
package com.ixrinia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixrinia.R;
import com.ixrinia.activity.CommentsActivity;
import com.ixrinia.model.GetFavoriteResponse;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetFavoriteResponse.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Keys are positions from 0 upward; getView unboxes the value for its position, so every
     * position shown needs an entry.
     */
    private HashMap<Integer,Boolean> isSelected = new HashMap<Integer, Boolean>();
    private ViewHolder holder;

    public CollectionListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Fills upward from the map size, which assumes keys 0 to size-1 already exist. Example: 10
     * entries and 15 items add keys 10 to 14 as false. The map never shrinks and existing flags
     * are kept, so after update a position keeps the flag it had for the item that was there
     * before.
     */
    private void initData() {
        if (isSelected.size() < mList.size()) {
            for (int i = isSelected.size(); i < mList.size(); i++) {
                isSelected.put(i, false);
            }
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map outright; the new one must cover every displayed position.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are looked up only when a row is inflated; recycled rows reuse the holder from
            // their tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_collection_item, null);
            holder.choose = (ImageView) convertView.findViewById(R.id.choose);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.name = (TextView) convertView.findViewById(R.id.nickname);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.comments = (TextView) convertView.findViewById(R.id.comments);
            holder.praise = (TextView) convertView.findViewById(R.id.praise);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetFavoriteResponse.DataBean.ListBean data = mList.get(position);

        Glide.with(mContext).load(data.getHead_img() + "&w=500")
                .transform(new CenterCrop(mContext),new GlideRoundTransform(mContext, 5))
                .into(holder.pic);

        Glide.with(mContext).load(data.getAvatar())
                .centerCrop()
                .placeholder(R.drawable.regist_upload_avatar)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.avatar);

        // Type ids are compared as strings. At most one branch can match, and an id not listed
        // leaves the tag empty.
        holder.tag.setText("");
        if(data.getResources_type_id().equals("10")){
            holder.tag.setText("COS");
        }if(data.getResources_type_id().equals("12")){
            holder.tag.setText("音乐");
        }if(data.getResources_type_id().equals("13")){
            holder.tag.setText("视频");
        }if(data.getResources_type_id().equals("14")){
            holder.tag.setText("资讯");
        }if(data.getResources_type_id().equals("15")){
            holder.tag.setText("周边");
        }if(data.getResources_type_id().equals("16")){
            holder.tag.setText("动漫");
        }if(data.getResources_type_id().equals("17")){
            holder.tag.setText("小说");
        }if(data.getResources_type_id().equals("18")){
            holder.tag.setText("素材");
        }if(data.getResources_type_id().equals("19")){
            holder.tag.setText("游戏");
        }

        // A new listener is set on each bind, capturing this row's current position.
        holder.choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag for that position; notifyDataSetChanged redraws so the icon set
                // below shows the new state.
                if(isSelected.get(position)){
                    isSelected.put(position,false);
                    notifyDataSetChanged();
                }else{
                    isSelected.put(position,true);
                    notifyDataSetChanged();
                }
            }
        });
        // Set on every bind, so a recycled row never shows the selection of the item it held
        // before.
        if(isSelected.get(position)){
            holder.choose.setImageResource(R.drawable.color_choose);
        }else{
            holder.choose.setImageResource(R.drawable.gray_choose);
        }

        holder.title.setText(data.getTitle());
        holder.content.setText(data.getDescribe());
        holder.name.setText(data.getNickname());
        holder.comments.setText(data.getComment_totle());
        // Reads the item when tapped, so it uses whatever the list holds at that position then.
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CommentsActivity.class);
                intent.putExtra("resources_id",mList.get(position).getResources_id());
                intent.putExtra("title",mList.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });
        holder.praise.setText(data.getPraise_totle());

        long times = System.currentTimeMillis()/1000;
        // Example: 3000 s is 50 min and shows 50 minutes; 7200 s shows 2 hours; 200000 s is over
        // 24 h and shows 2 days.
        long difference = times - Long.valueOf(data.getAdd_time());
        if (difference/60 < 60){
            holder.time.setText(difference/60 + "分钟前");
        }else if(difference/3600 < 24){
            holder.time.setText(difference/3600 + "小时前");
        }else{
            holder.time.setText(difference/(3600*24)+"天前");
        }
        return convertView;
    }

    /**
     * Unselects every position without redrawing; the entries stay, since rows may be bound again
     * before the next update.
     */
    public void removeSelect() {
        // Only existing keys are written, which is not a structural change to the HashMap, so
        // iterating keySet while putting does not throw ConcurrentModificationException.
        for (Integer key : isSelected.keySet())
            isSelected.put(key, false);
    }


    /**
     * Row views cached per inflated row; name is bound to the nickname view.
     */
    static class ViewHolder {
        ImageView choose;
        TextView tag;
        ImageView pic;
        ImageView avatar;
        TextView content;
        TextView title;
        TextView name;
        TextView time;
        TextView comments;
        TextView praise;
    }

    /**
     * Appends items, then initData gives each new position an unselected flag; a null list is
     * ignored.
     */
    public void appendList(List<GetFavoriteResponse.DataBean.ListBean> list) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            initData();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the items but leaves selection flags as they were; removeSelect clears them.
     */
    public void update(List<GetFavoriteResponse.DataBean.ListBean> summaries) {
        if (summaries != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            } else {
                mList.clear();
            }
            mList.addAll(summaries);
            initData();
            notifyDataSetChanged();
        }
    }
}
