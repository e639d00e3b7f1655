/*
 * Converts a single blog JSON document into a BlogObject, including its image URLs, its author
 * and, for a forwarded post, a nested BlogObject for the original article. parse builds the
 * JSONObject and calls toBlogObject. toBlogObject reads scalar fields with opt methods, gathers
 * the Url of each Images entry and maps Author to UserSimple with Jackson. The same steps run
 * again on OriginForwardArticle when the post is a forward.
 */
package com.mirizo.winbei.parser;

import android.util.Log;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetailParser implements ResponseParser {
	/**
	 * Public and static, so it can also convert an object that is already parsed. Counts and flags
	 * such as CommentsCount and IsFavorite are kept as raw strings, and an absent key gives an
	 * empty string.
	 */
	public static BlogObject toBlogObject(JSONObject dataJson) {
		String id = dataJson.optString("Id");
		String title = dataJson.optString("Title");
		String summary = dataJson.optString("Summary");
		String content = dataJson.optString("Content");

		JSONObject user = dataJson.optJSONObject("Author");
		
		String postTime = dataJson.optString("PostTime");
		String isFavorite = dataJson.optString("IsFavorite");
		String updateTime = dataJson.optString("UpdateTime");
		String isRecomment = dataJson.optString("IsRecomment");
		String commentsCount = dataJson.optString("CommentsCount");
		String forwardCount = dataJson.optString("ForwardCount");
		String recommentCount = dataJson.optString("RecommentCount");
		String forwardFromArticelId = dataJson.optString("ForwardFromArticelId");
		
		JSONObject originForwardArticle = dataJson.optJSONObject("OriginForwardArticle");

		JSONArray jsonImages = dataJson.optJSONArray("Images");

		// Only the Url field of each image object is collected, and array order is preserved.
		List<String> listImages = new ArrayList<String>();
		for (int i = 0; i < jsonImages.length(); i++) {
			String imageUrl = jsonImages.optJSONObject(i).optString("Url");
			listImages.add(imageUrl);
		}

		UserSimple userSimple = null;

		// Jackson maps the author JSON text onto UserSimple's properties. If mapping fails, the
		// exception is printed and the author stays null, while the rest of the blog is still
		// built.
		ObjectMapper mapper = new ObjectMapper();
		try {
			userSimple = mapper.readValue(user.toString(), UserSimple.class);
		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Created even for posts that are not forwards, so the blog's OriginForwardArticle is a
		// non-null BlogObject with its fields unset in that case.
		BlogObject originBlog = new BlogObject();
		// A post counts as a forward only when ForwardFromArticelId is not the string "0" and
		// OriginForwardArticle is present. For example, "0" or an absent nested object skips this
		// block, while an absent ForwardFromArticelId reads as "" and passes the first check.
		if (!"0".equals(forwardFromArticelId) && originForwardArticle != null) {
			String originId = originForwardArticle.optString("Id");
			String originTitle = originForwardArticle.optString("Title");
			String originSummary = originForwardArticle.optString("Summary");
			String originContent = originForwardArticle.optString("Content");

			JSONObject originUser = originForwardArticle.optJSONObject("Author");

			String originPostTime = originForwardArticle.optString("PostTime");
			String originIsFavorite = originForwardArticle.optString("IsFavorite");
			String originUpdateTime = originForwardArticle.optString("UpdateTime");
			String originIsRecomment = originForwardArticle.optString("IsRecomment");
			String originCommentsCount = originForwardArticle.optString("CommentsCount");
			String originForwardCount = originForwardArticle.optString("ForwardCount");
			String originRecommentCount = originForwardArticle.optString("RecommentCount");

			JSONArray originJsonImages = originForwardArticle.optJSONArray("Images");

			List<String> originListImages = new ArrayList<String>();
			for (int i = 0; i < originJsonImages.length(); i++) {
				String imageUrl = originJsonImages.optJSONObject(i).optString("Url");
				originListImages.add(imageUrl);
			}

			UserSimple originUserSimple = null;

			mapper = new ObjectMapper();
			try {
				originUserSimple = mapper.readValue(originUser.toString(), UserSimple.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The original is filled like the outer post, except that ForwardFromArticelId and
			// OriginForwardArticle are not set on it.
			originBlog.setID(originId);
			originBlog.setTitle(originTitle);
			originBlog.setSummary(originSummary);
			originBlog.setContent(originContent);
			originBlog.setAuthor(originUserSimple);
			originBlog.setPostTime(originPostTime);
			originBlog.setIsFavorite(originIsFavorite);
			originBlog.setUpdateTime(originUpdateTime);
			originBlog.setIsRecomment(originIsRecomment);
			originBlog.setCommentsCount(originCommentsCount);
			originBlog.setForwardCount(originForwardCount);
			originBlog.setRecommentCount(originRecommentCount);
			originBlog.setImages(originListImages);
		}

		BlogObject blog = new BlogObject();
		blog.setID(id);
		blog.setTitle(title);
		blog.setSummary(summary);
		blog.setContent(content);
		blog.setAuthor(userSimple);
		blog.setPostTime(postTime);
		blog.setIsFavorite(isFavorite);
		blog.setUpdateTime(updateTime);
		blog.setIsRecomment(isRecomment);
		blog.setCommentsCount(commentsCount);
		blog.setForwardCount(forwardCount);
		blog.setRecommentCount(recommentCount);
		blog.setForwardFromArticelId(forwardFromArticelId);
		blog.setOriginForwardArticle(originBlog);
		blog.setImages(listImages);
		
		return blog;
	}
	
	@Override
	public Object parse(String jsonData) {
		BlogObject blog = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null) {
				blog = toBlogObject(json);
			}
		} catch (JSONException je) {
			Log.e("blog data", je.getMessage());
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blog;
	}

}
