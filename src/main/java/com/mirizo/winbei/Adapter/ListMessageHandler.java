/*
 * Runs adapter data loads on whichever looper it was built with, choosing the load by the incoming
 * message's what code, and reports each outcome to the adapter's resultHandler. Codes 0, 2 and 4
 * reload the newest 20 items, code 1 loads items after the object in obj, and code 3 searches by
 * the string in obj. Codes 5 and 6 update the list from obj, and code 7 searches by arg1. Unknown
 * codes still send a success reply with null data.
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
import com.mirizo.winbei.object.ListData;

// Loads list data on the handler's looper and posts the result back to the adapter's result handler.
class ListMessageHandler extends Handler {
    final BaseObjAdapter adapter;

    public ListMessageHandler(BaseObjAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ListData<BaseObj> data = null;
        // Starts as what 1, which is kept for server, empty-list and invalid-data failures;
        // success overwrites it with 0 and ApiException with 2.
        Message returnMsg = new Message();
        returnMsg.what = 1;
        try {
            switch (msg.what) {
            case 0: 
                data = adapter.refreshNew(20);
                Log.d("WeiquanListAdapter", "refresh header ....");
                break;
            case 2 : 
                Log.d("WeiquanListAdapter", "refresh new  ....");
                data = adapter.refreshNew(20);
                break;
            case 3:
                Log.d("WeiquanListAdapter", "seache new  ....");
                data = adapter.searchNew((String)msg.obj);
                break;
            case 1:
                data = adapter.refreshFooter((BaseObj)msg.obj);
                Log.d("WeiquanListAdapter", "refresh footer ....");
                break;
            case 4:
                Log.d("WeiquanListAdapter", "updata list  ....");
                data = adapter.refreshNew(20);
                break;
            case 5:
                Log.d("WeiquanListAdapter", "updata list  ....");
                data = adapter.updateList((BaseObj)msg.obj);
                break;
            case 6:
                Log.d("WeiquanListAdapter", "updata list  ....");
                data = adapter.updateList((BaseObj)msg.obj);
                break;
            case 7:
                Log.d("WeiquanListAdapter", "seache new  ....");
                data = adapter.searchById(msg.arg1);
                break;

            default:
                break;
            }
            returnMsg.what = 0;
            returnMsg.obj = data;
            // arg1 echoes the request code so the receiver knows which load finished; on failure
            // it stays at the default of 0.
            returnMsg.arg1 = msg.what;
        } catch (ServerErrorException e) {
            Log.d("SociaxListAdapter class ", e.toString());
            returnMsg.obj = e.getMessage();
        } catch (ApiException e) {
            Log.d("SociaxListAdapter class ", e.toString());
            returnMsg.what = 2;
            returnMsg.obj = e.getMessage();
        } catch (ListAreEmptyException e) {
            Log.d("SociaxListAdapter class ", e.toString());
            returnMsg.obj = e.getMessage();
        } catch (DataInvalidException e) {
            Log.d("SociaxListAdapter class ", e.toString());
            returnMsg.obj = e.getMessage();
        }
        // Sent for success and for each exception caught above; any other exception propagates
        // before reaching this line.
        adapter.resultHandler.sendMessage(returnMsg);
    }
}
