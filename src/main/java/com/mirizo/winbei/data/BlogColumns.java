/*
 * Holds the JSON key names that BlogListParser reads, by static import, from each blog entry and
 * from its nested forwarded article. The values must match the response's field names exactly,
 * because optString and optJSONObject look keys up case-sensitively. A mismatch quietly yields
 * empty strings or null instead of an error.
 */
package com.mirizo.winbei.data;

public class BlogColumns {

	public static final String TITLE = "Title";
	public static final String SUMMARY = "Summary";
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
	public static final String ORIGIN_FORWARD_ARTICLE = "OriginForwardArticle";
	/**
	 * Images is an array of objects, and BlogListParser keeps only the Url of each one.
	 */
	public static final String IMAGES = "Images";
	
	public static final String POST_TIME_UTC = "PostTimeUtc";
	public static final String UPDATE_TIME_UTC = "UpdateTimeUtc";
	
	public static final String _ID = "Id";
}
