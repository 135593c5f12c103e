/*
 * Shows one track's detail screen and lets the user play it through a bound MusicService. Binding
 * starts in onCreate, and only once the service connects is the track info fetched; updateHeader
 * then fills the header, hands the track to the service when the screen was opened without a list
 * position, and syncs the play button with what the service is already playing. Play and pause
 * drive a 500 ms self-repeating progress poll on myHandler. Beneath the header, a ListView shows
 * the first page of "hot" comments. Praise and favorite taps call the server and flip local state
 * only on success.
 */
package com.ixrinia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.model.ResourceInformationResponse;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.service.MusicService;
import com.ixrinia.share.ContentShareModule;
import com.ixrinia.util.DensityUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.BlurBitmap;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;
import com.ixrinia.view.MarqueeTextView;
import com.ixrinia.view.adapter.CommentsAdapter;
import com.ixrinia.view.adapter.TagAdapter;
import com.ixrinia.view.flowtablayout.FlowTagLayout;
import com.ixrinia.view.flowtablayout.OnTagClickListener;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * onClick serves the header, footer and bottom-bar views, and onItemClick serves the idol tags.
 */
public class MusicInformationActivity extends BaseActivity implements View.OnClickListener, OnTagClickListener {
    /**
     * Server id used for comments, praise, favorite and share, while uuid is used to fetch the
     * info and to match against the service's current track.
     */
    private String resources_id;

    @BindView(R.id.title)
    MarqueeTextView titleTxt;
    private TextView nicknameTxt;
    private TextView timeTxt;
    private TextView descTxt;
    private TextView wordTxt;
    private ImageView avatarImg;
    private ImageView foldImg;
    private ImageView bgPicBottomImg;
    private LinearLayout contentLayout;
    private TextView twoLineTxt;
    private TextView timeNow;
    private TextView timeAll;
    @BindView(R.id.bg_bar)
    RelativeLayout bgBar;
    @BindView(R.id.list)
    ListView listView;
    private TextView moreCommentsTxt;
    /**
     * Comment page sent by fetchTimeline; init sets it to FIRST_PAGE.
     */
    private int page;
    /**
     * Number of comment rows up to the last visible one, with header and footer excluded;
     * recomputed on every scroll.
     */
    private int mLastItem;
    private View mFooterView;
    private CommentsAdapter mAdapter;
    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;

    private ImageView shareImg;
    private TextView commentsTxt;
    private TextView praiseTxt;
    private ImageView starImg;
    private ImageView playImg;
    /**
     * Track id from the intent, sent with searchKey to getMusicInformation.
     */
    private String uuid;
    /**
     * Null until the info has loaded; play taps are ignored while it is null, and it is passed to
     * the comments screen as its title.
     */
    private String TITLE;
    private String searchKey = "";
    /**
     * isPlay picks what the play button does next; isPause ends the progress poll chain in
     * myHandler.
     */
    private boolean isPlay = false;
    /**
     * Index into the service's music list from the intent, or -1 when opened without a list;
     * updateHeader and the play case handle -1.
     */
    private int position;
    private ProgressBar progressBar;
    private boolean isPause = false;
    private final int FIRST_PAGE = 1;
    /**
     * True while the collapsed two-line description is shown and the full content layout is
     * hidden.
     */
    private boolean isFold = true;

    private ContentShareModule mShareModule;

    /**
     * Track length in seconds from getTimelong; 0 until the info arrives, which keeps the progress
     * bar untouched.
     */
    private int timeTotle = 0;

    private String idolID = "0";

    private boolean isFavorite = false;
    private boolean isPraise = false;
    /**
     * Kept in the same order as the tag names, because onItemClick looks up an idol by tag
     * position.
     */
    private List<ResourceInformationResponse.DataBean.ResourcesIdolBean> resources_idol = new ArrayList<>();
    private List<String> idolList = new ArrayList<>();

    /**
     * Null until onServiceConnected, and again after a disconnect or onDestroy.
     */
    private MusicService musicService;

    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // The binder is cast to MusicService.MyBinder to reach the service instance.
            musicService = ((MusicService.MyBinder) iBinder).getService();
            // The service's loop flag is turned off before any track is handed to it.
            musicService.setIsLoop(false);
            // updateHeader hands the track to the service, so the info is asked for once it is here.
            getInformation();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            musicService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate and before any view exists.
        uuid = getIntent().getStringExtra("uuid");
        resources_id = getIntent().getStringExtra("resources_id");
        position = getIntent().getIntExtra("position", -1);
        searchKey = getIntent().getStringExtra("searchKey");
        // A missing searchKey becomes "", so it is always sent as a string.
        if (searchKey == null) {
            searchKey = "";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_information);
        // Binding must come before init, which already uses bgBar and listView.
        ButterKnife.bind(this);

        Intent intent = new Intent(this, MusicService.class);
        // Binding completes asynchronously; the info request waits in onServiceConnected, while
        // comments are fetched at once by init.
        bindService(intent, sc, Context.BIND_AUTO_CREATE);

        init();
        // tagLayout is found in init, so the tag adapter can only be attached after init runs.
        tagAdapter = new TagAdapter<>(this);
        tagLayout.setAdapter(tagAdapter);
        mShareModule = new ContentShareModule(this);
    }


    /**
     * Kept as a field because getScrollY needs its measured height.
     */
    private View headerView;
    private ImageView picImg;
    private ImageView bgPicImg;

    private void init() {

        headerView = LayoutInflater.from(this).inflate(R.layout.header_music_information, null);

        picImg = (ImageView) headerView.findViewById(R.id.pic);
        bgPicImg = (ImageView) headerView.findViewById(R.id.bg_pic);
        bgPicBottomImg = (ImageView) headerView.findViewById(R.id.bg_pic_bootom);
        timeNow = (TextView) headerView.findViewById(R.id.time_now);
        timeAll = (TextView) headerView.findViewById(R.id.time_all);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress);
        avatarImg = (ImageView) headerView.findViewById(R.id.avatar);
        playImg = (ImageView) headerView.findViewById(R.id.play);
        nicknameTxt = (TextView) headerView.findViewById(R.id.nickname);
        timeTxt = (TextView) headerView.findViewById(R.id.time);
        descTxt = (TextView) headerView.findViewById(R.id.desc);
        wordTxt = (TextView) headerView.findViewById(R.id.web);
        foldImg = (ImageView) headerView.findViewById(R.id.fold);
        contentLayout = (LinearLayout) headerView.findViewById(R.id.content_layout);
        tagLayout = (FlowTagLayout) headerView.findViewById(R.id.flow_layout);
        twoLineTxt = (TextView) headerView.findViewById(R.id.desc_twoline);

        foldImg.setOnClickListener(this);
        tagLayout.setOnTagClickListener(this);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_music_information, null);
        moreCommentsTxt = (TextView) mFooterView.findViewById(R.id.moreComments);

        // These four views sit in the activity layout, not in the list header.
        shareImg = (ImageView) findViewById(R.id.share);
        starImg = (ImageView) findViewById(R.id.star);
        commentsTxt = (TextView) findViewById(R.id.comments);
        praiseTxt = (TextView) findViewById(R.id.praise);

        moreCommentsTxt.setOnClickListener(this);
        starImg.setOnClickListener(this);
        praiseTxt.setOnClickListener(this);
        commentsTxt.setOnClickListener(this);
        shareImg.setOnClickListener(this);

        // The top bar starts fully transparent; onScroll raises its alpha.
        bgBar.setAlpha(0);

        mAdapter = new CommentsAdapter(this, mUpdateListener);

        // Header and footer are added before setAdapter, which ListView required before API 19.
        listView.addHeaderView(headerView);
        listView.addFooterView(mFooterView);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mLastItem >= mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 0, five rows visible, one header and one footer give 5 -
                // 1 - 1 = 3.
                mLastItem = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                int scrollY = getScrollY();
                // fade the top bar in as the header scrolls away
                float alpha = (float) scrollY / DensityUtil.dip2px(MusicInformationActivity.this, 340);
                bgBar.setAlpha(alpha);
            }
        });
        playImg.setOnClickListener(this);
        page = FIRST_PAGE;
        // The first comment page loads right away, without waiting for the service.
        fetchTimeline();
    }

    private void updateProgress() {
        // Queues one poll tick; myHandler queues the next tick itself while not paused.
        myHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Approximates how far the header has scrolled. While the header is the first visible row, the
     * result is minus its top, so a top of -200 gives 200. Past the header, it is the header
     * height minus the first row's top, so 1000 and -50 give 1050. This keeps the bar opaque once
     * the header is gone.
     */
    private int getScrollY() {
        int scrollY = 0;
        int itemScrollY = 0;
        int itemNum = listView.getFirstVisiblePosition();
        View firstVisible = listView.getChildAt(0);
        if (firstVisible != null) {
            if (itemNum >= 1) {
                itemScrollY = headerView.getMeasuredHeight();
            }
            scrollY = itemScrollY - firstVisible.getTop();
        }
        return scrollY;
    }

    private void fetchTimeline() {
        // Asks for the page held in page, sorted by "hot".
        NetClient.getInstance().getComments(resources_id, page, "hot", new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object result) {
                CommentsResponse response = (CommentsResponse) result;
                // The returned comment list goes straight to the adapter.
                update(response.getData().getLists());
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    /**
     * The adapter calls this with a comment position when its praise control is tapped.
     */
    private CommentsAdapter.UpdateListener mUpdateListener = new CommentsAdapter.UpdateListener() {
        @Override
        public void updatePraiseView(final int position) {
            final CommentsResponse.DataBean.ListsBean item = (CommentsResponse.DataBean.ListsBean) mAdapter.getItem(position);
            String type = "";
            // The comment's current praise flag is read as the string "1". An empty type adds a
            // praise, and "cancel" removes it.
            final boolean isPraise = item.getIsPraise().equals("1");
            if (isPraise) {
                type = "cancel";
            }
            NetClient.getInstance().setCommentPraise(item.getMid(), type, new ResponseListener() {
                @Override
                public void onFaile(String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(Object result) {
                    int visiblePosition = listView.getFirstVisiblePosition();
                    // The header is list position 0, so comment position p is list position p + 1.
                    // A row that has scrolled above the first visible one is not refreshed. Its
                    // new state shows when it is bound again.
                    if (position + 1 - visiblePosition >= 0) {
                        View view = listView.getChildAt(position - visiblePosition + 1);  //在ListView设置了addHeaderView
                        // The row is redrawn with the flipped state; no refetch is made.
                        mAdapter.updatePraiseView(view, position, !isPraise);
                    }
                }

                @Override
                public void onReLogin() {
                    ToastUtil.showToast("未登录账号，请登录");
                }
            });
        }
    };

    /**
     * Written on the blur thread and read by handler on the main thread.
     */
    private Bitmap mFinalBitmap;

    /**
     * Created on the main thread, so message 0 sets the blurred image on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    bgPicImg.setImageBitmap(mFinalBitmap);
            }
            super.handleMessage(msg);
        }
    };

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isPause) {
                        int time = musicService.getProgress();
                        // timeTotle is in seconds and getProgress() in milliseconds, so this
                        // yields a percentage: 50,000 ms into a 200 s track gives 50000 / 2000 =
                        // 25. A length of 0 leaves the bar as it is.
                        if (timeTotle > 0) {
                            progressBar.setProgress(time / (timeTotle * 10));
                        }
                        // Example: 125,000 ms gives getNum(2) + ":" + getNum(5) = "02:05".
                        timeNow.setText(getNum(time / 60000) + ":" + getNum((time % 60000) / 1000));
                        // Polls itself every 500 ms. The chain stops once isPause is set or the
                        // screen is destroyed, and play restarts it.
                        updateProgress();
                    }
            }
            super.handleMessage(msg);
        }
    };

    private void update(List<CommentsResponse.DataBean.ListsBean> data) {
        mAdapter.update(data);
    }

    public void getInformation() {
        // The reply is delivered through ResponseListener; only onSuccess changes the screen.
        NetClient.getInstance().getMusicInformation(uuid, searchKey, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(final Object result) {
                // A reply that comes once the service is gone (disconnected, or unbound with the
                // screen) is dropped.
                if (musicService == null)
                    return;
                ResourceInformationResponse response = (ResourceInformationResponse) result;
                updateHeader(response);
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    /**
     * Fills every header view from the info response and aligns the service and play button with
     * it. It runs only while musicService is set.
     */
    private void updateHeader(final ResourceInformationResponse response) {
        // The blur is computed on a worker thread, and handler shows the result once it posts
        // message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same head_img URL with "&w=500" appended is used for the blur and both Glide
                // loads.
                mFinalBitmap = BlurBitmap.blur(MusicInformationActivity.this, response.getData().getHead_img() + "&w=500", 20);
                handler.sendEmptyMessage(0);
            }
        }).start();
        Glide.with(this).load(response.getData().getHead_img() + "&w=500").centerCrop().transform(new GlideRoundTransform(this, 5)).into(picImg);
        Glide.with(this).load(response.getData().getHead_img() + "&w=500").centerCrop().into(bgPicBottomImg);
        Glide.with(this).load(response.getData().getAvatar()).centerCrop().transform(new GlideCircleTransform(this)).into(avatarImg);
        TITLE = response.getData().getTitle();
        titleTxt.setText(response.getData().getTitle());
        nicknameTxt.setText(response.getData().getNickname());
        timeTxt.setText(response.getData().getAdd_time() + "发布");
        // The description is parsed as HTML, and each URLSpan is swapped for a MyURLSpan over the
        // same range, so a link opens WebActivity. clearSpans drops all other HTML styling, so
        // only the links keep a span.
        descTxt.setText(Html.fromHtml(response.getData().getDescribe()));
        descTxt.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = descTxt.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) descTxt.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descTxt.setText(style);
        }

        // A null word leaves wordTxt as it was.
        if (response.getData().getContent().getWord() != null) {
            wordTxt.setText(Html.fromHtml(response.getData().getContent().getWord()));
        }
        // The collapsed two-line copy of the description gets the same link rerouting.
        twoLineTxt.setText(Html.fromHtml(response.getData().getDescribe()));
        twoLineTxt.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text1 = twoLineTxt.getText();
        if (text1 instanceof Spannable) {
            int end = text1.length();
            Spannable sp = (Spannable) twoLineTxt.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text1);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            twoLineTxt.setText(style);
        }
        // Tags are added only when the response lists at least one idol.
        if (response.getData().getResources_idol().size() != 0) {
            resources_idol.clear();
            resources_idol.addAll(response.getData().getResources_idol());
            for (int i = 0; i < resources_idol.size(); i++) {
                idolList.add(resources_idol.get(i).getName());
            }
            tagAdapter.onlyAddAll(idolList);
        }

        timeNow.setText("00:00");
        // Integer.valueOf throws NumberFormatException if timelong is not numeric.
        timeTotle = Integer.valueOf(response.getData().getContent().getTimelong());
        // Example: 245 s gives 245 / 60 = 4 and getNum(5), so "4:05"; minutes are not padded.
        timeAll.setText(timeTotle / 60 + ":" + getNum(timeTotle % 60));

        praiseTxt.setText(response.getData().getPraise_totle());
        commentsTxt.setText(response.getData().getComment_totle());

        // The server sends 0 for not praised or not favorited, and any other value for the
        // opposite.
        if (response.getData().getIsPraise() == 0) {
            isPraise = false;
        } else {
            isPraise = true;
        }
        if (response.getData().getIsFavorite() == 0) {
            starImg.setImageResource(R.mipmap.ic_collection);
            isFavorite = false;
        } else {
            starImg.setImageResource(R.mipmap.ic_collection_solid);
            isFavorite = true;
        }


        // With no list position, the service gets a one-entry list holding this track's src, head
        // image and uuid. With a position, the service's existing list is left as it is.
        if (position == -1) {
            List<ResourcesListResponse.DataBean> mList = new ArrayList<>();
            ResourcesListResponse.DataBean dataBean = new ResourcesListResponse.DataBean();
            dataBean.setAttachment_src(response.getData().getContent().getSrc());
            dataBean.setHead_img(response.getData().getHead_img());
            dataBean.setUuid(response.getData().getUuid());
            mList.add(dataBean);
            musicService.setMusicList(mList);
        }

        // If the service is already playing this uuid, the screen shows pause and starts polling.
        // Otherwise it shows play, and the service's prepared flag is cleared.
        if (response.getData().getUuid().equals(musicService.getUuid()) && musicService.isPlaying()) {
            playImg.setImageResource(R.drawable.pause);
            updateProgress();
            isPlay = true;
            musicService.setIsPrepared(true);
        } else {
            playImg.setImageResource(R.drawable.play);
            isPlay = false;
            musicService.setIsPrepared(false);
        }
    }

    @OnClick(R.id.btnleft)
    void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnleft:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pads to two digits: 5 gives "05", and 12 gives "12".
     */
    private String getNum(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Shares by resources_id with the fixed argument 1.
                mShareModule.requestContentShare(resources_id, 1);
                break;
            case R.id.comments:
                toCommentsActivity();
                break;
            case R.id.praise:
                // An empty TYPE adds a praise, and "cancel" removes it, based on the state loaded
                // by updateHeader.
                String TYPE = "";
                if (isPraise) {
                    TYPE = "cancel";
                }
                NetClient.getInstance().setPraise(resources_id, TYPE, new ResponseListener() {
                    @Override
                    public void onFaile(String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (!isPraise) {
                            // The count is changed by parsing the shown number and adding or
                            // subtracting 1, with no refetch; non-numeric text would throw.
                            praiseTxt.setText("" + (Integer.valueOf(praiseTxt.getText().toString()) + 1));
                            ToastUtil.showToast("点赞成功");
                            isPraise = true;
                        } else {
                            praiseTxt.setText("" + (Integer.valueOf(praiseTxt.getText().toString()) - 1));
                            ToastUtil.showToast("取消点赞");
                            isPraise = false;
                        }
                    }

                    @Override
                    public void onReLogin() {
                        // Subscribers on the default EventBus learn that the login is no longer
                        // valid.
                        EventBus.getDefault().post(new LoginInvalidEvent());
                        ToastUtil.showToast("未登录账号，请登录");
                    }
                });
                break;
            case R.id.star:
                String type = "";
                if (isFavorite) {
                    type = "cancel";
                }
                NetClient.getInstance().setFavorite(resources_id, type, new ResponseListener() {
                    @Override
                    public void onFaile(String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // isFavorite is read when the reply arrives, and the star icon follows the
                        // new state.
                        if (isFavorite) {
                            ToastUtil.showToast("取消收藏成功");
                            isFavorite = false;
                            starImg.setImageResource(R.mipmap.ic_collection);
                        } else {
                            ToastUtil.showToast("收藏成功");
                            isFavorite = true;
                            starImg.setImageResource(R.mipmap.ic_collection_solid);
                        }
                    }

                    @Override
                    public void onReLogin() {
                        EventBus.getDefault().post(new LoginInvalidEvent());
                        ToastUtil.showToast("未登录账号，请登录");
                    }
                });

                break;
            case R.id.fold:
                // Each tap swaps between the full content layout and the two-line description, and
                // switches the arrow icon.
                if (!isFold) {
                    foldImg.setImageResource(R.drawable.arrow_x);
                    contentLayout.setVisibility(View.GONE);
                    twoLineTxt.setVisibility(View.VISIBLE);
                    isFold = true;
                } else {
                    foldImg.setImageResource(R.drawable.arrow_s);
                    contentLayout.setVisibility(View.VISIBLE);
                    twoLineTxt.setVisibility(View.GONE);
                    isFold = false;
                }
                break;
            case R.id.play:
                // The track is known only once the info has loaded, which waits for the service.
                if (TITLE == null)
                    break;
                if (!isPlay) {
                    playImg.setImageResource(R.drawable.pause);
                    // -1 becomes 0, the index of the one-entry list that updateHeader gave the
                    // service.
                    position = position == -1 ? 0 : position;
                    musicService.setMusicIndex(position);
                    musicService.start();
                    isPlay = true;
                    // Clearing isPause before updateProgress lets the new poll chain keep running.
                    isPause = false;
                    updateProgress();
                } else {
                    // Setting isPause makes the next pending tick stop the poll chain.
                    isPause = true;
                    playImg.setImageResource(R.drawable.play);
                    musicService.pause();
                    isPlay = false;
                }
                break;
            case R.id.moreComments:
                toCommentsActivity();
                break;
        }
    }

    private void toCommentsActivity() {
        // Opens the full comments screen for this resource, titled with TITLE.
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("resources_id", resources_id);
        intent.putExtra("title", TITLE);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Progress polling ends with the screen; the service plays on.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The service is unbound after super.onDestroy, and the null field makes a late info reply
        // return early.
        unbindService(sc);
        musicService = null;
    }

    @Override
    protected void onRestart() {
        // Returning to the screen reloads the comment page, so changes made elsewhere show up.
        fetchTimeline();
        super.onRestart();
    }

    @Override
    public void onItemClick(FlowTagLayout parent, View view, int position) {
        Intent intent = new Intent(this, IdolInformationActivity.class);
        intent.putExtra("idolID", resources_idol.get(position).getIdol_id());
        startActivity(intent);
    }

    /**
     * Replaces a plain HTML link so that tapping it opens the URL in WebActivity inside the app.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(MusicInformationActivity.this, WebActivity.class);
            intent.putExtra("url", mUrl);
            startActivity(intent);
        }
    }

    public void onResume() {
        // Umeng page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("首页精选-推荐");
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页精选-推荐");
    }
}
