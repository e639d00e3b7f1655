/*
 * Reuses the article editor to write a comment. It relabels the publish screen, hides the picture
 * button and applies a comment length limit from resources. The title bar's item 1 and the
 * inherited submit hook both route to submitComment.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.TitleBarListener;

public class CommentArticleActivity extends WriteArticleActivity implements TitleBarListener {
    @Override
    public void onTitleBarClick(int item, int actionId) {
        // Any other title bar item, including the back button, leaves the screen.
        if(item == 1) submitComment();
        else onBackPressed();
    }
    
    @Override
    protected void onSubmit() {
        submitComment();
    }

    @Override
    protected String getPublishTitle() {
        return getResources().getString(R.string.comment);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureButton.setVisibility(View.GONE);
        contentEditText.setInputFilter(getResources().getInteger(R.integer.comment_article_len));
        contentEditText.setHint(R.string.comment_article_max_len);
    }
}
