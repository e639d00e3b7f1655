/*
 * Parses a paged list reply by binding its Data array to the list type the subclass passes in, and
 * does not parse failed replies. Subclasses call requestedFirstPage and fill from their callbacks
 * to decide whether a page replaces or extends the list they show.
 */
package com.mirizo.winbei.core;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.net.URI;
import java.util.ArrayList;

/**
 * A page of a list reply ({"Data":[…]}), read as a list of the given type.
 */
public abstract class DataPageHandler<T> extends BaseJsonHttpResponseHandler<ArrayList<T>> {
    private final TypeReference<ArrayList<T>> type;

    protected DataPageHandler(TypeReference<ArrayList<T>> type) {
        this.type = type;
    }

    @Override
    protected ArrayList<T> parseResponse(String responseBody, boolean isFailure) throws Throwable {
        if (isFailure)
            return null;
        ObjectMapper mapper = new ObjectMapper();
        // Jackson's path returns a missing node, never null, when the reply has no Data field.
        return mapper.readValue(mapper.readTree(responseBody).path("Data"), type);
    }

    /** Whether the request asked for a first page (no pageflag=1 in its query). */
    protected boolean requestedFirstPage() {
        URI uri = getRequestURI();
        // A request with no URI or no query counts as a first page. The check is a plain substring
        // match on the query.
        return uri == null || uri.getQuery() == null || !uri.getQuery().contains("pageflag=1");
    }

    /** A first page replaces what target held, a later one is appended. */
    protected static <T> void fill(ArrayList<? super T> target, ArrayList<T> page,
            boolean firstPage) {
        // Clearing happens even when page is null, so a failed first page leaves target empty.
        if (firstPage)
            target.clear();
        if (page != null)
            target.addAll(page);
    }
}
