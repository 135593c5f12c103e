/*
 * Runs the search screen, which has two panes: a search pane with hot-word and history tags, and a
 * result pane with type tags above a paged result list. A search started from the button, a hot
 * tag or a history tag goes through search(). search() records the term in the local LitePal
 * history, switches panes, resets the type and page, asks for per-type counts and then loads the
 * first result page. Type tags and the load-more footer call fetchResult, which reads the shared
 * fields keyword, typeId and page, so callers set those first. Praise toggles on result rows go
 * through mUpdateListener.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.fragment.ResourceListFragment;
import com.ixrinia.model.GetHotSearchResponse;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.model.SearchHistory;
import com.ixrinia.model.SearchTypeNumResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.adapter.RecentListAdapter;
import com.ixrinia.view.adapter.TagAdapter;
import com.ixrinia.view.flowtablayout.FlowTagLayout;
import com.ixrinia.view.flowtablayout.OnTagClickListener;
import com.ixrinia.view.listener.ResponseListener;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热词、搜索历史、各类型数量和搜索结果
 */
public class SearchActivity extends BaseActivity {

    private EditText keywordEdt;
    private View searchLayout;
    private View resultLayout;
    private View emptyTxt;
    private ListView listView;
    private TagAdapter<String> hotAdapter;
    private TagAdapter<String> historyAdapter;
    private TagAdapter<String> typeAdapter;
    private RecentListAdapter adapter;
    private PtrFooterView mFooter;

    /**
     * Replaced by the server's list when hot words arrive; a tag's position indexes into it, so it
     * must stay in step with hotAdapter.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Records in the same order as the history tags, newest first; showHistory reloads both
     * together so a tag position maps to the right record.
     */
    private List<SearchHistory> histories = new ArrayList<>();
    /**
     * Runs parallel to the type tags: index 0 holds 0 for the all-types tag, followed by each
     * type's id in response order.
     */
    private List<Integer> typeIds = new ArrayList<>();
    /**
     * Request state for fetchResult: typeId 0 asks for every type, and page counts from 1.
     */
    private String keyword = "";
    private int typeId = 0;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keywordEdt = (EditText) findViewById(R.id.keyword);
        searchLayout = findViewById(R.id.search_layout);
        resultLayout = findViewById(R.id.result_layout);
        emptyTxt = findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list);

        hotAdapter = new TagAdapter<>(this);
        FlowTagLayout hotLayout = (FlowTagLayout) findViewById(R.id.hot);
        hotLayout.setAdapter(hotAdapter);
        hotLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                search(hotWords.get(position));
            }
        });
        historyAdapter = new TagAdapter<>(this);
        FlowTagLayout historyLayout = (FlowTagLayout) findViewById(R.id.history);
        historyLayout.setAdapter(historyAdapter);
        historyLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                search(histories.get(position).getSearchString());
            }
        });
        typeAdapter = new TagAdapter<>(this);
        FlowTagLayout typeLayout = (FlowTagLayout) findViewById(R.id.types);
        typeLayout.setAdapter(typeAdapter);
        typeLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Restarting at page 1 makes fetchResult replace the list instead of appending to
                // it.
                typeId = typeIds.get(position);
                page = 1;
                fetchResult();
            }
        });

        adapter = new RecentListAdapter(this, mUpdateListener);
        listView.setAdapter(adapter);
        mFooter = new PtrFooterView(this);
        mFooter.setup(listView);
        mFooter.setLoadMoreListener(new PtrFooterView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer is present only after a page of 10 or more items, so without it there
                // is no next page to fetch.
                if (mFooter.isFooterAdded()) {
                    page++;
                    fetchResult();
                }
            }
        });
        mFooter.loadMoreAtEnd(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past the adapter count is the footer row, which has no item.
                if (position < adapter.getCount()) {
                    jumpToInformation((ResourcesListResponse.DataBean) adapter.getItem(position));
                }
            }
        });

        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = keywordEdt.getText().toString().trim();
                // Input that is blank after trimming shows a toast and starts no search.
                if (key.equals("")) {
                    ToastUtil.showToast("请输入关键词");
                    return;
                }
                search(key);
            }
        });

        // Local history shows at once, while the hot words arrive later from the network.
        showHistory();
        NetClient.getInstance().getHotSearchWord(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                hotWords = ((GetHotSearchResponse) object).getData();
                hotAdapter.clearAndAddAll(hotWords);
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
            }

            @Override
            public void onReLogin() {
            }
        });
    }

    /**
     * History rows are keyed by the user's authsign, or by "tourist" when it is empty, so a
     * guest's terms are kept apart from an account's terms.
     */
    private static String authsign() {
        return UserUtils.getAuthsign().equals("") ? "tourist" : UserUtils.getAuthsign();
    }

    private void showHistory() {
        // Loads only the current user's rows, ordered by latestTime descending.
        histories = DataSupport.where("authsign = ?", authsign()).order("latestTime desc").find(SearchHistory.class);
        List<String> words = new ArrayList<>();
        for (SearchHistory history : histories) {
            words.add(history.getSearchString());
        }
        historyAdapter.clearAndAddAll(words);
    }

    //同一关键词只保留一条记录，再次搜索时次数加一并更新时间
    private void saveHistory(String key) {
        // If no row exists, a new record starts at rate 0 and is saved with rate 1; searching the
        // same term a third time moves its rate from 2 to 3. saveThrows raises an exception if the
        // save fails.
        List<SearchHistory> list = DataSupport.where("authsign = ? and searchString = ?", authsign(), key).find(SearchHistory.class);
        SearchHistory history = list.isEmpty() ? new SearchHistory() : list.get(0);
        history.setAuthsign(authsign());
        history.setSearchString(key);
        history.setRate(history.getRate() + 1);
        history.setLatestTime(String.valueOf(System.currentTimeMillis()));
        history.saveThrows();
    }

    private void search(final String key) {
        keyword = key;
        keywordEdt.setText(key);
        // Saving before reloading moves the new or repeated term to the front of the history tags.
        saveHistory(key);
        showHistory();
        searchLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        typeId = 0;
        page = 1;
        // Old type tags and ids are cleared so counts from the previous keyword are not shown, or
        // picked, while the new ones load.
        typeIds.clear();
        typeAdapter.clearAndAddAll(new ArrayList<String>());
        NetClient.getInstance().getSearchTypeNum(key, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                List<SearchTypeNumResponse.DataBean> data = ((SearchTypeNumResponse) object).getData();
                List<String> names = new ArrayList<>();
                int total = 0;
                typeIds.clear();
                // The all-types entry goes first with id 0, matching the name inserted at index 0
                // below.
                typeIds.add(0);
                for (SearchTypeNumResponse.DataBean bean : data) {
                    // Counts arrive as strings and are parsed; a non-numeric count throws. For
                    // example, two types with nums "3" and "5" give the tags "全部(8)", "name(3)",
                    // "name(5)" and typeIds [0, id1, id2].
                    total += Integer.valueOf(bean.getNum());
                    typeIds.add(Integer.valueOf(bean.getResources_type_id()));
                    names.add(bean.getType_name() + "(" + bean.getNum() + ")");
                }
                names.add(0, "全部(" + total + ")");
                typeAdapter.clearAndAddAll(names);
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
            }

            @Override
            public void onReLogin() {
            }
        });
        // The first page is requested at once with typeId 0; it does not wait for the type counts.
        fetchResult();
    }

    /**
     * Page 1 replaces the list and scrolls back to the top, and any later page is appended; the
     * footer state then decides whether more can be loaded.
     */
    private void fetchResult() {
        NetClient.getInstance().search(typeId, keyword, page, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                List<ResourcesListResponse.DataBean> list = ((ResourcesListResponse) object).getData();
                if (page == 1) {
                    adapter.update(list);
                    listView.setSelection(0);
                } else {
                    adapter.appendList(list);
                }
                // The empty text depends on the whole list, so an empty later page leaves it
                // hidden.
                emptyTxt.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                // A page with fewer than 10 items, or a null list, counts as the last page;
                // removing the footer also stops onLoadMore from paging further.
                if (list != null && list.size() >= 10) {
                    mFooter.showFooter();
                    mFooter.loadMoreComplete();
                } else {
                    mFooter.removeFooter();
                }
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
                // A failure releases the footer's loading state so load-more can fire again.
                mFooter.loadMoreComplete();
            }

            @Override
            public void onReLogin() {
            }
        });
    }

    /**
     * Toggles praise for a row: an item whose isPraise is "1" sends "cancel", otherwise the action
     * is empty; on success only that row's view is redrawn.
     */
    private RecentListAdapter.UpdateListener mUpdateListener = new RecentListAdapter.UpdateListener() {
        @Override
        public void updatePraiseView(final int position) {
            ResourcesListResponse.DataBean bean = (ResourcesListResponse.DataBean) adapter.getItem(position);
            final boolean isPraise = "1".equals(bean.getIsPraise());
            NetClient.getInstance().setPraise(bean.getResources_id(), isPraise ? "cancel" : "", new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    // This list has no header, so the child index is the adapter position minus
                    // the first visible position.
                    View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    adapter.updatePraiseView(view, position, !isPraise);
                }

                @Override
                public void onFaile(String info) {
                    ToastUtil.showToast(info);
                }

                @Override
                public void onReLogin() {
                    // An expired login is broadcast on the EventBus for other components to
                    // handle.
                    EventBus.getDefault().post(new LoginInvalidEvent());
                }
            });
        }
    };

    /**
     * resourceIntent may return null, in which case nothing opens; otherwise the current keyword
     * goes along as the "searchKey" extra.
     */
    private void jumpToInformation(ResourcesListResponse.DataBean bean) {
        Intent intent = ResourceListFragment.resourceIntent(this, bean);
        if (intent == null)
            return;
        intent.putExtra("searchKey", keyword);
        startActivity(intent);
    }
}
