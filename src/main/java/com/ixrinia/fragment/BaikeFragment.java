/*
 * Runs the idol encyclopedia tab: a list whose header shows today's idol and a horizontal strip of
 * hot idols, above a paged list of idols. Two requests start when the view is created:
 * getIdolRecommend fills the header and getIdolList loads page 1. Later pages load when the list
 * is scrolled to its end while the footer is present and no request is running, which isLoading
 * guards. Today's card, hot strip items and list rows each open IdolInformationActivity with the
 * idol's id.
 */
package com.ixrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.model.IdolListResponse;
import com.ixrinia.model.IdolRecommendResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.MyHorizontalScrollView;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.adapter.HorizontalScrollViewAdapter;
import com.ixrinia.view.adapter.IdolListAdapter;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科：今日偶像、热门偶像和偶像列表
 */
public class BaikeFragment extends Fragment {

    private ListView listView;
    private ImageView todayImg;
    private TextView todayName;
    private TextView todayDesc;
    private MyHorizontalScrollView hotScl;
    private PtrFooterView mFooter;
    private IdolListAdapter adapter;
    /**
     * Stays null until the recommendation arrives, so taps on today's card before then do nothing.
     */
    private String todayId;
    private int page = 1;
    /**
     * Set while a list request is in flight; onScroll fires repeatedly at the list end, and
     * without this flag it would start duplicate loads.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baike, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        View header = inflater.inflate(R.layout.header_baike, listView, false);
        todayImg = (ImageView) header.findViewById(R.id.today_pic);
        todayName = (TextView) header.findViewById(R.id.today_name);
        todayDesc = (TextView) header.findViewById(R.id.today_desc);
        hotScl = (MyHorizontalScrollView) header.findViewById(R.id.hot);
        header.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (todayId != null) {
                    jumpToIdolInformation(todayId);
                }
            }
        });
        listView.addHeaderView(header);
        adapter = new IdolListAdapter(getActivity());
        listView.setAdapter(adapter);
        mFooter = new PtrFooterView(getActivity());
        mFooter.setup(listView);
        mFooter.setLoadMoreListener(new PtrFooterView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the response handler sees a page
                // above 1 and appends.
                page++;
                getIdolList();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer rows. For example, first visible 5
                // plus 8 visible reaches a total of 13, which triggers a load.
                if (!isLoading && mFooter.isFooterAdded() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mFooter.loadMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing the header offset and checking against the adapter count excludes both
                // the header and the footer row.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    jumpToIdolInformation(((IdolRecommendResponse.DataBean.HOTBean) adapter.getItem(index)).getIdol_id());
                }
            }
        });
        getIdolRecommend();
        getIdolList();
        return view;
    }

    private void getIdolRecommend() {
        NetClient.getInstance().getIdolRecommend(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                IdolRecommendResponse.DataBean data = ((IdolRecommendResponse) object).getData();
                // The header is filled from the TODAY idol, and its id is kept for the card's
                // click.
                IdolRecommendResponse.DataBean.TODAYBean.IdolBean idol = data.getTODAY().getIdol();
                todayId = idol.getIdol_id();
                todayName.setText(idol.getName());
                todayDesc.setText(idol.getDesc());
                Glide.with(BaikeFragment.this).load(idol.getDetai_bg_img()).centerCrop().into(todayImg);
                updateHotIdol(data.getHOT());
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
     * urls and names are built in the same order as hot, and hot is captured so a strip position
     * maps straight to its idol.
     */
    private void updateHotIdol(final List<IdolRecommendResponse.DataBean.HOTBean> hot) {
        List<String> urls = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (IdolRecommendResponse.DataBean.HOTBean bean : hot) {
            urls.add(bean.getHead_img());
            names.add(bean.getName());
        }
        hotScl.initDatas(new HorizontalScrollViewAdapter(getActivity(), urls, names));
        hotScl.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                jumpToIdolInformation(hot.get(pos).getIdol_id());
            }
        });
    }

    private void getIdolList() {
        // Marked busy before sending, so scrolling cannot start another request until this one
        // finishes or fails.
        isLoading = true;
        NetClient.getInstance().getIdolList(page, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                List<IdolRecommendResponse.DataBean.HOTBean> list = ((IdolListResponse) object).getData();
                if (page == 1)
                    adapter.update(list);
                else
                    adapter.appendList(list);
                // A page of 10 or more keeps the footer for paging; fewer means the last page, and
                // removing the footer stops onScroll from loading more.
                if (list.size() >= 10) {
                    mFooter.showFooter();
                    mFooter.loadMoreComplete();
                } else {
                    mFooter.removeFooter();
                }
                isLoading = false;
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
                // Clearing the busy flag and the footer's loading state lets a later scroll try
                // again.
                mFooter.loadMoreComplete();
                isLoading = false;
            }

            @Override
            public void onReLogin() {
            }
        });
    }

    /**
     * The idol id is passed under the extra key "idolID".
     */
    private void jumpToIdolInformation(String idolId) {
        Intent intent = new Intent(getActivity(), IdolInformationActivity.class);
        intent.putExtra("idolID", idolId);
        startActivity(intent);
    }
}
