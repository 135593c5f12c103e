/*
 * Lists the user's own contributions, filtered by audit status, one page at a time. The four tab
 * views in TABS map by index to the status sent to the server. checkTab recolours the tabs, resets
 * to page 1, drops the footer and fetches. The PtrFooterView's load-more then adds pages while
 * full pages keep arriving. The inner ListAdapter shows each item's title, type, status label and
 * head image, plus a refusal reason when one is present. When the server asks for a new login, a
 * LoginInvalidEvent is posted and the screen closes.
 */
package com.ixrinia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.MyContributionResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.model.listitem.ContributionListItem;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.listener.ResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投稿：按审核状态（0全部 1审核中 2已通过 3未通过）分页列出，未通过的显示原因
 */
public class MyContributionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A tab's index in this array is the status value sent with the request. Reordering the ids
     * changes which filter each tab applies.
     */
    private static final int[] TABS = {R.id.status_all, R.id.status_auditing, R.id.status_pass, R.id.status_refuse};

    private ListAdapter adapter;
    private PtrFooterView mFooter;
    private int page = 1;
    /**
     * Status index of the selected tab. checkTab sets it together with page.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contribution);
        ((TextView) findViewById(R.id.title)).setText("我的投稿");
        // The back button and all four tabs share onClick, which tells them apart by view id.
        findViewById(R.id.btnleft).setOnClickListener(this);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        mFooter = new PtrFooterView(this);
        mFooter.setup(listView);
        mFooter.setLoadMoreListener(new PtrFooterView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mFooter.isFooterAdded()) {
                    page++;
                    fetch();
                }
            }
        });
        mFooter.loadMoreAtEnd(adapter);
        checkTab(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnleft) {
            finish();
            return;
        }
        // Turns the clicked id into its tab index. Clicking the tab already selected fetches page
        // 1 again.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                checkTab(i);
            }
        }
    }

    private void checkTab(int index) {
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(Color.parseColor(i == index ? "#ff4081" : "#787878"));
        }
        // Removing the footer before fetching stops load-more from paging the old status while
        // page 1 of the new one loads.
        status = index;
        page = 1;
        mFooter.removeFooter();
        fetch();
    }

    private void fetch() {
        NetClient.getInstance().getUserResources(page, status, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
                // A failure ends the footer's loading state so another load-more can start.
                mFooter.loadMoreComplete();
            }

            @Override
            public void onSuccess(Object object) {
                List<ContributionListItem> list = ((MyContributionResponse) object).getData();
                // page above 1 appends. Page 1, from a tab change or the first load, replaces the
                // list.
                if (page > 1) {
                    adapter.appendList(list);
                } else {
                    adapter.update(list);
                }
                // A full page of 10 or more keeps the footer, and anything shorter removes it,
                // which ends paging.
                if (list != null && list.size() >= 10) {
                    mFooter.showFooter();
                    mFooter.loadMoreComplete();
                } else {
                    mFooter.removeFooter();
                }
            }

            @Override
            public void onReLogin() {
                // Posts LoginInvalidEvent for its subscribers, then closes this screen.
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
                finish();
            }
        });
    }

    /**
     * Maps the server's audit codes to display labels. Any other value, null included, is returned
     * unchanged.
     */
    static String statusText(String audit) {
        if ("auditing".equals(audit)) {
            return "审核中";
        } else if ("pass".equals(audit)) {
            return "已通过";
        } else if ("refuse".equals(audit)) {
            return "未通过";
        }
        return audit;
    }

    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        private List<ContributionListItem> mList = new ArrayList<>();

        public ListAdapter(Context context) {
            mContext = context;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, so each call sets every view in the row,
            // including the reason's visibility.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_my_contribution_item, parent, false);
            }
            ContributionListItem item = mList.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.type)).setText(item.getType_name());
            ((TextView) convertView.findViewById(R.id.status)).setText(statusText(item.getAudit_status()));
            TextView reason = (TextView) convertView.findViewById(R.id.reason);
            // Only items that carry a refusal reason object show the line. Others hide it, so a
            // recycled row never keeps an earlier reason.
            if (item.getNo_audit_reason() != null) {
                reason.setText("原因：" + item.getNo_audit_reason().getContent());
                reason.setVisibility(View.VISIBLE);
            } else {
                reason.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(item.getHead_img()).centerCrop().into((ImageView) convertView.findViewById(R.id.head_img));
            return convertView;
        }

        /**
         * update clears the list and then reuses appendList, so passing null leaves the adapter
         * empty.
         */
        public void update(List<ContributionListItem> list) {
            mList.clear();
            appendList(list);
        }

        public void appendList(List<ContributionListItem> list) {
            // A null list adds nothing, but notifyDataSetChanged still runs so the view reflects
            // any earlier clear.
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
}
