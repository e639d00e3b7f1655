/*
 * Reuses the circle plaza list but narrows its filter to the current user's id as CreateByUserId,
 * and skips the request entirely for a guest.
 */
package com.mirizo.winbei.fragment;

import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.object.CertifiedCircleJsonObject;

/**
 * 我的圈子: the circles the user belongs to, those created included (CreateByUserId without
 * IsCreateBy). A guest has none and asks for nothing.
 */
public class MyCircleFragment extends CirclePlazaFragment {

	@Override
	CertifiedCircleJsonObject buildFilter() {
		CertifiedCircleJsonObject filter = new CertifiedCircleJsonObject();
		filter.setCreateByUserId(getCurrentUser().getUid());
		return filter;
	}

	@Override
	public void onRefresh() {
		if (SessionManager.getInstance(activity).isLoggedIn()) {
			super.onRefresh();
			return;
		}
		// A guest's refresh empties the list and ends the pull-to-refresh here, because no reply
		// will come to do it.
		circles.clear();
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		listHelper.showContent();
	}
}
