package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirizo.winbei.blog.BlogCache;
import com.mirizo.winbei.object.BlogObject;

import java.lang.ref.WeakReference;

/**
 * Applies list updates on the handler's thread. The fragment is held weakly, so a pending message
 * does not keep it alive.
 */
public class DynamicHandler extends Handler {

    @SuppressWarnings("rawtypes")
    WeakReference<DynamicFragment> fragmentRef;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    DynamicHandler(DynamicFragment f) {
        fragmentRef = new WeakReference(f);
    }

    public void handleMessage(Message msg) {
        DynamicFragment fra = fragmentRef.get();
        super.handleMessage(msg);
        if (fra == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                fra.adapter.notifyDataSetChanged();
                break;
            case 1:
                // arg1 0 resets the list: clear it, add the null placeholder at index 0, then set
                // the new blogs. The broadcast and refresh completion run for any arg1.
                if(msg.arg1 == 0)
                {
                    fra.items.clear();
                    fra.items.add(null);
                    fra.appendBlogs(msg.obj);
                    fra.listView.setSelection(0);
                    BlogCache.loaded = false;
                }
                Intent intent = new Intent();
                intent.setAction("com.mirizo.blog.update");
                intent.putExtra("message", "blogUpdate");
                if (fra.getActivity() != null) {
                    fra.getActivity().sendBroadcast(intent);
                }
                fra.listView.finishRefresh();
                break;
            case 3:
            	// arg1 0 appends the next page. Any other value shows a load error. The load-more
            	// footer completes in both cases.
            	if(msg.arg1 == 0)
            	{
                // append
                fra.appendBlogs(msg.obj);
            	}
            	else
            	{
            		fra.showLoadError();
            	}
                fra.listView.getMoreComplete();
                break;
            case 5:
            	fra.listView.finishRefresh();
            	break;
            case 7:
                fra.listView.getMoreComplete();
                break;
            case 10:
                fra.recommentItem(msg.arg1);
                break;
            case 11:
                if (msg.obj != null) {
                	fra.toggleFavorite(msg.obj);
                }
                break;
            // arg1 is the adapter position of the item whose menu was requested.
            case 12:
            	// setup the menu dialog;
            	final BlogObject b = (BlogObject)fra.adapter.getItem(msg.arg1);
            	fra.showMoreDialog(b);
            	break;
            // Messages 14 and 15 carry an Integer uid from FollowTask. True marks that author
            // followed, false unfollowed.
            case 14:
            	if(msg.obj != null)
            	{
            		fra.loadPageInBackground((Integer)msg.obj, true);
            	}
                break;
            case 15:
            	if(msg.obj != null)
            	{
            		fra.loadPageInBackground((Integer)msg.obj, false);
            	}
                break;
            case 16:
            	if(msg.obj != null)
            	{
                        fra.removeBlog(msg.obj);
            	}
            	break;
            default:
            	break;
        }
    }
}
