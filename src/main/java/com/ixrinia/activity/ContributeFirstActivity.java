/*
 * First step of a contribution. It fetches the contribution types and lists each one as its type
 * name followed by 投稿. A tap starts ContributeSecondActivity and passes that type's resources type
 * id as the typeID extra. The fetched beans are kept in types so a row position maps back to its
 * id, and the back button only finishes the screen.
 */
package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.model.ContributionTypeResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投稿第一步：选择投稿类型，点击进入ContributeSecondActivity（typeID）
 */
public class ContributeFirstActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Replaced by the response list. Rows are added in the same order, so a list index is the row
     * position onItemClick receives.
     */
    private List<ContributionTypeResponse.DataBean> types = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_first);
        ((TextView) findViewById(R.id.title)).setText("选择投稿类型");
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
        NetClient.getInstance().getType(new ResponseListener() {
            @Override
            public void onFaile(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                types = ((ContributionTypeResponse) object).getData();
                for (ContributionTypeResponse.DataBean bean : types) {
                    // Only the label reaches the adapter. The type id is read back from types when
                    // a row is tapped.
                    mAdapter.add(bean.getType_name() + "投稿");
                }
            }

            // A relogin request is ignored on this screen.
            @Override
            public void onReLogin() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ContributeSecondActivity.class);
        // Looks up the id by tap position in types. This relies on the row order matching the list
        // order.
        intent.putExtra("typeID", types.get(position).getResources_type_id());
        startActivity(intent);
    }
}
