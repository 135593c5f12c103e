/*
 * Idol detail screen for the idolID extra. One request fills the header with name, description and
 * background image. Another loads that idol's resources, newest first, into a grid one page at a
 * time. Scrolling fades the title bar in over the header image's height. Reaching the bottom of
 * the scroll content loads the next page, unless a request is in flight or the last page has
 * already arrived. A grid tap opens the detail screen chosen by the resource's type id. Page views
 * are reported to MobclickAgent around resume and pause.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.IdolInfoResponse;
import com.ixrinia.model.IdolRecommendResponse;
import com.ixrinia.model.IdolResourcesResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.ObservableScrollView;
import com.ixrinia.view.adapter.IdolResourcesAdapter;
import com.ixrinia.view.listener.ResponseListener;
import com.ixrinia.view.listener.ScrollViewListener;

import java.util.List;

public class IdolInformationActivity extends BaseActivity implements ScrollViewListener {
    private String idolID;
    /**
     * Next page to request, counting from 1. It advances only after a successful load.
     */
    private int page = 1;
    /**
     * isLoading blocks overlapping requests from repeated scroll events, and isLast stops paging
     * once a short page has arrived.
     */
    private boolean isLoading = false;
    private boolean isLast = false;
    private ObservableScrollView scrollView;
    private View bgBar;
    private TextView titleTxt;
    private TextView nameTxt;
    private TextView descTxt;
    private ImageView pic;
    private IdolResourcesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idol_information);
        idolID = getIntent().getStringExtra("idolID");
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        bgBar = findViewById(R.id.bg_bar);
        titleTxt = (TextView) findViewById(R.id.title);
        nameTxt = (TextView) findViewById(R.id.name);
        descTxt = (TextView) findViewById(R.id.desc);
        pic = (ImageView) findViewById(R.id.pic);
        GridView listView = (GridView) findViewById(R.id.list);
        adapter = new IdolResourcesAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openResource((IdolResourcesResponse.DataBean) adapter.getItem(position));
            }
        });
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView.setScrollViewListener(this);
        // The header and the first page are requested separately, and their responses may arrive
        // in either order.
        getIdolInfo();
        loadPage();
    }

    private void getIdolInfo() {
        NetClient.getInstance().getIdolInfo(idolID, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                IdolRecommendResponse.DataBean.HOTBean idol = ((IdolInfoResponse) object).getData();
                titleTxt.setText(idol.getName());
                nameTxt.setText(idol.getName());
                descTxt.setText(idol.getDesc());
                Glide.with(IdolInformationActivity.this).load(idol.getDetai_bg_img()).centerCrop().into(pic);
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

    private void loadPage() {
        isLoading = true;
        NetClient.getInstance().getIdolResources(page, idolID, "new", new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                List<IdolResourcesResponse.DataBean> list = ((IdolResourcesResponse) object).getData();
                // Page 1 replaces the grid contents, and later pages append to it.
                if (page == 1)
                    adapter.update(list);
                else
                    adapter.appendList(list);
                // A page with fewer than 10 items, or a null list, is taken as the last one. For
                // example, 10 items keep paging, while 7 stop it.
                isLast = list == null || list.size() < 10;
                page++;
                isLoading = false;
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
                // A failure clears isLoading without advancing page, so the next scroll to the
                // bottom requests the same page again.
                isLoading = false;
            }

            @Override
            public void onReLogin() {
            }
        });
    }

    private void openResource(IdolResourcesResponse.DataBean bean) {
        String resources_type_id = bean.getResources_type_id();
        Intent intent = null;
        // Each known type id maps to one detail screen, and 16 and 17 share the caricature screen.
        if (resources_type_id.equals("10"))
            intent = new Intent(this, CosInformationActivity.class);
        if (resources_type_id.equals("12"))
            intent = new Intent(this, MusicInformationActivity.class);
        if (resources_type_id.equals("13"))
            intent = new Intent(this, VideoInformationActivity.class);
        if (resources_type_id.equals("14"))
            intent = new Intent(this, InformationActivity.class);
        if (resources_type_id.equals("15"))
            intent = new Intent(this, PeripheryInformationActivity.class);
        if (resources_type_id.equals("16") || resources_type_id.equals("17"))
            intent = new Intent(this, CaricatureInformationActivity.class);
        if (resources_type_id.equals("18"))
            intent = new Intent(this, MaterialInformationActivity.class);
        if (resources_type_id.equals("19"))
            intent = new Intent(this, GameInformationActivity.class);
        // Any other type id leaves intent null, so the tap does nothing.
        if (intent == null)
            return;
        // Every target screen gets the same set of extras, whatever the type.
        intent.putExtra("uuid", bean.getUuid());
        intent.putExtra("resources_id", bean.getResources_id());
        intent.putExtra("resources_type", resources_type_id);
        intent.putExtra("src_url", bean.getAttachment_src());
        intent.putExtra("head_img", bean.getHead_img());
        intent.putExtra("info_url", bean.getInfo_url());
        startActivity(intent);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Alpha grows with scroll over the header image's height. With a 400px image, y 100 gives
        // 0.25 and y 400 or more gives 1. Before layout the height is 0, and the bar is fully
        // opaque.
        float alpha = pic.getHeight() == 0 ? 1 : Math.min(1f, (float) y / pic.getHeight());
        bgBar.setAlpha(alpha);
        titleTxt.setAlpha(alpha);
        // Bottom test: scroll offset plus viewport height reaches the content's height. For
        // example, with content 2000, viewport 800 and y 1200, this loads a page if none is
        // pending.
        if (!isLoading && !isLast && y + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
            loadPage();
        }
    }

    @Override
    public void onResume() {
        // Tracking starts before super.onResume and ends before super.onPause, bracketing the time
        // the page is visible.
        MobclickAgent.onPageStart("偶像详情页");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("偶像详情页");
        super.onPause();
    }
}
