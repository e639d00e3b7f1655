/*
 * Wraps an inflated header layout whose visible height callers set directly. It starts at zero, so
 * the header begins collapsed until a caller grows it.
 */
package com.mirizo.winbei.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mirizo.winbei.R;

/**
 * 列表头: 可见高度随下拉变化; 状态 0 下拉, 1 松开刷新, 2 刷新中
 */
class RefreshHeaderView extends LinearLayout {

    private final View container;
    private int state;

    RefreshHeaderView(Context context) {
        super(context);
        container = LayoutInflater.from(context).inflate(R.layout.msg_list_header, null);
        // Height 0 here keeps the header hidden until setVisiableHeight grows it.
        addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    void setState(int state) {
        this.state = state;
    }

    int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    void setVisiableHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Negative heights are clamped to 0. Without this, -2 would be read as WRAP_CONTENT and -1
        // as MATCH_PARENT.
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }
}
