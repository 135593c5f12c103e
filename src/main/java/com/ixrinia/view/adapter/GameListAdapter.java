/*
 * Shows a list of resource items as rows. Each row has a cover image, a round avatar, the title, a
 * coloured version, the first idol tag, the nickname, the praise and comment counts and a relative
 * post time. update and appendList fill the shared item list and trigger a redraw, and getView
 * then binds recycled rows through a ViewHolder kept in each row's tag. Tapping a praise count
 * hands the row's position to the host's UpdateListener; updatePraiseView then shifts that row's
 * shown count by one and stores it in the item. Tapping a comment count opens CommentsActivity for
 * the item.
 */
package com.ixrinia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();
    /**
     * Reassigned on every getView call, so it only ever points at the last row bound.
     * updatePraiseView reads the holder from the row's own tag instead.
     */
    private ViewHolder holder;
    /**
     * 用于更改点赞和取消点赞
     */
    private UpdateListener mUpdateListener = null;

    public GameListAdapter(Context context, UpdateListener updatePraise) {
        this.mContext = context;
        mUpdateListener = updatePraise;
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
        // The id is just the index, so the same id names a different item after update replaces
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OnClick onclick;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_caricature_item, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.newOne = (TextView) convertView.findViewById(R.id.new_one);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.praise = (TextView) convertView.findViewById(R.id.praise);
            holder.comments = (TextView) convertView.findViewById(R.id.comments);
            convertView.setTag(holder);
            onclick = new OnClick();
            holder.praise.setOnClickListener(onclick);
            // The praise listener is stored on the row, keyed by the praise view's id, so a
            // recycled row gets the same OnClick back and getView only has to change its position.
            convertView.setTag(holder.praise.getId(), onclick);
        } else {
            holder = (ViewHolder) convertView.getTag();
            onclick = (OnClick) convertView.getTag(holder.praise.getId());
        }

        // position must be below getCount(). The cover and avatar URLs get "&w=500" and "&w=300"
        // added after an "&", so they are expected to already carry a query string.
        final ResourcesListResponse.DataBean bean = mList.get(position);
        //顶部大图
        Glide.with(mContext)
                .load(bean.getHead_img() + "&w=500")
                .placeholder(R.drawable.bg_caricature_avatar)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                .into(holder.pic);

        //头像
        Glide.with(mContext).load(bean.getAvatar() + "&w=300").placeholder(R.drawable.regist_upload_avatar).centerCrop()
                .transform(new GlideCircleTransform(mContext)).into(holder.avatar);

        //标题
        holder.title.setText(bean.getTitle());

        //版本号
        String text = "版本号<font color='#f60e80'>" + bean.getVersion() + "</font>";
        // The font tag colours only the version number; Html.fromHtml turns the markup into styled
        // text for the TextView.
        holder.newOne.setText(Html.fromHtml(text));
        // Only the first idol's name is shown, prefixed with "#". An empty list empties the tag.
        if (bean.getResources_idol().size() != 0) {
            holder.tag.setText("#" + bean.getResources_idol().get(0).getName());
        } else {
            holder.tag.setText("");
        }

        //昵称
        holder.name.setText(bean.getNickname());

        //点赞
        holder.praise.setText(bean.getPraise_totle());

        //评论

        holder.comments.setText(bean.getComment_totle());


        // A new listener replaces the old one on each bind. It reads mList when tapped, so the
        // extras come from whatever item holds this index at that moment.
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentsActivity.class);
                intent.putExtra("resources_id", mList.get(position).getResources_id());
                intent.putExtra("title", mList.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });

        holder.content.setText(bean.getDescribe());
        //发布时间
        long unixTimestamp = System.currentTimeMillis() / 1000;
        // add_time is taken as seconds since the epoch, the same unit as unixTimestamp, so subTime
        // is the age in whole seconds.
        long addTime = Long.valueOf(bean.getAdd_time());
        long subTime = unixTimestamp - addTime;
        // Integer division picks the unit: under 3600 s shows minutes, under 86400 s shows hours,
        // otherwise days. For example, 5400 s is 90 minutes, which fails the first test, so it
        // shows "1小时前". 200000 s is 55 hours, so it shows 200000 / 86400 = 2 days.
        if (subTime / 60 < 60) {
            holder.time.setText((subTime / 60) + "分钟前");
        } else if (subTime / 3600 < 24) {
            holder.time.setText((subTime / 3600) + "小时前");
        } else {
            holder.time.setText((subTime / 86400) + "天前");
        }
        // Runs on every bind, so a tap on a recycled row reports the item it shows now, not the
        // one it held before.
        onclick.setPosition(position);
        return convertView;
    }

    static class ViewHolder {
        ImageView pic;
        ImageView avatar;
        TextView tag;
        TextView content;
        TextView title;
        TextView newOne;
        TextView name;
        TextView time;
        TextView praise;
        TextView comments;
    }

    public void appendList(List<ResourcesListResponse.DataBean> listResult) {
        if (listResult != null) {
            if (mList == null) {
                mList = new ArrayList<ResourcesListResponse.DataBean>();
            }
            mList.addAll(listResult);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all items with the given ones in order. A null argument leaves the list as it was,
     * while an empty one clears it.
     */
    public void update(List<ResourcesListResponse.DataBean> listResult) {
        if (listResult != null) {
            if (mList == null) {
                mList = new ArrayList<ResourcesListResponse.DataBean>();
            } else {
                mList.clear();
            }
            mList.addAll(listResult);
            notifyDataSetChanged();
        }
    }

    class OnClick implements View.OnClickListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //利用接口改变点赞状态
            mUpdateListener.updatePraiseView(position);
        }
    }

    /**
     * 提供给父页面改变点赞和取消点赞
     */
    public interface UpdateListener {

        void updatePraiseView(int position);
    }

    /**
     * 根据单击事件修改点赞之后的前端效果
     */
    public void updatePraiseView(View convertView, int position, boolean praiseStatue) {
        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.praise = (TextView) convertView.findViewById(R.id.praise);
            if (praiseStatue) {
                // The new count comes from the text on screen, not from the item: "12" becomes
                // "13" when praising and "11" otherwise. That text is then written back as the
                // item's praise total. Text that is not a decimal integer makes Integer.valueOf
                // throw NumberFormatException.
                viewHolder.praise.setText(Integer.valueOf(viewHolder.praise.getText().toString()) + 1 + "");
                mList.get(position).setPraise_totle(Integer.valueOf(viewHolder.praise.getText().toString()) + "");
                mList.get(position).setIsPraise("1");
            } else {
                viewHolder.praise.setText(Integer.valueOf(viewHolder.praise.getText().toString()) - 1 + "");
                mList.get(position).setPraise_totle(Integer.valueOf(viewHolder.praise.getText().toString()) + "");
                mList.get(position).setIsPraise("0");
            }
        }
    }

}
