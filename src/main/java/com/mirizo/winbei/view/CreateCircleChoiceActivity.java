/*
 * Lets the user choose a free or paid circle and opens CreateCircleActivity with "type" 0 or 1
 * under request code 1, then relays what comes back. When the returned CircleObject reports it is
 * joined, this screen closes at once and hands that circle to its own caller; otherwise it stays
 * open.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.CircleObject;

import java.io.Serializable;

public class CreateCircleChoiceActivity extends BaseNoFragmentActivity implements View.OnClickListener, TitleBarListener {
	private TitleBar titleBar;
	private LinearLayout freeCircleView, payCircleView;
	/**
	 * Last circle returned by CreateCircleActivity; null until one arrives, and onBackPressed
	 * returns it either way.
	 */
	private CircleObject selectedCircle;

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, getString(R.string.create_circle));
	}

	private void initViews() {
		freeCircleView = (LinearLayout) findViewById(R.id.free_circle_view);
		freeCircleView.setOnClickListener(this);
		payCircleView = (LinearLayout) findViewById(R.id.pay_circle_view);
		payCircleView.setOnClickListener(this);
	}

	@Override
	public void onTitleBarClick(int x, int y) {
		onBackPressed();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.create_circle_choice;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1){
			if(data!=null){
				Serializable object=data.getSerializableExtra("CircleObject");
				if(object instanceof CircleObject){
					selectedCircle=(CircleObject) object;
					if(selectedCircle.getIsJoined()){
						onBackPressed();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CircleObject", selectedCircle);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// An id other than the two options adds no "type", which CreateCircleActivity reads as 0.
		Intent intent = new Intent();
		intent.setClass(this, CreateCircleActivity.class);
		switch (v.getId()) {
		case R.id.free_circle_view:
			intent.putExtra("type", 0);
			break;
		case R.id.pay_circle_view:
			intent.putExtra("type", 1);
			break;
		}
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		new SessionManager(this).init();
		initViews();
	}

}
