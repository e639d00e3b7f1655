package com.mirizo.winbei.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;

/**
 * Subclasses set their layout with setContentView in onCreate (activity is set by then) and look
 * up its views with findViewById; onCreateView hands that view to the fragment manager.
 */
public class BaseFragment extends Fragment {

	protected FragmentActivity activity;
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	public void setContentView(int layoutResId) {
		rootView = LayoutInflater.from(activity).inflate(layoutResId, null);
	}

	public void setContentLayout(int layoutResId) {
		setContentView(layoutResId);
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public void goBack() {
		activity.onBackPressed();
	}

	/**
	 * Fragments declared in this fragment's layout: this support library has no nested fragment
	 * managers, so the activity's manager holds them.
	 */
	public FragmentManager getChildManager() {
		return activity.getSupportFragmentManager();
	}

	/**
	 * This support library has no nested fragments: the fragment itself starts the activities
	 * whose results it handles.
	 */
	public Fragment getParentFragment() {
		return this;
	}

	public UserSimple getCurrentUser() {
		return ((WeiquanApp) activity.getApplicationContext()).getCurrentUser();
	}

	public UserSimple getUser() {
		return getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			return rootView;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.base_fragment, container,
				false);
		return rootView;
	}
}
