/*
 * Binds resource items to rows showing a cover, a round avatar, title, latest chapter, first idol
 * tag, author, relative age, and praise and comment counts. getView reuses rows through a
 * ViewHolder stored as the row tag, plus a per-row OnClick stored under the praise view's id. A
 * praise tap only reports the row position to the UpdateListener; counts change through
 * updatePraiseView, which takes the row view and its position. appendList and update change the
 * backing list and redraw.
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

public class CaricatureNovelListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();
    /**
     * Holds the row last bound; every getView call reassigns it, so it only means something inside
     * that call.
     */
    private ViewHolder holder;

    /**
     * Must be non-null for praise taps, since OnClick calls it directly.
     */
    private UpdateListener mUpdateListener = null;

    public interface UpdateListener{
        void updatePraiseView(int position);
    }

    public CaricatureNovelListAdapter(Context context,UpdateListener updateListener) {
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
        // The id is the position, so an item's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OnClick onClick;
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
            // One listener per inflated row, kept with the row across recycling; only its position
            // is changed on each bind.
            onClick = new OnClick();
            holder.praise.setOnClickListener(onClick);
            //这里通过convertView的setTag()方式把对象存入到convertView当中
            convertView.setTag(holder.praise.getId(),onClick);
        }else {
            holder = (ViewHolder) convertView.getTag();
            //这里通过convertView的getTag()方式把对象取出来，注意参数是控件ID
            onClick = (OnClick) convertView.getTag(holder.praise.getId());
        }

        final ResourcesListResponse.DataBean data = mList.get(position);

        // The cover URL gets "&w=500" appended as text and is center-cropped, then rounded with
        // radius 5.
        Glide.with(mContext).load(data.getHead_img() + "&w=500")
                .placeholder(R.drawable.bg_caricature_avatar)
                .transform(new CenterCrop(mContext),new GlideRoundTransform(mContext, 5))
                .into(holder.pic);

        Glide.with(mContext).load(data.getAvatar() + "&w=300")
                .placeholder(R.drawable.regist_upload_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(mContext))
                .into(holder.avatar);
        holder.title.setText(data.getTitle());

        String str = "更新至第<font color='#f60e80'>"+data.getChapternum()+"</font>话";
        holder.newOne.setText(Html.fromHtml(str));

        // An empty idol list clears the tag, so a recycled row does not keep the previous item's
        // tag.
        if(data.getResources_idol().size()!=0){
            holder.tag.setText("#"+data.getResources_idol().get(0).getName());
        }else{
            holder.tag.setText("");
        }
        holder.name.setText(data.getNickname());
        holder.praise.setText(data.getPraise_totle());
        holder.comments.setText(data.getComment_totle());

        // A new listener is set on each bind; it reads the item at the bound position when tapped,
        // from the list as it is then.
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CommentsActivity.class);
                intent.putExtra("resources_id",mList.get(position).getResources_id());
                intent.putExtra("title",mList.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });
        holder.content.setText(data.getDescribe());
        // Age in seconds from add_time, read as epoch seconds; Long.valueOf throws on non-numeric
        // text. Example: 5400 s is 90 min, not under 60, so it shows 1 hour; 90000 s is 25 h and
        // shows 1 day; under 60 s shows 0 minutes.
        long times = System.currentTimeMillis()/1000;
        long difference = times - Long.valueOf(data.getAdd_time());
        if (difference/60 < 60){
            holder.time.setText(difference/60 + "分钟前");
        }else if(difference/3600 < 24){
            holder.time.setText(difference/3600 + "小时前");
        }else{
            holder.time.setText(difference/(3600*24)+"天前");
        }


        //记录当前位置，供点赞点击时回调使用
        onClick.setPosition(position);


        return convertView;
    }

    //这里我们自定义一个监听，把点击的postion返回给监听者

    class OnClick implements View.OnClickListener{

        /**
         * Called on every bind, so a recycled row reports the position of the item it now shows.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        private int position;

        @Override
        public void onClick(View v) {
            //执行监听方法
            mUpdateListener.updatePraiseView(position);
        }

    }

    /**
     * Adds to the end of the current items; a null list is ignored and nothing is redrawn.
     */
    public void appendList(List<ResourcesListResponse.DataBean> list) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all items with the given ones; null leaves the list and the screen unchanged.
     */
    public void update(List<ResourcesListResponse.DataBean> summaries) {
        if (summaries != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            } else {
                mList.clear();
            }
            mList.addAll(summaries);
            notifyDataSetChanged();
        }
    }

    /**
     * view must be a row made by getView, because its tag is cast to ViewHolder. The new count
     * comes from the praise text on screen, not from the model: with "12" shown, available writes
     * "13" to the view and praise_totle and sets isPraise "1", otherwise "11" and "0". Non-numeric
     * text makes Integer.valueOf throw; a null view changes nothing, model included.
     */
    public void updatePraiseView(View view, int position, boolean available){
        if(view != null){
            ViewHolder holder = (ViewHolder)view.getTag();
            holder.praise = (TextView) view.findViewById(R.id.praise);
            if(available){
                holder.praise.setText("" + (Integer.valueOf(holder.praise.getText().toString()) + 1));
                mList.get(position).setPraise_totle(""+Integer.valueOf(holder.praise.getText().toString()));
                mList.get(position).setIsPraise("1");
            }else{
                holder.praise.setText("" + (Integer.valueOf(holder.praise.getText().toString()) - 1));
                mList.get(position).setPraise_totle(""+Integer.valueOf(holder.praise.getText().toString()));
                mList.get(position).setIsPraise("0");
            }
        }
    }


    /**
     * Row views looked up once per inflated row, so rebinding needs no findViewById.
     */
    static class ViewHolder {
        ImageView pic;
        ImageView avatar;
        TextView title;
        TextView content;
        TextView newOne;
        TextView tag;
        TextView name;
        TextView time;
        TextView praise;
        TextView comments;
    }
}
