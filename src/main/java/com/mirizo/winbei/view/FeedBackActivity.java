/*
 * Screen that sends the user's free-text feedback. Pressing submit shows a progress dialog,
 * created the first time only, and posts the current user's id and the field text as JSON; the
 * result goes to a FeedBackCallback built on this activity.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.RequestJsonBuilder;
import com.mirizo.winbei.network.AsyncHttpPost;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.object.FeedBackObject;
import com.mirizo.winbei.util.YBProgressDialog;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {


    private EditText contentEdit;

    private Button submitButton;

    YBProgressDialog progressDialog = null;

    /**
     * Static field, replaced with a new FeedBackHandler on each onCreate, so it refers to the most
     * recently created instance.
     */
    public static FeedBackHandler handler = null;


    private void submitFeedback() {
        String url = "http://api.server.example:2100/api/v1/feedbacks";
        FeedBackObject feedBack = new FeedBackObject();
        // The user id goes into the object's id field alongside the content.
        feedBack.setId(getCurrentUser().getUid());
        feedBack.setContent(contentEdit.getText().toString());
        String postJson = RequestJsonBuilder.toFeedBackJson(feedBack);
        AsyncHttpPost request = new AsyncHttpPost(null, url, null, postJson,
                new FeedBackCallback(this));
        RequestExecutor.getInstance().execute(request);
        requests.add(request);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                // The dialog is created only while the field is null; once created it is reused
                // for later submits.
                if (progressDialog == null) {
                    progressDialog = YBProgressDialog.createAndShow(this, "请求中...");
                }
                submitFeedback();
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_back);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        handler = new FeedBackHandler(this);

        contentEdit = (EditText) findViewById(R.id.content);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is routed to onBackPressed, then super's result is returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
