package com.mirizo.winbei.Adapter;

import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.HostActivity;

/**
 * Mode 0 lists followers and mode 1 lists followings. Any other mode returns a null list.
 */
public class ModeListAdapter extends FollowListAdapter {
    private int mode;

    public ModeListAdapter(HostActivity activity, ListData<BaseObj> listData, int mode, UserSimple user) {
        super(activity, listData);
        this.mode = mode;
    }

    private ListData<BaseObj> fetchData(BaseObj refLine, int count, int loadType) {
        ListData<BaseObj> list=null;
        switch (mode) {
            case 0:
                // The start offset is the current item count plus one. For example, with 20 loaded
                // the request starts at 21.
                list=getUserApi().getFollowerList(getUserId(), loadType, getCount()+1, count);
                break;
            case 1:
                list=getUserApi().getFollowingList(getUserId(), loadType, getCount()+1, count);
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
        // Later pages always ask for 20 items.
        return fetchData(refLine, 20, 1);
    }
}
