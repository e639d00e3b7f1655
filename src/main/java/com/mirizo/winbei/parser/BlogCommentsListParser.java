/*
 * Parses a response whose Data array holds comment objects into a List of BlogCommentsObject, kept
 * in array order. parse walks the array, skips elements that are not JSON objects, and converts
 * each remaining element through toBlogComment. toBlogComment reads the same fields as
 * BlogCommentParser. Malformed JSON is logged under the tag "blog data" and returns null. Any
 * later exception returns the list built up to that point.
 */
package com.mirizo.winbei.parser;

import static com.mirizo.winbei.data.BlogCommentsColumns.*;
import static com.mirizo.winbei.data.UserColumns.CREATE_TIME;
import static com.mirizo.winbei.data.UserColumns.ICON_URL;
import static com.mirizo.winbei.data.UserColumns.NAME;
import static com.mirizo.winbei.data.UserColumns.USER_TYPE;

import android.util.Log;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.UserSimple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogCommentsListParser implements ResponseParser {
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
		List<BlogCommentsObject> listBlogComments = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null) {
				listBlogComments = new ArrayList<BlogCommentsObject>();
				LinkedHashMap<String, BlogCommentsObject> BlogMap = new LinkedHashMap<String, BlogCommentsObject>();
				
				// With no Data array the loop is never reached, and parse returns an empty list.
				JSONArray dataMap = json.optJSONArray("Data");
				
				int count = dataMap.length();
				
				for (int i = 0; i < count; i++) {
					// optJSONObject gives null for elements that are not objects, so those
					// elements are skipped instead of failing the whole list.
					JSONObject jsonObject = dataMap.optJSONObject(i);
					if (jsonObject != null) {
						BlogCommentsObject blog = toBlogComment(jsonObject);
						BlogMap.put(blog.getId(),blog);
						listBlogComments.add(blog);
					}
				}
			}
		} catch (JSONException je) {
			Log.e("blog data", je.getMessage());
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBlogComments;
	}

}
