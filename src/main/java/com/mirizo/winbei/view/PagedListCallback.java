/*
 * Base for paged list replies that decide from the request itself whether they are a first page,
 * rather than from state kept on the screen.
 */
package com.mirizo.winbei.view;

import android.net.Uri;

/**
 * A {"Data":[...]} list reply of a paged request: a first page (pageflag 0) replaces what the
 * screen holds, a next page adds to it.
 */
abstract class PagedListCallback<T> extends DataListHandler<T> {

    PagedListCallback(Class<T> type) {
        super(type);
    }

    boolean isFirstPage() {
        // Reads the request's own query: ...?pageflag=0&reqnum=10 gives true, pageflag=1 gives
        // false, and no pageflag at all gives null, so false.
        return "0".equals(Uri.parse(getRequestURI().toString()).getQueryParameter("pageflag"));
    }
}
