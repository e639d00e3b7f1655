/*
 * Shows one circle's header (avatar, name, creation date, positive-review rate) above a pager of
 * four comment lists, with an underline cursor that slides beneath the tab titles. onCreate reads
 * the CircleObject from the intent and builds the rank-type map, then initViews and bindData fill
 * the screen. Tabs are built before the cursor and fragments, because the cursor width and the
 * fragment count both come from the number of tab titles. The tab and page listeners each receive
 * this activity, and moveCursor keeps currentIndex in step with the cursor's drawn position.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.FragmentAdapter;
import com.mirizo.winbei.fragment.CircleCommentsFragment;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子评论
 */
public class CircleCommentsActivity extends BaseFragmentActivity implements View.OnClickListener {

    ViewPager viewPager;
    private ImageView cursorView;
    private LinearLayout headView;
    /**
     * Width in pixels of the scaled underline bitmap, set in initCursor.
     */
    private int cursorWidth;
    /**
     * Horizontal gap centering the cursor inside one tab slot; with the bitmap scaled to exactly
     * one slot, it works out to 0.
     */
    private int cursorOffset = 0;
    /**
     * Tab the cursor currently sits under; moveCursor animates from this index to the next one.
     */
    private int currentIndex = 0;

    private CircleObject circle;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView createTimeView;
    private TextView summaryView;
    private TextView commentView;

    private ArrayList<String> tabTitles = null;
    private ArrayList<Fragment> fragments = null;

    /**
     * Maps each rank-type value to its display name. Because SparseArray keeps its keys in
     * ascending order, initFragments reads the types in numeric order, not in resource order.
     */
    private SparseArray<String> rankTypes = new SparseArray<String>();

    @Override
    protected int getLayoutResId() {
        return R.layout.circle_comments;
    }

    void moveCursor(int index) {
        // One slot is the cursor plus an offset on each side. Example: a 1080 px screen with 4
        // tabs gives a 270 px cursor and offset 0, so step is 270, and moving from tab 1 to tab 3
        // animates from 270 to 810.
        int step = cursorOffset * 2 + cursorWidth;
        int doubleStep = step * 2;
        int from = currentIndex * step;
        int to = step * index;
        Animation animation = new TranslateAnimation(from, to, 0, 0);
        currentIndex = index;
        // Keeps the cursor at its end position after the animation; otherwise it snaps back to tab
        // 0.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorView.startAnimation(animation);
    }

    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.image_avatar);
        nameView = (TextView) findViewById(R.id.tv_circle_name);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        // Order matters: initCursor and initFragments both depend on tabTitles, which initTabs
        // fills.
        initTabs();
        initCursor();
        initFragments();
    }

    private void bindData() {
        // Every view update is skipped when no CircleObject came in the intent.
        if (circle != null) {
            String create_time = String.format(getResources().getString(R.string.circle_create_time),
                                               DateFormatUtils.convertDateFormat(circle.getCreateDate(), null, "yyyy年MM月dd日"));
            Double rate = 0d;
            // The totalCount > 0 guard avoids dividing by zero and leaves the rate at 0 when there
            // are no comments.
            if (circle.getCommentsRanking() != null && circle.getCommentsRanking().getTotalCount() > 0) {
                rate = Double.parseDouble(circle.getCommentsRanking().getHighCount() + "") / Double.parseDouble(circle
                                                                                                                .getCommentsRanking()
                                                                                                                .getTotalCount()
                                                                                                                + "") * 100;
            }
            // Math.ceil returns a double, so 7 positive out of 9 gives 77.78, rounded up to 78.0,
            // and is shown as "78.0%".
            String summary = String.format("好评率：%s%%", Math.ceil(rate));
            imageLoader.displayImage(circle.getAvatar(), avatarView, getWeiquanApp().getDisplayOptions());
            nameView.setText(circle.getName());
            createTimeView.setText(create_time);
            summaryView.setText(summary);
        }
    }

    private void initTabs() {
        this.headView = (LinearLayout) findViewById(R.id.head_view);
        tabTitles = new ArrayList<String>();
        int total = 0;
        int hight = 0;
        int middle = 0;
        int low = 0;
        // Without a ranking object, all four counts stay 0 and the tabs still show.
        if (circle.getCommentsRanking() != null) {
            total = circle.getCommentsRanking().getTotalCount();
            hight = circle.getCommentsRanking().getHighCount();
            middle = circle.getCommentsRanking().getMiddleCount();
            low = circle.getCommentsRanking().getLowCount();
        }
        tabTitles.add(String.format(getResources().getString(R.string.tab_comment_all), total));
        tabTitles.add(String.format(getResources().getString(R.string.tab_comment_hight), hight));
        tabTitles.add(String.format(getResources().getString(R.string.tab_comment_middle), middle));
        tabTitles.add(String.format(getResources().getString(R.string.tab_comment_low), low));
        // Every tab shares these params with weight 1, so the four titles split the header width
        // equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView child = new TextView(this);
            child.setGravity(Gravity.CENTER);
            child.setText(tabTitles.get(i));
            child.setTextSize(14f);
            child.setLayoutParams(layoutParams);
            headView.addView(child);
            // Each listener gets its own tab index: 0 for all comments, then positive, neutral and
            // negative.
            child.setOnClickListener(new TabClickListener(this, i));
        }
    }

    private void initCursor() {
        cursorView = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_underline);
        // Scales the underline to one tab's width using integer division, at a fixed 5 px height.
        cursorBitmap = Bitmap.createScaledBitmap(cursorBitmap, (screenWidth / tabTitles.size()), 5, true);
        cursorView.setImageBitmap(cursorBitmap);
        cursorWidth = cursorBitmap.getWidth();
        cursorOffset = ((screenWidth / tabTitles.size()) - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        // Shifts the drawn image right by the centering offset, so the cursor sits in the middle
        // of its slot.
        cursorView.setImageMatrix(matrix);
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < tabTitles.size(); i++) {
            Fragment businessFragment = new CircleCommentsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("roomId", circle.getId());
            // Tab 0 uses type 0 (all comments). Tab i uses the (i-1)th smallest rank-type value,
            // so rankTypes needs at least three entries for the four tabs.
            bundle.putInt("type", i > 0 ? rankTypes.keyAt(i - 1) : 0);
            businessFragment.setArguments(bundle);
            fragments.add(businessFragment);
        }
        initViewPager();
    }

    private void initViewPager() {
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        // The listener receives the activity so that a swipe can be reflected back in the tab
        // header.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_comment:
                Intent intent = new Intent(CircleCommentsActivity.this, CommentCircleActivity.class);
                Bundle bundle = new Bundle();
                // Passes the same circle to the comment screen under the key this activity reads,
                // with request code 1.
                bundle.putSerializable("CircleObject", circle);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable ser = intent.getSerializableExtra("CircleObject");
        if (ser instanceof CircleObject) {
            circle = (CircleObject) ser;
        }
        int rankTypeValues[] = getResources().getIntArray(R.array.entries_circle_rank_type_value);
        String rankTypeNames[] = getResources().getStringArray(R.array.entries_circle_rank_type);
        // Pairs each value with its name by position and stops at the shorter of the two arrays.
        // If a value repeats, the later name replaces the earlier one.
        for (int i = 0; i < rankTypeValues.length; i++) {
            if (i >= rankTypeNames.length) {
                break;
            }
            rankTypes.put(rankTypeValues[i], rankTypeNames[i]);
        }
        initViews();
        // Runs after initViews because it writes into the views that initViews looks up.
        bindData();
    }
}
