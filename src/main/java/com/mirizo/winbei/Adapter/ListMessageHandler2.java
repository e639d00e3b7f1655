/*
 * Runs list loads on the looper passed to the constructor and reports each outcome to the
 * adapter's resultHandler as a new Message. The incoming what picks the ListAdapterForFragment
 * call. Codes 0, 2 and 4 refresh 40 items; 1 loads more after the BaseObj in msg.obj; 3 searches
 * for the string in msg.obj; 5 and 6 update with msg.obj; 7 searches by the type in arg1.
 */
package com.mirizo.winbei.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ListAreEmptyException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.BaseObj;

import java.util.ArrayList;

class ListMessageHandler2 extends Handler {
	final ListAdapterForFragment adapter;
	public ListMessageHandler2(ListAdapterForFragment adapter, Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	// Loads the requested data and posts the result (what 0 on success) to the adapter's handler.
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ArrayList<BaseObj> list = null;
		Message message = new Message();
		// Starts as 1, so each caught exception reports 1 with its message as obj, except
		// ApiException, which sets 2.
		message.what = 1;
		try {
			switch (msg.what) {
			case 2: {
				Log.d("ListAdapterForFragmentActivity", "refresh new  ....");
				list = adapter.refreshList(40);
				break;
			}
			case 0: {
				list = adapter.refreshList(40);
				Log.d("ListAdapterForFragmentActivity", "refresh header ....");
				break;
			}
			case 1: {
				list = adapter.loadMore((BaseObj) msg.obj);
				Log.d("ListAdapterForFragmentActivity", "refresh footer ....");
				break;
			}
			case 3: {
				Log.d("ListAdapterForFragmentActivity",
						"seache new  ....");
				list = adapter.searchList((String) msg.obj);
				break;
			}
			case 4: {
				Log.d("ListAdapterForFragmentActivity", "updata list  ....");
				list = adapter.refreshList(40);
				break;
			}
			case 5: {
				Log.d("ListAdapterForFragmentActivity", "updata list  ....");
				list = adapter.updateList((BaseObj) msg.obj);
				break;
			}
			case 6: {
				Log.d("ListAdapterForFragmentActivity", "updata list  ....");
				list = adapter.updateList((BaseObj) msg.obj);
				break;
			}
			case 7: {
				Log.d("ListAdapterForFragmentActivity", "seache new  ....");
				list = adapter.searchByType(msg.arg1);
				break;
			}
			}
			// Reached only when no exception was thrown, and an unlisted what still lands here
			// with a null list. arg1 echoes the request code so the receiver knows which load
			// finished.
			message.what = 0;
			message.obj = list;
			message.arg1 = msg.what;
		} catch (ServerErrorException e) {
			Log.d("SociaxListAdapter class ", e.toString());
			message.obj = e.getMessage();
		} catch (ApiException e) {
			Log.d("SociaxListAdapter class ", e.toString());
			message.what = 2;
			message.obj = e.getMessage();
		} catch (ListAreEmptyException e) {

			Log.d("SociaxListAdapter class ", e.toString());
			message.obj = e.getMessage();
		} catch (DataInvalidException e) {
			Log.d("SociaxListAdapter class ", e.toString());
			message.obj = e.getMessage();
		}
		adapter.resultHandler.sendMessage(message);
	}
}
