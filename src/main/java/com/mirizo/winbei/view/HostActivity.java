package com.mirizo.winbei.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.listener.PullListener;
import com.mirizo.winbei.listener.PullRefreshView;

/**
 * Base of the screens that give their layout, title, menu and home-up choice; 0 means none. A
 * pull of the screen's list (if it has one) reaches onRefresh and onLoadMore.
 */
public abstract class HostActivity extends BaseActivity implements PullListener {

	protected int getLayoutResId() {
		return 0;
	}

	protected int getTitleResId() {
		return 0;
	}

	protected int getMenuResId() {
		return 0;
	}

	protected boolean shouldShowHomeUp() {
		return false;
	}

	public WeiquanApp getApp() {
		return getWeiquanApp();
	}

	public void onRefresh() {
	}

	public void onLoadMore() {
	}

	public PullRefreshView getPullToRefreshView() {
		return null;
	}

	@Override
	public void onPullStart() {
		onRefresh();
	}

	@Override
	public void onPullEnd() {
		onLoadMore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLayoutResId() != 0) {
			setContentView(getLayoutResId());
		}
		if (getTitleResId() != 0) {
			setTitle(getTitleResId());
		}
		if (shouldShowHomeUp() && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getMenuResId() != 0) {
			getMenuInflater().inflate(getMenuResId(), menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
