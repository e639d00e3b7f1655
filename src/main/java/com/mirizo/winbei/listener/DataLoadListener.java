/*
 * Callbacks for list loading: a full load, an appended page, or a load that returned nothing.
 */
package com.mirizo.winbei.listener;

import com.mirizo.winbei.object.BaseObj;

import java.util.ArrayList;

public interface DataLoadListener {
     public void onItemsLoaded(ArrayList<BaseObj> items); 
     public void onItemsAppended(ArrayList<BaseObj> items); 
     public void onLoadEmpty();
}
