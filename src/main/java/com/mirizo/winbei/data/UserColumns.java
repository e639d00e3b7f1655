/*
 * Key names of a user JSON object; the comment parsers read Id, Name, UserType, CreateTime and
 * IconUrl from each comment's Author.
 */
package com.mirizo.winbei.data;

public class UserColumns {
	public static final String _ID = "Id";
	public static final String IS_IDOL = "IsIdol";
	public static final String IS_FAN = "IsFan";
	public static final String NAME = "Name";
	public static final String USER_TYPE = "UserType";
	public static final String CREATE_TIME = "CreateTime";
	public static final String ICON_URL = "IconUrl";
}
