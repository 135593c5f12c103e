/*
 * Shows the detail page for one comic or novel, with comments in a list below it. onCreate reads
 * the intent extras and builds the header, footer and list. It then fires two requests: one for
 * the first page of hot comments and one for the resource detail. updateHeader fills the header
 * from the detail and stores the type id, chapter count and praise/favorite flags, which the click
 * handlers read later. The reader is opened from the read button or a chapter cell. It gets the
 * uuid, the chapter count and a chapter number worked out from the grid position or the saved
 * reading history.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.model.ReadHistory;
import com.ixrinia.model.ResourceInformationResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.share.ContentShareModule;
import com.ixrinia.util.DensityUtil;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.BlurBitmap;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.GlideRoundTransform;
import com.ixrinia.view.MyGridView;
import com.ixrinia.view.adapter.CaricatureNovelGridAdapter;
import com.ixrinia.view.adapter.CommentsAdapter;
import com.ixrinia.view.adapter.TagAdapter;
import com.ixrinia.view.flowtablayout.FlowTagLayout;
import com.ixrinia.view.flowtablayout.OnTagClickListener;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class CaricatureInformationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnTagClickListener {
    @BindView(R.id.title)
    TextView titleTop;
    @BindView(R.id.bg_bar)
    RelativeLayout bgBar;
    @BindView(R.id.list)
    ListView listView;

    private ContentShareModule mShareModule;
    private TextView twoLineTxt, titleTxt, timeTxt, nicknameTxt, authorTxt, updateNumTxt, updateTimeTxt, moreCommentsTxt, descTxt, praiseTxt, descTitle, informationTitle, commentsTxt, beginTxt, readTxt;
    private ImageView starImg, shareImg, bgPicImg, picImg, avatarImg, foldImg, moreImg;
    private LinearLayout contentLayout;
    private MyGridView gridView;
    private CommentsAdapter mAdapter;
    private View mHeaderView, mFooterView;
    private CaricatureNovelGridAdapter mGridAdapter;
    private Bitmap mFinalBitmap;

    /**
     * caricatureNumber and chapterNum both hold the server's chapter count. lineHeight stays 0
     * unless the detail has a novel_style block.
     */
    private int caricatureNumber = 0, chapterNum, lineHeight;
    /**
     * isAll is true while the chapter grid shows every chapter. MoreThan12 records whether the
     * count exceeded 12, so the grid started collapsed.
     */
    private boolean isAll = false, MoreThan12 = false;
    /**
     * resources_type_id comes from the server detail and drives routing. It is null until
     * updateHeader runs. resource_type below comes from the intent and only picks analytics page
     * names.
     */
    private String uuid, resources_type_id, resources_id, TITLE;
    private String resource_type = "", searchKey = "";
    private final int FIRST_PAGE = 1;
    private int page;
    /**
     * True while the short two-line description is shown and the full content layout is hidden.
     */
    private boolean isFold = true;
    private boolean isFavorite = false;
    private boolean isPraise = false;
    private int position;
    /**
     * Chapter from the local reading history; 0 means no record.
     */
    private int readHistory = 0;
    /**
     * Kept in the same order as idolList, so a tag's position indexes straight into this list to
     * find its idol id.
     */
    private List<ResourceInformationResponse.DataBean.ResourcesIdolBean> resources_idol = new ArrayList<>();
    private List<String> idolList = new ArrayList<>();
    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All extras are read before the views exist. A missing searchKey becomes "" so the detail
        // request never receives null for it.
        uuid = getIntent().getStringExtra("uuid");
        resources_id = getIntent().getStringExtra("resources_id");
        resource_type = getIntent().getStringExtra("resources_type");
        position = getIntent().getIntExtra("position", 0);
        searchKey = getIntent().getStringExtra("searchKey");
        if (searchKey == null) {
            searchKey = "";
        }
        setContentView(R.layout.activity_caricature_information);

        super.onCreate(savedInstanceState);
        // Binding runs after setContentView so that listView, bgBar and titleTop resolve against
        // the inflated layout.
        ButterKnife.bind(this);
        // init must follow binding because initList uses the bound listView and bgBar.
        init();
        tagAdapter = new TagAdapter<String>(CaricatureInformationActivity.this);
        // tagLayout is only found inside initHearder (called from init), so the adapter can be
        // attached only after init.
        tagLayout.setAdapter(tagAdapter);
        mShareModule = new ContentShareModule(CaricatureInformationActivity.this);
    }

    /**
     * 初始化视图
     */
    private void init() {
        // These four views must be looked up before initFooter, which attaches click listeners to
        // them.
        shareImg = (ImageView) findViewById(R.id.share);
        starImg = (ImageView) findViewById(R.id.star);
        commentsTxt = (TextView) findViewById(R.id.comments);
        praiseTxt = (TextView) findViewById(R.id.praise);
        // Order matters: header and footer views must exist before initList adds them to the
        // ListView.
        initHearder();
        initFooter();
        initList();
    }

    private void getReadHistory() {
        //获取阅读历史，没有记录为开始阅读，否则为继续阅读
        String authsign;
        // A signed-out user (empty authsign) has history stored under the "tourist" bucket, so
        // records are split per account.
        if (UserUtils.getAuthsign().equals("")) {
            authsign = "tourist";
        } else {
            authsign = UserUtils.getAuthsign();
        }
        List<ReadHistory> itemList = DataSupport.where("uuid = ? and authsign = ?", uuid, authsign).find(ReadHistory.class);
        readHistory = 0;
        if (itemList != null && !itemList.isEmpty()) {
            // Only the first matching record is used. Its chapter becomes the resume point, e.g.
            // chapter 7 makes the read button say continue and open chapter 7.
            readHistory = itemList.get(0).getChapter();
        }
        if (readHistory != 0) {
            readTxt.setText("继续阅读");
        } else {
            readTxt.setText("开始阅读");
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        mAdapter = new CommentsAdapter(this, mUpdateListener);
        // Header and footer are added before setAdapter, because ListView on older API levels only
        // accepts them in that order.
        listView.addHeaderView(mHeaderView);
        listView.addFooterView(mFooterView);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //得到listview滚动的距离
                int scrollY = getScrollY();
                //设置一个透明度的值
                float alpha = (float) scrollY / DensityUtil.dip2px(CaricatureInformationActivity.this, 265);
                bgBar.setAlpha(alpha);
            }
        });
        // Only the first page of comments is ever requested. onRestart refetches that same page.
        page = FIRST_PAGE;
        fetchTimeline();
        getInformation();
    }

    /**
     * 获取详情展示界面
     */
    public void getInformation() {
        // The detail comes from getMusicInformation keyed by uuid plus searchKey. A re-login
        // callback is ignored here, so a failed session just leaves the header empty.
        NetClient.getInstance().getMusicInformation(uuid, searchKey, new ResponseListener() {
            @Override
            public void onFaile(String str) {
                ToastUtil.showToast(str);
            }

            @Override
            public void onSuccess(Object object) {
                ResourceInformationResponse response = (ResourceInformationResponse) object;
                updateHeader(response.getData());
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    private void updateHeader(final ResourceInformationResponse.DataBean data) {

        resources_type_id = data.getResources_type_id();
        // Blurring works from a URL, so it runs off the main thread. The result goes through the
        // mFinalBitmap field, and message 0 tells the handler to show it on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mFinalBitmap = BlurBitmap.blur(CaricatureInformationActivity.this, data.getHead_img() + "&w=500", 25);
                handler.sendEmptyMessage(0);
            }
        }).start();

        // The cover uses the same URL plus the "&w=500" suffix as the blurred background, with a
        // centre crop and then rounded corners.
        Glide.with(this)
                .load(data.getHead_img() + "&w=500")
                .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                .into(picImg);
        Glide.with(this)
                .load(data.getAvatar())
                .centerCrop()
                .transform(new GlideCircleTransform(this))
                .into(avatarImg);

        TITLE = data.getTitle();
        titleTxt.setText(data.getTitle());
        nicknameTxt.setText(data.getNickname());
        timeTxt.setText(data.getOnline_time());
        // The HTML description is parsed into spans. LinkMovementMethod is set so that clickable
        // spans react to taps.
        descTxt.setText(Html.fromHtml(data.getDescribe()));
        descTxt.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text1 = descTxt.getText();
        if (text1 instanceof Spannable) {
            int end = text1.length();
            Spannable sp = (Spannable) descTxt.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The text is copied and every span is cleared, including any HTML styling. Then each
            // original URLSpan range is re-marked with a MyURLSpan, so links open in WebActivity
            // with the same start and end offsets.
            SpannableStringBuilder style = new SpannableStringBuilder(text1);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descTxt.setText(style);
        }
        // The same HTML-to-link rewrite is repeated for the two-line preview, which is shown while
        // the description is folded.
        twoLineTxt.setText(Html.fromHtml(data.getDescribe()));
        twoLineTxt.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = twoLineTxt.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) twoLineTxt.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            twoLineTxt.setText(style);
        }
        authorTxt.setText(data.getAuthor());
        // The chapter count is wrapped in a font tag so Html.fromHtml colours just the number.
        String strNum = "更新章节：" + "<font color='#f60e80'>" + data.getChapternum() + "</font>";
        chapterNum = data.getChapternum();
        if (data.getNovel_style() != null) {
            lineHeight = data.getNovel_style().getLine_height();
        }
        updateNumTxt.setText(Html.fromHtml(strNum));
        // Keeps only the first 10 characters of update_time, so the string must be at least that
        // long.
        updateTimeTxt.setText("更新时间：" + data.getUpdate_time().substring(0, 10));

        caricatureNumber = data.getChapternum();
        // Up to 12 chapters are shown in full with no expand arrow. Above 12, e.g. 30, only 12
        // cells are shown and the arrow lets the user expand to all 30.
        if (caricatureNumber <= 12) {
            mGridAdapter.update(caricatureNumber);
            moreImg.setVisibility(View.GONE);
            MoreThan12 = false;
        } else {
            mGridAdapter.update(12);
            moreImg.setVisibility(View.VISIBLE);
            MoreThan12 = true;
        }

        // Tags are filled only when the detail lists idols. resources_idol is replaced, and the
        // names are appended to idolList in the same order.
        if (data.getResources_idol().size() != 0) {
            resources_idol.clear();
            resources_idol.addAll(data.getResources_idol());
            for (int i = 0; i < resources_idol.size(); i++) {
                idolList.add(resources_idol.get(i).getName());
            }
            tagAdapter.onlyAddAll(idolList);
        }
        // Type "17" gets the novel header labels; every other type gets the comic labels.
        if (data.getResources_type_id().equals("17")) {
            informationTitle.setText("小说详情");
            descTitle.setText("小说简介");
        } else {
            informationTitle.setText("漫画详情");
            descTitle.setText("漫画简介");
        }
        praiseTxt.setText(data.getPraise_totle());
        commentsTxt.setText(data.getComment_totle());
        // The server's integer flags become the booleans that the praise and favorite click
        // handlers use to choose between sending an empty type and "cancel".
        if (data.getIsPraise() == 0) {
            isPraise = false;
        } else {
            isPraise = true;
        }
        if (data.getIsFavorite() == 0) {
            starImg.setImageResource(R.mipmap.ic_collection);
            isFavorite = false;
        } else {
            starImg.setImageResource(R.mipmap.ic_collection_solid);
            isFavorite = true;
        }
    }

    /**
     * 获取评论内容
     */
    private void fetchTimeline() {
        // Comments for resources_id are requested for the current page in "hot" order.
        NetClient.getInstance().getComments(resources_id, page, "hot", new ResponseListener() {
            @Override
            public void onFaile(String str) {
                ToastUtil.showToast(str);
            }

            @Override
            public void onSuccess(Object object) {
                CommentsResponse response = (CommentsResponse) object;
                update(response.getData().getLists());
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    /**
     * 更新评论内容列表
     *
     * @param data
     */
    private void update(List<CommentsResponse.DataBean.ListsBean> data) {
        mAdapter.update(data);
    }

    /**
     * 初始化Footer
     */
    private void initFooter() {
        // The footer holds the more-comments link. This method also wires the top-bar star,
        // praise, comments and share views, which were found in init.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_music_information, null);
        moreCommentsTxt = (TextView) mFooterView.findViewById(R.id.moreComments);
        moreCommentsTxt.setOnClickListener(this);
        starImg.setOnClickListener(this);
        praiseTxt.setOnClickListener(this);
        commentsTxt.setOnClickListener(this);
        shareImg.setOnClickListener(this);
    }

    /**
     * 初始化Hearder
     */
    private void initHearder() {
        mGridAdapter = new CaricatureNovelGridAdapter(this);
        // Every header view is taken from the inflated header layout rather than the activity.
        // readTxt and beginTxt both resolve to R.id.read.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_caricature_information, null);
        informationTitle = (TextView) mHeaderView.findViewById(R.id.information_title);
        descTitle = (TextView) mHeaderView.findViewById(R.id.desc_title);
        readTxt = (TextView) mHeaderView.findViewById(R.id.read);
        bgPicImg = (ImageView) mHeaderView.findViewById(R.id.bg_pic);
        picImg = (ImageView) mHeaderView.findViewById(R.id.pic);
        titleTxt = (TextView) mHeaderView.findViewById(R.id.title);
        authorTxt = (TextView) mHeaderView.findViewById(R.id.author);
        updateNumTxt = (TextView) mHeaderView.findViewById(R.id.update_num);
        updateTimeTxt = (TextView) mHeaderView.findViewById(R.id.update_time);
        beginTxt = (TextView) mHeaderView.findViewById(R.id.read);
        descTxt = (TextView) mHeaderView.findViewById(R.id.desc);
        foldImg = (ImageView) mHeaderView.findViewById(R.id.fold);
        avatarImg = (ImageView) mHeaderView.findViewById(R.id.avatar);
        nicknameTxt = (TextView) mHeaderView.findViewById(R.id.nickname);
        timeTxt = (TextView) mHeaderView.findViewById(R.id.time);
        gridView = (MyGridView) mHeaderView.findViewById(R.id.gridView);
        moreImg = (ImageView) mHeaderView.findViewById(R.id.more);
        contentLayout = (LinearLayout) mHeaderView.findViewById(R.id.content_layout);
        tagLayout = (FlowTagLayout) mHeaderView.findViewById(R.id.flow_layout);
        twoLineTxt = (TextView) mHeaderView.findViewById(R.id.desc_twoline);
        foldImg.setOnClickListener(this);
        readTxt.setOnClickListener(this);
        moreImg.setOnClickListener(this);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(this);
        tagLayout.setOnTagClickListener(this);
    }

    /**
     * Measures the scroll distance for the bar fade. While the header is the first visible row,
     * the result is minus its top, e.g. top -120 gives 120. Once a later row is first, the
     * header's measured height is added, e.g. 900 - (-50) = 950. Rows past the first item after
     * the header add nothing more.
     */
    private int getScrollY() {
        int scrollY = 0;
        int itemScrollY = 0;
        //屏幕上可见的第一个item的view和position
        int itemNum = listView.getFirstVisiblePosition();
        //获取第一个view
        View firstVisible = listView.getChildAt(0);
        if (firstVisible != null) {
            if (itemNum >= 1) {
                itemScrollY = mHeaderView.getMeasuredHeight();
            }
            //Y总高度
            scrollY += itemScrollY - firstVisible.getTop();
        }
        return scrollY;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //分享
            case R.id.share:
                mShareModule.requestContentShare(resources_id, 1);
                break;
            case R.id.comments:
                toCommentsActivity();
                break;
            case R.id.praise:
                // An empty type adds a praise and "cancel" removes it. The choice follows
                // isPraise, which updateHeader set from the server.
                String TYPE = "";
                if (isPraise) {
                    TYPE = "cancel";
                }
                NetClient.getInstance().setPraise(resources_id, TYPE, new ResponseListener() {
                    @Override
                    public void onFaile(String str) {
                        ToastUtil.showToast(str);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (!isPraise) {
                            // The count is adjusted locally by parsing the displayed number, e.g.
                            // "41" becomes "42", instead of reloading the detail.
                            praiseTxt.setText(Integer.valueOf(praiseTxt.getText().toString()) + 1 + "");
                            ToastUtil.showToast("点赞成功");
                            isPraise = true;
                        } else {
                            praiseTxt.setText(Integer.valueOf(praiseTxt.getText().toString()) - 1 + "");
                            ToastUtil.showToast("取消点赞");
                            isPraise = false;
                        }
                    }

                    @Override
                    public void onReLogin() {
                        // An expired session is broadcast on the EventBus as LoginInvalidEvent so
                        // other components can react.
                        EventBus.getDefault().post(new LoginInvalidEvent());
                        ToastUtil.showToast("未登录账号，请登录");
                    }

                });
                break;
            case R.id.star:
                // Works like praise: "cancel" is sent only when the resource is already a
                // favorite. On success the star icon and flag flip together.
                String type = "";
                if (isFavorite) {
                    type = "cancel";
                }
                NetClient.getInstance().setFavorite(resources_id, type, new ResponseListener() {
                    @Override
                    public void onFaile(String str) {
                        ToastUtil.showToast(str);
                    }

                    @Override
                    public void onSuccess(Object object) {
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
                // isFold starts true, so the first tap expands. It shows contentLayout, hides the
                // two-line preview and switches the arrow. The next tap reverses this.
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
            case R.id.read:
                // History is re-read here so the chapter reflects any reading done since onResume.
                getReadHistory();
                Intent intent1 = null;
                // Same rule as the grid tap: the detail must be loaded and the type must be "16"
                // or "17" for a target to exist. Before the detail has loaded the tap does nothing.
                if (resources_type_id == null)
                    break;
                if (resources_type_id.equals("16"))
                    intent1 = new Intent(CaricatureInformationActivity.this, CaricaturePlayerActivity.class);
                else if (resources_type_id.equals("17"))
                    intent1 = new Intent(CaricatureInformationActivity.this, NovelPlayerActivity.class);
                // The reader gets the total chapter count and a starting chapter. Math.max turns
                // "no history" (0) into chapter 1, while a saved chapter 7 stays 7.
                intent1.putExtra("uuid", uuid);
                intent1.putExtra("chapterNum", chapterNum);
                intent1.putExtra("chapter", Math.max(readHistory, 1));
                startActivity(intent1);
                break;
            case R.id.moreComments:
                toCommentsActivity();
                break;
            case R.id.more:
                // Toggles the grid between all caricatureNumber chapters and the first 12 cells,
                // swapping the arrow icon to match.
                if (!isAll) {
                    mGridAdapter.update(caricatureNumber);
                    moreImg.setImageResource(R.drawable.arrow_s);
                    isAll = true;
                } else {
                    mGridAdapter.update(12);
                    moreImg.setImageResource(R.drawable.arrow_x);
                    isAll = false;
                }
                break;
        }
    }

    /**
     * ButterKnife binds the back button in the top bar; tapping it just finishes the activity.
     */
    @OnClick(R.id.btnleft)
    void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
        }
    }

    private void toCommentsActivity() {
        Intent intent = new Intent(CaricatureInformationActivity.this, CommentsActivity.class);
        intent.putExtra("resources_id", resources_id);
        // TITLE stays null until the detail has loaded, so an early tap sends no title.
        intent.putExtra("title", TITLE);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;

        if (resources_type_id.equals("16"))
            intent = new Intent(CaricatureInformationActivity.this, CaricaturePlayerActivity.class);
        else if (resources_type_id.equals("17"))
            intent = new Intent(CaricatureInformationActivity.this, NovelPlayerActivity.class);
        intent.putExtra("uuid", uuid);
        // lineHeight goes along as "lineSpace". It is 0 unless the detail carried a novel style.
        intent.putExtra("lineSpace", lineHeight);
        // Cells run from newest to oldest. When the full list is shown, cell position p maps to
        // chapter caricatureNumber - p, e.g. 30 chapters and p = 0 gives 30, and with 8 chapters p
        // = 2 gives 6.
        if (!MoreThan12) {
            intent.putExtra("chapterNum", chapterNum);
            intent.putExtra("chapter", caricatureNumber - position);
        } else {
            if (isAll) {
                intent.putExtra("chapterNum", chapterNum);
                intent.putExtra("chapter", caricatureNumber - position);
            } else {
                // With more than 12 chapters and the grid collapsed, the cells show 12 down to 1.
                intent.putExtra("chapterNum", chapterNum);
                intent.putExtra("chapter", 12 - position);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        // Comments are reloaded whenever the activity returns after being stopped, e.g. after
        // coming back from CommentsActivity.
        fetchTimeline();
        super.onRestart();
    }

    @Override
    public void onItemClick(FlowTagLayout parent, View view, int position) {
        Intent intent1 = new Intent(this, IdolInformationActivity.class);
        // The tag position indexes resources_idol, which matches tag order because both lists were
        // filled in the same loop.
        intent1.putExtra("idolID", resources_idol.get(position).getIdol_id());
        startActivity(intent1);
    }

    @Override
    public void onResume() {
        // Analytics page names follow the intent's resource_type, not the server type id. onPause
        // uses the same branches, so every start is matched by an end.
        if (resource_type.equals("16")) {
            MobclickAgent.onPageStart("漫画详情页");
        } else if (resource_type.equals("17")) {
            MobclickAgent.onPageStart("小说详情页");
        }
        // Refreshing history on every resume updates the read button label after returning from
        // the reader.
        getReadHistory();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (resource_type.equals("16")) {
            MobclickAgent.onPageEnd("漫画详情页");
        } else if (resource_type.equals("17")) {
            MobclickAgent.onPageEnd("小说详情页");
        }
        super.onPause();
    }

    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch bgPicImg. Message 0 means the blurred bitmap is ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    bgPicImg.setImageBitmap(mFinalBitmap);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces the default URLSpan so that description links open inside the app's WebActivity
     * with the link as the "url" extra.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(CaricatureInformationActivity.this, WebActivity.class);
            intent.putExtra("url", mUrl);
            startActivity(intent);
        }

    }

    /***接口回调更新评论区点赞**/
    private CommentsAdapter.UpdateListener mUpdateListener = new CommentsAdapter.UpdateListener() {
        @Override
        public void updatePraiseView(final int position) {
            // The position is an adapter index from CommentsAdapter, not a ListView row. The
            // item's isPraise string "1" means the current user has already praised it, and this
            // local copy shadows the activity field.
            CommentsResponse.DataBean.ListsBean item = (CommentsResponse.DataBean.ListsBean) mAdapter.getItem(position);
            String type = "";
            //是否点赞
            final boolean isPraise = item.getIsPraise().equals("1");
            if (isPraise) {
                type = "cancel";
            }
            // The request is keyed by the comment's mid. On success the row is redrawn with the
            // flipped state !isPraise, without refetching the list.
            NetClient.getInstance().setCommentPraise(item.getMid(), type, new ResponseListener() {
                @Override
                public void onFaile(String str) {
                    ToastUtil.showToast(str);
                }

                @Override
                public void onSuccess(Object object) {

                    int visiblePosition = listView.getFirstVisiblePosition();
                    // The row is only looked up when it is at or below the first visible row;
                    // otherwise no view is refreshed. The header is list row 0, so item
                    // `position` is list row position + 1.
                    if (position + 1 - visiblePosition >= 0) {
                        // getChildAt is indexed from the first visible row. Example: item 4 with
                        // first visible row 2 gives child 4 - 2 + 1 = 3.
                        View view = listView.getChildAt(position - visiblePosition + 1);
                        mAdapter.updatePraiseView(view, position, !isPraise);
                    }
                }

                @Override
                public void onReLogin() {
                    // Unlike the resource praise and favorite handlers, this one only shows a
                    // toast and posts no LoginInvalidEvent.
                    ToastUtil.showToast("未登录账号，请登录");
                }
            });
        }
    };
}
