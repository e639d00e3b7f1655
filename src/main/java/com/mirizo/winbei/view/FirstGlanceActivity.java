package com.mirizo.winbei.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.mirizo.winbei.Adapter.FirstGlanceViewPagerAdapter;
import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown on the first run after an install or upgrade: three swiped pages, the last with
 * the button that enters the app.
 */
public class FirstGlanceActivity extends Activity {

	/** Page backgrounds, indexed by page position. */
	public static Integer[] pageImageIds = { R.raw.intro_page1, R.raw.intro_page2,
			R.raw.intro_page3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_glance);
		WeiquanApp.getInstance().addActivity(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pageImageIds.length; i++) {
			pages.add(inflater.inflate(R.layout.first_glance_page, null));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new FirstGlanceViewPagerAdapter(this, pages));
	}
}
