/*
 * Base activity for the app's screens. onCreate registers the activity with the application,
 * caches the support fragment manager and starts WeiQuanService. Clicks go to a single registered
 * ViewClickCallback, results for request codes 2 and 3 go to the fragment tagged
 * "DynamicFragment", and pause and resume are reported to StatService.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.callbacks.ActivityResultListener;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.service.WeiQuanService;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener{
	protected FragmentManager fragmentManager;
	protected boolean active = false;
	protected ViewClickCallback clickListener;
    
	public UserSimple getCurrentUser() {
		WeiquanApp app = (WeiquanApp)this.getApplicationContext();
    	return app.getCurrentUser();
	}

	/**
	 * Holds one listener at a time: each call replaces the previous one, so the fragment that set
	 * its layout most recently receives the clicks.
	 */
	public void setClickListener(ViewClickCallback listener) {
		clickListener = listener;
	}
	
	public WeiquanApp getApp(){
		return (WeiquanApp) getApplicationContext();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only codes 2 and 3 are forwarded, and only if that fragment implements
		// ActivityResultListener; super runs for every code.
		switch (requestCode) {
		case 2:
		case 3:
			Fragment f = fragmentManager.findFragmentByTag("DynamicFragment");
			if (f instanceof ActivityResultListener) {
				((ActivityResultListener) f).onActivityResult(requestCode,
						resultCode, data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onViewClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiquanApp.getInstance().addActivity(this);//保存所有打开的activity
		// Set here because onActivityResult and subclasses use it afterwards.
		fragmentManager = getSupportFragmentManager();
		Intent intent =  new Intent(this, WeiQuanService.class);
		startService(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the saved bundle so later code can tell a restored instance apart from a fresh
		// start.
		outState.putBoolean("SaveInstanceState", true);
	}
}
