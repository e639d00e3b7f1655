/*
 * Builds a list footer from an inflated layout that can collapse to zero height, be pushed down by
 * a bottom margin, and switch between a hint and a progress view. The margin and height methods
 * all edit the LinearLayout params given to the one content view when it is added in the
 * constructor.
 */
package com.mirizo.winbei.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;

/**
 * 列表尾: 底部边距随上拉变化; 状态 0 上拉, 1 松开加载, 2 加载中
 */
class LoadMoreFooterView extends LinearLayout {

    private final View content;
    private final TextView hintView;
    private final View progressView;

    LoadMoreFooterView(Context context) {
        super(context);
        // Inflated with no parent, so its layout params come only from the addView below; every
        // cast to LinearLayout.LayoutParams relies on that.
        content = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        hintView = (TextView) content.findViewById(R.id.pulldown_footer_text);
        progressView = content.findViewById(R.id.pulldown_footer_loading);
    }

    void setState(int state) {
        // Only state 2 swaps the views. INVISIBLE keeps the hint's space in the layout, while GONE
        // removes the progress view's space in the other states.
        hintView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        progressView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    int getBottomMargin() {
        return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    void setBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        // Negative margins are clamped, so -12 is stored as 0.
        lp.bottomMargin = Math.max(margin, 0);
        content.setLayoutParams(lp);
    }

    void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }

    void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        // Height 0 collapses the content while this LinearLayout itself stays in place; show puts
        // WRAP_CONTENT back.
        lp.height = 0;
        content.setLayoutParams(lp);
    }
}
