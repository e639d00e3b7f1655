/*
 * Lets the user pick a stock and returns it to the caller as an activity result. onCreate asks
 * ArticleService.loadStocks for data through StockListResponseHandler. Typed text goes to
 * StockTextWatcher, and a refresh searches by keyword within market through StockSearchCallback. A
 * tapped row is sent back under "HSStockObject" with RESULT_OK. The back, cancel and select paths
 * all pass through onBackPressed, which hides the soft keyboard first.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.object.HSStockObject;
import com.mirizo.winbei.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockSelectActivity extends BaseNoFragmentActivity implements
		AdapterView.OnItemClickListener, ListFragmentCallback {
	PullToRefreshListView listView;
	private ClearEditText searchInput;
	private ImageView backButton;
	private TextView cancelButton;
	private ArticleService articleService;
	private ListViewHelper listHelper;
	private InputMethodManager inputManager;
	List<Map<String, Object>> resultMaps;
	/**
	 * Backing list read by onItemClick; it is created in the constructor, so it exists before any
	 * callback writes to it.
	 */
	ArrayList<HSStockObject> stocks;
	/**
	 * onRefresh searches only while this holds a non-empty value.
	 */
	String market;
	AsyncHttpResponseHandler stockListCallback = new StockListResponseHandler(this);
	ResponseHandlerInterface searchCallback = new StockSearchCallback(this);

	public StockSelectActivity() {
		stocks = new ArrayList<HSStockObject>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before a content view is set, so this call precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the layout to be in place already, because it looks up views by id.
		initViews();
		resultMaps = new ArrayList<Map<String, Object>>();
		articleService = new ArticleService(this);
		listHelper = new ListViewHelper(this);
		listView = listHelper.initListView(findViewById(R.id.listView),
				findViewById(R.id.loadingView));
		listHelper.initSelectMode();
		listView.setOnItemClickListener(this);
		// The initial stock load runs once per creation, separately from the keyword search.
		articleService.loadStocks(stockListCallback);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		searchInput = (ClearEditText) findViewById(R.id.et_search_input);
		searchInput.addTextChangedListener(new StockTextWatcher(this));

		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// The text is trimmed, so input made only of spaces counts as empty and sends no search.
		String keyword = searchInput.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(market)) {
			articleService.searchStocks(keyword, market, searchCallback);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_listview;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one for the list header row; for example, position 1 reads stocks index 0.
		if (stocks.get(position - 1) instanceof HSStockObject) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("HSStockObject",
					stocks.get(position - 1));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The result is set before onBackPressed finishes the screen, so the caller receives
			// it.
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the search field's window token to dismiss the keyboard before the activity closes.
		inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The back icon and the cancel text both close the screen without setting a result.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_cancel:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
