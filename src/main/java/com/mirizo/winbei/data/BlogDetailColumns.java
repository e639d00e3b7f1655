/*
 * Key names for a single blog's detail JSON, whose values match the literals BlogDetailParser
 * passes to optString. Unlike BlogColumns it lists ReadCount and Comments, and it leaves out
 * Summary, OriginForwardArticle and Images.
 */
package com.mirizo.winbei.data;

public class BlogDetailColumns {
	public static final String TITLE = "Title";
	public static final String CONTENT = "Content";
	public static final String AUTHOR = "Author";
	public static final String POST_TIME = "PostTime";
	public static final String IS_FAVORITE = "IsFavorite";
	public static final String UPDATE_TIME = "UpdateTime";
	public static final String IS_RECOMMENT = "IsRecomment";
	public static final String COMMENTS_COUNT = "CommentsCount";
	public static final String FORWARD_COUNT = "ForwardCount";
	public static final String RECOMMENT_COUNT = "RecommentCount";
	public static final String FORWARD_FROM_ARTICEL_ID = "ForwardFromArticelId";
	public static final String READ_COUNT = "ReadCount";
	public static final String COMMENTS = "Comments";
	public static final String _ID = "Id";
}
