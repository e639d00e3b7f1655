/*
 * Shows a checkable list of circle types taken from a string array resource and returns the user's
 * choice. onCreate splits the comma-separated "circleType" extra into names, and loadCircleTypes
 * builds one CircleTypeObject per resource entry, checking those whose name is in that list.
 * bindViews then hands the list to a FieldAdapter. Leaving by back or by the title bar returns the
 * adapter's checked types under the same "circleType" key, this time as a string list.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.FieldAdapter;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.CircleTypeObject;

import java.util.ArrayList;
import java.util.List;

public class CircleTypeActivity extends BaseNoFragmentActivity implements TitleBarListener {
    private ListView listView;
    
    private TitleBar titleBar;
    
    private FieldAdapter adapter;
    
    /**
     * Filled once by loadCircleTypes, and the adapter is built over this same list.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    
    private void loadCircleTypes(List<String> selectedItems) {
        String[] typeNames = getResources().getStringArray(R.array.circle_type);
        for(int i = 0; i < typeNames.length; i++) {
            CircleTypeObject type = new CircleTypeObject();
            type.setCircleType(typeNames[i]);
            // Matching is exact string equality: the extra "A,B" marks "A" and "B", but "A, B"
            // marks only "A" because of the leading space.
            if(selectedItems != null && selectedItems.contains(typeNames[i])) {
                type.setIsChecked(true);
            }
            items.add(type);
        }
    }
	private void initTitleBar() {
	    String titleName = getIntent().getStringExtra("title");
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0,
				R.drawable.icon_actionbar_back);
		if(!TextUtils.isEmpty(titleName)) titleBar.addTextButton(2, 0, titleName);
	}

	private void bindViews() {
	    adapter = new FieldAdapter(this, items);
	    listView.setAdapter(adapter);
	}

	@Override
	public void onTitleBarClick(int item, int actionId) {
		onBackPressed();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.circle_type_listview;
	}
	
	@Override
	public void onBackPressed() {
	    ArrayList<String> selections = adapter.getCheckedTypes();
	    // A null list leaves the result unset, so the caller then sees RESULT_CANCELED.
	    if(selections != null) {
	        Intent data = new Intent();
	        Bundle bundle = new Bundle();
	        bundle.putStringArrayList("circleType", selections);
	        data.putExtras(bundle);
	        setResult(RESULT_OK, data);
	    }
	    // Calls finish() directly, after the result has been set, instead of going through
	    // super.onBackPressed().
	    finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		listView = (ListView) findViewById(R.id.listView);
		String selectedType = getIntent().getStringExtra("circleType");
		ArrayList<String> selectedItems = new ArrayList<String>();
		if(!TextUtils.isEmpty(selectedType)) {
		    String[] list = selectedType.split(",");
		    for(int i = 0; i < list.length; i++) {
		        selectedItems.add(list[i]);
		    }
		}
        loadCircleTypes(selectedItems);
        bindViews();
	}
}
