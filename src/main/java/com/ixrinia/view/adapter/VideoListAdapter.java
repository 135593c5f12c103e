/*
 * Binds video resource records to list rows with a cover, an author, counts, a relative age and a
 * share button. Praise taps go to the host through UpdateListener, and updatePraiseView then
 * applies the result to both the row and the stored record. The share and comment buttons act on
 * the record at their row's position when tapped. Rows are recycled, with the holder and the
 * praise listener kept as view tags.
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
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.share.ContentShareModule;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
  private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();
  /**
   * Overwritten on every getView call; updatePraiseView reads holders from view tags instead.
   */
  private ViewHolder holder;
  private Context mContext;
  private UpdateListener mUpdateListener = null;
  private ContentShareModule mShareModule;

  public VideoListAdapter(Context context, UpdateListener updateListener) {
    mContext = context;
    // The context is cast to BaseActivity, so passing any other Context makes construction throw
    // ClassCastException.
    mShareModule = new ContentShareModule((BaseActivity) mContext);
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
    // A new row caches its child views, including the share icon, and stores its praise listener
    // under the praise view's id as a tag key.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_video_item, null);
      holder.pic = (ImageView) convertView.findViewById(R.id.pic);
      holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.name = (TextView) convertView.findViewById(R.id.nickname);
      holder.time = (TextView) convertView.findViewById(R.id.time);
      holder.praise = (TextView) convertView.findViewById(R.id.praise);
      holder.comments = (TextView) convertView.findViewById(R.id.comments);
      holder.share = (ImageView) convertView.findViewById(R.id.share);
      convertView.setTag(holder);

      onClick = new OnClick();
      holder.praise.setOnClickListener(onClick);
      convertView.setTag(holder.praise.getId(), onClick);
    } else {
      // A recycled row gets its holder and praise listener back from its tags.
      holder = (ViewHolder) convertView.getTag();
      onClick = (OnClick) convertView.getTag(holder.praise.getId());
    }

    ResourcesListResponse.DataBean bean = mList.get(position);

    // The cover loads the raw URL with no width suffix and no placeholder, and is center cropped
    // and then rounded.
    Glide.with(mContext)
        .load(bean.getHead_img())
        .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
        .into(holder.pic);
    Glide.with(mContext)
        .load(bean.getAvatar() + "&w=300")
        .placeholder(R.drawable.regist_upload_avatar)
        .centerCrop()
        .transform(new GlideCircleTransform(mContext))
        .into(holder.avatar);
    holder.title.setText(bean.getTitle());
    holder.name.setText(bean.getNickname());
    holder.praise.setText(bean.getPraise_totle());
    holder.comments.setText(bean.getComment_totle());
    // Attached again on each bind; it reads the record at this position only when clicked.
    holder.comments.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, CommentsActivity.class);
        intent.putExtra("resources_id", mList.get(position).getResources_id());
        intent.putExtra("title", mList.get(position).getTitle());
        mContext.startActivity(intent);
      }
    });

    // Age in seconds, bucketed into minutes under 3600 s, hours under 86400 s, otherwise days. For
    // example 7300 s gives 121 minutes, which is not under 60, so it shows 7300/3600 = 2 hours.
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

    // Shares the resource id of the record at this position, read when the button is tapped; the
    // second argument is passed as-is.
    holder.share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mShareModule.requestContentShare(mList.get(position).getResources_id(), 1);
      }
    });

    // Re-points the reused praise listener at the current row.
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
   * Replaces all rows with the given list; a null list keeps the current rows.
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
      mUpdateListener.updatePraiseView(position);
    }
  }

  /**
   * Moves the displayed count by one and copies the result and a "1" or "0" flag into the record.
   * For example "12" with available true gives "13" and flag "1". Non-integer text throws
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
    TextView title;
    TextView name;
    TextView time;
    TextView praise;
    TextView comments;
    ImageView share;
  }
}
