/*
 * Shows themes in a GridView, loading page 1 when the view is made and the next page whenever the
 * grid is scrolled to its end. loadPage replaces mList on page 1 and appends otherwise, then
 * notifies the adapter; a page of fewer than 10 sets isLast and stops further loads. A tap opens
 * ThemeInformationActivity with the cell's obj value as the "sid" extra.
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
import android.widget.GridView;

import com.ixrinia.R;
import com.ixrinia.activity.ThemeInformationActivity;
import com.ixrinia.model.RecommendationResponse;
import com.ixrinia.model.ThemeListResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.adapter.SpecialGridViewAdapter;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Themes (专题), 10 a page; a cell opens the theme.
 */
public class ThemeListFragment extends Fragment {

    private int page = 1;
    private boolean isLoading = false;
    /**
     * Set from each reply: 10 items keep loading possible, 4 end it.
     */
    private boolean isLast = false;
    /**
     * Cleared on a page-1 reply and extended on later ones; taps index into it by grid position.
     */
    private List<RecommendationResponse.DataBean.SPECIALBean> mList = new ArrayList<>();
    private SpecialGridViewAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_list, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        mAdapter = new SpecialGridViewAdapter(mList, getActivity());
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ThemeInformationActivity.class);
                intent.putExtra("sid", mList.get(position).getObj());
                startActivity(intent);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 keeps an empty grid, before page 1 arrives, from counting as
                // scrolled to the end and asking for page 2.
                if (!isLoading && !isLast && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    loadPage();
                }
            }
        });
        // A re-created view restarts from page 1; the old rows stay until that reply clears them.
        page = 1;
        loadPage();
        return view;
    }

    private void loadPage() {
        isLoading = true;
        NetClient.getInstance().getThemeList(page, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                List<RecommendationResponse.DataBean.SPECIALBean> list = ((ThemeListResponse) object).getData();
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                isLast = list.size() < 10;
                isLoading = false;
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
                isLoading = false;
            }

            @Override
            public void onReLogin() {
            }
        });
    }
}
