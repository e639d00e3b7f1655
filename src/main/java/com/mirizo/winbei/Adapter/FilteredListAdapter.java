package com.mirizo.winbei.Adapter;

import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.HostActivity;

/**
 * The mode is passed unchanged to the API as the filter, held in the inherited currentMode.
 */
public class FilteredListAdapter extends FollowListAdapter {
        public FilteredListAdapter(HostActivity activity, ListData<BaseObj> listData, int mode) {
        super(activity, listData);
        currentMode = mode;
    }
    
    private ListData<BaseObj> fetchData(BaseObj refLine, int count, int loadType) {
        // Offsets follow the other lists: the first page starts at 1, and with 40 items loaded the
        // next request starts at 41. loadType 0 requests the first page and 1 the next.
        return getFollowApi().getUsers(getUserId(), loadType, loadType == 0 ? 1 : getCount()+1, count, currentMode);
    }
    
	@Override
	public ListData<BaseObj> loadFirstPage(int count) {
		return fetchData(null, count, 0);
	}

	@Override
	public ListData<BaseObj> loadNextPage(BaseObj refLine) {
		return fetchData(refLine, 20, 1);
	}
	
	@Override
    public UserSimple getFirstUser() {
        return super.getFirstUser();
    }
    
    @Override
    public UserSimple getLastUser() {
        return super.getLastUser();
    }
    
    @Override
    public UserSimple getUserAt(int pos) {
        return super.getUserAt(pos);
    }
    
    /**
     * getItem returns the user from getUserAt, so callers receive a UserSimple.
     */
    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }


}
