package com.mirizo.winbei.fragment;

import android.view.View;

/**
 * Tap handler that opens the user ranking of type 1.
 */
class TopFragmentSecondTabClickListener implements View.OnClickListener {
	final TopFragment fragment;

        TopFragmentSecondTabClickListener(TopFragment topFragment) {
		this.fragment = topFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRankingUsers(1);
	}
}
