/*
 * Key names for search result entries, matching the literals SearchBlogListParser reads from each
 * Data element.
 */
package com.mirizo.winbei.data;

public class SearchBlogColumns {
	public static final String TITLE = "Title";
	public static final String SUMMARY = "Summary";
	public static final String AUTHOR = "Author";
	public static final String POST_TIME = "PostTime";
	public static final String UPDATE_TIME = "UpdateTime";
	public static final String ID = "Id";
}
