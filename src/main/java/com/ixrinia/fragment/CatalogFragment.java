/*
 * Holds one ResourceListFragment per type in TYPES, paged under the TAGS labels by
 * TagPagerAdapter, and passes the chosen sort down to all of them. The lists are built once per
 * fragment instance, so a re-created view rebinds the same list fragments, and setSort reaches
 * each of them whether or not it has been created yet.
 */
package com.ixrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrinia.R;
import com.ixrinia.view.adapter.TagPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源库：每种类型一个资源列表，排序由首页的最热/最新决定
 */
public class CatalogFragment extends Fragment {

    /**
     * Parallel to TAGS: the label at index i names the list for TYPES[i], so both arrays must keep
     * the same length and order.
     */
    private static final int[] TYPES = {10, 13, 14, 15, 16, 17, 18, 19};
    private static final String[] TAGS = {"COS", "视频", "资讯", "周边", "漫画", "小说", "素材", "游戏"};

    private ViewPager pager;
    private LinearLayout tagLayout;
    private List<ResourceListFragment> fragments = new ArrayList<>();
    /**
     * Sort given to lists built later in onCreateView; setSort overwrites it on each change.
     */
    private String sort = "hot";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        pager = (ViewPager) view.findViewById(R.id.catalogPager);
        tagLayout = (LinearLayout) view.findViewById(R.id.tags);
        if (fragments.isEmpty()) {
            for (int type : TYPES) {
                fragments.add(ResourceListFragment.newInstance(type, sort));
            }
        }
        new TagPagerAdapter(getChildFragmentManager(), TAGS, fragments).bind(pager, tagLayout);
        return view;
    }

    /**
     * "hot" 最热 or "new" 最新; every type's list reloads with it.
     */
    public void setSort(String sort) {
        this.sort = sort;
        for (ResourceListFragment fragment : fragments) {
            // A list not created yet reads its sort from its arguments.
            fragment.getArguments().putString("sort", sort);
            fragment.setSort(sort);
        }
    }
}
