/*
 * Hosts two fragments declared in the layout and switches between them with a two-button tab group
 * placed in the title bar, or with a horizontal fling. `onCreate` builds the tab bar and looks up
 * both fragments by id before the first `showPage` call. `showPage` checks the matching radio
 * button and makes exactly one fragment visible. Touch events go to a `GestureDetector` that calls
 * back into `onFling`, and activity results are passed on to the detail fragment when it
 * implements `ActivityResultListener`.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.ActivityResultListener;
import com.mirizo.winbei.callback.GestureProvider;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

public class MyInviteFragmentActivity extends BaseFragmentActivity implements
        OnGestureListener, GestureProvider, TitleBarListener
{
    private TitleBar actionBar;

    private GestureDetector gestureDetector;

    private Fragment inviteFragment;
    private Fragment detailFragment;

    /**
     * 0 checks the left button and 1 the right; any other value leaves the tab group unchanged.
     */
    private void selectTab(int i)
    {
        switch (i)
        {
            case 0: // left
                RadioButton radioButton = (RadioButton)tabView.findViewById(R.id.tab_left);
                radioButton.setChecked(true);
                break;
            case 1: // right
                radioButton = (RadioButton)tabView.findViewById(R.id.tab_right);
                radioButton.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Set in `initTabBar`, so `selectTab` and `showPage` can only run after it.
     */
    private View tabView;

    private void initTabBar()
    {
        actionBar = new TitleBar(this);

        actionBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);

        tabView = LayoutInflater.from(this).inflate(R.layout.actionbar_tab,
                null);

        RadioGroup tabs = (RadioGroup)tabView.findViewById(R.id.rg_tab);

        tabs.setOnCheckedChangeListener(new TabCheckListener(this));

        // Replaces whatever the title container held with the tab group, so the tabs take the
        // place of a title text.
        LinearLayout container = actionBar.getTitleContainer();
        container.removeAllViews();
        container.addView(tabView);
    }

    /**
     * Index 1 shows `inviteFragment`; any other index, including 0, shows `detailFragment`. Both
     * fragments are hidden first so that only one is visible after the commit. Both must already
     * have been looked up in `onCreate`.
     */
    final void showPage(int index)
    {
        selectTab(index);

        if (index == 1)
            getSupportFragmentManager().beginTransaction()
                    .hide(inviteFragment).hide(detailFragment)
                    .show(inviteFragment).commit();
        else
            getSupportFragmentManager().beginTransaction()
                    .hide(inviteFragment).hide(detailFragment)
                    .show(detailFragment).commit();
    }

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
    public GestureDetector getGestureDetector()
    {
        return gestureDetector;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.my_invite;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A null or non-listener fragment fails `instanceof`, so the result is simply dropped.
        if (detailFragment instanceof ActivityResultListener)
        {
            ((ActivityResultListener)detailFragment).handleActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initTabBar();

        inviteFragment = getSupportFragmentManager().findFragmentById(
                R.id.fragment_my_invite);

        detailFragment = getSupportFragmentManager().findFragmentById(
                R.id.fragment_invite_detail);

        // Runs after both fragment lookups: it checks the left tab and shows the detail fragment.
        showPage(0);

        // Created last, so `getGestureDetector` returns null until `onCreate` has finished.
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public boolean onDown(MotionEvent arg0)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        // The start event can be null, so such flings are ignored.
        if (e1 == null || e2 == null)
            return false;
        // A fling that moves 60 px or more vertically is treated as vertical and ignored.
        if (Math.abs(e1.getY() - e2.getY()) >= 60)
        {
            return false;
        }

        // Example: a fling from x=300 to x=150 gives 150 > 100 and shows page 1. A fling from
        // x=150 to x=300 gives -150 and shows page 0. Any difference within ±100 changes nothing.
        if (e1.getX() - e2.getX() > 100)
        {
            showPage(1);
        }
        else if (e1.getX() - e2.getX() < -100)
        {
            showPage(0);
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every touch on the activity goes through the detector, which calls `onFling` and the
        // other callbacks above.
        return gestureDetector.onTouchEvent(event);
    }

}
