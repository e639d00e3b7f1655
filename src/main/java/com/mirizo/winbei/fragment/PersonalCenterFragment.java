/*
 * Shows the current user's profile tab: a header with name and avatar, and rows that each open a
 * personal activity. Views are looked up in onActivityCreated, and onClick routes clicks by view
 * id. The header is refreshed from the app's current user on every onResume. A Settings menu item
 * with id 0 opens SettingsActivity.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.FollowersActivity;
import com.mirizo.winbei.view.MyBlogActivity;
import com.mirizo.winbei.view.MyCommentActivity;
import com.mirizo.winbei.view.MyFavoritesActivity;
import com.mirizo.winbei.view.SettingsActivity;
import com.mirizo.winbei.view.UserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalCenterFragment extends CommonFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private RelativeLayout userInfoRow;
	private TextView screenNameView;
	private ImageView avatarView;
	
	private RelativeLayout myBlogRow;
	private RelativeLayout myCommentRow;
	private RelativeLayout myFavoritesRow;
	private RelativeLayout myFansRow;
	private RelativeLayout myFriendsRow;
	
	/**
	 * Looks views up through the activity rather than a fragment root, so it runs from
	 * onActivityCreated, after onCreateView has supplied the layout; name and avatar are searched
	 * inside the header row.
	 */
	private void initViews() {
		userInfoRow = (RelativeLayout) getActivity().findViewById( R.id.user_info_row );
		userInfoRow.setOnClickListener( this );
		screenNameView = (TextView) userInfoRow.findViewById( R.id.screen_name );
		avatarView = (ImageView) userInfoRow.findViewById( R.id.profile_image );
		
		myBlogRow = (RelativeLayout) getActivity().findViewById( R.id.my_blog );
		myBlogRow.setOnClickListener( this );
		myCommentRow = (RelativeLayout) getActivity().findViewById( R.id.my_comment );
		myCommentRow.setOnClickListener( this );
		myFavoritesRow = (RelativeLayout) getActivity().findViewById( R.id.my_favorites );
		myFavoritesRow.setOnClickListener( this );
		myFansRow = (RelativeLayout) getActivity().findViewById( R.id.my_fans );
		myFansRow.setOnClickListener( this );
		myFriendsRow = (RelativeLayout) getActivity().findViewById( R.id.my_friends );
		myFriendsRow.setOnClickListener( this );
		
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		initViews();
	}
	
	/**
	 * Each row opens its own activity. Fans and friends share FollowersActivity and differ only in
	 * the "type" extra: 0 for my_fans, 1 for my_friends. Every target except the header's starts
	 * with FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public void onClick( View v ) {
		Intent intent;
		switch ( v.getId() ) {
			case R.id.user_info_row: {
				startActivity( new Intent( getActivity(), UserInfoActivity.class ) );
				break;
			}
			case R.id.my_blog: {
				intent = new Intent( getActivity(), MyBlogActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				break;
			}
			case R.id.my_comment: {
				intent = new Intent( getActivity(), MyCommentActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				break;
			}
			case R.id.my_favorites: {
				intent = new Intent( getActivity(), MyFavoritesActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				break;
			}
			case R.id.my_fans: {
				intent = new Intent( getActivity(), FollowersActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.putExtra( "type", 0 );
				startActivity( intent );
				break;
			}
			case R.id.my_friends: {
				intent = new Intent( getActivity(), FollowersActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.putExtra( "type", 1 );
				startActivity( intent );
				break;
			}
			
		}
	}
	
	/**
	 * Clears the menu and adds one item with id 0, which onOptionsItemSelected matches to open
	 * SettingsActivity.
	 */
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		menu.clear();
		MenuItem item = menu.add( 0, 0, 0, "Setting" );
		item.setIcon( R.drawable.icon_tool_setting );
		item.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		super.onCreateOptionsMenu( menu, inflater );
	}
	
	/**
	 * Turning on the options menu here is what makes onCreateOptionsMenu get called for this tab.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		setHasOptionsMenu( true );
		return inflater.inflate( R.layout.tab_me, container, false );
	}
	
	/**
	 * Required by AdapterView.OnItemClickListener; no item click is handled.
	 */
	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id ) {
		
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case 0: {
				Intent intent = new Intent( getActivity(), SettingsActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				break;
			}
		}
		return super.onOptionsItemSelected( item );
	}
	
	/**
	 * Runs each time the tab resumes, so the header always shows the app's current user; a current
	 * user is expected to be set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		WeiquanApp application = getApp();
		UserSimple current_user = application.getCurrentUser();
		this.screenNameView.setText( current_user.getName() );
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage( current_user.getIconUrl(), this.avatarView,
			application.getAvatarOptions() );
	}
}
