/*
 * Reads a comic one chapter at a time. The intent supplies a uuid, a starting chapter and a
 * chapter count, and each load asks NetClient for one chapter, then replaces the page images in a
 * vertical list. Pulling down loads the previous chapter and pulling up the next, kept between 1
 * and chapterNum. chapter holds the requested number and shownChapter the one on screen, so a
 * failed request can roll back. Tapping a page slides the title and bottom bars in or out, and
 * onPause stores the chapter as a local ReadHistory row per comic and user.
 */
package com.ixrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.ChapterInfoResponse;
import com.ixrinia.model.ReadHistory;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.DensityUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.listener.ResponseListener;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CaricaturePlayerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.scroll_layout)
    LinearLayout scrollLayout;
    @BindView(R.id.layout_bottom)
    RelativeLayout bottomLayout;
    @BindView(R.id.titlebar)
    RelativeLayout titleLayout;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    private String uuid;
    /**
     * Chapter last requested; it changes before a request is sent and is reset to shownChapter on
     * failure.
     */
    private int chapter;
    // The chapter whose pages are shown; a failed load goes back to it.
    private int shownChapter;
    /**
     * Highest chapter number from the intent, 0 when absent; pull-up only loads while chapter is
     * below it.
     */
    private int chapterNum;
    /**
     * False while the bars are hidden; each page tap flips it.
     */
    private  boolean isTouch = false;// 点击开关
    private TranslateAnimation animationUp,animationDown,animationTitleDown,animationTitleUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caricature_player);
        ButterKnife.bind(this);
        uuid = getIntent().getStringExtra("uuid");
        chapter = getIntent().getIntExtra("chapter",0);
        shownChapter = chapter;
        chapterNum = getIntent().getIntExtra("chapterNum",0);
        // On Lollipop and later, content is laid out under a transparent status bar so pages can
        // use the full screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        init();
    }

    private void init() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setHeaderView(new BezierLayout(this));
        refreshLayout.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: chapterNum 12 and chapter 12 sends no request; the footer closes after
                // 500 ms and a toast says this is already the latest chapter.
                if (chapter<chapterNum){
                    chapter++;
                    getInfo();
                }else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    }, 500);
                    ToastUtil.showToast("已经是最新一章了");
                }
            }
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Chapter 1 is the lower bound, so a pull-down there only closes the header after
                // 500 ms and shows a toast.
                if (chapter>1){
                    chapter--;
                    getInfo();
                }else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 500);
                    ToastUtil.showToast("已经是第一章了");
                }
            }
        });
        initAnimation();
        // Loads the starting chapter; the header and footer views are set above, before any
        // response can finish them.
        getInfo();
    }
    private void getInfo(){
        // Old pages stay until a response replaces them in update.
        NetClient.getInstance().getChapterInfo(uuid, chapter, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
                // Nothing loaded: the shown chapter stays, and a pulled header or footer closes.
                chapter = shownChapter;
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(Object object) {
                ChapterInfoResponse response = (ChapterInfoResponse) object;
                update(response.getData());
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    private void update(ChapterInfoResponse.DataBean data){
        // Clearing and refilling happen together, only once a response has arrived.
        scrollLayout.removeAllViews();
        // From here the request counts as shown. Example: with chapter 3 shown, a pull-up sets
        // chapter to 4; success makes shownChapter 4, while failure resets chapter to 3.
        shownChapter = chapter;
        titleTxt.setText(data.getTitle());
        // One params object is shared by every page image: full width, natural height and a 13 dp
        // gap below each.
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vlp.setMargins(0, 0, 0, DensityUtil.dip2px(this,13));
        if (data.getImgs()!=null){
            for (int i= 0;i<data.getImgs().size();i++){
                ImageView img = new ImageView(this);
                img.setLayoutParams(vlp);
                // Glide keeps the source image in its disk cache and scales it with fitCenter;
                // each page then gets the activity as click listener, so tapping any page toggles
                // the bars.
                Glide.with(this)
                        .load(data.getImgs().get(i))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter()
                        .into(img);
                scrollLayout.addView(img);
                img.setOnClickListener(this);
            }
        }
        // Both finish calls run because either a header pull or a footer pull may have started
        // this load.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
        ToastUtil.showToast("第"+chapter+"章："+data.getTitle());
    }

    @OnClick({R.id.btnleft,R.id.layout_chapter})
    void Onclick(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.layout_chapter:
                Intent intent = new Intent(this, CaricatureChapterActivity.class);
                intent.putExtra("uuid",uuid);
                // Request code 0 plays no part in onActivityResult, which checks only the result
                // code.
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads: the returned uuid and chapter replace the current ones, and init
        // then registers the refresh listener and animations again before fetching.
        switch (resultCode){
            case Activity.RESULT_OK:
                uuid = data.getStringExtra("uuid");
                chapter = data.getIntExtra("chapter",0);
                init();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Example: the first tap makes both bars visible and slides them in, the title from 95 dp
        // above and the bottom bar from 95 dp below; the second tap slides them out.
        if (!isTouch){
            titleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            titleLayout.startAnimation(animationTitleDown);
            bottomLayout.startAnimation(animationUp);
            isTouch = true;
        }else {
            titleLayout.startAnimation(animationTitleUp);
            bottomLayout.startAnimation(animationDown);
            isTouch = false;
        }
    }
    private void initAnimation() {
        // All four animations move 95 dp in 300 ms; animationUp raises the bottom bar into place
        // and animationDown lowers it out of view.
        animationUp = new TranslateAnimation(0,0, DensityUtil.dip2px(this,95),0);
        animationUp.setDuration(300);
        animationDown = new TranslateAnimation(0,0,0,DensityUtil.dip2px(this,95));
        animationDown.setDuration(300);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when the slide-out ends, so the bar stays visible while it
                // moves away.
                bottomLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationTitleDown = new TranslateAnimation(0,0,-DensityUtil.dip2px(this,95),0);
        animationTitleDown.setDuration(300);
        animationTitleUp = new TranslateAnimation(0,0,0,-DensityUtil.dip2px(this,95));
        animationTitleUp.setDuration(300);
        animationTitleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                titleLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Saves the requested chapter each time the screen leaves the foreground.
        fillDataAndSaveToDB(chapter);
        super.onPause();
    }
    /**
     * Stores one ReadHistory row keyed by uuid and authsign: an existing match keeps its id and is
     * updated, otherwise a new row is saved, and saveThrows raises an exception rather than
     * returning false when the save fails.
     */
    private void fillDataAndSaveToDB(int chapter){
        ReadHistory history = new ReadHistory();
        String authsign;
        // An empty stored authsign maps to the fixed value tourist, so all signed-out reading
        // shares one history row per comic.
        if (UserUtils.getAuthsign().equals("")){
            authsign = "tourist";
        }else {
            authsign = UserUtils.getAuthsign();
        }
        history.setAuthsign(authsign);
        history.setChapter(chapter);
        history.setUuid(uuid);
        List<ReadHistory> itemList = DataSupport.where("uuid = ? and authsign = ?", history.getUuid(),authsign).find(ReadHistory.class);
        if (itemList != null && !itemList.isEmpty()) {
            // Only the first match is updated; inserts happen only when no match exists, so
            // normally there is at most one.
            ReadHistory item = itemList.get(0);
            history.setId(item.getId());
            history.update(item.getId());
        } else {
            history.saveThrows();
        }
        Log.i("SearchActivity", "LiveItem id = " + history.getId());
    }

}
