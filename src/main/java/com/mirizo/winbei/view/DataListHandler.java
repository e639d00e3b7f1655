/*
 * Parses a list reply with Jackson: the Data array is read into an ArrayList of the type passed to
 * the constructor, which subclasses must supply because generics are erased at run time.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * Base of the replies shaped {"TotalCount":n,"Data":[...]}: hands on the Data items.
 */
public abstract class DataListHandler<T> extends BaseJsonHttpResponseHandler<ArrayList<T>> {

    private final Class<T> type;

    protected DataListHandler(Class<T> type) {
        this.type = type;
    }

    @Override
    protected ArrayList<T> parseResponse(String body, boolean isFailure) throws Throwable {
        // Failures hand on null, and TotalCount is never read.
        if (isFailure) return null;
        ObjectMapper mapper = new ObjectMapper();
        JsonNode data = mapper.readTree(body).get("Data");
        // A missing or null Data gives an empty list, so success never hands on null; for example
        // {"TotalCount":2,"Data":[a,b]} gives two items.
        if (data == null || data.isNull()) return new ArrayList<T>();
        return mapper.readValue(data,
                TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, type));
    }
}
