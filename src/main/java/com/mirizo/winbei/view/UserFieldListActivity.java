/*
 * Lets the user tick entries from the field_type string array and returns the ticked ones. The
 * caller passes the current choice as a comma-joined "fieldString" extra. onCreate splits it, and
 * loadFieldItems marks matching array entries as checked. Back, from the title bar or the device,
 * hands the adapter's checked types back as the "fieldType" list.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.FieldAdapter;
import com.mirizo.winbei.object.CircleTypeObject;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.util.ArrayList;
import java.util.List;

public class UserFieldListActivity extends BaseNoFragmentActivity implements TitleBarListener {

	private ListView fieldListView;

	private FieldAdapter adapter;

	private TitleBar titleBar;

	private ArrayList<Object> fieldItems = new ArrayList<Object>();

	private void loadFieldItems(List<String> fields) {
		String[] fieldStringArray = getResources().getStringArray(R.array.field_type);
		CircleTypeObject fieldObj;
		for (int i = 0; i < fieldStringArray.length; i++) {
			fieldObj = new CircleTypeObject();
			fieldObj.setCircleType(fieldStringArray[i]);
			// Matching is exact string equality, so an entry with stray spaces, such as " b" from
			// "a, b", never matches.
			if (fields != null && fields.contains(fieldStringArray[i]))
				fieldObj.setIsChecked(true);
			fieldItems.add(fieldObj);
		}
	}

	private void initTitleBar() {
		String title = getIntent().getStringExtra("title");
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
		// The title is shown only when the caller sends a non-empty one.
		if (!TextUtils.isEmpty(title))
			titleBar.addTextButton(2, 0, title);
	}

	private void initAdapter() {
		adapter = new FieldAdapter(this, fieldItems);
		fieldListView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_field_listview;
	}

	@Override
	public void onTitleBarClick(int action, int position) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		ArrayList<String> fieldItems = adapter.getCheckedTypes();
		// The result is set only when the adapter returns a list; otherwise the caller gets no
		// data, though the screen still closes.
		if (fieldItems != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("fieldType", fieldItems);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar();
		fieldListView = (ListView) findViewById(R.id.fieldListView);

		String fieldString = getIntent().getStringExtra("fieldString");
		ArrayList<String> fieldType = new ArrayList<String>();
		// An empty or missing fieldString leaves the list empty, so no entry starts checked.
		if (!TextUtils.isEmpty(fieldString)) {
			String[] fieldStringArray = fieldString.split(",");
			for (int i = 0; i < fieldStringArray.length; i++) {
				fieldType.add(fieldStringArray[i]);
			}
		}

		loadFieldItems(fieldType);
		initAdapter();
	}
}
