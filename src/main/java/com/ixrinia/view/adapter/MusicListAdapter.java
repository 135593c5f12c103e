/*
 * Binds music resource records to list rows and links each row's play icon to the shared
 * MusicService. getView fills a row from the record at its position and shows the pause icon only
 * for the track the service is playing. Taps on the cover and on the praise count go to the host
 * through UpdateListener and UpdatePraiseListener. The host then calls updatePlayStatus,
 * updatePlayView or updatePraiseView with the row views, and those methods change the icons, the
 * service and the stored records. Rows are recycled, so each view carries its ViewHolder and its
 * two click listeners as tags.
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
import com.ixrinia.service.MusicService;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:音乐列表所用到的适配器
 */
public class MusicListAdapter extends BaseAdapter {

  /**
   * Reassigned on every getView call, so it only refers to the row bound most recently; the update
   * methods read holders from view tags instead.
   */
  private ViewHolder holder;
  private UpdateListener mUpdateListener;
  private UpdatePraiseListener mUpdatePraiseListener;
  /**
   * Row data, indexed by the same positions that the list view, the click listeners and the
   * service's music index use.
   */
  private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();
  private MusicService mService;
  private Context mContext;

  public MusicListAdapter(Context context, MusicService service, UpdateListener updateListener, UpdatePraiseListener updatePraiseListener) {
    mContext = context;
    mService = service;
    mUpdateListener = updateListener;
    mUpdatePraiseListener = updatePraiseListener;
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
    // The id is just the position, so an item's id shifts when rows are inserted before it.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    OnClick onClick;
    OnPraiseClick onPraiseClick;
    // For a new row, the child views are cached in a holder stored as the default tag. One play
    // listener and one praise listener are stored under their target views' ids as tag keys, so a
    // recycled row reuses the same listener objects.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_music_item, null);
      holder.pic = (ImageView) convertView.findViewById(R.id.pic);
      holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
      holder.play = (ImageView) convertView.findViewById(R.id.play);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.seconds = (TextView) convertView.findViewById(R.id.seconds);
      holder.tag = (TextView) convertView.findViewById(R.id.tag);
      holder.name = (TextView) convertView.findViewById(R.id.name);
      holder.time = (TextView) convertView.findViewById(R.id.time);
      holder.praise = (TextView) convertView.findViewById(R.id.praise);
      holder.comments = (TextView) convertView.findViewById(R.id.comments);
      convertView.setTag(holder);

      onClick = new OnClick();
      holder.pic.setOnClickListener(onClick);
      convertView.setTag(holder.pic.getId(), onClick);
      onPraiseClick = new OnPraiseClick();
      holder.praise.setOnClickListener(onPraiseClick);
      convertView.setTag(holder.praise.getId(), onPraiseClick);
    } else {
      // For a recycled row, the holder and both listeners come back from tags; the listeners are
      // re-pointed at the new position further down.
      holder = (ViewHolder) convertView.getTag();
      onClick = (OnClick) convertView.getTag(holder.pic.getId());
      onPraiseClick = (OnPraiseClick) convertView.getTag(holder.praise.getId());
    }

    ResourcesListResponse.DataBean bean = mList.get(position);

    // The cover gets a width suffix appended to its URL and is center cropped, then rounded; the
    // avatar below is cropped into a circle.
    Glide.with(mContext)
        .load(bean.getHead_img() + "&w=500")
        .placeholder(R.drawable.bg_music_avatar)
        .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
        .into(holder.pic);
    Glide.with(mContext)
        .load(bean.getAvatar() + "&w=300")
        .centerCrop()
        .placeholder(R.drawable.regist_upload_avatar)
        .transform(new GlideCircleTransform(mContext))
        .into(holder.avatar);
    holder.title.setText(bean.getTitle());
    // Shows the first idol name after a '#'. When there is none, the tag is cleared so a recycled
    // view does not keep the previous row's tag.
    if(bean.getResources_idol().size()!=0) holder.tag.setText("#" + bean.getResources_idol().get(0).getName());
    else holder.tag.setText("");
    holder.name.setText(bean.getNickname());
    holder.praise.setText(bean.getPraise_totle());
    holder.comments.setText(bean.getComment_totle());
    // A new listener is attached on every bind and captures this position; it reads mList when
    // clicked, so it sees whatever record sits at that index then.
    holder.comments.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, CommentsActivity.class);
        intent.putExtra("resources_id", mList.get(position).getResources_id());
        intent.putExtra("title", mList.get(position).getTitle());
        mContext.startActivity(intent);
      }
    });

    // Converts the duration in seconds to m:ss; for example "125" gives 125/60 = 2 and 125%60 = 5,
    // padded to "2:05". Non-numeric text throws NumberFormatException.
    int timeTotle = Integer.valueOf(bean.getTimelong());
    holder.seconds.setText(timeTotle / 60 + ":" + (timeTotle % 60 < 10 ? "0" : "") + timeTotle % 60);

    // The age is in seconds because add_time is compared with the clock divided by 1000. Under
    // 3600 s it shows minutes, under 86400 s hours, otherwise days. For example 5400 s gives 90
    // minutes, which is not under 60, so it shows 5400/3600 = 1 hour.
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

    onClick.setPosition(position);
    // When this row's uuid matches the playing track, the service's index is reset to this
    // position, so the index follows the track if the list has shifted.
    if ((bean.getUuid().equals(mService.getUuid())) && (mService.isPlaying())) {
      holder.play.setImageResource(R.drawable.pause);
      mService.updateMusicIndex(position);
    } else {
      holder.play.setImageResource(R.drawable.play);
    }

    onPraiseClick.setPosition(position);

    return convertView;
  }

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

  /**
   * Sends the service's current index as the previous position and this row's bound position as
   * the current one.
   */
  class OnClick implements View.OnClickListener {

    private int position;

    public void setPosition(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      mUpdateListener.updatePlayStatus(mService.getMusicIndex(), position);
    }
  }

  /**
   * Changes playback for a tap. On the same row it pauses if playing, otherwise it sets the index
   * and starts. On a different row it moves playback to the current position.
   */
  public void updatePlayStatus(View preView, int prePosition, View curView, int curPosition) {
    if (curView == null) {
      return;
    }
    ViewHolder holder = (ViewHolder) curView.getTag();
    // Looks up the play icon again from the view rather than relying on the cached field.
    holder.play = (ImageView) curView.findViewById(R.id.play);
    if (prePosition == curPosition) {
      // 如果上次点击的item position与本次点击的item position一致
      if (mService.isPlaying()) {
        holder.play.setImageResource(R.drawable.play);
        mService.pause();
      } else {
        holder.play.setImageResource(R.drawable.pause);
        mService.setMusicIndex(curPosition);
        mService.start();
      }

    } else if (prePosition != curPosition) {
      // The previous row's icon is reset and playback paused only when something is playing and
      // that row's view was supplied; the current row is started either way.
      if (mService.isPlaying() && preView != null) {
        ViewHolder preViewHolder = (ViewHolder) preView.getTag();
        preViewHolder.play.setImageResource(R.drawable.play);
        mService.pause();
      }

      holder.play.setImageResource(R.drawable.pause);
      mService.setMusicIndex(curPosition);
      mService.start();
    }
  }

  /**
   * Redraws icons from the service's state without starting or pausing anything. When the
   * positions differ and the previous row has no view, it returns before touching either icon.
   */
  public void updatePlayView(View preView, int prePosition, View curView, int curPosition) {
    if (curView == null) {
      return;
    }
    if (prePosition != curPosition && preView == null) {
      return;
    }
    ViewHolder holder = (ViewHolder) curView.getTag();
    holder.play = (ImageView) curView.findViewById(R.id.play);
    if (prePosition == curPosition) {
      if (mService.isPlaying()) {
        holder.play.setImageResource(R.drawable.pause);
      } else {
        holder.play.setImageResource(R.drawable.play);
      }
    } else if (prePosition != curPosition) {
      ViewHolder preViewHolder = (ViewHolder) preView.getTag();
      preViewHolder.play.setImageResource(R.drawable.play);
      if (mService.isPlaying()) {
        holder.play.setImageResource(R.drawable.pause);
      }
    }
  }

  class OnPraiseClick implements View.OnClickListener {

    private int position;

    public void setPosition(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      mUpdatePraiseListener.updatePraiseView(position);
    }
  }

  /**
   * Uses the displayed count as the source and moves it by one. It writes the result and a "1" or
   * "0" flag back into the record so a later rebind shows the same count. For example "7" with
   * available true becomes "8" and flag "1". Non-integer text throws NumberFormatException.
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

  /**
   * Receives the previous and current positions of a cover tap.
   */
  public interface UpdateListener {
    void updatePlayStatus(int previous, int current);
  }

  public interface UpdatePraiseListener {
    void updatePraiseView(int position);
  }

  static class ViewHolder {

    ImageView pic;
    ImageView avatar;
    ImageView play;
    TextView title;
    TextView tag;
    TextView name;
    TextView time;
    TextView praise;
    TextView comments;
    TextView seconds;
  }
}
