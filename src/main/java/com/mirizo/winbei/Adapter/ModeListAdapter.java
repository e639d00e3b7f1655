/*
 * Pages a user list for a FollowListAdapter, choosing the UserApi call by the mode given at
 * construction.
 */
package com.mirizo.winbei.Adapter;

import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.HostActivity;

public class ModeListAdapter extends FollowListAdapter {
    /**
     * 0 fetches fans and 1 fetches friends; any other value makes fetchData return null.
     */
    private int mode;

    public ModeListAdapter(HostActivity activity, ListData<BaseObj> listData, int mode, UserSimple user) {
        super(activity, listData);
        this.mode = mode;
    }

    private ListData<BaseObj> fetchData(BaseObj refLine, int count, int loadType) {
        ListData<BaseObj> list=null;
        // loadType 0 starts at 1; any other loadType continues after the items already counted.
        int pos = loadType == 0 ? 1 : getCount() + 1;
        switch (mode) {
            case 0:
                // The first page starts at 1; a next page at the item count plus one. For example,
                // with 20 loaded the request starts at 21.
                list=getUserApi().getFans(getUserId(), loadType, pos, count);
                break;
            case 1:
                list=getUserApi().getFriends(getUserId(), loadType, pos, count);
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public ListData<BaseObj> loadFirstPage(int count) {
        return fetchData(null, count, 0);
    }

    @Override
    public ListData<BaseObj> loadNextPage(BaseObj refLine) {
        // Later pages are fixed at 20 items, while the first page size comes from the caller.
        return fetchData(refLine, 20, 1);
    }
}
