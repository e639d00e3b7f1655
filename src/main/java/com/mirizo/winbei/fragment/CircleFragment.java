/*
 * Hosts the circle screen: two child fragments, "my circles" and the circle plaza, shown one at a
 * time through a pair of radio tabs placed in the title bar. currentTab records the chosen tab and
 * survives until the child fragments are bound in onActivityCreated, after which switchTab hides
 * one child and shows the other. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy reports circle updates, and onCircleChanged forwards each update to the child chosen
 * by its action code. Title bar buttons open search, or circle creation after a login check.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.view.CircleObjectListener;
import com.mirizo.winbei.view.CreateCircleChoiceActivity;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.SearchCircleActivity;

/**
 * 圈子
 */
public class CircleFragment extends BaseFragment implements
		CircleActionListener, CircleFragmentCallback, TitleBarListener,
		CircleObjectListener {
	private TitleBar actionBar;
	private View tabView;
	private RadioButton leftTab, rightTab;
	private int currentTab = 0;
	private Fragment myCircleFragment;
	private Fragment plazaFragment;
	private CircleUpdateReceiver circleReceiver;

	/**
	 * Only updates the radio buttons; the null checks cover calls made before initActionBar has
	 * inflated the tabs.
	 */
	private void selectTab(int i) {
		currentTab = i;
		switch (i) {
		case 0:
			if (leftTab != null)
				leftTab.setChecked(true);
			break;
		case 1:
			if (rightTab != null)
				rightTab.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Before bindFragments has found both children this only updates the tab state. Index 1 shows
	 * the plaza, and any other index shows "my circles".
	 */
	final void switchTab(int i) {
		selectTab(i);
		if (myCircleFragment == null || plazaFragment == null)
			return;
		switch (i) {
		case 1:
			getChildManager().beginTransaction().hide(myCircleFragment).show(plazaFragment)
					.commit();
			break;
		default:
			getChildManager().beginTransaction().hide(plazaFragment).show(myCircleFragment)
					.commit();
			break;
		}
	}

	private void initActionBar() {
		actionBar = new TitleBar(this);
		// Button 0 is search and button 1 is create circle; onTitleBarClick dispatches on these
		// same indexes.
		actionBar.addButton(0, 0, R.drawable.icon_tool_search);
		actionBar.addButton(1, 0, R.drawable.icon_tool_create_circle);

		tabView = LayoutInflater.from(activity).inflate(R.layout.actionbar_tab, null);
		leftTab = (RadioButton) tabView.findViewById(R.id.tab_left);
		leftTab.setText(R.string.my_circle);
		rightTab = (RadioButton) tabView.findViewById(R.id.tab_right);
		rightTab.setText(R.string.circle_plaza);
		RadioGroup tabGroup = (RadioGroup) tabView.findViewById(R.id.rg_tab);
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		LinearLayout titleContainer = actionBar.getTitleContainer();
		// Replaces whatever the title container held with the tab group. Because onHiddenChanged
		// calls this again, the tabs are rebuilt and their listener reattached each time the
		// fragment is shown.
		titleContainer.removeAllViews();
		titleContainer.addView(tabView);
	}

	private void bindFragments() {
		myCircleFragment = getChildManager().findFragmentById(R.id.fragment_mycircle);
		plazaFragment = getChildManager().findFragmentById(R.id.fragment_circle_plaza);
		// Only tab 1 needs an explicit transaction here. For tab 0 the children keep the
		// visibility they already have.
		if (currentTab == 1) {
			switchTab(currentTab);
		}
	}

	private void registerCircleReceiver() {
		circleReceiver = new CircleUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirizo.winbei.action.CIRCLE_UPDATE");
		// Registered as not exported, so broadcasts from other apps do not reach this receiver;
		// onDestroy unregisters it with the same activity.
		activity.registerReceiver(circleReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		setContentView(R.layout.circle_view);
		registerCircleReceiver();
	}

	@Override
	public void onDestroy() {
		// The null check and the reset keep a second onDestroy from unregistering the receiver
		// twice.
		if (circleReceiver != null) {
			activity.unregisterReceiver(circleReceiver);
			circleReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindFragments();
	}

	/**
	 * 标题栏动作监听
	 */
	@Override
	public void onTitleBarClick(int which, int action) {
		Intent intent = new Intent();
		switch (which) {
		case 0:
			intent.setClass(activity, SearchCircleActivity.class);
			startActivityForResult(intent, 1);
			break;
		case 1:
			// Creating a circle needs a session; without one the login screen opens instead, and
			// no result is awaited.
			if (SessionManager.getInstance(activity).isLoggedIn()) {
				intent.setClass(activity, CreateCircleChoiceActivity.class);
				startActivityForResult(intent, 1);
			} else {
				ActivityLauncher.start(activity, LoginActivity.class);
			}
			break;
		}
	}

	/**
	 * titlebar回退键
	 * */
	@Override
	public void onTitleBarKey(int action, KeyEvent event) {
		goBack();
	}

	/**
	 * titlebar切换tab
	 * */
	@Override
	public void onTabSelected(int action, int which) {
		currentTab = which;
		switchTab(currentTab);
	}

	@Override
	public void onCircleChanged(int action, CircleObject circle) {
		// Action 1 updates the plaza and action 2 updates "my circles"; other codes, or a child
		// that does not implement CircleUpdateListener, are ignored.
		switch (action) {
		case 1:
			if (plazaFragment instanceof CircleUpdateListener)
				((CircleUpdateListener) plazaFragment).updateCircle(circle);
			break;
		case 2:
			if (myCircleFragment instanceof CircleUpdateListener)
				((CircleUpdateListener) myCircleFragment).updateCircle(circle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing beyond the default handling is done with the results of the search or create
		// screens.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 页面切换
	 * */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The title bar is shared with other screens, so showing this fragment again rebuilds
			// its tabs and reapplies the saved tab.
			initActionBar();
			switchTab(currentTab);
		}
		// The hidden state is forwarded to the plaza only while the plaza itself is the visible
		// child.
		if (plazaFragment instanceof CircleUpdateListener
				&& !plazaFragment.isHidden()) {
			((CircleUpdateListener) plazaFragment).onHiddenChanged(hidden);
		}
	}
}
