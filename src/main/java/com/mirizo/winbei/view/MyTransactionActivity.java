/*
 * Shows two tabs, expense and income, above a `ViewPager`. Each page is a
 * `TransactionDetailFragment` whose "type" argument is its tab index. An underline cursor image
 * under the tabs is sized to one tab and slid by `moveCursor`. `onCreate` must call `initTabs`
 * first, because `titles` sets the tab count, the cursor width and the number of fragments. Tab
 * clicks and page changes go to `TabClickListener2` and `PageChangeListener2`, which receive this
 * activity.
 */
package com.mirizo.winbei.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.FragmentAdapter;
import com.mirizo.winbei.fragment.TransactionDetailFragment;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.util.ArrayList;

public class MyTransactionActivity extends BaseFragmentActivity implements
        TitleBarListener
{
    private TitleBar actionBar;
    private LinearLayout tabHeader;
    private ArrayList<String> titles = null;
    ViewPager viewPager;
    private ImageView cursor;
    private int cursorWidth;
    private int cursorOffset = 0;
    /**
     * The tab the cursor was last moved to; each animation starts from this slot.
     */
    private int currentIndex = 0;
    private ArrayList<Fragment> fragments = null;

    /**
     * One step equals a tab's width, 2·`cursorOffset` + `cursorWidth`. Example: a 1080 px screen
     * with two tabs gives a 540 px cursor and offset 0, so step 540, and moving from 0 to 1
     * animates x from 0 to 540. `currentIndex` is updated only after the animation is built from
     * the old value. Fill-after keeps the cursor at its end point.
     */
    void moveCursor(int tabIndex)
    {
        int one = (cursorOffset * 2) + cursorWidth;
        
       
        Animation animation = new TranslateAnimation(one * currentIndex, one * tabIndex,0, 0);
        currentIndex = tabIndex;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
       }

    private void initActionBar()
    {
        actionBar = new TitleBar(this);

        actionBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);

        actionBar.addTextButton(2, 0,
                getString(R.string.my_transaction));
    }

    private void initTabs()
    {
        tabHeader = (LinearLayout)findViewById(R.id.head_view);

        titles = new ArrayList<String>();
        // The size of this list decides the number of tab views, the cursor width and the number
        // of pages.
        titles.add("我的支出");
        titles.add("我的收入");

        // A weight of 1 on each tab splits the header width equally; the same params object is
        // shared by every tab.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        for (int i = 0; i < titles.size(); i++)
        {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles.get(i));
            textView.setTextSize(14);
            textView.setLayoutParams(layoutParams);
            tabHeader.addView(textView);

            // Each listener is given its tab's index.
            textView.setOnClickListener(new TabClickListener2(this, i));
        }
    }

    private void initCursor()
    {
        cursor = (ImageView)findViewById(R.id.cursor);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_underline);
        // Scaled to a 5 px high strip one tab wide; the width uses integer division of the screen
        // width.
        Bitmap scalaBitmap = Bitmap.createScaledBitmap(bitmap,
                width / titles.size(), 5, true);

        cursor.setImageBitmap(scalaBitmap);

        cursorWidth = scalaBitmap.getWidth();
        // Centres the cursor in its slot. Because the bitmap was scaled to exactly one tab's
        // share, this comes out as 0 here.
        cursorOffset = (width / titles.size() - cursorWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);

        cursor.setImageMatrix(matrix);

    }

    private void initFragments()
    {
        fragments = new ArrayList<Fragment>();

        for (int i = 0; i < titles.size(); i++)
        {

            Fragment fragment = new TransactionDetailFragment();

            Bundle bundle = new Bundle();
            // The first title gets type 0 and the second type 1.
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The pager is built here so that it only ever sees the full fragment list.
        initViewPager();
    }

    private void initViewPager()
    {
        FragmentAdapter adapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments, null);

        viewPager = (ViewPager)findViewById(R.id.viewpage);
        viewPager.setAdapter(adapter);

        // Page 0 matches the starting `currentIndex` of 0, so the cursor and the page agree at
        // launch.
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
    }

    @Override
    public void onTitleBarClick(int zone, int position)
    {
        switch (zone)
        {
            case 0:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.tab_viewpage_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initActionBar();

        initTabs();

        // Divides by `titles.size()`, so it must follow `initTabs`.
        initCursor();

        initFragments();
    }

}
