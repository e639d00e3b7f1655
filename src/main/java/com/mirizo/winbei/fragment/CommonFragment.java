/*
 * Base fragment that inflates its own layout ahead of time. A subclass calls setContentLayout
 * after onAttach, because that call needs the host activity. It inflates the root view and
 * registers this fragment as the activity's click listener. onCreateView returns that root view,
 * so the layout must be set before the view is created. On destroy, the optional releasable is
 * refreshed.
 */
package com.mirizo.winbei.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.widget.WeiquanListView;

public abstract class CommonFragment extends Fragment implements ViewClickCallback {
	protected View rootView;//当前fragment的根view
	protected BaseFragmentActivity activity; // view所在的Activity
	private WeiquanListView listView; // 当前Fragment中的listview控件
	/**
	 * Its refresh runs in onDestroy when it is set.
	 */
	protected Refreshable releasable;

	public void setContentLayout(int viewId) {
		rootView = LayoutInflater.from(activity).inflate(viewId, null);
		// This replaces any earlier listener, so clicks now go to this fragment's onViewClick.
		activity.setClickListener(this);
	}

	@Override
	public void onViewClick(View v) {

	}

	protected void setListView(WeiquanListView listView) {
		// A null argument is ignored and the previous list view stays.
		if (listView != null) {
			this.listView = listView;
		}
	}

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	public WeiquanListView getListView() {
		return listView;
	}
	
	protected UserSimple getUser() {
		WeiquanApp app = (WeiquanApp)this.activity.getApplicationContext();
    	return app.getCurrentUser();
	}

	protected WeiquanApp getApp() {
		return (WeiquanApp) activity.getApplicationContext();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires the host to be a BaseFragmentActivity; the cast fails for any other activity.
		this.activity = (BaseFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view built by setContentLayout, or null if that was never called.
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (this.releasable != null) {
			// Runs before super.onDestroy, while the fragment is still in its own state.
			releasable.refresh();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
