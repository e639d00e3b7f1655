/*
 * Shows a read-only list of the entries from a `UserSimple` passed in the intent extra
 * "UserSimple", with the user's name as the title text. `onCreate` builds the title bar and reads
 * the extra. It fills `items` from `getInviByAwards` and then binds the list through
 * `setupListView`. Pressing the back button in title-bar zone 0 closes the screen.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.InviteAdapter;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.UserSimple;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInviteDetailFragmentActivity extends BaseNoFragmentActivity
        implements
        TitleBarListener
{
    private PullToRefreshListView listView;
    private InviteAdapter adapter;
    /**
     * `onCreate` replaces this starting list with a new one before the adapter is created, so the
     * adapter always gets the list that `onCreate` filled.
     */
    private ArrayList<Object> items = new ArrayList<Object>();

    /**
     * Must run after `listView` is found and `items` is filled, because the adapter is given the
     * `items` reference at this moment.
     */
    private void setupListView()
    {
        adapter = new InviteAdapter(this, items);
        listView.setAdapter(adapter);
    }
    
    private TitleBar actionBar;

    @Override
    public void onTitleBarClick(int zone, int position)
    {
        switch (zone)
        {
            case 0:
                finish();
                break;

            default:
                break;
        }
    }
    
    @Override
    protected int getLayoutResId()
    {
        return R.layout.base_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        actionBar = new TitleBar(this);
        actionBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);
        
        Intent intent = getIntent();

        Serializable object = intent.getSerializableExtra("UserSimple");
        
        listView = (PullToRefreshListView)findViewById(R.id.listView);
        // `Mode.DISABLED` turns off both pull-to-refresh and pull-to-load gestures, so the list
        // only shows what the extra carried.
        listView.setMode(Mode.DISABLED);
        
        items = new ArrayList<Object>();
        
        // A missing extra, or one of another type, fails `instanceof`; the list then stays empty
        // and no name is added to the title bar.
        if (object instanceof UserSimple)
        {
            UserSimple user = (UserSimple)object;
            
            actionBar.addTextButton(2, 0, user.getName());
            
            if (user.getInviByAwards() != null)
            {
                items.addAll(user.getInviByAwards());
            }
        }
        
        setupListView();
    }

}
