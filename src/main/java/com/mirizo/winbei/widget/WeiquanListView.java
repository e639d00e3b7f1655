/*
 * A ListView with a pull-to-refresh header and a load-more footer. Moves made while the top row is
 * visible drive a small state machine that slides the header in by a third of the finger distance.
 * Releasing past the header height starts a refresh through the static pendingRefresh flag, which
 * onTouchUp turns into PullListener.onPullStart. A footer click, or an upward drag at the last
 * row, calls onPullEnd. The list registers itself as its own scroll and touch listener; the owner
 * must set a PullListener and later call finishRefresh or getMoreComplete to close each operation.
 */
package com.mirizo.winbei.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.listener.PullListener;
import com.mirizo.winbei.listener.PullRefreshView;
import com.mirizo.winbei.listener.TouchListener;

import java.util.Date;

public class WeiquanListView extends ListView implements AbsListView.OnScrollListener,
		TouchListener, PullRefreshView {

	PullListener pullDownListener;
	/**
	 * This is shared by all instances. It is set from the bound activity on attach and in
	 * setAdapterWithActivity, and cleared on detach only if it still points at this view's
	 * activity, so a later binding by another list is not wiped.
	 */
	private static Activity activityObj;
	private Activity boundActivity;

	private LinearLayout headerView;// 下拉刷新头部布局
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private TextView headerTipsText;
	/**
	 * This is measured once in initView; the header is hidden by a top padding of minus this
	 * height.
	 */
	private int headerHeight;
	private TextView headerUpdatedText;
	private ImageView headerArrow;
	private ProgressBar headerProgress;

	public boolean pullEnabled = true;

	/**
	 * startY is taken once per gesture, at the first down or move with the top row visible, and
	 * cleared on up.
	 */
	private boolean touchRecorded;// 触摸动作是否被记录
	private int startY;// 点下屏幕的坐标
	/**
	 * Set on entering the ready state, so dropping back to a partial pull plays the rotate-down
	 * animation once.
	 */
	private boolean needsArrowReset;
	private float downRawY;
	private int lastRawY;

	private static final int DONE = 3;

	/**
	 * By behavior, state 0 is pulled far enough that release starts a refresh, and state 1 is a
	 * partial pull that collapses on release.
	 */
	private static final int UP_TO_REFRESH = 0;// 正在松开刷新
	private static final int RELEASE_TO_REFRESH = 1;// 正在下拉刷新
	private static final int REFRESHING = 2;// 正在刷新
	private int refreshState;

	private boolean forceIntercept;

	ProgressBar footerProgress;
	TextView footerText;
	private RelativeLayout footerView;
	/**
	 * While true, drags at the bottom do not start another load; onKeyPressed sets it.
	 */
	boolean loadingMore;
	private boolean hasMore;
	/**
	 * This is static, so it is shared by every instance. It is raised on release in the ready
	 * state and consumed by onTouchUp in the same event.
	 */
	public static boolean pendingRefresh = false;
	
	private int firstVisibleIndex;
	/**
	 * This many trailing rows are subtracted from the adapter count in the move handling. For
	 * example, with 22 rows and a value of 1, the last-row test uses 21.
	 */
	private int bottomPosition;
	
	private TouchListener scrollOverListener = null;

	/**
	 * reset and getMoreComplete post DONE and 5 here; WeiquanListViewHandler handles them.
	 */
	private Handler handler = new WeiquanListViewHandler(this);

	public WeiquanListView(Context context) {
		super(context);
		initView(context);
	}

	public WeiquanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WeiquanListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {

		bottomPosition = 0;
		
		// A cache color hint of 0 makes the row cache transparent, so scrolling does not paint a
		// solid background.
		setCacheColorHint(0);

		LayoutInflater inflater = LayoutInflater.from(context);

		// 当做一个view添加在listview头部
		headerView = (LinearLayout) inflater.inflate(
				R.layout.list_view_head, null);
		
		headerArrow = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		headerTipsText = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);// 刷新提示信息
		headerUpdatedText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);// 更新时间信息

		// Measuring before layout gives the header's natural height. A header of 60 px then gets a
		// top padding of -60, which hides it fully.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);// 隐藏刚才显示的头部布局
		headerView.invalidate();

		// 把它添加到listview头部
		this.addHeaderView(headerView, null, false);

		footerView = (RelativeLayout) inflater.inflate(
				R.layout.list_view_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pulldown_footer_loading);

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the drag path, the click neither checks nor sets loadingMore; only
				// hasMore gates it.
				if (hasMore) {
					footerText.setText("加载更多中...");
					footerProgress.setVisibility(View.INVISIBLE);

					pullDownListener.onPullEnd();
				}
			}
		});

		this.addFooterView(footerView);

		this.setOnScrollListener(this);

		// The list is its own TouchListener, so the onTouchDown, onTouchMove, onTouchUp and
		// onKeyPressed methods below are the hooks onTouchEvent consults.
		this.setOnScrollOverListener(this);

		// The up rotation flips the arrow from 0 to -180 degrees in 250 ms, and the down rotation
		// reverses it in 200 ms; fillAfter keeps the final angle.
		rotateUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		refreshState = DONE;

		this.setCacheColorHint(0);

	}

	/**
	 * The width follows the layout params. The height is exact only when the params give a
	 * positive size; otherwise it is unspecified, so the view reports its natural height. With no
	 * params, fill width and wrap height are assumed.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public static Activity getActivityObj() {
		return activityObj;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisibleIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * 更新下拉刷新的头
	 */
	private void updateHeaderState() {

		switch (refreshState) {
		case UP_TO_REFRESH:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			headerUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUpAnimation);
			headerTipsText.setText("松开刷新");
			Log.v("listview", "当前状态，松开刷新");
			break;
		case RELEASE_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			headerUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			// The rotate-down animation plays only when coming back from the ready state, not on a
			// first entry from DONE.
			if (needsArrowReset) {
				needsArrowReset = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(rotateDownAnimation);
				headerTipsText.setText("下拉刷新");
			} else {
				headerTipsText.setText("下拉刷新");
			}
			Log.v("listview", "当前状态，下拉刷新");
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerTipsText.setText("正在刷新...");
			headerUpdatedText.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态,正在刷新...");
			break;
		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.refresh_arrow);
			headerTipsText.setText("下拉刷新");
			headerUpdatedText.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态，done");
			break;
		}
	}

	/**
	 * 处理move事件
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventRawY = (int) event.getRawY();
		cancelLongPress();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// 只有当滚动到ListView的第一项才执行
			if (firstVisibleIndex == 0 && !touchRecorded) {
				touchRecorded = true;
				startY = (int) event.getY();
				Log.v("listview", "在down时候记录当前位置‘");
			}
			lastRawY = eventRawY;
			// With this view as the listener, onTouchDown returns false, so the down event goes on
			// to ListView.
			if (scrollOverListener.onTouchDown(event)) {
				return true;
			}

			break;
		case MotionEvent.ACTION_UP:
			// On release, a partial pull collapses, and the ready state switches to REFRESHING and
			// raises pendingRefresh. onTouchUp below then calls onPullStart within this same
			// event.
			if (refreshState != REFRESHING && refreshState != 4) {
				if (refreshState == RELEASE_TO_REFRESH) {
					refreshState = DONE;
					updateHeaderState();
					Log.v("listview", "由下拉刷新状态，到done状态");
				}
				if (refreshState == UP_TO_REFRESH) {
					refreshState = REFRESHING;
					updateHeaderState();
					pendingRefresh = true;
					Log.v("listview", "由松开刷新状态，到done状态");
				}
			}
			touchRecorded = false;
			needsArrowReset = false;
			if (scrollOverListener.onTouchUp(event)) {
				lastRawY = eventRawY;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();

			if (pullEnabled) {

				if (!touchRecorded && firstVisibleIndex == 0) {
					Log.v("listview", "在move时候记录下位置");
					touchRecorded = true;
					startY = tempY;
				}

				// No state changes happen while a refresh is running.
				if (refreshState != REFRESHING && touchRecorded
						&& refreshState != 4) {
					if (refreshState == UP_TO_REFRESH) {
						// setSelection(0) holds the list at the top while the header is being
						// dragged.
						setSelection(0);

						// 往上推了推，刷新头局部可见
						if ((tempY - startY) / 3 < headerHeight
								&& (tempY - startY) > 0) {
							refreshState = RELEASE_TO_REFRESH;
							updateHeaderState();
							// 往上推了推，刷新头完全隐藏
						} else if (tempY - startY <= 0) {
							refreshState = DONE;
							updateHeaderState();
							Log.v("listview", "由松开刷新状态转变到done状态");
						}
					}
					if (refreshState == RELEASE_TO_REFRESH) {
						setSelection(0);

						// 下拉到可以刷新，刷新头全部显示
						if ((tempY - startY) / 3 >= headerHeight) {
							refreshState = UP_TO_REFRESH;
							needsArrowReset = true;
							updateHeaderState();
							Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");

							// 往上推了，推到了最顶部
						} else if (tempY - startY <= 0) {
							refreshState = DONE;
							updateHeaderState();

							Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					if (refreshState == DONE) {
						// 拉超过一定距离才显示刷新头
						if (tempY - startY > 0) {
							refreshState = RELEASE_TO_REFRESH;
							updateHeaderState();
						}
					}
					if (refreshState == RELEASE_TO_REFRESH) {
						// The header slides in with the pull: at 90 px and a 60 px header, the
						// padding is -60 + 30 = -30, so the header shows half.
						headerView.setPadding(0, -1 * headerHeight
								+ (tempY - startY) / 3, 0, 0);
					}

					if (refreshState == UP_TO_REFRESH) {
						// Past the ready point the padding turns positive, so the header
						// overshoots. At 240 px, 80 - 60 = 20.
						headerView.setPadding(0, (tempY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
			}

			int childCount = getChildCount();
			// Before any row is laid out, the footer logic below is skipped.
			if (childCount == 0) {
				// 刚创建
				return super.onTouchEvent(event);
			}
			int itemCount = getAdapter().getCount() - bottomPosition;

			// The raw Y change since the previous event is negative when the finger moves up.
			int offset = eventRawY - lastRawY;
			int footerTop = getChildAt(childCount - 1).getBottom();
			int bottom = getHeight() - getPaddingBottom();
			int firstVisible = getFirstVisiblePosition();
			// onTouchMove here returns true while the finger is within 50 px of the down point.
			// The event is then consumed without reaching ListView, so small moves do not scroll
			// the list.
			if (scrollOverListener.onTouchMove(event, offset)) {
				lastRawY = eventRawY;
				return true;
			}
			// Load-more is offered when the last counted row is on screen, its bottom is inside
			// the padded height, and the finger moves up.
			if (firstVisible + childCount >= itemCount) {// 最后一项
				if (footerTop <= bottom) {// 最后一项在bottom之上
					if (offset < 0) {
						if (scrollOverListener.onKeyPressed(offset)) {
							lastRawY = eventRawY;
							return true;
						}
					}
				}
			}

			break;
		}
		lastRawY = eventRawY;
		return super.onTouchEvent(event);
	}

	/**
	 * count includes the header and footer. With 12 rows (header, 10 items, footer) and rows 3 to
	 * 11 visible, the relative count is 11 - 1 - 3 + 1 = 8, the list count is 11, and the method
	 * returns true.
	 */
	private boolean isLastItemVisible() {
		final int count = getCount();
		final int lastVisiblePosition = getLastVisiblePosition();
		int firstVisiblePosition = getFirstVisiblePosition();
		int firstVisibleRelativePostion = lastVisiblePosition
				- getFooterViewsCount() - firstVisiblePosition + 1;
		int listViewCount = count - getFooterViewsCount();
		return firstVisibleRelativePostion < listViewCount;
	}
	
	private static void setActivityObj(Activity activityObj) {
		WeiquanListView.activityObj = activityObj;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (boundActivity != null) {
			setActivityObj(boundActivity);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (activityObj == boundActivity) {
			setActivityObj(null);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * This returns no view; calling it hides the footer and turns load-more off.
	 */
	@Override
	public View getHeaderView() {
		hideFooter();
		return null;
	}

	/**
	 * The activity is recorded for the static lookup before the adapter is set; cutOff is not
	 * read.
	 */
	public void setAdapterWithActivity(ListAdapter adapter, long cutOff,
			Activity activity) {
		boundActivity = activity;
		setActivityObj(activity);
		setAdapter(adapter);
	}

	/**
	 * With true, setBottomPosition runs, and it throws if no adapter is set yet. With false, the
	 * footer text goes back to its idle label.
	 */
	public void setHasMore(boolean hasMore, int loadings) {
		if (hasMore) {
			setBottomPosition(loadings);
			this.footerProgress.setVisibility(View.GONE);
		} else {
			this.footerText.setText("加载更多");
			this.footerProgress.setVisibility(View.GONE);
		}

		this.hasMore = hasMore;
	}

	@Override
	public boolean onKeyPressed(int keyCode) {
		if (hasMore && !this.loadingMore) {
			boolean pressedLastItem = this.isLastItemVisible();
			if (pressedLastItem) {
				this.loadingMore = true;
				this.footerText.setText("加载更多中...");
				this.footerProgress.setVisibility(View.GONE);
				this.pullDownListener.onPullEnd();
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent pressedEvent) {
		this.forceIntercept = false;
		this.downRawY = pressedEvent.getRawY();
		return false;
	}

	@Override
	public boolean onTouchMove(MotionEvent pressedEvent, int offset) {
		// forceIntercept is only cleared in onTouchDown, so in practice this returns true within
		// 50 raw pixels of the down point.
		return this.forceIntercept ? true : (int) Math.abs(pressedEvent.getRawY()
				- this.downRawY) < 50;
	}

	@Override
	public View getFooterView() {
		showFooter();
		return null;
	}

	@Override
	public boolean onTouchUp(MotionEvent pressedEvent) {
		// This consumes the flag raised on release, so onPullStart fires once per refresh gesture.
		if (pendingRefresh) {
			pendingRefresh = false;
			this.pullDownListener.onPullStart();
		}

		return false;
	}
	
	
	@Override
	public void reset() {
		handler.sendEmptyMessage(DONE);
	}
	
	/**
	 * Closes the header, stamps the update time in the locale's format, and hides and unsets any
	 * empty view.
	 */
	public void finishRefresh() {
		this.refreshState = DONE;
		this.headerUpdatedText.setText("最近更新:" + (new Date()).toLocaleString());
		this.updateHeaderState();
		if (this.getEmptyView() != null) {
			this.getEmptyView().setVisibility(GONE);
			this.setEmptyView(null);
			ViewGroup parent = (ViewGroup) this.getParent();
			if (parent != null) {
				parent.removeView(this.getEmptyView());
			}

			WeiquanListView.getActivityObj();
		}

	}
	
	/**
	 * Ends a refresh that got nothing because no network was available: the header closes and
	 * the last-updated time stays as it was.
	 */
	public void refreshCompleteNoNetwork() {
		this.refreshState = DONE;
		this.updateHeaderState();
	}

	/** Ends a load-more that got nothing because no network was available. */
	public void loadMoreCompleteNoNetwork() {
		// This posts the same what value as getMoreComplete, with a text attached for the handler.
		handler.obtainMessage(5, "网络不可用").sendToTarget();
	}

	public void disablePullDown() {
		this.pullEnabled = false;
	}

	public void enablePullDown() {
		this.pullEnabled = true;
	}

	public void hideFooter() {
		this.footerView.setVisibility(GONE);
		this.footerText.setVisibility(GONE);
		this.footerProgress.setVisibility(GONE);
		// Marking no more items stops load-more from both footer clicks and drags.
		this.setHasMore(false, 1);
		this.setFooterDividersEnabled(false);
	}

	public long getLastRefresh() {
		return 0L;
	}

	@Override
	public void getMoreComplete() {
		handler.sendEmptyMessage(5);
	}

	@Override
	public void setLastRefresh(long arg0) {
		
	}

	public void setOnPullDownListener(PullListener listener) {
		this.pullDownListener = listener;
	}

	public void showFooter() {
		this.footerView.setVisibility(VISIBLE);
		this.footerText.setVisibility(VISIBLE);
		this.footerProgress.setVisibility(GONE);
		// This sets bottomPosition to 1, so an adapter must be set first.
		this.setHasMore(true, 1);
		this.setFooterDividersEnabled(true);
	}
	
	protected void onClick(View v, int position, long id) {
	}

	/**
	 * The forwarding click listener is installed only if none exists. Subclasses react through
	 * onClick(View, int, long), and a listener set before setAdapter takes precedence.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (this.getOnItemClickListener() == null) {
			this.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					WeiquanListView.this
							.onClick(view, position,id);
				}
			});
		}

	}

	/**
	 * Zero is accepted, and only negative positions are rejected.
	 */
	public void setBottomPosition(int position) {
		if (getAdapter() == null) {
			throw new NullPointerException(
					"You must set adapter before setBottonPosition!");
		} else if (position < 0) {
			throw new IllegalArgumentException("Bottom position must > 0");
		} else {
			this.bottomPosition = position;
		}
	}
	
	/**
	 * 
	 * 允许scroll over的效果
	 * 
	 * @param l
	 */
	public void setOnScrollOverListener(TouchListener l) {
		scrollOverListener = l;
	}

	public void setTopPosition(int position) {
		if (getAdapter() == null) {
			throw new NullPointerException(
					"You must set adapter before setTopPosition!");
		} else if (position < 0) {
			throw new IllegalArgumentException("Top position must > 0");
		} else {

		}
	}
}
