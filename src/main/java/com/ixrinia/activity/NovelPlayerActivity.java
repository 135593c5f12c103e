/*
 * Shows one chapter of a novel as paged text, with the chapters before and after it preloaded.
 * Content fetched through NetClient has its HTML stripped and is cut into page strings by
 * repeatedly filling the hidden ReadView and taking the number of characters that fit. The
 * previous, current and next chapters are kept as three page lists. read() fills the flipper's
 * three views around PageNow, and createView, called on each turn, supplies the page beyond them
 * and shifts the lists when a turn crosses a chapter boundary. Size and colour changes are saved
 * through UserUtils, keep the reading position in PercentPage and rebuild the pages; onDestroy
 * records the chapter with LitePal.
 */
package com.ixrinia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.ChapterInfoResponse;
import com.ixrinia.model.ReadHistory;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.DensityUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.FlipperLayout;
import com.ixrinia.view.ReadView;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * FlipperLayout asks this activity through the TouchListener methods for each new page view and
 * whether a turn may go on.
 */
public class NovelPlayerActivity extends BaseActivity implements FlipperLayout.TouchListener {

    /**
     * The container that flips between the previous, current and next page views set up in read().
     */
    @BindView(R.id.container)
    FlipperLayout flipperLayout;
    /**
     * Not drawn for reading; this view only measures how many characters fit on one page.
     */
    @BindView(R.id.read) ReadView readView;
    @BindView(R.id.layout_bottom)RelativeLayout bottomLayout;
    @BindView(R.id.titlebar)RelativeLayout titleLayout;
    @BindView(R.id.title)TextView titleTxt;//标题
    @BindView(R.id.night)ImageView nightImg;
    @BindView(R.id.layout_state)RelativeLayout stateLayout;
    @BindView(R.id.progress)ProgressBar batteryBar;//电池电量
    @BindView(R.id.time)TextView timeTxt;
    @BindView(R.id.pageNum)TextView pageNumTxt;
    @BindView(R.id.layout_size_color)RelativeLayout sizeColorLayout;//选择字体大小和背景颜色
    @BindView(R.id.size_large)RelativeLayout sizeLargeLayout;
    @BindView(R.id.size_medium)RelativeLayout sizeMediumLayout;
    @BindView(R.id.size_small)RelativeLayout sizeSmallLayout;
    @BindView(R.id.bg_milk_white)RelativeLayout bgMilkWhiteLayout;//奶白
    @BindView(R.id.bg_pink)RelativeLayout bgPinkLayout;
    @BindView(R.id.bg_mint_green)RelativeLayout bgMintGreenLayout;
    @BindView(R.id.bg_black)RelativeLayout bgBlackLayout;
    private TranslateAnimation animationUp;//底部菜单动画
    private TranslateAnimation animationDown;
    private TranslateAnimation animationLayoutUp;//字体和背景菜单动画
    private TranslateAnimation animationLayoutDown;
    private TranslateAnimation animationTitleUp;//标题栏动画
    private TranslateAnimation animationTitleDown;
    private ReadView text;
    private String uuid;
    /**
     * Current chapter number; above() fetches only above 1 and append() only below chapterNum.
     */
    private int chapter;
    private int chapterNum;
    /**
     * The three chapter beans start as empty objects, so the content checks in update, aboveList
     * and appendList can run before any response arrives.
     */
    private ChapterInfoResponse.DataBean  databean=new ChapterInfoResponse.DataBean();
    private ChapterInfoResponse.DataBean  databeanSecond=new ChapterInfoResponse.DataBean();
    private ChapterInfoResponse.DataBean  dataBeanBefore=new ChapterInfoResponse.DataBean();
    private List<String> linesdata=new ArrayList<>();
    private List<String> paragphdatas=new ArrayList<>();
    /**
     * Page strings of the current chapter; PageNow counts from 1, so page n sits at index n-1.
     */
    private List<String> pagedata=new ArrayList<>();
    private List<String> linesdataBefore=new ArrayList<>();
    private List<String> paragphdatasBefore=new ArrayList<>();
    /**
     * Pages of the chapter before the current one; read() and createView use its last entry when
     * turning back past page 1.
     */
    private List<String> pagedataBefore=new ArrayList<>();
    List<String> linesdataSecond=new ArrayList<String>();
    List<String> paragphdatasSecond=new ArrayList<>();
    /**
     * Pages of the chapter after the current one; its first entry follows the current chapter's
     * last page.
     */
    List<String> pagedataSecond=new ArrayList<>();
    /**
     * True while the title bar and bottom menu are shown.
     */
    private boolean isTouch=false;
    private boolean isNight=false;
    private boolean isWork=true;
    /**
     * True while the size and colour panel is shown.
     */
    private boolean isUp=false;
    /**
     * Becomes false when a forward turn reaches the last page and no next-chapter pages exist; any
     * backward turn sets it true again.
     */
    private boolean isNotLastPage=true;
    /**
     * Text size in sp; 13, 15 and 17 map to selector indexes 0, 1 and 2.
     */
    private int size=15;
    private int color= R.color.gray;
    private int background= R.color.milk_white;
    private int PageNow=1;
    /**
     * Fraction of the current chapter read, taken before a relayout; message 2 turns it back into
     * a page number.
     */
    private float PercentPage=0f;
    /**
     * Line spacing in dp, converted to pixels wherever it is applied.
     */
    private int lineSpace=10;
    BatteryReceiver batteryReceiver= new BatteryReceiver();
    /**
     * Messages 0 and 1 form the clock loop: 0 schedules 1 a second later, and 1 writes the time
     * and posts 0 again. Message 2 places the page after pagination and message 3 rebuilds all
     * three chapters.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://初始化
                    handler.sendEmptyMessageDelayed(1,1000);
                    break;
                case 1://循环
                    if(isWork) {
                        long sysTime = System.currentTimeMillis();
                        CharSequence sysTimeStr = DateFormat.format("HH:mm", sysTime);
                        timeTxt.setText(sysTimeStr);
                        handler.sendEmptyMessage(0);
                    }
                    break;
                case 2:
                   // Maps the saved reading fraction onto the new page count. For example, 0.25
                   // with 16 pages gives page 4. Results of 1 or less, a fraction of 0, and one
                   // over 1 (taken while no page was shown) give page 1.
                   if(PercentPage==0||PercentPage>1){
                       PageNow=1;
                   }else{
                       if(PercentPage*pagedata.size()>1){
                           PageNow=(int)(PercentPage*pagedata.size());
                       }else{
                           PageNow=1;
                       }
                   }
                    // The counter shows the page over the chapter's page count, as in 4/16.
                    pageNumTxt.setText(PageNow+"/"+pagedata.size());
                    read();
                    break;
                // Rebuilds the current chapter and then both neighbours, all measured with
                // readView's present text size.
                case 3:
                    update();
                    aboveList();
                    appendList();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_player);
        ButterKnife.bind(this);
        // The chapter defaults to 0 when the starting intent carries none.
        uuid=getIntent().getStringExtra("uuid");
        chapter=getIntent().getIntExtra("chapter",0);
        chapterNum=getIntent().getIntExtra("chapterNum",0);
        lineSpace=getIntent().getIntExtra("lineSpace",10);
        // Size, colours and background come from the reader's saved settings, which Onclick
        // writes.
        color= UserUtils.getKeyNovelColor();
        size= UserUtils.getKeyNovelSize();
        background= UserUtils.getKeyNovelBackground();
        init();
    }
    /**
     * Applies the style, marks the selected size and colour swatches, starts the battery and clock
     * updates, and requests the current chapter and both neighbours.
     */
    private void init(){
        readView.setTextSize(size);
        // The measuring view cuts pages with the spacing that read() draws them with.
        readView.setLineSpacing(DensityUtil.dip2px(this,lineSpace), 1);
        // A saved size other than 13, 15 or 17 leaves every size swatch as it was.
        if(size==13){
            setSizeBackground(0);
        }else if(size==15){
            setSizeBackground(1);
        }else if(size==17){
            setSizeBackground(2);
        }
        if(background== R.color.milk_white){
            setColorBackground(0);
        }else if(background==R.color.pink){
            setColorBackground(1);
        }else if(background==R.color.mint_green){
            setColorBackground(2);
        }else if(background==R.color.black){
            setColorBackground(3);
        }
        isNight = background == R.color.black;
        if(background==R.color.black){
            nightImg.setImageResource(R.drawable.moon_night);
        }else{
            nightImg.setImageResource(R.drawable.moon_day);
        }
        // BatteryReceiver updates the battery bar from each battery-changed broadcast.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
        initAnimation();
        handler.sendEmptyMessage(0);
        // The three chapter requests complete independently and in any order; each success stores
        // its bean and paginates its own chapter.
        NetClient.getInstance().getChapterInfo(uuid, chapter, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            // Only the current chapter sets the title and runs update(), which goes on to show the
            // pages.
            @Override
            public void onSuccess(Object object) {
                ChapterInfoResponse response=(ChapterInfoResponse)object;
                databean=response.getData();
                titleTxt.setText(databean.getTitle());
                update();
            }

            @Override
            public void onReLogin() {

            }
        });
        append();
        above();
    }

    /**
     * Loads the next chapter into databeanSecond and paginates it into pagedataSecond.
     */
    private void append(){
        // At the last chapter nothing is fetched and pagedataSecond keeps its present pages.
        if(chapter<chapterNum){
            NetClient.getInstance().getChapterInfo(uuid, chapter+1, new ResponseListener() {
                @Override
                public void onFaile(String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(Object object) {
                    ChapterInfoResponse response=(ChapterInfoResponse)object;
                    databeanSecond=response.getData();
                    appendList();
                }

                @Override
                public void onReLogin() {

                }
            });
        }
    }

    /**
     * Loads the previous chapter into dataBeanBefore and paginates it into pagedataBefore; chapter
     * 1 or lower has none.
     */
    private void above(){
        if(chapter>1){
            NetClient.getInstance().getChapterInfo(uuid, chapter-1, new ResponseListener() {
                @Override
                public void onFaile(String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(Object object) {
                    ChapterInfoResponse response=(ChapterInfoResponse)object;
                    dataBeanBefore=response.getData();
                    aboveList();
                }

                @Override
                public void onReLogin() {

                }
            });
        }

    }
    /**
     * Paginates the previous chapter like update() and advances the flipper's index by that
     * chapter's page count.
     */
    private void aboveList(){
        if(dataBeanBefore.getContent()!=null) {
            String total = dataBeanBefore.getContent().replaceAll("<p>", "").replaceAll("</p>", "\r\n").replaceAll("&nbsp;", " ");
            pagedataBefore.clear();
            // HTML is reduced to text: <p> is dropped, </p> becomes CRLF and &nbsp; becomes a
            // space. For example, 2500 characters at 1000 per page give pages of 1000, 1000 and
            // 500.
            for (int position = 0; position < total.length(); ) {
                int point = position;
                // Each pass puts the remaining text on the measuring view, fits it to the page and
                // takes the fitted character count as the end of the page; the loop moves forward
                // only while that count is positive.
                readView.setText(total.substring(position));
                readView.resize();
                position += readView.getCharNum();

                pagedataBefore.add(total.substring(point, position));
            }
            if(pagedataBefore.size()!=0){
                flipperLayout.setIndex(flipperLayout.getIndex()+pagedataBefore.size());
            }

        }
    }

    /**
     * Paginates the next chapter into pagedataSecond, the same way as aboveList but without
     * touching the flipper index.
     */
    private void appendList(){
        if(databeanSecond.getContent()!=null){
            String total = databeanSecond.getContent().replaceAll("<p>", "").replaceAll("</p>", "\r\n").replaceAll("&nbsp;", " ");
            pagedataSecond.clear();
            for (int position = 0; position < total.length(); ) {
                int point = position;
                readView.setText(total.substring(position));
                readView.resize();
                position += readView.getCharNum();

                pagedataSecond.add(total.substring(point, position));
            }
        }

    }
    /**
     * Applies the colours to the status bar, cuts the current chapter into pages and posts message
     * 2 to pick the page and draw it.
     */
    private void update(){
        stateLayout.setBackgroundResource(background);
        timeTxt.setTextColor(getResources().getColor(color));
        pageNumTxt.setTextColor(getResources().getColor(color));
        // Like the neighbour methods, nothing is laid out before the chapter's content has loaded.
        if(databean.getContent()==null){
            return;
        }

        // Old page views are removed before read() installs three new ones.
        flipperLayout.removeAllViews();
        String total = databean.getContent().replaceAll("<p>", "").replaceAll("</p>", "\r\n").replaceAll("&nbsp;", " ");

        pagedata.clear();
        for (int position = 0; position < total.length();) {

            int point = position;
                readView.setText(total.substring(position));
                //设置自适应的行数，然后获得本readview中能加载多少字符
                readView.resize();
                position += readView.getCharNum();

                pagedata.add(total.substring(point,position));

        }
        // Posting rather than calling lets the page choice run as its own handler message after
        // pagination.
        handler.sendEmptyMessage(2);


    }

    /**
     * Builds fresh previous, current and next page views around PageNow, all styled with the
     * current size, colours and spacing.
     */
    @SuppressLint("NewApi")
    private void read(){

        //初始化小说每页
        View previousView = LayoutInflater.from(this).inflate(R.layout.view_new, null);
        View currentView = LayoutInflater.from(this).inflate(R.layout.view_new, null);
        View nextView = LayoutInflater.from(this).inflate(R.layout.view_new, null);
        // The views are passed in next, current, previous order.
        flipperLayout.initFlipperViews(this, nextView, currentView, previousView);
        TextView currentTxt = (TextView) currentView.findViewById(R.id.textview);
        TextView nextTxt = (TextView) nextView.findViewById(R.id.textview);
        currentTxt.setTextColor(getResources().getColor(color));
        currentTxt.setTextSize(size);
        currentTxt.setBackgroundResource(background);
        currentTxt.setLineSpacing(DensityUtil.dip2px(this,lineSpace), 1);
        nextTxt.setTextColor(getResources().getColor(color));
        nextTxt.setTextSize(size);
        nextTxt.setBackgroundResource(background);
        nextTxt.setLineSpacing(DensityUtil.dip2px(this,lineSpace), 1);
        TextView previousTxt =(TextView)previousView.findViewById(R.id.textview);
        previousTxt.setTextColor(getResources().getColor(color));
        previousTxt.setTextSize(size);
        previousTxt.setBackgroundResource(background);
        previousTxt.setLineSpacing(DensityUtil.dip2px(this,lineSpace), 1);
        // The current page is at index PageNow-1 of the current chapter.
        currentTxt.setText(pagedata.get(PageNow-1));
        // On page 1 the previous view shows the previous chapter's last page, or stays blank when
        // that chapter has no pages.
        if(PageNow>1){
            previousTxt.setText(pagedata.get(PageNow-2));
        }else if(pagedataBefore.size()!=0){
            previousTxt.setText(pagedataBefore.get(pagedataBefore.size() - 1));
        }

        // On the chapter's last page the next view shows the next chapter's first page; with 10
        // pages and PageNow 10 that is pagedataSecond.get(0).
        if(PageNow<pagedata.size()){
            if(pagedata.size()>1){
                nextTxt.setText(pagedata.get(PageNow));
            }
        }else {
                if(pagedataSecond.size()!=0){
                nextTxt.setText(pagedataSecond.get(0));
                }
        }

    }

    /**
     * Builds the page that will sit beyond the new neighbour after a turn; direction 0 is forward.
     * With 10 pages and PageNow 3, a forward turn makes page 4 current and returns page 5 (index
     * 4), then sets PageNow to 4.
     */
    @Override
    public View createView(int direction,int index) {

        View view = null;
        if (direction == 0) {
            // 下一页
            if(PageNow==pagedata.size()){
                ToastUtil.showToast(databeanSecond.getTitle());
                titleTxt.setText(databeanSecond.getTitle());
            }
            view= LayoutInflater.from(this).inflate(R.layout.view_new, null);
            TextView readView = (TextView) view.findViewById(R.id.textview);
            readView.setLineSpacing(DensityUtil.dip2px(this,lineSpace), 1);
            readView.setTextColor(getResources().getColor(color));
            readView.setBackgroundResource(background);
            readView.setTextSize(size);
            if(PageNow+1<pagedata.size()){
                readView.setText(pagedata.get(PageNow+1));
            }else if(PageNow<pagedata.size()&&(PageNow+2>=pagedata.size())){
                if(pagedataSecond.size()!=0){
                    readView.setText(pagedataSecond.get(PageNow+1-pagedata.size()));
                }
                // With no next-chapter pages, further forward turns are refused through
                // isNotLastPage.
                if(PageNow+1==pagedata.size()&&pagedataSecond.size()==0){
                    isNotLastPage=false;
                }

            }else if(PageNow==pagedata.size()){
                if(pagedataSecond.size()==0){

                }
                // Crossing into the next chapter rotates the lists: current pages become previous
                // and next pages become current. PageNow 0 plus the increment below gives page 1,
                // and the view holds page 2.
                pagedataBefore.clear();
                pagedataBefore.addAll(pagedata);
                pagedata.clear();
                pagedata.addAll(pagedataSecond);
                pagedataSecond.clear();
                PageNow=0;
                readView.setText(pagedata.get(PageNow+1));
                // chapter is raised before append() so the fetch asks for the chapter after the
                // new current one.
                chapter++;
                append();
                // The beans rotate in this order so the current bean becomes the previous one
                // before it is replaced.
                dataBeanBefore=databean;
                databean=databeanSecond;

            }
            PageNow++;
        } else {
            if(PageNow==1){
                ToastUtil.showToast(dataBeanBefore.getTitle());
                titleTxt.setText(dataBeanBefore.getTitle());
            }
            isNotLastPage=true;
            view = LayoutInflater.from(this).inflate(R.layout.view_new, null);
            TextView readView = (TextView) view.findViewById(R.id.textview);
            readView.setLineSpacing(DensityUtil.dip2px(this,lineSpace), 1);
            readView.setTextColor(getResources().getColor(color));
            readView.setTextSize(size);
            readView.setBackgroundResource(background);
            // With PageNow 3, page 2 becomes current and the new view holds page 1, index
            // PageNow-3.
            if(PageNow>2){
                readView.setText(pagedata.get(PageNow-3));
            }else if(PageNow==2&&chapter>1){
                readView.setText(pagedataBefore.get(pagedataBefore.size() - 1));
            }else if(PageNow==1&&chapter>1){
                pagedataSecond.clear();
                pagedataSecond.addAll(pagedata);
                pagedata.clear();
                pagedata.addAll(pagedataBefore);
                PageNow = pagedata.size() + 1;
                readView.setText(pagedata.get(pagedata.size() - 1 - 1));
                // chapter is lowered before above() so the fetch asks for the chapter before the
                // new current one.
                chapter--;
                above();
                databeanSecond=databean;
                databean=dataBeanBefore;
            }

            PageNow--;
        }
        pageNumTxt.setText(PageNow+"/"+pagedata.size());

        return view;
    }

    @Override
    public boolean currentIsLastPage() {
        return isNotLastPage;
    }

    @Override
    public boolean whetherHasNextPage() {
        if(!isNotLastPage) {
            ToastUtil.showToast("已经是最新一章了");
        }
        return isNotLastPage;
    }

    @Override
    public void isFirstPage(boolean isFirst) {
        if(isFirst) {
            ToastUtil.showToast("已经是第一章了");
        }
    }

    /**
     * Slide animations of 300 ms: 56 dp for the title and bottom bars, 145 dp for the size and
     * colour panel. The hiding animations set the view to GONE only when they end, so the view
     * stays visible while it slides out.
     */
    private void initAnimation(){
        animationUp = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dip2px(this,56), 0f);
        animationUp.setDuration(300);

        animationDown = new TranslateAnimation(0.0F, 0.0F,0f, DensityUtil.dip2px(this,56));
        animationDown.setDuration(300);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationLayoutUp = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dip2px(this,145), 0f);
        animationLayoutUp.setDuration(300);

        animationLayoutDown = new TranslateAnimation(0.0F, 0.0F,0f, DensityUtil.dip2px(this,145));
        animationLayoutDown.setDuration(300);
        animationLayoutDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sizeColorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Negative offsets move the title bar above its place, so it slides down into view and up
        // out of it.
        animationTitleDown = new TranslateAnimation(0.0F, 0.0F,-DensityUtil.dip2px(this,56), 0f);
        animationTitleDown.setDuration(300);

        animationTitleUp= new TranslateAnimation(0.0F, 0.0F,0f,-DensityUtil.dip2px(this,56));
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
    /**
     * Only RESULT_OK is handled, whatever the request code; the chapter defaults to 0 when the
     * result carries none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case RESULT_OK:
                uuid=data.getStringExtra("uuid");
                chapter=data.getIntExtra("chapter",0);
                // A newly chosen chapter opens at its first page, with no pages of the old
                // neighbours.
                PercentPage=0;
                pagedataBefore.clear();
                pagedataSecond.clear();
                // init runs in full again, applying the style and requesting the chosen chapter
                // and its neighbours.
                init();
                break;
        }
    }
    @OnClick({R.id.btnleft,R.id.layout_chapter,R.id.layout_click,R.id.layout_set,R.id.layout_night,
    R.id.size_small,R.id.size_medium,R.id.size_large,R.id.bg_milk_white,R.id.bg_pink,R.id.bg_mint_green,R.id.bg_black})
    void  Onclick(View view){
        switch (view.getId()){
            case R.id.btnleft:
                finish();
                break;
            case R.id.layout_chapter:
                Intent intent=new Intent(this,NovelChapterActivity.class);
                intent.putExtra("uuid",uuid);
                startActivityForResult(intent,0);
                break;
            case R.id.layout_click:
                // Tapping the reading area toggles the title and bottom bars, setting them visible
                // before the show animations start.
                if(!isTouch){
                    titleLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    titleLayout.startAnimation(animationTitleDown);
                    bottomLayout.startAnimation(animationUp);
                    isTouch=true;
                }else{
                    // Hiding the bars also slides away the size and colour panel when it is open.
                    if(isUp){
                        sizeColorLayout.startAnimation(animationLayoutDown);
                        isUp=false;
                    }
                    titleLayout.startAnimation(animationTitleUp);
                    bottomLayout.startAnimation(animationDown);
                    isTouch=false;
                }
                break;
            case R.id.layout_set:
                sizeColorLayout.setVisibility(View.VISIBLE);
                sizeColorLayout.startAnimation(animationLayoutUp);
                isUp=true;
                break;
            case R.id.layout_night:
                // Night mode switches between a black and a white background; the text colour is
                // gray either way.
                if(!isNight) {
                    color = R.color.gray;
                    UserUtils.saveKeyNovelColor(color);
                    background = R.color.black;
                    UserUtils.saveKeyNovelBackground(background);
                    isNight=true;
                    nightImg.setImageResource(R.drawable.moon_night);
                }else{
                    color = R.color.gray;
                    UserUtils.saveKeyNovelColor(color);
                    background = R.color.white;
                    UserUtils.saveKeyNovelBackground(background);
                    isNight=false;
                    nightImg.setImageResource(R.drawable.moon_day);
                }
                // Changing colours rebuilds all three chapters' pages and the flipper views, at
                // the page being read.
                PercentPage=PageNow/(float)pagedata.size();
                update();
                aboveList();
                appendList();
                break;
            case R.id.size_small:
                size=13;
                UserUtils.saveKeyNovelSize(size);
                setSizeBackground(0);
                // The fraction is taken while pagedata still holds the old pages; page 6 of 20
                // gives 0.3, which becomes page 9 if the new size yields 30 pages.
                PercentPage=PageNow/(float)pagedata.size();
                // The measuring view takes the new size now, and message 3 repaginates 100 ms
                // later.
                readView.setTextSize(size);
                handler.sendEmptyMessageDelayed(3,100);
                break;
            case R.id.size_medium:
                size=15;
                UserUtils.saveKeyNovelSize(size);
                setSizeBackground(1);
                PercentPage=PageNow/(float)pagedata.size();
                readView.setTextSize(size);
                handler.sendEmptyMessageDelayed(3,100);
                break;
            case R.id.size_large:
                size=17;
                UserUtils.saveKeyNovelSize(size);
                setSizeBackground(2);
                PercentPage=PageNow/(float)pagedata.size();
                readView.setTextSize(size);
                handler.sendEmptyMessageDelayed(3,100);
                break;
            case R.id.bg_milk_white:
                background= R.color.milk_white;
                UserUtils.saveKeyNovelBackground(background);
                // The swatch is marked only after the pages are rebuilt with the new background.
                PercentPage=PageNow/(float)pagedata.size();
                update();
                aboveList();
                appendList();
                setColorBackground(0);
                break;
            case R.id.bg_pink:
                background= R.color.pink;
                UserUtils.saveKeyNovelBackground(background);
                PercentPage=PageNow/(float)pagedata.size();
                update();
                aboveList();
                appendList();
                setColorBackground(1);
                break;
            case R.id.bg_mint_green:
                background= R.color.mint_green;
                UserUtils.saveKeyNovelBackground(background);
                PercentPage=PageNow/(float)pagedata.size();
                update();
                aboveList();
                appendList();
                setColorBackground(2);
                break;
            case R.id.bg_black:
                background= R.color.light_black;
                UserUtils.saveKeyNovelBackground(background);
                PercentPage=PageNow/(float)pagedata.size();
                update();
                aboveList();
                appendList();
                setColorBackground(3);
                break;
        }
    }
    /**
     * Marks the chosen background swatch with the selection drawable and sets the other three to
     * white; an index outside 0 to 3 changes nothing.
     */
    private void setColorBackground(int index){
        switch (index){
            case 0:
                bgMilkWhiteLayout.setBackgroundResource(R.drawable.novel_color_bg);
                bgPinkLayout.setBackgroundResource(R.color.white);
                bgMintGreenLayout.setBackgroundResource(R.color.white);
                bgBlackLayout.setBackgroundResource(R.color.white);
                break;
            case 1:
                bgMilkWhiteLayout.setBackgroundResource(R.color.white);
                bgPinkLayout.setBackgroundResource(R.drawable.novel_color_bg);
                bgMintGreenLayout.setBackgroundResource(R.color.white);
                bgBlackLayout.setBackgroundResource(R.color.white);
                break;
            case 2:
                bgMilkWhiteLayout.setBackgroundResource(R.color.white);
                bgPinkLayout.setBackgroundResource(R.color.white);
                bgMintGreenLayout.setBackgroundResource(R.drawable.novel_color_bg);
                bgBlackLayout.setBackgroundResource(R.color.white);
                break;
            case 3:
                bgMilkWhiteLayout.setBackgroundResource(R.color.white);
                bgPinkLayout.setBackgroundResource(R.color.white);
                bgMintGreenLayout.setBackgroundResource(R.color.white);
                bgBlackLayout.setBackgroundResource(R.drawable.novel_color_bg);
                break;
        }
    }
    /**
     * Marks the chosen text size the same way, for indexes 0 to 2.
     */
    private void setSizeBackground(int index){
        switch (index){
            case 0:
                sizeSmallLayout.setBackgroundResource(R.drawable.novel_size_bg);
                sizeMediumLayout.setBackgroundResource(R.drawable.bg_novel_size);
                sizeLargeLayout.setBackgroundResource(R.drawable.bg_novel_size);
                break;
            case 1:
                sizeSmallLayout.setBackgroundResource(R.drawable.bg_novel_size);
                sizeMediumLayout.setBackgroundResource(R.drawable.novel_size_bg);
                sizeLargeLayout.setBackgroundResource(R.drawable.bg_novel_size);
                break;
            case 2:
                sizeSmallLayout.setBackgroundResource(R.drawable.bg_novel_size);
                sizeMediumLayout.setBackgroundResource(R.drawable.bg_novel_size);
                sizeLargeLayout.setBackgroundResource(R.drawable.novel_size_bg);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Saves the chapter the reader is on before the receiver is removed and the activity is
        // torn down. The clock and pending page messages end with it.
        fillDataAndSaveToDB(chapter);
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Records the chapter for this book and reader, with an empty authsign stored as tourist. When
     * rows already match uuid and authsign, only the first is updated; otherwise a new row is
     * saved, and saveThrows throws if the save fails.
     */
    private void fillDataAndSaveToDB(int chapter) {
        ReadHistory readHistory = new ReadHistory();
        String authsign;
        if(UserUtils.getAuthsign().equals("")){
            authsign="tourist";
        }else{
            authsign=UserUtils.getAuthsign();
        }
        readHistory.setAuthsign(authsign);
        readHistory.setChapter(chapter);
        readHistory.setUuid(uuid);

        //根据uuid和authsign查询，如果已经存在则更新，如果不存在则直接保存
        List<ReadHistory> itemList = DataSupport.where("uuid = ? and authsign = ?"
                , readHistory.getUuid(),authsign).find(ReadHistory.class);
        if (itemList != null && !itemList.isEmpty()) {
            ReadHistory oldReadHistory = itemList.get(0);
            readHistory.setId(oldReadHistory.getId());
            readHistory.update(oldReadHistory.getId());
        } else {
            readHistory.saveThrows();
        }
        Log.i("SearchActivity", "LiveItem id = " + readHistory.getId());
    }
    /**
     * Writes the battery level as a percentage to the progress bar.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Multiplying before dividing keeps integer precision: level 45 on scale 50 gives
                // 4500/50 = 90, where dividing first would give 0.
                batteryBar.setProgress(level * 100 / scale);
            }
        }
    }
}
