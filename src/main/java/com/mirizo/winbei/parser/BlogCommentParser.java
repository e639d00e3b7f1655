/*
 * Turns one comment JSON document into a BlogCommentsObject, with its author as a UserSimple.
 * parse builds the JSONObject and hands it to toBlogComment, which reads every field with org.json
 * opt methods. Absent keys therefore become empty strings or 0 rather than exceptions. A
 * JSONException from malformed text is printed, and the result stays null.
 */
package com.mirizo.winbei.parser;

import static com.mirizo.winbei.data.BlogCommentsColumns.*;
import static com.mirizo.winbei.data.UserColumns.CREATE_TIME;
import static com.mirizo.winbei.data.UserColumns.ICON_URL;
import static com.mirizo.winbei.data.UserColumns.NAME;
import static com.mirizo.winbei.data.UserColumns.USER_TYPE;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.UserSimple;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogCommentParser implements ResponseParser {
	
	/**
	 * Copies the comment's own fields and the nested Author's Id, Name, UserType, CreateTime and
	 * IconUrl into new objects. Keys such as Id and Author come from BlogCommentsColumns, and the
	 * user keys come from UserColumns.
	 */
	private BlogCommentsObject toBlogComment(JSONObject dataJson) {
		String id = dataJson.optString(_ID);
		JSONObject user = dataJson.optJSONObject(AUTHOR);
		String article = dataJson.optString(ARTICLE);
		String content = dataJson.optString(CONTENT);
		String postTime = dataJson.optString(POST_TIME);
		String referencedComment = dataJson.optString(REFERENCED_COMMENT);
		String updateTime = dataJson.optString(UPDATE_TIME);
		
		UserSimple userSimple = new UserSimple();
		userSimple.setUid(user.optInt(_ID));
		userSimple.setName(user.optString(NAME));
		userSimple.setUserType(user.optInt(USER_TYPE));
		userSimple.setCreateTime(user.optString(CREATE_TIME));
		userSimple.setIconUrl(user.optString(ICON_URL));
		
		BlogCommentsObject comment = new BlogCommentsObject();
		comment.setId(id);
		comment.setAuthor(userSimple);
		comment.setArticle(article);
		comment.setContent(content);
		comment.setPostTime(postTime);
		comment.setReferencedComment(referencedComment);
		comment.setUpdateTime(updateTime);
		
		return comment;
		
	}

	@Override
	public Object parse(String jsonData) {
		BlogCommentsObject blogComment = null;
		// Only JSONException is caught here, so malformed text makes parse return null.
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null) {
				blogComment = toBlogComment(json);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return blogComment;
	}

}
