/*
 * Lists the chapters of one work, named by the uuid extra, and hands the chosen chapter back to
 * the caller. onCreate wires an empty string adapter and then requests the chapter list. On
 * success each chapter becomes one row label, and the same beans are kept in chapters so a tapped
 * position maps back to its bean. A tap returns RESULT_OK with the uuid and that chapter number,
 * then finishes.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.ChapterListResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter list of one work (extra uuid); a tap returns RESULT_OK with uuid and chapter.
 */
public class CaricatureChapterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String uuid;
    /**
     * Replaced by the response list. Rows are added in the same order, so a list index equals the
     * adapter row position, and onItemClick depends on that.
     */
    private List<ChapterListResponse.DataBean> chapters = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        uuid = getIntent().getStringExtra("uuid");
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        NetClient.getInstance().getChapterList(uuid, new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                chapters = ((ChapterListResponse) object).getData();
                for (ChapterListResponse.DataBean bean : chapters) {
                    // Label format: chapter 3 with title T shows as 第3章  T, with two spaces before
                    // the title.
                    mAdapter.add("第" + bean.getChapter() + "章  " + bean.getTitle());
                }
            }

            // A relogin request gets no handling on this screen.
            @Override
            public void onReLogin() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("uuid", uuid);
        // position indexes chapters directly because each row was added from chapters in order.
        intent.putExtra("chapter", chapters.get(position).getChapter());
        setResult(RESULT_OK, intent);
        finish();
    }
}
