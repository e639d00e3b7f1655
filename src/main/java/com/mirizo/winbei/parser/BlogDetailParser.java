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

/**
 * Parses one article response; the top-level object is the article itself, not a "Data" wrapper.
 */
public class BlogDetailParser implements ResponseParser {
	/**
	 * Builds a BlogObject from one article. Counts and flags stay as strings, and missing keys
	 * give "". Images is expected as an array of objects, each holding a "Url".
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

		List<String> listImages = new ArrayList<String>();
		for (int i = 0; i < jsonImages.length(); i++) {
			String imageUrl = jsonImages.optJSONObject(i).optString("Url");
			listImages.add(imageUrl);
		}

		// Stays null if Jackson cannot map Author; the article is still built, with a null author.
		UserSimple userSimple = null;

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
		
		// Always set on the result, so callers get an empty BlogObject, never null, when the
		// article is not a forward.
		BlogObject originForwardArticleBebj = new BlogObject();
		// Only a forward carries its original: the id must differ from "0" and
		// OriginForwardArticle must be present. A missing id reads as "" and still passes this
		// check.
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

			// The original's own ForwardFromArticelId and OriginForwardArticle are not read, so
			// nesting stops at one level.
			originForwardArticleBebj.setID(originId);
			originForwardArticleBebj.setTitle(originTitle);
			originForwardArticleBebj.setSummary(originSummary);
			originForwardArticleBebj.setContent(originContent);
			originForwardArticleBebj.setAuthor(originUserSimple);
			originForwardArticleBebj.setPostTime(originPostTime);
			originForwardArticleBebj.setIsFavorite(originIsFavorite);
			originForwardArticleBebj.setUpdateTime(originUpdateTime);
			originForwardArticleBebj.setIsRecomment(originIsRecomment);
			originForwardArticleBebj.setCommentsCount(originCommentsCount);
			originForwardArticleBebj.setForwardCount(originForwardCount);
			originForwardArticleBebj.setRecommentCount(originRecommentCount);
			originForwardArticleBebj.setImages(originListImages);
		}

		BlogObject bebj = new BlogObject();
		bebj.setID(id);
		bebj.setTitle(title);
		bebj.setSummary(summary);
		bebj.setContent(content);
		bebj.setAuthor(userSimple);
		bebj.setPostTime(postTime);
		bebj.setIsFavorite(isFavorite);
		bebj.setUpdateTime(updateTime);
		bebj.setIsRecomment(isRecomment);
		bebj.setCommentsCount(commentsCount);
		bebj.setForwardCount(forwardCount);
		bebj.setRecommentCount(recommentCount);
		bebj.setForwardFromArticelId(forwardFromArticelId);
		bebj.setOriginForwardArticle(originForwardArticleBebj);
		bebj.setImages(listImages);
		
		return bebj;
	}
	
	@Override
	public Object parse(String jsonData) {
		BlogObject bebj = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null) {
				bebj = toBlogObject(json);
			}
		} catch (JSONException je) {
			Log.e("blog data", je.getMessage());
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bebj;
	}

}
