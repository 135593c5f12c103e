/*
 * Shows a paged list of comments for the resource named by the resources_id intent extra, and lets
 * the user post a comment and like or unlike one. Pages come from NetClient.getComments through
 * fetchTimeline and land in update, which replaces the adapter's rows for page 1 and appends them
 * for later pages. loadFirstPage is started by onCreate, by pull-to-refresh and after a comment is
 * posted; loadNextPage is the footer's load-more callback, and the scroll listener asks the footer
 * to load more at the end of the list. The page counter and the footer's presence are shared
 * state: a footer appears only after a full page of 10, and loadNextPage does nothing without it.
 * The comment box caps text at 140 characters and shows a row of emoticon tags while it has focus.
 */
package com.ixrinia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.model.IdolResourcesResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.adapter.CommentsAdapter;
import com.ixrinia.view.adapter.TagAdapter;
import com.ixrinia.view.flowtablayout.FlowTagLayout;
import com.ixrinia.view.flowtablayout.OnTagClickListener;
import com.ixrinia.view.listener.ResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//评论页面
public class CommentsActivity extends BaseActivity {

    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrame;//下拉刷新上拉加载
    @BindView(R.id.list)
    ListView listView;//评论列表
    @BindView(R.id.title)
    TextView titleTxt;//标题
    @BindView(R.id.comments_title)
    TextView commenntsTitleTxt;//评论标题
    @BindView(R.id.addComment)
    EditText addCommentEdt;//添加评论
    @BindView(R.id.flow_layout)
    FlowTagLayout flowTagLayout;//表情布局
    @BindView(R.id.look)
    ImageView look;
    @BindView(R.id.sure)
    TextView sureBtn;
    /**
     * Holds the rows shown; its getCount() is what the paging and scroll checks measure.
     */
    private CommentsAdapter adapter;
    private MaterialHeader header;//刷新view
    private PtrFooterView mFooter;//加载更多
    /**
     * 1-based page index. loadFirstPage resets it to 1, loadNextPage bumps it and fetchFailed sets it
     * back to the rows shown; update() uses it to choose between replacing the list and appending to it.
     */
    private int page = 1;
    /**
     * Both come from the launching intent: resources_id is sent with every fetch and every new
     * comment, and title becomes the header text.
     */
    private String resources_id,title;
    /**
     * Kept up to date by onScroll as the number of data rows up to and including the last visible
     * one.
     */
    private int mLastItem;//第几个item
    private TagAdapter mTagAdapter;//表情adapter
    private boolean isClicked = false;//是否点击了键盘切换按钮
    private InputMethodManager imm ;
    private boolean keyIsOut = false ;//键盘是否弹出
    private int tagHeight ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        resources_id = getIntent().getStringExtra("resources_id");
        title = getIntent().getStringExtra("title");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        init();
    }

    private List<IdolResourcesResponse.DataBean> mList = new ArrayList<IdolResourcesResponse.DataBean>();
    /**
     * Handles like and unlike for one row: the request is sent first, and only on success is the
     * row's view redrawn, with the liked state flipped from what it was before the call.
     */
    private CommentsAdapter.UpdateListener mUpdateListener = new CommentsAdapter.UpdateListener() {
        @Override
        public void updatePraiseView(final int position) {

            final CommentsResponse.DataBean.ListsBean objBean = (CommentsResponse.DataBean.ListsBean) adapter.getItem(position);
            String status = "";//操作状态 cancel：取消点赞 ， 空：点赞
            // A row counts as liked only when its flag is exactly "1"; liked rows send "cancel"
            // and the others send an empty status.
            final boolean isPraise = objBean.getIsPraise().equals("1");
            if (isPraise) {
                status = "cancel";
            }

            NetClient.getInstance().setCommentPraise(objBean.getMid(), status, new ResponseListener() {
                @Override
                public void onReLogin() {
                    ToastUtil.showToast("未登录账号，请登录");
                }

                @Override
                public void onFaile(String errorMsg) {
                    ToastUtil.showToast(errorMsg);

                }

                @Override
                public void onSuccess(Object object) {

                    // Only visible rows have child views, so the adapter position is shifted by
                    // the first visible position; for example, position 12 with row 9 first on
                    // screen is child 3. Rows above the screen give a negative offset and are
                    // skipped.
                    int visiblePosition = listView.getFirstVisiblePosition();
                    if (position - visiblePosition >= 0) {
                        //得到要更新的item的view
                        View view = listView.getChildAt(position - visiblePosition);
                        //调用adapter更新ui
                        adapter.updatePraiseView(view, position, !isPraise);
                    }
                }
            });
        }
    };

    /**
     * The adapter is created here before loadFirstPage runs, because the paging code reads
     * adapter.getCount().
     */
    private void init() {
        titleTxt.setText(title);
        adapter = new CommentsAdapter(this, mUpdateListener);

        listView.setAdapter(adapter);
        header = new MaterialHeader(this);
        mFooter = new PtrFooterView(this);
        mFooter.setup(listView);
        mFooter.setLoadMoreListener(new PtrFooterView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // A pull calls loadFirstPage, but not while an autoRefresh started by loadFirstPage itself
        // is running; without this check, reloading a non-empty list would fetch twice.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!ptrFrame.isAutoRefresh()) {
                    loadFirstPage();
                }
            }
        });
        // The first load runs with an empty adapter, so no refresh animation is started.
        loadFirstPage();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once the list is at its end and scrolling stops, the footer is asked to load
                // more. For example, with 10 rows, first visible 4, 7 visible and one footer view:
                // mLastItem = 4 + 7 - 0 - 1 = 10, which reaches getCount() of 10.
                if (mLastItem >= adapter.getCount()) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        mFooter.loadMore();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastItem = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
            }
        });

        initTag();
        initEdt();
        // Touching the list hides the keyboard and drops focus from the box, which also hides the
        // tags through the focus listener. Returning false leaves the touch to the list, so it
        // still scrolls.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(addCommentEdt.getWindowToken(), 0);
                addCommentEdt.clearFocus();
                return false;
            }
        });
    }

    private void initEdt() {
        // The emoticon tags are visible exactly while the comment box has focus.
        addCommentEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    flowTagLayout.setVisibility(View.VISIBLE);
                }else {
                    flowTagLayout.setVisibility(View.GONE);
                }
            }
        });

        addCommentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text over 140 characters is cut to its first 140 and the caret is put at the
                // end; for example, pasting 5 characters into 139 gives 144, which is cut back to
                // 140. The setText call runs this watcher again, but at 140 no further cut
                // happens, and afterTextChanged then shows the same warning.
                if (addCommentEdt.getText().toString().length() > 140) {
                    ToastUtil.showToast("评论不能超过140字哦(づ￣3￣)づ");
                    addCommentEdt.setText(s.toString().subSequence(0, 140));
                    addCommentEdt.setSelection(140);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also warns when the text reaches exactly 140 by plain typing.
                if (addCommentEdt.getText().toString().length()==140) {
                    ToastUtil.showToast("评论不能超过140字哦(づ￣3￣)づ");
                }
            }
        });
    }

    private List<String> tagList = new ArrayList<>();
    private void initTag() {
        tagList.add("(ง •̀_•́)ง");
        tagList.add(" (　・ˍ・) ");
        tagList.add(" o(*≧▽≦)ツ┏━┓");
        tagList.add("＜（￣）￣）＞ ");
        tagList.add("(╬▔皿▔) ");
        tagList.add("（＞﹏＜）");
        tagList.add("（（｀□′）） ");

        mTagAdapter = new TagAdapter<String>(this);
        flowTagLayout.setAdapter(mTagAdapter);
        mTagAdapter.onlyAddAll(tagList);
        // Click positions index tagList directly, which works because mTagAdapter was filled from
        // the same list in the same order.
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The tag is appended to the end of the current text, and typing goes on after it.
                // If that passes 140 chars, the watcher above truncates it.
                addCommentEdt.setText(addCommentEdt.getText().toString()+tagList.get(position));
                addCommentEdt.setSelection(addCommentEdt.getText().length());
            }
        });
    }

    @OnClick({R.id.btnleft, R.id.look,R.id.sure})
    void OnViewClick(View view) {
        // btnleft closes the screen, look toggles the soft keyboard and sure posts the comment.
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.look:
                //未切换时呼出键盘，否则收起键盘
                if(!isClicked&&imm.isActive(addCommentEdt)){
                    look.setImageResource(R.drawable.keyboard);
                    imm.showSoftInput(addCommentEdt, 0);
                    isClicked = true;
                }else {
                    look.setImageResource(R.drawable.comments_bottom);
                    imm.hideSoftInputFromWindow(addCommentEdt.getWindowToken(), 0);
                    isClicked = false;
                }
                break;
            case R.id.sure:
                String comment = addCommentEdt.getText().toString();
                // Only an empty string is refused here; the text watcher already caps the length
                // at 140.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.showToast("评论不能为空白");
                    return;
                }
                NetClient.getInstance().setComment(resources_id, comment, new ResponseListener() {
                    @Override
                    public void onReLogin() {
                        // Posts LoginInvalidEvent for whatever handles an expired login, then
                        // tells the user.
                        EventBus.getDefault().post(new LoginInvalidEvent());
                        ToastUtil.showToast("未登录账号，请登录");
                    }

                    @Override
                    public void onFaile(String errorMsg) {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // On success the box is reset and the list is reloaded from page 1 so the
                        // new comment can appear; clearing focus also hides the tags.
                        imm.hideSoftInputFromWindow(addCommentEdt.getWindowToken(), 0);
                        addCommentEdt.clearFocus();
                        addCommentEdt.setText("");
                        loadFirstPage();
                    }
                });
                break;
        }
    }

    /**
     * Public entry that asks the footer to load more, the same call the scroll listener makes at
     * the list's end.
     */
    public void loadMore() {
        mFooter.loadMore();
    }

    public void loadNextPage() {
        // The footer is present only after a full page, so this guard stops paging past the last
        // page and during a reload, when loadFirstPage has removed it.
        if (isFooterDisplayed()) {
            page++;
            fetchTimeline();
        }
    }

    private void fetchTimeline() {
        // Requests whatever page the page field holds, with the "new" option. Success and failure
        // both end the pull animation, through update or fetchFailed.
        NetClient.getInstance().getComments(resources_id, page, "new", new ResponseListener() {
            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
                fetchFailed();
            }

            @Override
            public void onFaile(String errorMsg) {

                ToastUtil.showToast(errorMsg);
                fetchFailed();
            }

            @Override
            public void onSuccess(Object object) {
                CommentsResponse response = (CommentsResponse) object;
                // The header shows the total count the server reports, not the number of rows
                // loaded.
                commenntsTitleTxt.setText("评论列表(" + response.getData().getCount() + ")");
                update(response.getData().getLists());

            }
        });

    }

    /**
     * The rows shown stay as they were: the pull animation ends, and paging goes on after their
     * last full page of 10.
     */
    private void fetchFailed() {
        ptrFrame.refreshComplete();
        // For example, if loading page 3 fails with 20 rows shown, page drops to 2, and because 20
        // is a whole number of pages the footer returns, so the next load asks for page 3 again.
        // With 25 rows, page is 2 but no footer is shown; with no rows, page is 1.
        page = Math.max(1, adapter.getCount() / 10);
        if (adapter.getCount() > 0 && adapter.getCount() % 10 == 0) {
            showFooter();
        }
    }

    public void loadFirstPage() {
        if (adapter.getCount() > 0) {
            // Only animates the header when rows are already shown; the pull handler skips loading
            // during autoRefresh, so the fetch below is the only one.
            ptrFrame.autoRefresh();
        }
        // Removing the footer first keeps loadNextPage from firing while page 1 is reloading.
        dismissFooter();
        page = 1;
        fetchTimeline();
    }

    private void update(List<CommentsResponse.DataBean.ListsBean> data) {

        ptrFrame.setVisibility(View.VISIBLE);

        // page was set before the request, so page 1 replaces all rows and any later page is
        // appended.
        if (page > 1) {
            adapter.appendList(data);
        } else {
            adapter.update(data);
            mList.removeAll(mList);
        }

        // A page with fewer than 10 rows, or no rows, is taken as the last, so the footer goes
        // away and paging stops.
        if (null != data && data.size() >= 10) {
            showFooter();
        } else {
            dismissFooter();
        }

        // Ends the pull animation after the rows are in place.
        ptrFrame.refreshComplete();
    }


    public boolean isFooterDisplayed() {
        return mFooter.isFooterAdded();
    }


    public void dismissFooter() {
        mFooter.removeFooter();
    }


    public void showFooter() {
        // Besides showing the footer, marks the previous load-more as finished.
        mFooter.showFooter();
        mFooter.loadMoreComplete();
    }
}
