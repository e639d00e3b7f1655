/*
 * A ListView with pull-down refresh and pull-up load-more. onTouchEvent turns finger movement,
 * damped by OFFSET_RADIO, into the header's visible height at the top of the list or the footer's
 * bottom margin at the end. On release it fires XListViewListener when the pull passed its
 * threshold, then animates back with one Scroller whose current target is recorded in
 * scrollTarget. computeScroll applies each Scroller step to that view. The footer is attached on
 * the first setAdapter call, and callers end a refresh with stopRefresh.
 */
package com.mirizo.winbei.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mirizo.winbei.R;

public class MsgListView extends ListView implements AbsListView.OnScrollListener {
	
	private static final int SCROLL_HEADER = 0;
	private static final int SCROLL_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final int FOOTER_VISIABLE_HEIGHT = 50;
	// Damping applied to finger movement while pulling
	private static final float OFFSET_RADIO = 1.8F;
	
	/**
	 * -1 means no gesture is being tracked; it is reset whenever a gesture ends.
	 */
	private float lastY = -1;
	
	private boolean loading;
	private int scrollTarget;
	/**
	 * Comes from onScroll and counts header and footer rows, so index totalItemCount - 1 is the
	 * footer row.
	 */
	private int totalItemCount;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing = false;
	
	private Scroller scroller;
	private boolean footerAdded = false;
	private RefreshHeaderView headerView;
	RelativeLayout headerContent;
	/**
	 * Header height the pull must exceed to trigger a refresh; it is package-visible and not
	 * assigned in this class.
	 */
	int headerHeight;
	
	private LoadMoreFooterView footerView;
	private AbsListView.OnScrollListener scrollListener;
	private XListViewListener xListViewListener; 

	public MsgListView(Context context) {
		super(context);
		initView(context);
	}
	
	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Adds delta to the visible height; for example, 40 plus 30 gives 70, which is above a
	 * headerHeight of 60, so the header shows state 1 unless a refresh is running.
	 */
	private void pullHeader(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}
	
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The superclass setter is needed because this class overrides setOnScrollListener to
		// store the caller's listener instead.
		super.setOnScrollListener(this);
		
		headerView = new RefreshHeaderView(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.msg_header_content);
		addHeaderView(headerView);
		
		footerView = new LoadMoreFooterView(context);
		
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		
		setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
	}
	
	/**
	 * Runs on every header drag step and every Scroller step, and only when the caller's scroll
	 * listener also implements OnScrollEndListener.
	 */
	private void notifyScrollEnd() {
		if (scrollListener instanceof OnScrollEndListener) {
			OnScrollEndListener endListener = (OnScrollEndListener) scrollListener;
			endListener.onScrolling(this);
		}
	}
	
	/**
	 * A positive delta grows the margin; 40 plus 20 gives 60, which is above 50, so the footer
	 * shows state 1 while not loading.
	 */
	private void updateFooterMargin(float delta) {
		int bottomMargin = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			if (bottomMargin > FOOTER_VISIABLE_HEIGHT) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(bottomMargin);
	}
	
	/**
	 * While refreshing, a header pulled to 120 with headerHeight 60 animates to 60 and stays open;
	 * when not refreshing it animates to 0; a refreshing header at or below headerHeight is left
	 * alone.
	 */
	private void resetHeader() {
		int vh = headerView.getVisiableHeight();
		if (vh != 0 && (!refreshing || vh > headerHeight)) {
			int height = 0;
			
			if (refreshing && vh > headerHeight) {
				height = headerHeight;
			}
			scrollTarget = SCROLL_HEADER;
			scroller.startScroll(0, vh, 0, height - vh, SCROLL_DURATION);
			invalidate();
		}
	}
	
	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = SCROLL_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}
	
	/**
	 * loading is cleared only by setPullLoadEnable(true), and until then further release pulls do
	 * not start another load.
	 */
	final void startLoadMore() {
		loading = true;
		footerView.setState(2);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}
	
	/**
	 * Does nothing when no refresh is running; otherwise the header animates closed.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Requesting another frame keeps the animation going until the Scroller reports it is
			// finished.
			postInvalidate();
			notifyScrollEnd();
		}
		super.computeScroll();
	}
	
	/**
	 * Records the row count for the end-of-list checks, then forwards to the caller's listener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event seen may not be a down event, so the position is seeded from it.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive means the finger moves down; at 1.8 damping a 90-pixel move changes the
			// header by 50 pixels.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			
			// Once the header is open, moving the finger up also goes through here and shrinks it.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				pullHeader(deltaY / OFFSET_RADIO);
				notifyScrollEnd();
			} else if (getLastVisiblePosition() == totalItemCount -1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterMargin(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any action other than down or move ends the gesture and settles the header or footer.
		default:
			lastY = -1;
			
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			} else if(getLastVisiblePosition() == totalItemCount -1){
				if (pullLoadEnabled && footerView.getBottomMargin() > FOOTER_VISIABLE_HEIGHT) {
					startLoadMore();
				}
				resetFooter();
			}
			
			break;
		}
		
		// Events always reach the superclass, so normal list scrolling continues during pulls.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag makes sure the footer is added once, and always before an adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The listener is only stored; this view stays registered with the superclass and forwards
		// events to it.
		scrollListener = listener;
	}
	
	/**
	 * Disabling hides the footer and drops its click handler; enabling clears loading, resets the
	 * footer to state 0 and lets a tap start a load.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			loading = false;
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new OnFooterClickListener(this));
		}
	}
	
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		
		if (!pullRefreshEnabled) {
			// Only the header content is hidden, and with refresh disabled a release never starts
			// a refresh.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}
	
	public void setXListViewListener(XListViewListener listener) {
		xListViewListener = listener;
	}

}
