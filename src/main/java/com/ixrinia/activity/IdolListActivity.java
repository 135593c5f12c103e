/*
 * Lets the user pick an idol from a paged list and returns the choice as RESULT_OK with idol_name
 * and idol extras. fetch requests the current page; page 1 replaces the adapter contents and later
 * pages append. A PtrFooterView on the list keeps a load-more footer while full pages arrive. Its
 * callback bumps page and fetches again. A short page removes the footer, and that ends paging.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.IdolListResponse;
import com.ixrinia.model.IdolRecommendResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.adapter.IdolListAdapter;
import com.ixrinia.view.listener.ResponseListener;

import java.util.List;

/**
 * 选择关联偶像：点击返回RESULT_OK，带idol_name和idol
 */
public class IdolListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private IdolListAdapter adapter;
    private PtrFooterView mFooter;
    /**
     * Page to request next, counting from 1. Only the load-more callback raises it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idol_list);
        ((TextView) findViewById(R.id.title)).setText("选择偶像");
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new IdolListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mFooter = new PtrFooterView(this);
        mFooter.setup(listView);
        mFooter.setLoadMoreListener(new PtrFooterView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more is acted on only while the footer is present, so once a short page
                // removes it, no further page is requested.
                if (mFooter.isFooterAdded()) {
                    page++;
                    fetch();
                }
            }
        });
        mFooter.loadMoreAtEnd(adapter);
        fetch();
    }

    private void fetch() {
        NetClient.getInstance().getIdolList(page, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
                // A failure still ends the footer's loading state, so another load-more can start.
                mFooter.loadMoreComplete();
            }

            @Override
            public void onSuccess(Object object) {
                List<IdolRecommendResponse.DataBean.HOTBean> list = ((IdolListResponse) object).getData();
                if (page > 1) {
                    adapter.appendList(list);
                } else {
                    adapter.update(list);
                }
                // A full page of 10 or more keeps the footer and ends its loading state. Fewer
                // items, or a null list, removes it.
                if (list != null && list.size() >= 10) {
                    mFooter.showFooter();
                    mFooter.loadMoreComplete();
                } else {
                    mFooter.removeFooter();
                }
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's count have no idol bean, so they are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        IdolRecommendResponse.DataBean.HOTBean bean = (IdolRecommendResponse.DataBean.HOTBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("idol_name", bean.getName());
        intent.putExtra("idol", bean.getIdol_id());
        setResult(RESULT_OK, intent);
        finish();
    }
}
