package com.mirizo.winbei.fragment;

import android.view.View;

/**
 * Tap handler that switches the top fragment to tab index 1.
 */
class TopFragmentSecondTabClickListener implements View.OnClickListener {
	final TopFragment fragment;

        TopFragmentSecondTabClickListener(TopFragment topFragment) {
		this.fragment = topFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(1);
	}
}
