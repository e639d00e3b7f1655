package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.winbei.Adapter.ModeListAdapter;
import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.widget.WeiquanListView;

/**
 * The current user's fans (extra "type" 0) or follows (1), with a follow button on each row. A
 * row opens that user's profile.
 */
public class FollowersActivity extends BaseListFragment implements AdapterView.OnItemClickListener {

    private WeiquanListView userListView;
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.wb_listview;
    }

    @Override
    protected int getTitleResId() {
        return type == 1 ? R.string.my_follow : R.string.my_fans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);

        userListView = (WeiquanListView) findViewById(R.id.listView);
        userListView.setOnPullDownListener(this);
        userListView.setOnItemClickListener(this);
        setListView(userListView);

        ModeListAdapter adapter = new ModeListAdapter(this, new ListData<BaseObj>(), type, getCurrentUser());
        setAdapter(adapter);
        userListView.setAdapterWithActivity(adapter, System.currentTimeMillis(), this);
        adapter.loadData();
        updateListState(true, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = userListView.getItemAtPosition(position);
        if (item instanceof UserSimple) {
            Intent intent = new Intent(this, UserProfileInfoActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("UserSimple", (UserSimple) item);
            intent.putExtras(data);
            startActivity(intent);
        }
    }
}
