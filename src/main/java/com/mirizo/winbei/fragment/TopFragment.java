/*
 * Shows the ranking tab and opens ranking screens. Four buttons each get their own listener object
 * that holds this fragment, and openRankingBlog and openRankingUsers start the ranking activities.
 * An Add menu item opens AddFriendsActivity. Buttons are bound in onActivityCreated, after
 * onCreateView has inflated the layout.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mirizo.winbei.R;
import com.mirizo.winbei.view.AddFriendsActivity;
import com.mirizo.winbei.view.RankingBlogActivity;
import com.mirizo.winbei.view.RankingUserActivity;

public class TopFragment extends CommonFragment {
	

	final void openRankingBlog() {
		Intent intent = new Intent( getActivity(), RankingBlogActivity.class );
		startActivity( intent );
	}
	/**
	 * Finds the buttons through the activity, so the fragment's layout must already be attached;
	 * onActivityCreated calls this.
	 */
	private void bindClickListeners() {
		getActivity().findViewById( R.id.btn_fans_more ).setOnClickListener( new TopFragmentTabClickListener( this ) );
		getActivity().findViewById( R.id.btn_last_week_more ).setOnClickListener( new TopFragmentSecondTabClickListener( this ) );
		getActivity().findViewById( R.id.btn_online_active ).setOnClickListener( new TopFragmentThirdTabClickListener( this ) );
		getActivity().findViewById( R.id.btn_zan_more ).setOnClickListener( new TopFragmentRefreshClickListener( this ) );

	}

	/**
	 * Passes the category as the "Type" int extra, so one RankingUserActivity serves every user
	 * ranking.
	 */
	final void openRankingUsers(int usersCategory) {
		Intent intent = new Intent( getActivity(), RankingUserActivity.class );
		intent.putExtra("Type", usersCategory);
		startActivity( intent );
	}

	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		
		bindClickListeners( );

	}
	
	/**
	 * Clears the menu first so the Add item with id Menu.NONE is the only one this fragment adds.
	 */
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		menu.clear();
		MenuItem addItem = menu.add( Menu.NONE, Menu.NONE, Menu.NONE, "Add" );
		addItem.setIcon( R.drawable.icon_tool_new_chat );
		addItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		super.onCreateOptionsMenu( menu, inflater );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		

		setHasOptionsMenu( true );
		return inflater.inflate( R.layout.top_fragment, container, false );
	}
	
	/**
	 * Menu.NONE is 0, the Add item's id; the superclass result is still returned.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case Menu.NONE: {
				
				Intent intent = new Intent( getActivity(), AddFriendsActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				break;
			}
		}
		return super.onOptionsItemSelected( item );
	}
	
}
