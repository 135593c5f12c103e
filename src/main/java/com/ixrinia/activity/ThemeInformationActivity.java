/*
 * Shows one theme named by the "sid" extra. A single request fills the title, a list header with
 * the description and cover image, and the resource list. Because the list has one header row,
 * list positions and adapter indexes differ by getHeaderViewsCount(): item clicks subtract it and
 * the praise refresh adds it back. The activity acts as its own adapter UpdateListener, toggling
 * praise on the server and then redrawing that row.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.fragment.ResourceListFragment;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.model.ThemeInformationResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.adapter.RecentListAdapter;
import com.ixrinia.view.listener.ResponseListener;

import org.greenrobot.eventbus.EventBus;

/**
 * A theme (extra "sid"): its cover and description over its resources.
 */
public class ThemeInformationActivity extends BaseActivity implements RecentListAdapter.UpdateListener {

    private TextView titleTxt;
    private TextView descTxt;
    private ImageView pic;
    private ListView listView;
    private RecentListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_information);
        titleTxt = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list);
        // Inflated against the list so it takes the list's layout params, without being attached;
        // it is added as a header before setAdapter.
        View header = getLayoutInflater().inflate(R.layout.header_theme_information, listView, false);
        descTxt = (TextView) header.findViewById(R.id.desc);
        pic = (ImageView) header.findViewById(R.id.pic);
        listView.addHeaderView(header);
        mAdapter = new RecentListAdapter(this, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, tapping position 0 gives index -1 and is ignored, while
                // position 3 opens adapter item 2.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                Intent intent = ResourceListFragment.resourceIntent(ThemeInformationActivity.this, (ResourcesListResponse.DataBean) mAdapter.getItem(index));
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NetClient.getInstance().getThemeInformation(getIntent().getStringExtra("sid"), new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                ThemeInformationResponse.DataBean data = ((ThemeInformationResponse) object).getData();
                titleTxt.setText(data.getTitle());
                descTxt.setText(data.getDesc());
                // The cover is center-cropped to fill the header image.
                Glide.with(ThemeInformationActivity.this).load(data.getImg()).centerCrop().into(pic);
                mAdapter.update(data.getResources());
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

    @Override
    public void updatePraiseView(final int position) {
        ResourcesListResponse.DataBean bean = (ResourcesListResponse.DataBean) mAdapter.getItem(position);
        // A praised item ("1") sends "cancel"; any other value sends an empty action to add the
        // praise.
        final boolean isPraise = bean.getIsPraise().equals("1");
        NetClient.getInstance().setPraise(bean.getResources_id(), isPraise ? "cancel" : "", new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // For example, with adapter index 4, one header and first visible position 2, the
                // row is child 3.
                View view = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
                mAdapter.updatePraiseView(view, position, !isPraise);
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
            }

            @Override
            public void onReLogin() {
                // Besides broadcasting the expired login, this screen also tells the user to log
                // in.
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }
}
