/*
 * Paged lookup of a user's friends and fans, each returning a ListData of BaseObj entries.
 */
package com.mirizo.winbei.api;

import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;

public interface FollowListApi {
    public ListData<BaseObj> getFriends(int userId, int askType, int offset, int number);

    public ListData<BaseObj> getFans(int userId, int askType, int offset, int number);
}
