package com.mirizo.winbei.fragment;

import android.view.View;

/**
 * Tap handler that opens the user ranking of type 2.
 */
class TopFragmentThirdTabClickListener implements View.OnClickListener {
	final TopFragment fragment;

        TopFragmentThirdTabClickListener(TopFragment topFragment) {
		this.fragment = topFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRankingUsers(2);
	}
}
