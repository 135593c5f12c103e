package com.ixrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.view.adapter.PagerAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源库：每种类型一个资源列表，排序由首页的最热/最新决定
 */
public class CatalogFragment extends Fragment {

    private static final int[] TYPES = {10, 13, 14, 15, 16, 17, 18, 19};
    private static final String[] TAGS = {"COS", "视频", "资讯", "周边", "漫画", "小说", "素材", "游戏"};

    private ViewPager pager;
    private LinearLayout tagLayout;
    private List<ResourceListFragment> fragments = new ArrayList<>();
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
        PagerAdapterEx adapter = new PagerAdapterEx(getChildFragmentManager()) {
            @Override
            public View getTabView(int position) {
                TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_home_tag, tagLayout, false);
                tab.setText(TAGS[position]);
                return tab;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View tab = adapter.getTabView(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tagLayout.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTag(position);
            }
        });
        selectTag(pager.getCurrentItem());
        return view;
    }

    private void selectTag(int index) {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setSelected(i == index);
        }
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
