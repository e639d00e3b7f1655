/*
 * Contract for a view that exposes pull header and footer views, a reset, load-more completion and
 * a last-refresh time.
 */
package com.mirizo.winbei.listener;

import android.view.View;

abstract public interface PullRefreshView {
    public View getHeaderView();

    public View getFooterView();

    public void reset();
    
    public void getMoreComplete();

    public void setLastRefresh(long date);

}
