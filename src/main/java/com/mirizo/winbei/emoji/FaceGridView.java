/*
 * Shows the emoji picker: a vertical layout holding a ViewPager of emoji grid pages above a row of
 * page-indicator dots. Each constructor calls initView, which builds the two child views, and then
 * initDots, which counts the pages in EmojiData.FACES and builds the dots. Pages are built only
 * when loadPages is called, and it needs a listener set through setOnFaceGridViewItemClick first.
 * Every page gets up to pageItemCount faces plus one extra final cell.
 */
package com.mirizo.winbei.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.FaceAdapter;
import com.mirizo.winbei.adapter.FaceViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceGridView extends LinearLayout {
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private Context context;
	/**
	 * Kept as a double so that faces.length / pageItemCount in initDots divides in floating point
	 * before Math.ceil rounds up.
	 */
	private double pageItemCount = 20;
	private int columns = 7;
	private int smileySize = 40;
	private int gridHeight = 200;
	private int dotCount;
	private int curDot;
	private ImageView[] dots;
	private List<GridView> pages;
	int[] faces;
	FaceItemClickListener listener;

	public FaceGridView(Context context) {
		super(context);
		this.context = context;
		initView();
		initDots();
	}

	public FaceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initDots();
	}

	public FaceGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
		initDots();
	}

	private void initView() {
		smileySize = getResources().getInteger(R.integer.smiley_size);
		// The cast applies to (pageItemCount + 1) before the integer division, so 21 / 7 gives 3
		// rows; with a smileySize of 40 the pager is 3 * 40 + 60 = 180 pixels tall.
		gridHeight = (int) (pageItemCount + 1) / columns * smileySize + 60;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#fff5f5f5"));
		viewPager = new ViewPager(context);
		dotLayout = new LinearLayout(context);
		viewPager.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, gridHeight));
		dotLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dotLayout.setGravity(Gravity.CENTER);
		dotLayout.setOrientation(HORIZONTAL);
		addView(viewPager);
		addView(dotLayout);
	}

	private void initDots() {
		faces = EmojiData.FACES;
		// One dot per page, rounded up: 45 faces give ceil(45 / 20.0) = 3 pages, and the last page
		// is only partly filled.
		dotCount = (int) Math.ceil(faces.length / pageItemCount);	

		if (dotCount > 0) {
			// With a single page the indicator row is hidden and no dots are created.
			if (1 == dotCount) {
				dotLayout.setVisibility(View.GONE);
			} else {
				dotLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < dotCount; i++) {
					ImageView imgDot = new ImageView(context);
					imgDot.setTag(i);
					LayoutParams params = new LayoutParams(10, 10);
					params.setMargins(5, 15, 5, 15);
					imgDot.setBackgroundResource(R.drawable.viewpager_dots);
					imgDot.setEnabled(false);
					dotLayout.addView(imgDot, params);
				}
			}
		}

		if (1 != dotCount) {

			// Collects the dots just added to dotLayout and enables them all. A disabled dot marks
			// the current page, so only index 0 is disabled afterwards.
			dots = new ImageView[dotCount];
			for (int i = 0; i < dotCount; i++) {
				dots[i] = (ImageView) dotLayout.getChildAt(i);
				dots[i].setEnabled(true);
				dots[i].setTag(i);
			}
			curDot = 0;
			dots[curDot].setEnabled(false);
			// 表情页改变时，dots效果也要跟着改变
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	/**
	 * Ignores indexes outside 0..dotCount-1 and repeats of the current page. Otherwise it disables
	 * the new dot and re-enables the old one, so exactly one dot stays disabled.
	 */
	final void setCurDot(int i) {
		if (i < 0 || i > dotCount - 1 || curDot == i) {
			return;
		}
		dots[i].setEnabled(false);
		dots[curDot].setEnabled(true);
		curDot = i;
	}

	private GridView createGridView(int i) {
		GridView view = new GridView(context);
		view.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		view.setNumColumns(columns);
		view.setVerticalScrollBarEnabled(false);
		view.setHorizontalScrollBarEnabled(false);

		// A transparent background and selector mean a touched cell shows no highlight.
		view.setBackgroundColor(0);
		view.setSelector(new ColorDrawable(0));
		view.setAdapter(new FaceAdapter(context, getPageFaces(i)));
		view.setOnItemClickListener(new ItemClickListener(this));

		return view;
	}

	/**
	 * Builds one GridView per dot, so the page count matches the indicator. Without a listener it
	 * only logs an error and leaves the pager without an adapter.
	 */
	public void loadPages() {
		if (listener != null) {
			pages = new ArrayList<GridView>();
			for (int i = 0; i < dotCount; i++) {
				pages.add(createGridView(i));
			}
			viewPager.setAdapter(new FaceViewPageAdapter(pages));
		} else {
			Log.e("tag", "请先实现接口OnFaceGridViewItemClick");
		}
	}

	public int[] getPageFaces(int i) {

		int page = i + 1;
		int size = (int) getPageItemCount();
		int begin = (page - 1) * size;
		int end = page * size;
		if (end > faces.length) {
			end = faces.length;
		}

		// The array always has size + 1 slots. On a short last page the unused slots stay 0: with
		// 45 faces, page index 2 copies faces 40..44 into slots 0..4, and slots 5..19 remain 0.
		int[] faceOfPage = new int[size + 1];
		int j = 0;
		for (; begin < end; j++, begin++) {
			faceOfPage[j] = faces[begin];
		}
		// 最后一格放删除按钮
		faceOfPage[size] = R.drawable.face_back;
		return faceOfPage;
	}

	public double getPageItemCount() {
		return pageItemCount;
	}

	public void setOnFaceGridViewItemClick(FaceItemClickListener listener) {
		this.listener = listener;
	}
}
