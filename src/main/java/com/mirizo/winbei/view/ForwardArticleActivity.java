/*
 * Reuses the article editor to forward an article. The title comes from forward_blog, the picture
 * button is hidden, and the content input is capped at the forward_article_len integer resource,
 * with a hint to match.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.view.View;

import com.mirizo.winbei.R;

public class ForwardArticleActivity extends WriteArticleActivity {

    @Override
    protected String getPublishTitle() {
        return getResources().getString(R.string.forward_blog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pictureButton.setVisibility(View.GONE);

        contentEditText.setInputFilter(getResources().getInteger(R.integer.forward_article_len));
        contentEditText.setHint(R.string.forward_article_max_len);
    }
}
