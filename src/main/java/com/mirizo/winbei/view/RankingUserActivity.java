/*
 * Shows a ranked user list whose title and adapter filter type both depend on the int extra
 * "Type". onCreate reads that extra before calling super.onCreate, then wires the list view to
 * this activity for pull-down and item clicks, builds a FilteredListAdapter over an empty
 * ListData, and asks it to load. Tapping a row opens that user's profile.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.Adapter.BaseObjAdapter;
import com.mirizo.winbei.Adapter.FilteredListAdapter;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.widget.WeiquanListView;

public class RankingUserActivity extends BaseListFragment implements AdapterView.OnItemClickListener {

    private WeiquanListView userListView;
    private BaseObjAdapter userAdapter;
    ListData<BaseObj> userListData;
    /**
     * Type 1 gives adapter type 3 and the last_week_more title; Type 2 gives type 2 and
     * online_active; 0 or any other value gives type 1 and fans_more.
     */
    private int rankingType = 0;

    private void bindListView() {
        userListView = (WeiquanListView) findViewById(R.id.listView);
        userListView.setOnPullDownListener(this);
        userListView.setOnItemClickListener(this);
        // Hands the list view to the base class before setupAdapter runs, which needs
        // userListView.
        this.setListView(userListView);
    }

    private void setupAdapter() {
        userListData = new ListData<BaseObj>();
        int type = 1;
        switch (rankingType) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 2;
                break;

            default:
                break;
        }
        // For example, rankingType 1 passes type 3 here.
        userAdapter = new FilteredListAdapter(this, userListData, type);
        setAdapter(userAdapter);
        // The current time is passed together with the adapter and this activity.
        userListView.setAdapterWithActivity(userAdapter, System.currentTimeMillis(), this);
        // Loading starts only after the adapter is attached to both the base class and the list
        // view.
        userAdapter.loadData();
    }

    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wb_listview;
    }

    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        int titleId = R.string.fans_more;
        switch (rankingType) {
            case 1:
                titleId = R.string.last_week_more;
                break;
            case 2:
                titleId = R.string.online_active;
                break;

            default:
                break;
        }
        return titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any overridden method that the base class calls there,
        // such as getTitleResId, already sees the chosen type.
        rankingType = getIntent().getIntExtra("Type", 0);
        super.onCreate(savedInstanceState);

        bindListView();
        setupAdapter();
        this.updateListState(true, true);
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent userDetailIntent = new Intent(this, UserProfileInfoActivity.class);
        // The row object is cast to UserSimple and sent to the profile screen as the "UserSimple"
        // extra.
        UserSimple simpleUser = (UserSimple) userListView.getItemAtPosition(position);
        Bundle data = new Bundle();
        data.putSerializable("UserSimple", simpleUser);
        userDetailIntent.putExtras(data);
        startActivity(userDetailIntent);
        this.overridePendingTransition(R.anim.intro_left_in, R.anim.intro_left_out);
    }

}
