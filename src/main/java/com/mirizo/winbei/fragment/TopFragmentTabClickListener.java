package com.mirizo.winbei.fragment;

import android.view.View;

/**
 * Tap handler that switches the top fragment to tab index 0.
 */
class TopFragmentTabClickListener implements View.OnClickListener {
	final TopFragment fragment;

        TopFragmentTabClickListener(TopFragment topFragment) {
		this.fragment = topFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(0);
	}
}
