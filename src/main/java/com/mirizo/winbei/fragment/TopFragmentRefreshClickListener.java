/*
 * Forwards each click to TopFragment.openRankingBlog through the fragment it was built with,
 * ignoring the clicked view.
 */
package com.mirizo.winbei.fragment;

import android.view.View;

/**
 * Tap handler that opens the blog ranking.
 */
class TopFragmentRefreshClickListener implements View.OnClickListener {
	final TopFragment fragment;

        TopFragmentRefreshClickListener(TopFragment topFragment) {
		this.fragment = topFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRankingBlog();
	}
}
