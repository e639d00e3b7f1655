/*
 * Shows a friends' timeline of blog posts in a pull-to-refresh list, filled first from BlogCache
 * and then paged from the server. Requests are built by buildPageParams and sent through
 * RequestExecutor. Each callback object is given this fragment and reports back, mostly through
 * the static handler. Message 0 is posted after every change to items. Pull down asks for page
 * flag 0 with request code 1, while pull up asks for page flag 1, anchored on the last item's post
 * time, with code 3. onActivityCreated replaces the static handler, so every callback reaches the
 * instance created last.
 */
package com.mirizo.winbei.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mirizo.winbei.Adapter.BlogListAdapter2;
import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.callbacks.ActivityResultListener;
import com.mirizo.winbei.network.AsyncHttpDelete;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.parser.BlogListParser;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.view.AddFriendsActivity;
import com.mirizo.winbei.view.BlogDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class DynamicFragment extends BaseListFragment implements ActivityResultListener {

	/**
	 * Static and assigned in onActivityCreated; code paths that change items post message 0 here,
	 * and FriendArticlesCallback posts its request code here.
	 */
	public static DynamicHandler handler = null;

	/**
	 * Given to the adapter in setupAdapter; loadCachedBlogs may insert a null entry at index 0
	 * ahead of the blogs.
	 */
	ArrayList<Object> items;
	BlogListAdapter2 adapter;

	/**
	 * Every blog read from BlogCache in loadCachedBlogs, in cache order; pages shown from the
	 * cache are sliced out of this list.
	 */
	private ArrayList<Object> cachedBlogs = null;

	/**
	 * Shared by both page requests: requesting user, page flag (0 from onPullStart, 1 from
	 * onPullEnd), the pagetime anchor only when non-null, and reqnum equal to pageSize, which is
	 * 10 after onActivityCreated.
	 */
	private List<RequestParameter> buildPageParams( int pageFlag, String pageTime ) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add( new RequestParameter( "reqbyuser", String.valueOf( getUid() ) ) );
		params.add( new RequestParameter( "pageflag", String.valueOf( pageFlag ) ) );
		
		if ( pageTime != null ) {
			params.add( new RequestParameter( "pagetime", pageTime ) );
		}
		
		params.add( new RequestParameter( "reqnum", String.valueOf( pageSize ) ) );
		return params;
	}
	
	void updateFollowStateInBackground( int authorUid, boolean followed ) {
		FollowStateUpdater loader = new FollowStateUpdater( this, authorUid, followed );
		loader.start();
	}
	
	/**
	 * Runs FollowTask on a new thread of its own instead of through RequestExecutor, and returns
	 * at once.
	 */
	void fetchUserInBackground( UserSimple user ) {
		(new Thread( new FollowTask( this, user ) )).start();
	}
	
	/**
	 * Appends a page of results after the existing items and lets updateFooter decide from the
	 * page's size whether more may follow. It then posts message 0, the same signal every other
	 * change to items sends.
	 */
	void appendBlogs( Object result ) {
		ArrayList<Object> blogs = (ArrayList<Object>) result;
		items.addAll( blogs );
		
		updateFooter( blogs.size() );
		handler.obtainMessage( 0 ).sendToTarget();
	}
	
	/**
	 * The code is stored in FriendArticlesCallback and returns as Message.what, which tells a
	 * refresh (1) apart from a load-more (3).
	 */
	private void requestFriendArticles( List<RequestParameter> params, int code ) {
		String url = String.format( "http://api.example:2100/api/v1/users/%s/friends/articles", String.valueOf( getUid() ) );
		BlogListParser parser = new BlogListParser( );
		AsyncHttpGet req = new AsyncHttpGet( parser, url, params,  new FriendArticlesCallback( this, code ) );
		RequestExecutor.getInstance().execute( req );
	}
	
	/**
	 * Uses a GET on the user's favorite path for the item; deleteFavorite sends a DELETE to the
	 * same path.
	 */
	void addFavorite( BlogObject item ) {
		String url = String.format( "http://api.example:2100/api/v1/users/%s/favorite/articles/%s",
			String.valueOf( getUid() ), item.getID() );
		AsyncHttpGet req = new AsyncHttpGet( null, url, null, new BlogFavoriteCallback( this, item ) );
		RequestExecutor.getInstance().execute( req );
	}
	
	/**
	 * Removes the item from both the list and BlogCache, so it does not reappear the next time
	 * loadCachedBlogs reads the cache.
	 */
	void removeBlog( Object item ) {
		items.remove( item );
		BlogCache.removeBlog( getActivity(), (BlogObject) item );
		handler.obtainMessage( 0 ).sendToTarget();
	}
	
	void showLoadError() {
		Toast.makeText( getActivity(), R.string.request_failure, Toast.LENGTH_SHORT ).show();
	}
	
	/**
	 * pos is an adapter position; RecommentCallback receives the blog found there and changes its
	 * count only when the request succeeds.
	 */
	void recommentItem( int pos ) {
		BlogObject item = (BlogObject) adapter.getItem( pos );
		String articleId = item.getID();
		String url = String.format( "http://api.example:2100/api/v1/users/%s/recomment/articles/%s",
			String.valueOf( getUid() ), articleId );
		AsyncHttpGet req = new AsyncHttpGet( null, url, null, new RecommentCallback( this, item ) );
		RequestExecutor.getInstance().execute( req );
	}
	
	void deleteFavorite( BlogObject item ) {
		String url = String.format( "http://api.example:2100/api/v1/users/%s/favorite/articles/%s",
			String.valueOf( getUid() ), item.getID() );
		AsyncHttpDelete req = new AsyncHttpDelete( null, url, null, new BlogDeleteCallback( this, item ) );
		RequestExecutor.getInstance().execute( req );
	}
	
	/**
	 * The item must be in items, because its index is used directly. The string flag flips between
	 * "true" and "false", and any other value, including null, is stored back unchanged. The
	 * change is written to BlogCache but no handler message is posted.
	 */
	void toggleFavorite( Object item ) {
		int pos = items.indexOf( item );
		BlogObject blogObject = ( BlogObject ) items.get( pos );
		String isFavorite = blogObject.getIsFavorite();
		if ( "false".equals( isFavorite ) ) {
			isFavorite = "true";
		} else if ( "true".equals( isFavorite ) ) {
			isFavorite = "false";
		}
		blogObject.setIsFavorite( isFavorite );

		BlogCache.updateBlog( getActivity(), blogObject );
	}
	
	/**
	 * A full page means more may exist. For example, 10 results with pageSize 10 pass true to
	 * updateData, while 7 results pass false. finishLoadMore(false) runs in both cases.
	 */
	private void updateFooter( int size ) {
		
		if ( size >= pageSize ) {
			finishLoadMore( false );
			updateData( true, 1 );
		} else {
			finishLoadMore( false );
			updateData( false, 1 );
		}
	}
	
	/**
	 * Deletes the article itself on the server, not a favorite, sending the requesting user as a
	 * parameter; BlogLikeCallback receives the result together with the blog.
	 */
	void deleteBlog( BlogObject blogObject ) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add( new RequestParameter( "reqbyuser", String.valueOf( getUid() ) ) );
		String url = String.format( "http://api.example:2100/api/v1/articles/%s", blogObject.getID() );
		AsyncHttpDelete req = new AsyncHttpDelete( null, url, params, new BlogLikeCallback( this, blogObject ) );
		RequestExecutor.getInstance().execute( req );
	}
	
	/**
	 * Always returns two labels. The first is favorite or cancel-favorite, depending on the "true"
	 * flag. The second is delete when the author's uid equals the current uid, or else follow or
	 * cancel-follow. MoreMenuListener receives this same array.
	 */
	private String[] buildMenuItems( BlogObject blogObject ) {
		int size = 0;
		List<String> menuItems = new ArrayList<String>();
		if ( "true".equals( blogObject.getIsFavorite() ) ) {
			menuItems.add( getResources().getString( R.string.more_favorite_cancel ) );
		} else {
			menuItems.add( getResources().getString( R.string.more_favorite ) );
		}
		if ( blogObject.getAuthor().getUid() == getUid() ) {
			menuItems.add( getResources().getString( R.string.more_delete ) );
		} else {
			if ( blogObject.getAuthor().isFollowed() ) {
				menuItems.add( getResources().getString( R.string.more_followed_cancel ) );
			} else {
				menuItems.add( getResources().getString( R.string.more_followed ) );
			}
		}
		
		size = menuItems.size();
		
		String[] result = new String[size];
		for ( int i = 0; i < size; i++ ) {
			result[i] = menuItems.get( i );
		}
		return result;
	}
	
	/**
	 * Only builds the dialog and stores it in the dialog field; showMoreDialog shows it.
	 */
	private void showMoreMenu( BlogObject blogObject ) {
		String[] mMenuItems = buildMenuItems( blogObject );
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		builder.setItems( mMenuItems, new MoreMenuListener( this, mMenuItems, blogObject ) );
		dialog = builder.create();
	}
	
	/**
	 * Dismisses a dialog that is still showing before building the next one, so two menus never
	 * stack.
	 */
	protected void showMoreDialog( BlogObject blogObject ) {
		if ( dialog != null && dialog.isShowing() ) {
			dialog.dismiss();
			dialog = null;
		}
		showMoreMenu( blogObject );
		dialog.show();
	}
	
	private Dialog dialog;
	
	// Fills the list from the local blog cache, or requests the first page when the cache is empty.
	final void loadCachedBlogs() {
		ArrayList<Object> items;
		LinkedHashMap<String, BlogObject> blogs = BlogCache.getBlogs( getActivity() );
		items = new ArrayList<Object>();
		
		this.cachedBlogs = new ArrayList<Object>();
		if ( blogs == null || blogs.size() <= 0 ) {
			this.onPullStart();
		} else {
			// A non-empty cache may hold more than one page, so load-more is enabled before any
			// slice is added.
			finishLoadMore( false );
			updateData( true, 1 );
			Collection<BlogObject> entry_set = blogs.values();
			for ( BlogObject blogObject : entry_set ) {
				cachedBlogs.add( blogObject );
			}
			// When the adapter already has more than one item, the slice starts at the first
			// cached blog strictly older than the adapter's last item and takes up to pageSize
			// blogs. For example, with 25 cached, pageSize 10 and the first older blog at index
			// 20, indices 20 to 24 are added. Times are compared as yyyyMMddHHmmss numbers, which
			// sort in time order.
			if ( adapter.getCount() > 1 ) {
				BlogObject last_blog = (BlogObject) adapter.getItem( adapter.getCount() - 1 );
				String posttime = last_blog.getPostTime();
				long posttime_long = Long.valueOf( DateFormatUtils.convertDateFormat( posttime, null, "yyyyMMddHHmmss" ) );
				int size = this.cachedBlogs.size();
				for ( int i = 0; i < size; i++ ) {
					BlogObject blog = ( BlogObject ) this.cachedBlogs.get( i );
					long _posttime_long = Long.valueOf( DateFormatUtils
						.convertDateFormat( blog.getPostTime(), null, "yyyyMMddHHmmss" ) );
					if ( posttime_long > _posttime_long ) {
						int step = i + pageSize;
						if ( step > size ) {
							step = size;
						}
						this.items.addAll( this.cachedBlogs.subList( i, step ) );
						break;
					}
				}
			} else {
				// Otherwise the first page is taken from the top of the cache, capped at pageSize:
				// 4 cached blogs give 4 and 30 give 10. A null goes in at index 0 before them.
				int step = this.cachedBlogs.size();
				if ( step > pageSize ) {
					step = pageSize;
				}
				this.items.add( 0, null );
				this.items.addAll( this.cachedBlogs.subList( 0, step ) );
			}
			
			handler.obtainMessage( 0 ).sendToTarget();
		}
	}
					
	/**
	 * Runs after initListView in onActivityCreated and passes the adapter the items list that the
	 * other methods change.
	 */
	private void setupAdapter() {
		adapter = new BlogListAdapter2( getActivity(), items );
		listView.setAdapter( adapter );
	}
	
	/**
	 * Inflates with no parent and registers this fragment as the activity's click listener;
	 * onViewClick receives clicks through that route.
	 */
	@Override
	public void setContentLayout( int layoutResID ) {
		rootView = LayoutInflater.from( activity ).inflate( layoutResID, null );
		activity.setClickListener( this );
	}
	
	/**
	 * Results arriving through ActivityResultListener only post message 0; the request and result
	 * codes are ignored.
	 */
	public void onResult( int requestCode, int resultCode, Intent data ) {
		handler.obtainMessage( 0 ).sendToTarget();
	}
	
	/**
	 * Tapping rbDynamic reloads from the server only once BlogCache.loaded is true; other ids do
	 * nothing.
	 */
	@Override
	public void onViewClick( View v ) {
		switch ( v.getId() ) {
			case R.id.rbDynamic: {
				if ( BlogCache.loaded ) {
					onPullStart();
				}
				break;
			}
		}
	}

	@Override
	public void onPullStart() {
		// A guest (opened from a push message) has no friends' timeline to load.
		if ( getUser() == null ) {
			finishRefresh( false );
			return;
		}
		List<RequestParameter> params = buildPageParams( 0, null );
		requestFriendArticles( params, 1 );

	}

	/**
	 * Sends the last adapter item's post time as the page anchor with page flag 1; request code 3
	 * routes the reply as a load-more.
	 */
	@Override
	public void onPullEnd() {
		BlogObject lastObj = (BlogObject) adapter.getItem( adapter.getCount() - 1 );

		List<RequestParameter> params = buildPageParams( 1, lastObj.getPostTime() );
		requestFriendArticles( params, 3 );	
	}

	/**
	 * Order matters here. The handler must exist before loadCachedBlogs posts to it. items must
	 * exist before setupAdapter passes it on. pageSize must be set before loadCachedBlogs slices
	 * pages.
	 */
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		handler = new DynamicHandler( this );

		this.items = new ArrayList<Object>();
		pageSize = 10;
		
		initListView(  );
		setupAdapter();
		
		finishRefresh( true );
		finishLoadMore( false );
		updateData( false, 1 );
		
		initEmptyView( );
		
		loadCachedBlogs();
	}
	
	/**
	 * Code 1 comes from the BlogDetailActivity started in onItemClick; a returned blogObject is
	 * handed to BlogRefresher. Codes 2 to 4 only post message 0, and other codes are ignored.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		Serializable arrayList;
		switch ( requestCode ) {
			case 1 : 
				if ( data != null ) {
					arrayList = data.getSerializableExtra( "blogObject" );
					if ( arrayList != null ) {
						BlogObject blogObject = (BlogObject) arrayList ;
					
						(new BlogRefresher( this, blogObject )).start();
					}
				}
				break;
			case 2:
			case 3:
			case 4: {
				handler.obtainMessage( 0 ).sendToTarget();
				break;
			}
		}

	}

	/**
	 * Calls setContentLayout during onCreate, so rootView and the click listener are set before
	 * the view lifecycle callbacks run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setHasOptionsMenu(true);
		setContentLayout( R.layout.dynamic_fragment );
	}
   /**
    * Clears the menu and then adds one Add item with id Menu.NONE, the id that
    * onOptionsItemSelected matches.
    */
   @Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		   menu.clear();
			MenuItem addItem = menu.add( Menu.NONE, Menu.NONE, Menu.NONE, "Add" );
			addItem.setIcon( R.drawable.icon_tool_new_chat );
			addItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
			super.onCreateOptionsMenu( menu, inflater );
	}
	
	/**
	 * Clicks at positions 0 and 1 are ignored. Later positions read the adapter at position minus
	 * one, so a click at 3 opens the blog at index 2. The activity starts with code 1 so that
	 * onActivityResult can handle what it returns.
	 */
	@Override
	public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
		if ( arg2 > 1 ) {
				int position = arg2 -1;
			
			BlogObject blog = (BlogObject) adapter.getItem( position );
			String blogId = blog.getID();
			
			Intent intent = new Intent( getActivity(), BlogDetailActivity.class );
			intent.putExtra( "blogId", blogId );
			
			startActivityForResult( intent, 1 );

		}
	}
   /**
    * Menu.NONE is 0, the Add item's id; the call still returns the superclass result.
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
