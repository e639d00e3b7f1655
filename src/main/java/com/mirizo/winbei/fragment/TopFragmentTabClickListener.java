package com.mirizo.winbei.fragment;

import android.view.View;

/**
 * Tap handler that opens the user ranking of type 0.
 */
class TopFragmentTabClickListener implements View.OnClickListener {
	final TopFragment fragment;

        TopFragmentTabClickListener(TopFragment topFragment) {
		this.fragment = topFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRankingUsers(0);
	}
}
