/*
 * Carries fragment updates for DynamicFragment. Background threads and request callbacks post
 * numbered messages here, and each code maps to one fragment call on the handler's thread. The
 * fragment is held through a weak reference, so a queued message cannot keep it alive. Once the
 * fragment has been collected, every message is dropped unhandled.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

import java.lang.ref.WeakReference;

public class DynamicHandler extends Handler {

    @SuppressWarnings("rawtypes")
    WeakReference<DynamicFragment> fragmentRef;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    DynamicHandler(DynamicFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    public void handleMessage(Message msg) {
        DynamicFragment fragment = fragmentRef.get();
        super.handleMessage(msg);
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                fragment.adapter.notifyDataSetChanged();
                break;
            case 1:
                // Only when arg1 is 0 is the list reset: it is cleared, a null placeholder is put
                // at index 0, the new blogs are appended, and the view scrolls to the top.
                if(msg.arg1 == 0)
                {
                    fragment.items.clear();
                    fragment.items.add(null);
                    fragment.appendBlogs(msg.obj);
                    fragment.listView.setSelection(0);
                    BlogCache.loaded = false;
                }
                // The broadcast goes out whatever arg1 was, but only while the fragment still has
                // an activity. The refresh header is always finished.
                Intent intent = new Intent();
                intent.setAction("com.mirizo.blog.update");
                intent.putExtra("message", "blogUpdate");
                if (fragment.getActivity() != null) {
                    fragment.getActivity().sendBroadcast(intent);
                }
                fragment.listView.finishRefresh();
                break;
            case 3:
            	// An arg1 of 0 appends the loaded page, and any other value shows a load error. In
            	// both cases the load-more footer is completed.
            	if(msg.arg1 == 0)
            	{
                // append
                fragment.appendBlogs(msg.obj);
            	}
            	else
            	{
            		fragment.showLoadError();
            	}
                fragment.listView.getMoreComplete();
                break;
            case 5:
            	fragment.listView.finishRefresh();
            	break;
            case 7:
                fragment.listView.getMoreComplete();
                break;
            case 10:
                fragment.recommentItem(msg.arg1);
                break;
            case 11:
                if (msg.obj != null) {
                	fragment.toggleFavorite(msg.obj);
                }
                break;
            case 12:
            	// setup the menu dialog;
            	final BlogObject b = (BlogObject)fragment.adapter.getItem(msg.arg1);
            	fragment.showMoreDialog(b);
            	break;
            case 14:
            	if(msg.obj != null)
            	{
            		// Codes 14 and 15 come from FollowTask after a follow or an unfollow. obj is
            		// the author's uid boxed as an Integer.
            		fragment.updateFollowStateInBackground((Integer)msg.obj, true);
            	}
                break;
            case 15:
            	if(msg.obj != null)
            	{
            		fragment.updateFollowStateInBackground((Integer)msg.obj, false);
            	}
                break;
            case 16:
            	if(msg.obj != null)
            	{
                        fragment.removeBlog(msg.obj);
            	}
            	break;
            default:
            	break;
        }
    }
}
