/*
 * Base for the share items that need a title. It holds the activity, the article, and the prepared
 * title and text as package-visible fields. Subclasses read these fields in the onClick they must
 * provide.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.widget.ActionSheetShareDialog;

/**
 * Shares the article's page with a title and text; subclasses pick where to.
 */
abstract class ArticleShareListener implements ActionSheetShareDialog.OnSheetItemClickListener {
    final ArticleDetailActivity activity;
    final ArticleObject article;
    final String title;
    final String content;

    ArticleShareListener(ArticleDetailActivity activity, ArticleObject article, String title,
            String content) {
        this.activity = activity;
        this.article = article;
        this.title = title;
        this.content = content;
    }
}
