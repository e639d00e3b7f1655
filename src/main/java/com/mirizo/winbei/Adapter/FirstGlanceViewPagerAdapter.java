/*
 * Pages through a list of views that the caller builds in advance, one per intro screen. Adding a
 * page attaches its view to the pager and loads its background from
 * FirstGlanceActivity.pageImageIds at the same index, so that array needs an entry for every page.
 * Only the third page (position 2) shows the enter button, whose FirstGlanceClickListener holds
 * this adapter. The listener is given the adapter so that it can reach enterApp, which tries to
 * restore the saved session and opens the main screen or the login screen.
 */
package com.mirizo.winbei.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.TransitionUtils;
import com.mirizo.winbei.view.FirstGlanceActivity;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.MainActivity;

import java.util.List;

public class FirstGlanceViewPagerAdapter extends PagerAdapter {

    private List<View> pageViews;
    private Activity activity;

    public FirstGlanceViewPagerAdapter(Activity activity, List<View> pageViews) {
        super();
        this.pageViews = pageViews;
        this.activity = activity;
    }

    @Override
    public void destroyItem(View view, int arg1, Object object) {
        ((ViewPager) view).removeView(pageViews.get(arg1));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View pageView = pageViews.get(position);
        view.addView(pageView);
        ImageView imageview = (ImageView) pageView.findViewById(R.id.page_bg);
        imageview.setImageBitmap(BitmapHelper.loadRawBitmap(activity, FirstGlanceActivity.pageImageIds[position].intValue()));
        // the third page shows the enter button
        if (position == 2) {
            Button btnExperiment = (Button) pageView.findViewById(R.id.btnExpre);
            btnExperiment.setVisibility(View.VISIBLE);
            btnExperiment.setOnClickListener(new FirstGlanceClickListener(this));
        }
        return pageView;
    }

    /**
     * Opens the main screen when restoreSession reports a valid session and the login screen
     * otherwise, then finishes the intro activity and applies the slide-in transition.
     */
    final void enterApp() {
        WeiquanApp application = ((WeiquanApp) activity.getApplication());
        final boolean isSessionValid = application.restoreSession();
        if (isSessionValid) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        activity.finish();
        TransitionUtils.slideInFromRight(activity);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison holds because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

}
