/*
 * Fills MyInviteFragment's user list from one reply page and redraws it, while a failure only ends
 * the refresh and leaves the list alone. Whether the page is the first one is read from the
 * request URL, not from the reply.
 */
package com.mirizo.winbei.fragment;

import android.net.Uri;

import com.mirizo.winbei.core.DataPageHandler;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of invited users ({"Data":[...]}): a first page (pageflag 0) replaces the list.
 */
class InvitedUsersCallback extends DataPageHandler<UserSimple> {
	final MyInviteFragment fragment;

	InvitedUsersCallback(MyInviteFragment fragment) {
		super(new TypeReference<ArrayList<UserSimple>>() {
		});
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<UserSimple> list) {
		fragment.listView.onRefreshComplete();
		fragment.listHelper.showContent();
		// Only a pageflag query value of exactly "0" counts as a first page; "00", a missing flag
		// or any other value appends.
		fill(fragment.users, list,
				"0".equals(Uri.parse(getRequestURI().toString()).getQueryParameter("pageflag")));
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
			ArrayList<UserSimple> list) {
		fragment.listView.onRefreshComplete();
		fragment.listHelper.showContent();
	}
}
