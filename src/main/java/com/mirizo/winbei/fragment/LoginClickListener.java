/*
 * Starts LoginActivity on a tap, building the intent with the fragment's activity as its context,
 * so the fragment must be attached when the tap arrives.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.view.View;

import com.mirizo.winbei.view.LoginActivity;

/**
 * Opens the login screen from the guest prompt of a timeline.
 */
class LoginClickListener implements View.OnClickListener {
	final DynamicPageFragment fragment;

	LoginClickListener(DynamicPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
	}
}
