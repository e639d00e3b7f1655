/*
 * Searches by keyword and by the type chosen in a spinner in the title bar, and shows mixed
 * results in a pull-to-refresh list. `ListViewHelper` calls back into `onRefresh` and
 * `onLoadMore`. Tapping a string row starts a drill-down: the spinner is hidden, the current
 * results are saved, `searchType` is picked from the label, and the search is refreshed. While the
 * spinner is hidden, `lastKeyword` and `searchType` override the spinner and input box. The back
 * key in that mode restores the saved results and the spinner.
 */
package com.mirizo.winbei.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.SearchResultAdapter;
import com.mirizo.winbei.adapter.SearchTypeAdapter;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;

import java.util.ArrayList;

public class SearchActivity extends BaseNoFragmentActivity implements
        OnClickListener, OnItemClickListener, ListFragmentCallback,
        TitleBarListener

{
    private TitleBar actionBar;
    Spinner typeSpinner;
    private SearchTypeAdapter typeAdapter;
    EditText keywordInput;
    private ArticleService searchService;
    PullToRefreshListView listView;
    ListViewHelper listHelper;
    /**
     * Used in place of the spinner's value only while the spinner is hidden.
     */
    int searchType;
    private int offset;

    com.loopj.android.http.ResponseHandlerInterface responseHandler = new SearchResponseHandler(this);

    SearchResultAdapter resultAdapter;
    ArrayList<Object> results = new ArrayList<Object>();
    /**
     * Results from before a drill-down; the back key moves them back into `results` and clears
     * this list.
     */
    private ArrayList<Object> previousResults = new ArrayList<Object>();

    /**
     * Runs parallel to the spinner entries and is indexed by the selected position; it is loaded
     * in `onCreate` before any search can run.
     */
    int[] typeValues;
    /**
     * Only the first four entries are compared against tapped string rows.
     */
    private String[] moreLabels;
    private String lastKeyword;

    private void initActionBar()
    {
        actionBar = new TitleBar(this);

        actionBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);

        LinearLayout container = actionBar.getTitleContainer();
        container.removeAllViews();

        View core = LayoutInflater.from(this).inflate(
                R.layout.search_spinner_actionbar, null);

        container.addView(core);
    }

    private void initSearchBox()
    {
        initSpinner();

        keywordInput = (EditText)findViewById(R.id.et_keyward);

        keywordInput.addTextChangedListener(new KeywordWatcher(this));
    }

    @SuppressLint("NewApi")
    private void initSpinner()
    {

        String[] type = getResources().getStringArray(
                R.array.entries_spinner_search_type);

        ArrayList<Object> types = new ArrayList<Object>();

        for (int i = 0; i < type.length; i++)
        {
            types.add(type[i]);
        }

        typeSpinner = (Spinner)findViewById(R.id.spinner_search);

        typeAdapter = new SearchTypeAdapter(this, types);

        typeSpinner.setOnItemSelectedListener(new SearchTypeSelectListener(this));

        typeSpinner.setAdapter(typeAdapter);

        typeSpinner.setPopupBackgroundResource(R.drawable.droplist_bg);

        // Pushes the drop-down 20 px below its default position.
        typeSpinner.setDropDownVerticalOffset(typeSpinner
                .getDropDownVerticalOffset() + 20);
    }

    private void initList()
    {
        resultAdapter = new SearchResultAdapter(this, results);
        listView.setAdapter(resultAdapter);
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
    public void onRefresh()
    {
        // Resets `offset` to 0 and sends request kind 0. An empty keyword sends nothing.
        int type = typeValues[typeSpinner.getSelectedItemPosition()];
        String keyword = keywordInput.getText().toString();

        if (typeSpinner.getVisibility() == View.GONE
                && !TextUtils.isEmpty(lastKeyword))
        {
            type = searchType;
            keyword = lastKeyword;
        }
        offset = 0;
        if (!TextUtils.isEmpty(keyword))
        {
            // onRefresh passes 0 as the first argument and onLoadMore passes 1. Both use the same
            // handler.
            searchService.search(0, offset,
                    0, keyword, type,
                    responseHandler);
        }
    }

    @Override
    public void onLoadMore()
    {
        int type = typeValues[typeSpinner.getSelectedItemPosition()];
        String keyword = keywordInput.getText().toString();

        if (typeSpinner.getVisibility() == View.GONE
                && !TextUtils.isEmpty(lastKeyword))
        {
            type = searchType;
            keyword = lastKeyword;
        }
        // Example: with 20 rows loaded the next request starts at offset 21.
        offset = results.size() + 1;
        if (!TextUtils.isEmpty(keyword))
        {
            searchService.search(1, offset,
                    0, keyword, type,
                    responseHandler);
        }
    }
 
    @Override
    protected int getLayoutResId()
    {
        return R.layout.base_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initActionBar();
        
        initSearchBox();
        
        typeValues = getResources().getIntArray(
                R.array.entries_search_type_value);
        
        moreLabels = getResources().getStringArray(R.array.entries_search_more);
        
        searchService = new ArticleService(this);
        
        listHelper = new ListViewHelper(this);
        
        // The helper returns the list view that `initList` and the item listener then use, so
        // `initList` must come after this.
        listView = listHelper.initListView(findViewById(R.id.listView),
                findViewById(R.id.loadingView));
        
        listView.setOnItemClickListener(this);
        
        initList();
       
        listHelper.setupEmptyView();
       
        listHelper.showContent();
    }

   

    @Override
    public View getEmptyView()
    {

        return LayoutInflater.from(this).inflate(R.layout.search_empty_view,
                null);
    }

    @Override
    public boolean isLoadMoreEnabled()
    {
        return true;
    }

 
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
            long id)
    {
        // List positions are one ahead of indexes in `results`; position 1 reads `results.get(0)`.
        Object item = results.get(position - 1);
       
        if (item instanceof ArticleObject)
        {
            ArticleObject articleObj = (ArticleObject)item;
           
        	Intent intent = new Intent();
            intent.putExtra("articleId", articleObj.getId());
            // Type 101 opens `TopicsActivity` and anything else opens `ArticleDetailActivity`;
            // both receive "articleId".
            if ( articleObj.getType()  == 101)
            {
            	intent.setClass(this,TopicsActivity.class);
            }
            else
            {
            	intent.setClass(this,ArticleDetailActivity.class);
            }
            startActivityForResult(intent, 0);
        }
        else if (item instanceof UserSimple)
        {
            UserSimple userObj = (UserSimple)item;
         
            Intent intent = new Intent(this, UserCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserSimple", userObj);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if (item instanceof CircleObject)
        {
        	// Circle rows need a session; without one the login screen opens instead.
        	if ( SessionManager.getInstance(this).isLoggedIn() )
        	{
	            CircleObject circleObj = (CircleObject)item;
	           
	            Intent intent = new Intent();
	            
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("CircleObject", circleObj);
	            intent.putExtras(bundle);
	            
	            // Members and anyone viewing a public circle go straight to the chat room;
	            // everyone else sees the circle info screen.
	            if (circleObj.getIsJoined() || circleObj.getIsPublic())
	            {
	                intent.setClass(this, ChatRoomActivity.class);
	            }
	            else
	            {
	                intent.setClass(this, CircleInfoActivity.class);
	            }
	            startActivity(intent);
        	}
        	else
        	{
        		ActivityLauncher.start(this,LoginActivity.class);
        	}
        }
        else if (item instanceof String)
        {
            String keyword = (String)item;

            Drawable icon = getResources().getDrawable(R.drawable.ic_search);
            icon.setBounds(0, 0, icon.getMinimumWidth(),
                    icon.getMinimumHeight());
            keywordInput.setCompoundDrawables(icon, null, null, null);

            // The saved keyword comes from the input box, not from the tapped label.
            lastKeyword = keywordInput.getText().toString();
            typeSpinner.setVisibility(View.GONE);
            // Starts from the spinner's type. One of the four labels below then replaces it, while
            // any other string keeps the spinner's value.
            searchType = typeValues[typeSpinner.getSelectedItemPosition()];
            previousResults.addAll(results);
            results.clear();
            resultAdapter.notifyDataSetChanged();
            listHelper.showLoading();
            
            if (keyword.equals(moreLabels[0]))
            {
                searchType = 4;
            }
            else if (keyword.equals(moreLabels[1]))
            {
                searchType = 2;
            }
            else if (keyword.equals(moreLabels[2]))
            {
                searchType = 1;
            }
            else if (keyword.equals(moreLabels[3]))
            {
                searchType = 3;
            }
            
            // With the spinner hidden and `lastKeyword` set, `onRefresh` searches using
            // `lastKeyword` and `searchType`. If the input box was empty, the keyword stays empty
            // and no request is sent.
            onRefresh();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // A hidden spinner means drill-down mode: the saved results are restored and the key
            // is consumed.
            if (typeSpinner.getVisibility() != View.VISIBLE)
            {
                typeSpinner.setVisibility(View.VISIBLE);
                keywordInput.setCompoundDrawables(null, null, null, null);
                listHelper.showContent();
                results.clear();
                results.addAll(previousResults);
                previousResults.clear();
                resultAdapter.notifyDataSetChanged();

                return true;
            }
            else
            {
                onBackPressed();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    
}
