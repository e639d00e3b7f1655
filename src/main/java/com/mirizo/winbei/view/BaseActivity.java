/*
 * Base activity that registers each instance with the application on create, reports resume and
 * pause to Baidu's StatService, and aborts its tracked network requests when paused or destroyed.
 * Subclasses reach the shared application object and current user through the two protected
 * getters. They add in-flight requests to the requests list so that the pause and destroy hooks
 * can abort them.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.network.BaseRequest;
import com.mirizo.winbei.object.UserSimple;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	/**
	 * Stays null until onCreate builds it, which is why cancelRequests checks for null before
	 * iterating.
	 */
	List<BaseRequest> requests = null;

	protected UserSimple getCurrentUser() {
		return ((WeiquanApp) getApplicationContext()).getCurrentUser();
	}

	protected WeiquanApp getWeiquanApp() {
		return (WeiquanApp) getApplicationContext();
	}
	
	/**
	 * Aborts the HTTP request of each tracked entry and skips entries whose getRequest() is null;
	 * an UnsupportedOperationException from abort is swallowed so the loop goes on to the next
	 * entry.
	 */
	private void cancelRequests(){
		if (requests != null && requests.size() > 0) {
			for (BaseRequest request : requests) {
				if (request.getRequest() != null) {
					try {
						request.getRequest().abort();
						requests.remove(request.getRequest());
						Log.d("netlib",
								"netlib ,onDestroy request to  "
										+ request.getRequest().getURI()
										+ "  is removed");
					} catch (UnsupportedOperationException e) {
					}
				}
			}
		}
	}


	@Override 
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();    
	    // The slide animation is applied after finish so that the closing transition uses the
	    // right-in/right-out pair.
	    this.overridePendingTransition(R.anim.intro_right_in, R.anim.intro_right_out);  
	    
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiquanApp.getInstance().addActivity(this);//把activity加入activity栈
		requests = new ArrayList<BaseRequest>();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Requests are aborted on pause as well as on destroy, so pending calls stop as soon as
		// the activity leaves the foreground.
		cancelRequests();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	
}
