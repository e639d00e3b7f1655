/*
 * Contract for finding which accounts from another platform belong to users here, paged by
 * pageFlag, pos and reqNum.
 */
package com.mirizo.winbei.api;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.BaseObj;

import java.util.ArrayList;

public interface ThirdPartySearchApi {
    ArrayList<BaseObj> searchThirdPartyUsers(int reqByUser, int pageFlag, int pos, int reqNum, int platform, ArrayList<BaseObj> accounts)
            throws ApiException, ServerErrorException;
}
