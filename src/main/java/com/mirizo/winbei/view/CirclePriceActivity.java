/*
 * Lets the user enter a price and hands it back to the calling activity as the result. Both the
 * title bar click and the system back go through onBackPressed, which hides the soft keyboard
 * before leaving. A menu action parses the text, refuses empty, unparsable or over-limit input
 * with a toast, and on success sets RESULT_OK with an int "price" extra before closing.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.util.ToastUtils;

public class CirclePriceActivity extends BaseNoFragmentActivity implements
		TitleBarListener {
	private TitleBar titleBar;

	private EditText priceEditText;

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0,
				R.drawable.icon_actionbar_back);
		titleBar.addTextButton(2, 0, getString(R.string.charge_standard));
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onTitleBarClick(int item, int actionId) {
		onBackPressed();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.circle_price;
	}

	@Override
	public void onBackPressed() {
		// Every exit path passes through here, including a successful submit, so the keyboard is
		// hidden before the screen closes.
		hideSoftInput();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		priceEditText = (EditText) findViewById(R.id.et_price);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the id that case 0 in onOptionsItemSelected matches, so the two must change
		// together.
		MenuItem submit = menu.add(0, 0, 0, "Submit");
		submit.setIcon(R.drawable.icon_submit);
		submit.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			String priceText = priceEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(priceText)) {
			    int money;
			    try {
			    	// Parsed as a double and then cast to int, so any fraction is dropped: "12.9"
			    	// gives 12 and "1e3" gives 1000.
			    	money=(int)(Double.parseDouble(priceText));
			    } catch (NumberFormatException e) {
			    	Toast.makeText(this,
			    			getResources().getString(R.string.input_price_pls),
			    			Toast.LENGTH_SHORT).show();
			    	break;
			    }
			    // The limit is inclusive: 10000 is accepted, while 10001 shows the limit message
			    // and the screen stays open.
			    if(money>10000){
			    	ToastUtils.show(this, "设定金额超过上限！", Toast.LENGTH_SHORT);
			    	break;
			    }
				Intent data = new Intent();
				data.putExtra("price", money);
				// The result is set before onBackPressed finishes the activity, so the caller
				// receives it.
				setResult(RESULT_OK, data);
				onBackPressed();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.input_price_pls),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
