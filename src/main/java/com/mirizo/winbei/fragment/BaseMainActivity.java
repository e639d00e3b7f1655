/*
 * Main tabbed screen with four tabs. onCreate lays out the tabs and badge, then shows a subclass's
 * default fragment under the tag "DynamicFragment" on a fresh start. The Top and My tabs hide that
 * fragment and add their own fragment as a back-stack entry, and clearBackStack pops these entries
 * so the default fragment shows again. A PollingTimer runs only between onStart and onStop. A
 * broadcast receiver for "com.mirizo.blog.update" is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mirizo.winbei.fragment;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.service.PollingTimer;
import com.mirizo.winbei.util.AppUpdater;
import com.mirizo.winbei.view.WriteBlogActivity;
import com.mirizo.winbei.widget.ToolbarBadge;

public abstract class BaseMainActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Set to null whenever polling stops, so the next start builds a new timer.
	 */
	private PollingTimer pollingTimer = null;
	
	protected RadioButton dynamicButton;
	protected RadioButton topButton;
	protected RadioButton publishButton;
	protected RadioButton myButton;

	/**
	 * The tag lets onActivityResult and the tab clicks find this fragment later. Its back-stack
	 * entry is the bottom one that clearBackStack leaves in place.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.fragmentRoot, fragment, "DynamicFragment");
		transaction.addToBackStack("DynamicFragment");
		transaction.commit();
		
		selectTab(dynamicButton);
	}
	
	/**
	 * Resets all four tabs, then highlights only the one whose id matches; any other id leaves
	 * every tab normal.
	 */
	private void selectTab(View view) {
		this.setDynamicTabSelected(false);
		this.setTopTabSelected(false);
		this.setPublishTabSelected(false);
		this.setMyTabSelected(false);
		
		switch(view.getId()) {
		case R.id.rbDynamic:
			this.setDynamicTabSelected(true);
			break;
		case R.id.rbTop:
			this.setTopTabSelected(true);
			break;
		case R.id.rbPublish:
			this.setPublishTabSelected(true);
			break;
		case R.id.rbMy:
			this.setMyTabSelected(true);
			break;
		}
	}
	
	/**
	 * Each of the four tab setters swaps the top drawable and text colour between the normal and
	 * highlighted resources.
	 */
	private void setDynamicTabSelected(boolean selected) {
		Drawable normal = getResources().getDrawable(R.drawable.ic_toolbar_dynamic);
		Drawable highlight = getResources().getDrawable(R.drawable.ic_toolbar_dynamic_highlighted);
		int normalColor = getResources().getColor(R.color.toolbar_text_color);
		int highlightColor = getResources().getColor(R.color.toolbar_text_color_highlight);
		
		if (selected) {
			dynamicButton.setCompoundDrawablesWithIntrinsicBounds(null, highlight , null, null);
			dynamicButton.setTextColor(highlightColor);
		}
		else {
			dynamicButton.setCompoundDrawablesWithIntrinsicBounds(null, normal , null, null);
			dynamicButton.setTextColor(normalColor);
		}
	}
	
	private void setTopTabSelected(boolean selected) {
		Drawable normal = getResources().getDrawable(R.drawable.ic_toolbar_top);
		Drawable highlight = getResources().getDrawable(R.drawable.ic_toolbar_top_highlighted);
		int normalColor = getResources().getColor(R.color.toolbar_text_color);
		int highlightColor = getResources().getColor(R.color.toolbar_text_color_highlight);
		
		if (selected) {
			topButton.setCompoundDrawablesWithIntrinsicBounds(null, highlight , null, null);
			topButton.setTextColor(highlightColor);
		}
		else {
			topButton.setCompoundDrawablesWithIntrinsicBounds(null, normal , null, null);
			topButton.setTextColor(normalColor);
		}
	}
	
	private void setPublishTabSelected(boolean selected) {
		Drawable normal = getResources().getDrawable(R.drawable.ic_toolbar_publish);
		Drawable highlight = getResources().getDrawable(R.drawable.ic_toolbar_publish_highlighted);
		int normalColor = getResources().getColor(R.color.toolbar_text_color);
		int highlightColor = getResources().getColor(R.color.toolbar_text_color_highlight);
		
		if (selected) {
			publishButton.setCompoundDrawablesWithIntrinsicBounds(null, highlight, null, null );
			publishButton.setTextColor(highlightColor);
		}
		else {
			publishButton.setCompoundDrawablesWithIntrinsicBounds(null, normal , null, null);
			publishButton.setTextColor(normalColor);
		}
	}
	
	private void setMyTabSelected(boolean selected) {
		Drawable normal = getResources().getDrawable(R.drawable.ic_toolbar_my);
		Drawable highlight = getResources().getDrawable(R.drawable.ic_toolbar_my_highlighted);
		int normalColor = getResources().getColor(R.color.toolbar_text_color);
		int highlightColor = getResources().getColor(R.color.toolbar_text_color_highlight);
		
		if (selected) {
			myButton.setCompoundDrawablesWithIntrinsicBounds(null, highlight, null, null);
			myButton.setTextColor(highlightColor);
		}
		else {
			myButton.setCompoundDrawablesWithIntrinsicBounds(null, normal , null, null);
			myButton.setTextColor(normalColor);
		}
	}
	
	/**
	 * Needs R.layout.main to be set already, because findViewById looks up the tab buttons in it.
	 */
	private void initViews() {
		dynamicButton = (RadioButton)findViewById(R.id.rbDynamic);
		dynamicButton.setOnClickListener(this);
		topButton = (RadioButton)findViewById(R.id.rbTop);
		topButton.setOnClickListener(this);
		publishButton = (RadioButton)findViewById(R.id.rbPublish);
		publishButton.setOnClickListener(this);
		myButton = (RadioButton)findViewById(R.id.rbMy);
		myButton.setOnClickListener(this);
		
        //取得ToolbarBadge的对象
		toolbarBadge = new ToolbarBadge(this, dynamicButton);
		toolbarBadge.setContent(" ");        //显示的内容
		toolbarBadge.setSizeContent(8);       //内容大小
		toolbarBadge.setColorBg(Color.RED);   //背景颜色
		toolbarBadge.setBadgePosition(5, Gravity.TOP, 15, 10);
		// The badge sits on the dynamic tab and starts hidden; updateToolbarBadge shows it later.
		toolbarBadge.hide();            //隐藏Badge
		
		initPollingTimer();
	}
	
	private void initPollingTimer() {
		if (this.pollingTimer == null) {
			AlarmManager am = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);
			// The timer interval is 180*1000 ms, which is three minutes.
			pollingTimer = new PollingTimer(this, am, 180*1000); 
		}
	}
	
	private void startPolling() {
		if (this.pollingTimer == null) {
			// The timer is created lazily here because stopPolling discards it.
			initPollingTimer();
		}
		
		pollingTimer.start();
	}
	
	private void stopPolling() {
		if (this.pollingTimer != null) {
			pollingTimer.stop();
			this.pollingTimer = null;
		}
	}
	
	/*
	 * 下面是更新的代码
	 */
	BroadcastReceiver updateReceiver = new BlogUpdateReceiver(this);
	protected ToolbarBadge toolbarBadge = null;
	/**
	 * Called in onCreate after initViews and initExtras, so the views and extras are ready.
	 */
	public abstract void initData();
    final void updateToolbarBadge() {
    	// The badge is shown only while BlogCache.loaded is true; it needs initViews to have run
    	// first.
    	if (BlogCache.loaded == true) {
    		 toolbarBadge.show();            //显示Badge
    	}
    	else {
    		toolbarBadge.hide();            //隐藏Badge
    	}
   }
    
	private void showDefaultFragment() {
		// The default createDefaultFragment returns null, and then no fragment is shown.
		CommonFragment defaultFragment = (CommonFragment) this.createDefaultFragment();
		if (defaultFragment != null) {
			showFragment(defaultFragment);
		}
	}

	/**
	 * Hook that subclasses may override; it runs before initData.
	 */
	protected void initExtras() {
		
	}

	/**
	 * 子类可以覆盖该函数创建自己的默认显示Fragment
	 */
	protected Fragment createDefaultFragment() {
		return null;
	}

	public void clearBackStack() {
		// Keeps the bottom entry. For example, with the default fragment entry plus a Top entry
		// the count is 2, so it pops once and the default fragment shows again. A count of 0 or 1
		// pops nothing.
		int size = fragmentManager.getBackStackEntryCount() - 1;
		for (int i = 0; i < size; i++) {
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onClick(View v) {
		
		// super passes the click to the registered ViewClickCallback before any tab handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rbDynamic://动态列表
			// Clears and reselects only when the default fragment is missing or hidden, so tapping
			// an already visible Dynamic tab does nothing.
			if (fragmentManager.findFragmentByTag("DynamicFragment") == null
					|| fragmentManager.findFragmentByTag("DynamicFragment")
							.isVisible() == false) {
				clearBackStack();
				selectTab(v);
			}
			break;
		case R.id.rbTop://top列表
			// Relies on the fragment tagged "DynamicFragment" from showFragment. The new entry is
			// on the back stack, so Back or clearBackStack undoes the hide and removes
			// TopFragment.
			clearBackStack();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction
					.hide(fragmentManager.findFragmentByTag("DynamicFragment"));
			transaction.add(R.id.fragmentRoot, new TopFragment(), "TopFragment");
			transaction.addToBackStack("TopFragment");
			transaction.commit();
			selectTab(v);
			break;
		case R.id.rbPublish://发表文章
			// Opens the editor in its own activity; the back stack and tab highlight stay as they
			// are.
			StatService.onEvent(v.getContext(), "发表文章", null, 1);
			Intent intent = new Intent(this, WriteBlogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("publishType", "publish");
			startActivity(intent);
			break; 
		case R.id.rbMy://我的
			// Same as the Top tab, but it adds PersonalCenterFragment.
			clearBackStack();
			FragmentTransaction transaction1 = fragmentManager
					.beginTransaction();
			transaction1
					.hide(fragmentManager.findFragmentByTag("DynamicFragment"));
			transaction1.add(R.id.fragmentRoot, new PersonalCenterFragment(),
					"PersonalCenterFragment");
			transaction1.addToBackStack("PersonalCenterFragment");
			transaction1.commit();
			selectTab(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Setting the window mode before the content keeps the keyboard hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setContentView(R.layout.main);
		this.initViews();
		initExtras();
		initData();
		// When the activity is restored, its fragments come back from the saved state, so the
		// default fragment is added only on a fresh start.
		if (savedInstanceState == null) {
			showDefaultFragment();
		}
		
        IntentFilter bf = new IntentFilter();
        bf.addAction("com.mirizo.blog.update");
        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        this.registerReceiver(updateReceiver, bf);
        
        //如果有可更新版本，更新提示
        AppUpdater appUpdater = new AppUpdater(this);
        // The update prompt is checked once per creation.
        if (appUpdater.hasNewVersion()) {
        	appUpdater.showUpdate();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any timer still running before the receiver is released.
		this.stopPolling();
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Polling runs only while the activity is started; onStop stops the timer and discards it.
		startPolling();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPolling();
	}
}
