package com.mirizo.winbei.fragment;

import android.net.Uri;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * A page of invited users ({"Data":[...]}): a first page (pageflag 0) replaces the list.
 */
class InvitedUsersCallback extends BaseJsonHttpResponseHandler<ArrayList<UserSimple>> {
	final MyInviteFragment fragment;

	InvitedUsersCallback(MyInviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<UserSimple> parseResponse(String body, boolean isFailure) throws Throwable {
		if (isFailure)
			return null;
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(mapper.readTree(body).get("Data"),
				TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, UserSimple.class));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String body, ArrayList<UserSimple> list) {
		fragment.listView.onRefreshComplete();
		fragment.listHelper.showContent();
		if ("0".equals(Uri.parse(getRequestURI().toString()).getQueryParameter("pageflag")))
			fragment.users.clear();
		if (list != null)
			fragment.users.addAll(list);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
			ArrayList<UserSimple> list) {
		fragment.listView.onRefreshComplete();
		fragment.listHelper.showContent();
	}
}
