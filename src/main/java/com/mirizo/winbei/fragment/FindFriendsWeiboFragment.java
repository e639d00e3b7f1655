/*
 * Shows one tab of friends from the hosting FindFriendsFromWeiBoActivity in a pull-to-refresh
 * list. onAttach maps the "type_arg" argument to type 0, 1 or 2. onActivityCreated then builds the
 * views, picks the list and adapter for that type, and enables paging. Pull gestures and
 * resume-time reloads are all passed on to the adapter.
 */
package com.mirizo.winbei.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.Adapter.InvitedFriendsAdapter;
import com.mirizo.winbei.Adapter.WeiboFriendsAdapter;
import com.mirizo.winbei.R;
import com.mirizo.winbei.listener.PullListener;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.view.FindFriendsFromWeiBoActivity;
import com.mirizo.winbei.widget.WeiquanListView;

import java.util.ArrayList;

public class FindFriendsWeiboFragment extends CommonFragment implements PullListener {
	
	private WeiquanListView listView;
	
	WeiboFriendsAdapter adapter;
	private ArrayList<BaseObj> items;
	
	/**
	 * Root view kept from onCreateView so that initViews can find its children.
	 */
	private View rootView2 = null;
	
	/**
	 * True from the end of initAdapter until onDestroyView; reloadIfEmpty does nothing outside
	 * that span.
	 */
	private boolean loaded = false;
	
	/**
	 * 0, 1 or 2, set in onAttach from the tab title; it selects both the friend list and the
	 * adapter class.
	 */
	int type = 0;
	
	/**
	 * Runs last in onActivityCreated, after the adapter is set, and turns on the footer, pull-down
	 * and has-more state.
	 */
	private void refreshList() {
		listView.showFooter();
		listView.enablePullDown();
		listView.setHasMore( true, 1 );
	}
	
	private void initViews() {
		listView = (WeiquanListView) rootView2.findViewById( R.id.listView );
		listView.setOnPullDownListener( this );
		listView.setOnItemClickListener( new FindFriendsItemClickListener( this) );
		setListView( listView );
	
		LinearLayout emptyView = (LinearLayout) rootView2.findViewById( R.id.includeEmpt );
		
		listView.setEmptyView( emptyView );
		TextView loading_message = (TextView) rootView2.findViewById( R.id.id_tv_loadingmsg );
		loading_message.setText("努力加载中...");
	}
	
	final FindFriendsFromWeiBoActivity getWeiboActivity() {
		return (FindFriendsFromWeiBoActivity) getActivity();
	}
	
	/**
	 * Types 0 and 2 get lists the activity filters from a new empty list, and type 1 uses the
	 * activity's bound friends. Only type 1 gets WeiboFriendsAdapter with the activity as its
	 * listener; the other types use InvitedFriendsAdapter, which is also given the type.
	 */
	private void initAdapter() {

		switch(type) {
		case 0:
			items = getWeiboActivity().filterIdols(new ArrayList<BaseObj>());
			break;
		case 1:
			items = getWeiboActivity().getBoundFriends();
			break;
		case 2:
			items = getWeiboActivity().filterNonIdols(new ArrayList<BaseObj>());
			break;
		}
		
		if ( 1 == type) {
			adapter = new WeiboFriendsAdapter( getWeiboActivity(), items, this );
			adapter.setListener( getWeiboActivity() );
		} else {
			adapter = new InvitedFriendsAdapter( getWeiboActivity(), items, this, type );
		}
		
		listView.setAdapterWithActivity( adapter, System.currentTimeMillis(), getActivity() );
		loaded = true;
	}

	/**
	 * Reloads only when the views exist, the list is empty and a Sina token is present.
	 */
	public void reloadIfEmpty() {
		if ( this.loaded && items.size() == 0
			&& getApp().getSinaToken() != null ) {
			adapter.reload();
		}
	}
	
	@Override
	public void onPullStart() {
		if ( adapter != null ) {
			adapter.refreshFriends();
		}
	}
	
	@Override
	public void onPullEnd() {
		if ( adapter != null ) {
			adapter.loadMoreFriends();
		}
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		initViews();
		initAdapter();
		refreshList();
	}
	
	/**
	 * The title is compared, ignoring case, with the wait-attention and wait-invite strings.
	 * Anything else, including a missing argument read as "", becomes type 2.
	 */
	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		String type =  getArguments().getString("type_arg","");
		if (type.equalsIgnoreCase(getResources().getString(R.string.tab_wait_attention))){
			this.type = 0;
		}
		else if(type.equalsIgnoreCase(getResources().getString(R.string.tab_wait_invite))){
			this.type = 1;
		}else{
			this.type = 2;
		}
		
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		setHasOptionsMenu( true );
		rootView2 = inflater.inflate( R.layout.dynamic_fragment, container, false );
		return rootView2;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.loaded = false;
	}
	
	/**
	 * Type 1 reloads only when its list is empty and a Sina token exists; the other types reload
	 * whenever the activity has any bound friends.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.type == 1) {
			if( this.items.size() == 0
					&& getApp().getSinaToken() != null ) 
			{
				adapter.reload();
			}
		} else {
			if ( getWeiboActivity().getBoundFriends().size() > 0 ) {
				adapter.reload();
			}

		}
	}
}
