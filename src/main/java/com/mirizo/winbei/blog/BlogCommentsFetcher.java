/*
 * Fetches comments from a given URL with AsyncHttpGet and turns the JSON reply into a map of
 * BlogCommentsObject keyed by comment ID. fetchComments stores the caller's callback in a static
 * field; BlogCommentsCallback parses the reply and BlogCommentsHandler delivers success or failure
 * to that stored callback. Since the callback is one static field, only the most recent caller is
 * notified.
 */
package com.mirizo.winbei.blog;

import android.content.Context;
import android.os.Handler;

import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogCommentsFetcher {

	/**
	 * Replaced by each fetchComments call; a reply to an earlier request goes to whichever
	 * callback was set last.
	 */
	protected static RequestCallback callback = null;
	
	/**
	 * No looper is given, so the handler uses the looper of the thread on which this class is
	 * first initialized.
	 */
	static Handler handler = new BlogCommentsHandler();
	
	public static void fetchComments(Context context, String url, List<RequestParameter> params, RequestCallback requestCallback){
		callback = requestCallback;
		// requestCallback is not given to the request; results reach it only through the static
		// field and the handler.
		AsyncHttpGet getCommentsRequest = new AsyncHttpGet(null, url, params, new BlogCommentsCallback());
		RequestExecutor.getInstance().execute(getCommentsRequest);
	}
	
	static LinkedHashMap<String, BlogCommentsObject> parseComments(Object object){
		LinkedHashMap<String, BlogCommentsObject> comments = new LinkedHashMap<String, BlogCommentsObject>();
		String data = object.toString();
		JSONObject jObj;
		try {
			jObj = new JSONObject(data);
			JSONArray jsonArray = jObj.optJSONArray("Data");
			// A missing Data array yields an empty map rather than an error.
			int length = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				String id = obj.optString("Id");
				JSONObject authorObj = obj.optJSONObject("Author");
				if (authorObj == null) {
					// An empty object makes the reads below return 0 or "" when a comment has no
					// author.
					authorObj = new JSONObject();
				}
				String article = obj.optString("Article");
				JSONObject articleInfo = obj.optJSONObject("ArticleBasicInfo");
				String content = obj.optString("Content");
				String postTime = obj.optString("PostTime");
				String referencedComment = obj.optString("ReferencedComment");
				String updateTime = obj.optString("UpdateTime");
				UserSimple author = new UserSimple();
				author.setUid(authorObj.optInt("Id"));
				author.setName(authorObj.optString("Name"));
				author.setUserType(authorObj.optInt("UserType"));
				author.setCreateTime(authorObj.optString("CreateTime"));
				author.setIconUrl(authorObj.optString("IconUrl"));
				author.setFansCount(authorObj.optInt("FansCount"));
				author.setArticleCount(authorObj.optInt("ArticleCount"));

				// The nested ArticleBasicInfo is parsed by the same rules as a full article.
				BlogObject articleObj = BlogCache.parseBlog(articleInfo);
				
				BlogCommentsObject comment = new BlogCommentsObject();
				comment.setId(id);
				comment.setAuthor(author);
				comment.setArticle(article);
				comment.setBlogObj(articleObj);
				comment.setContent(content);
				comment.setPostTime(postTime);
				comment.setReferencedComment(referencedComment);
				comment.setUpdateTime(updateTime);
				
				// A repeated ID replaces the earlier comment but keeps its first position.
				comments.put(comment.getId(), comment);
			}
		} catch (JSONException e) {
			// If the response is not a JSON object, the empty map is returned.
			e.printStackTrace();
		}
		return comments;
	}
	
}
