/*
 * Binds recently updated resource records of mixed types to list rows. getView labels each row
 * from its type id and fills in images, text and a relative age. It forwards praise taps to the
 * host through UpdateListener, and the host answers through updatePraiseView, which changes both
 * the row and the stored record. Rows are recycled, with the holder and the praise listener kept
 * as view tags.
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
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 近期更新页面列表所使用到的适配器
 */
public class RecentListAdapter extends BaseAdapter {

  private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();
  /**
   * Overwritten on every getView call; updatePraiseView takes its holder from the passed view's
   * tag instead.
   */
  private ViewHolder holder;
  private Context mContext;
  private UpdateListener mUpdateListener = null;

  public RecentListAdapter(Context context, UpdateListener updateListener) {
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
    OnClick onClick;
    // A new row caches its child views in a holder and stores one praise listener under the praise
    // view's id as a tag key, so recycling reuses that listener.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_recent_item, null);
      holder.pic = (ImageView) convertView.findViewById(R.id.pic);
      holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
      holder.content = (TextView) convertView.findViewById(R.id.content);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.name = (TextView) convertView.findViewById(R.id.nickname);
      holder.time = (TextView) convertView.findViewById(R.id.time);
      holder.praise = (TextView) convertView.findViewById(R.id.praise);
      holder.comments = (TextView) convertView.findViewById(R.id.comments);
      holder.tag = (TextView) convertView.findViewById(R.id.tag);
      convertView.setTag(holder);

      onClick = new OnClick();
      holder.praise.setOnClickListener(onClick);
      convertView.setTag(holder.praise.getId(), onClick);
    } else {
      holder = (ViewHolder) convertView.getTag();
      onClick = (OnClick) convertView.getTag(holder.praise.getId());
    }

    ResourcesListResponse.DataBean bean = mList.get(position);

    // Type ids map to fixed labels: 10 COS, 12 music, 13 video, 14 news, 15 merchandise, 16
    // animation, 17 novel, 18 material, 19 game. Any other id leaves the tag empty.
    holder.tag.setText("");
    // The checks are independent ifs rather than an else-if chain, so all nine comparisons run;
    // the ids are distinct, so at most one matches. A null type id throws NullPointerException.
    if (bean.getResources_type_id().equals("10")){
      holder.tag.setText("COS");
    }
    if (bean.getResources_type_id().equals("12")){
      holder.tag.setText("音乐");
    }
    if (bean.getResources_type_id().equals("13")){
      holder.tag.setText("视频");
    }
    if (bean.getResources_type_id().equals("14")){
      holder.tag.setText("资讯");
    }
    if (bean.getResources_type_id().equals("15")){
      holder.tag.setText("周边");
    }if (bean.getResources_type_id().equals("16")){
      holder.tag.setText("动漫");
    }
    if (bean.getResources_type_id().equals("17")){
      holder.tag.setText("小说");
    }
    if (bean.getResources_type_id().equals("18")){
      holder.tag.setText("素材");
    }
    if (bean.getResources_type_id().equals("19")){
      holder.tag.setText("游戏");
    }

    // The cover URL gets a width suffix and a rounded center crop. The avatar gets a smaller
    // suffix than in the music list and a circle crop.
    Glide.with(mContext)
        .load(bean.getHead_img() + "&w=500")
        .placeholder(R.drawable.bg_cos_avatar)
        .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
        .into(holder.pic);
    Glide.with(mContext)
        .load(bean.getAvatar() + "&w=200")
        .centerCrop()
        .placeholder(R.drawable.regist_upload_avatar)
        .transform(new GlideCircleTransform(mContext))
        .into(holder.avatar);
    holder.title.setText(bean.getTitle());
    holder.content.setText(bean.getDescribe());
    holder.name.setText(bean.getNickname());
    holder.praise.setText(bean.getPraise_totle());
    holder.comments.setText(bean.getComment_totle());
    // A new listener is attached on each bind; it looks up the record at this position only when
    // clicked.
    holder.comments.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, CommentsActivity.class);
        intent.putExtra("resources_id", mList.get(position).getResources_id());
        intent.putExtra("title", mList.get(position).getTitle());
        mContext.startActivity(intent);
      }
    });

    // The age is in seconds. For example 100000 s is 1666 minutes and 27 hours, so it falls
    // through to 100000/86400 = 1 day. A future add_time gives a negative value, which lands in
    // the minutes branch.
    long currentTime = System.currentTimeMillis() / 1000;
    long preTime = Long.valueOf(bean.getAdd_time());
    long subTime = currentTime - preTime;//单位：秒
    if (subTime / 60 < 60) {
      holder.time.setText(subTime / 60 + "分钟前");
    } else if (subTime / 3600 < 24) {
      holder.time.setText(subTime / 3600 + "小时前");
    } else {
      holder.time.setText(subTime / 86400 + "天前");
    }

    // Re-points the reused praise listener at this row, because recycled views otherwise keep the
    // old position.
    onClick.setPosition(position);

    return convertView;
  }

  /**
   * Adds rows to the end and redraws; a null list is ignored.
   */
  public void appendList(List<ResourcesListResponse.DataBean> list) {
    if (list == null) {
      return;
    }
    if (mList == null) {
      mList = new ArrayList<>();
    }
    mList.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * Replaces all rows with the given list; a null list leaves the current rows in place.
   */
  public void update(List<ResourcesListResponse.DataBean> list) {
    if (list == null) {
      return;
    }
    if (mList == null) {
      mList = new ArrayList<>();
    } else {
      mList.clear();
    }
    mList.addAll(list);
    notifyDataSetChanged();
  }

  class OnClick implements View.OnClickListener {

    private int position;

    public void setPosition(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      // Passes only the position; the host decides whether the praise counts up or down.
      mUpdateListener.updatePraiseView(position);
    }
  }

  /**
   * Moves the displayed count by one and copies the result and a "1" or "0" flag into the record.
   * For example "0" with available false gives "-1" and flag "0". Non-integer text throws
   * NumberFormatException.
   */
  public void updatePraiseView(View view, int position, boolean available) {
    if (view == null) {
      return;
    }
    ViewHolder holder = (ViewHolder) view.getTag();
    holder.praise = (TextView) view.findViewById(R.id.praise);
    if (available) {
      holder.praise.setText("" + (Integer.valueOf(holder.praise.getText().toString()) + 1));
      mList.get(position).setPraise_totle("" + Integer.valueOf(holder.praise.getText().toString()));
      mList.get(position).setIsPraise("1");
    } else {
      holder.praise.setText("" + (Integer.valueOf(holder.praise.getText().toString()) - 1));
      mList.get(position).setPraise_totle("" + Integer.valueOf(holder.praise.getText().toString()));
      mList.get(position).setIsPraise("0");
    }
  }

  public interface UpdateListener {
    void updatePraiseView(int position);
  }

  static class ViewHolder {

    ImageView pic;
    ImageView avatar;
    TextView tag;
    TextView title;
    TextView content;
    TextView name;
    TextView time;
    TextView praise;
    TextView comments;
  }
}
