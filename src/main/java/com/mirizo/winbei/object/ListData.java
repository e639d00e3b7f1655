/*
 * An ArrayList of BaseObj items that also declares two nested enums, Position with BEGINING and
 * END, and DataType.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基本实体列表
 */
public class ListData<T extends BaseObj> extends ArrayList<BaseObj> implements
        Serializable {
    private static final long serialVersionUID = 12L;

    public static enum Position {
        BEGINING, END
    }

    public static enum DataType {
        COMMENT, WEIBO, USER, RECEIVE, FOLLOW, SEARCH_USER
    }
}
