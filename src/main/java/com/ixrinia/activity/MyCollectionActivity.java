/*
 * Lists the user's favorites with pull-to-refresh and a load-more footer, treating 10 rows as a
 * full page. Tapping a row opens a detail screen chosen by its resource type, and the user can
 * select all rows and remove the selected ones. Every fetch goes through fetchTimeline with the
 * shared page counter. update replaces the rows for page 1 and appends them otherwise, keeping
 * mList in step with the adapter so positions from clicks and from the selection map index into
 * it. The footer stays only while pages come back full; reaching the list end while idle asks the
 * footer to load more, which calls loadNextPage. An expired login posts LoginInvalidEvent.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.CancelFavoriteResponse;
import com.ixrinia.model.GetFavoriteResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.adapter.CollectionListAdapter;
import com.ixrinia.view.listener.ResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionActivity extends BaseActivity{
    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout ptrFrame;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.btnRight)
    TextView btnRight;
    @BindView(R.id.total)
    TextView totalTxt;

    private MaterialHeader header;
    private PtrFooterView mFooter;
    /**
     * 1-based page last requested: loadFirstPage resets it, loadNextPage raises it, onFaile rolls
     * it back, and update reads it to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * Data rows up to the last visible one, kept by onScroll for the idle check.
     */
    private int mLastItem;
    private CollectionListAdapter adapter;
    /**
     * Mirrors the adapter's rows in the same order.
     */
    private List<GetFavoriteResponse.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        // Bind before init, which uses the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        titleTxt.setText("收藏");
        btnRight.setText("全选");

        adapter = new CollectionListAdapter(this);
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

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The last data row is on screen when mLastItem reaches the adapter count. With 20
                // rows, firstVisibleItem 14 and 7 visible items including one footer view,
                // mLastItem is 14 + 7 - 0 - 1 = 20, so stopping the scroll there loads more.
                if ((mLastItem >= adapter.getCount())
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mFooter.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mLastItem = firstVisibleItem + visibleItemCount
                        - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
            }
        });
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // loadFirstPage starts its own fetch when it calls autoRefresh, so this skips that
                // case and fetches only for a manual pull.
                if(!ptrFrame.isAutoRefresh())
                    loadFirstPage();
            }

        });
        loadFirstPage();
    }


    private void loadNextPage(){
        // The footer is present only after a full page, so this stops paging past the last page
        // and ignores calls while page 1 reloads.
        if (isFooterDisplayed()){
            page++;
            fetchTimeline();
        }
    }

    private void fetchTimeline(){
        NetClient.getInstance().getFavorite(page, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
                // The rows shown stay: the pull animation ends, and paging goes on after their
                // last full page of 10.
                ptrFrame.refreshComplete();
                // Example: with 20 rows shown, page 3 fails; page falls back to 2 and the footer
                // returns, so the next load-more asks for page 3 again. With 25 rows, page becomes
                // 2 but no footer is shown, and with none it stays 1.
                page = Math.max(1, adapter.getCount() / 10);
                if (adapter.getCount() > 0 && adapter.getCount() % 10 == 0)
                    showFooter();
            }

            @Override
            public void onSuccess(Object object) {
                GetFavoriteResponse response = (GetFavoriteResponse)object;
                update(response.getData().getList());
                // The total comes from the response count, not from the rows loaded so far.
                totalTxt.setText("总共收藏("+ response.getData().getCount() +")资源");
            }

            @Override
            public void onReLogin() {
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
                finish();
            }
        });
    }

    public void loadFirstPage(){
        // With rows already shown, the header animation plays during the reload; on the first load
        // the list is empty and none runs.
        if (adapter.getCount() > 0) {
            ptrFrame.autoRefresh();
        }
        // Removing the footer first keeps loadNextPage from raising page while page 1 is in
        // flight.
        dismissFooter();
        page = 1;
        fetchTimeline();
    }

    private void update(List<GetFavoriteResponse.DataBean.ListBean> list) {
        ptrFrame.setVisibility(View.VISIBLE);
        if (page > 1) {
            adapter.appendList(list);
            mList.addAll(list);
        } else {
            adapter.update(list);
            // removeAll with itself empties mList before the new page is copied in.
            mList.removeAll(mList);
            mList.addAll(list);
        }
        // A page of 10 or more rows keeps the footer for the next page; a shorter or null page
        // ends paging.
        if(list!=null&&list.size()>=10)
            showFooter();
        else
            dismissFooter();
        // Ends the pull animation whether a pull or autoRefresh started it.
        ptrFrame.refreshComplete();
    }

    public boolean isFooterDisplayed() {
        return mFooter.isFooterAdded();
    }
    public void dismissFooter() {
        mFooter.removeFooter();
    }
    public void showFooter() {
        mFooter.showFooter();
        mFooter.loadMoreComplete();
    }

    @OnItemClick(R.id.list)
    void onItemClick(int positon){
        // the list footer (load more) is not a row
        if (positon >= mList.size())
            return;
        GetFavoriteResponse.DataBean.ListBean bean = mList.get(positon);
        String resources_type_id = bean.getResources_type_id();
        Intent intent = null;
        // Each type id opens its own detail screen, and 16 and 17 both open
        // CaricatureInformationActivity. The ids differ, so at most one test matches.
        if(resources_type_id.equals("10"))
            intent = new Intent(this, CosInformationActivity.class);
        if(resources_type_id.equals("12"))
            intent = new Intent(this, MusicInformationActivity.class);
        if(resources_type_id.equals("13"))
            intent = new Intent(this, VideoInformationActivity.class);
        if(resources_type_id.equals("14"))
            intent = new Intent(this, InformationActivity.class);
        if(resources_type_id.equals("15"))
            intent = new Intent(this, PeripheryInformationActivity.class);
        if(resources_type_id.equals("16"))
            intent = new Intent(this, CaricatureInformationActivity.class);
        if(resources_type_id.equals("17"))
            intent = new Intent(this, CaricatureInformationActivity.class);
        if(resources_type_id.equals("18"))
            intent = new Intent(this, MaterialInformationActivity.class);
        if(resources_type_id.equals("19"))
            intent = new Intent(this, GameInformationActivity.class);
        // unknown resource type: nothing to open
        if(intent == null)
            return;
        // These are the extras the detail screen reads; PeripheryInformationActivity takes uuid,
        // resources_id and info_url.
        intent.putExtra("uuid", bean.getUuid());
        intent.putExtra("resources_id", bean.getResources_id());
        intent.putExtra("resources_type", bean.getResources_type_id());
        intent.putExtra("src_url", bean.getAttachment_src());
        intent.putExtra("head_img", bean.getHead_img());
        intent.putExtra("info_url", bean.getInfo_url());
        startActivity(intent);
    }

    @OnClick({R.id.btnleft, R.id.btnRight, R.id.clear})
    public void Onclick(View view){
        switch(view.getId()){
            case R.id.btnleft:
                finish();
                break;
            case R.id.btnRight:
                // Select all: every position from 0 to mList.size()-1 maps to true, replacing the
                // adapter's selection map.
                HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
                for (int i = 0; i < mList.size(); i++) {
                    isSelected.put(i, true);
                }
                adapter.setIsSelected(isSelected);
                break;
            case R.id.clear:
                final List<String> clearList = new ArrayList<>();
                HashMap<Integer, Boolean> isChecked = adapter.getIsSelected();
                // Collects the resources_id of each position that the adapter's map marks true.
                for (int i = 0; i < mList.size(); i++) {
                    if(isChecked.get(i)){
                        clearList.add(mList.get(i).getResources_id());
                    }
                }
                NetClient.getInstance().cancelFavorite(clearList, new ResponseListener() {
                    @Override
                    public void onFaile(String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        CancelFavoriteResponse response = (CancelFavoriteResponse)object;
                        ToastUtil.showToast(response.getMsg());
                        // Reloads from page 1 so the removed rows disappear, then clears the
                        // adapter's selection marks.
                        loadFirstPage();
                        adapter.removeSelect();
                    }

                    @Override
                    public void onReLogin() {
                        // Here the screen stays open, unlike the login failure in fetchTimeline.
                        EventBus.getDefault().post(new LoginInvalidEvent());
                        ToastUtil.showToast("未登录账号，请登录");
                    }
                });
                break;
        }
    }
}
