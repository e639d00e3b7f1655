/*
 * Serializes request objects into JSON strings for comments, feedback, new articles and contact
 * lookups. Each method returns "" for a null argument or on a JSONException. The comment, feedback
 * and article builders leave out a null string field instead of writing a JSON null, and turn
 * image lists into arrays of objects with a Url key.
 */
package com.mirizo.winbei.blog;

import com.mirizo.winbei.object.CommentBlogParamObject;
import com.mirizo.winbei.object.ContactsObject;
import com.mirizo.winbei.object.FeedBackObject;
import com.mirizo.winbei.object.WriteBlogParamObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonBuilder {

	/**
	 * 构造评论参数对象的JSONString
	 * @param obj
	 * @return
	 */
	public static String toCommentJson(CommentBlogParamObject obj){
		String jsonData = "";
		if(obj != null){
			JSONObject jObj = new JSONObject();
			try {
				String author = obj.getAuthor();
				String content = obj.getContent();
				String referencedComment = obj.getReferencedComment();
				
				if(null != author)
					jObj.put("Author", author);
				if(null != content)
					jObj.put("Content", content);
				if(null != referencedComment)
					jObj.put("ReferencedComment", referencedComment);
				
				jsonData = jObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}
	
	/**
	 * 构造意见反馈的JSONString
	 * @param obj
	 * @return
	 */
	public static String toFeedBackJson(FeedBackObject obj){
		String jsonData = "";
		if(obj != null){
			JSONObject jObj = new JSONObject();
			JSONArray imagesArray = new JSONArray();
			try {
				String title = obj.getTitle();
				String content = obj.getContent();
				int userId = obj.getId();
				List<String> images = obj.getImages();
				
				if(null != title)
					jObj.put("Title", title);
				if(null != content)
					jObj.put("Content", content);
				
				// UserId is always written, even when it is 0.
				jObj.put("UserId", userId);
				
				// A null list omits Images and an empty list writes an empty array; ["a","b"]
				// becomes [{"Url":"a"},{"Url":"b"}].
				if(null != images){
					for (int i = 0; i < images.size(); i++) {
						JSONObject obj1 = new JSONObject();
						obj1.put("Url", images.get(i));
						imagesArray.put(obj1);
					}
					jObj.put("Images", imagesArray);
				}
				jsonData = jObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}
	
	/**
	 * 构造写文章的参数对象的JSONString
	 * @param obj
	 * @return
	 */
	public static String toWriteBlogJson(WriteBlogParamObject obj){
		String jsonData = "";
		if(obj != null){
			JSONObject jObj = new JSONObject();
			JSONArray imagesArray = new JSONArray();
			try {
				String title = obj.getTitle();
				String content = obj.getContent();
				String forwardFromArticleId = obj.getForwardFromArticleId();
				List<String> images = obj.getImages();
				
				if(null != title)
					jObj.put("Title", title);
				if(null != content)
					jObj.put("Content", content);
				if(null != forwardFromArticleId)
					jObj.put("ForwardFromArticleId", forwardFromArticleId);
				
				// Same image shape as feedback: each URL is wrapped in its own object under Url.
				if(null != images){
					for (int i = 0; i < images.size(); i++) {
						JSONObject obj1 = new JSONObject();
						obj1.put("Url", images.get(i));
						imagesArray.put(obj1);
					}
					jObj.put("Images", imagesArray);
				}
				jsonData = jObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}
	
	/**
	 * 构造获取联系人用户的JSONString
	 * @param list
	 * @return
	 */
	public static String toContactsJson(List<ContactsObject> list){
		String jsonData = "";
		if(list != null){
			JSONObject jObj = new JSONObject();
			JSONArray jArray = new JSONArray();
			
			try {
				// Only each contact's phone number is sent, under Account; an empty list gives
				// {"Data":[]}.
				for (ContactsObject contact : list) {
					JSONObject obj = new JSONObject();
					obj.put("Account", contact.getPhoneNumber());
					jArray.put(obj);
				}
				jObj.put("Data", jArray);
				jsonData = jObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}
}
