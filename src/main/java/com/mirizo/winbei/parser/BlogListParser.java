/*
 * Parses a response whose Data array holds blog entries into a List of BlogObject, one per object
 * element, in array order. toBlogObject does the work for each entry using keys from BlogColumns.
 * Scalar fields stay strings, the Url of each Images entry is collected, and Author is mapped to
 * UserSimple with Jackson. A forwarded post gets a nested BlogObject built the same way from
 * OriginForwardArticle. These steps match BlogDetailParser.toBlogObject.
 */
package com.mirizo.winbei.parser;

import static com.mirizo.winbei.data.BlogColumns.*;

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

public class BlogListParser implements ResponseParser {
	/**
	 * Public and static, so callers can convert a single entry that is already parsed. Counts and
	 * flags such as CommentsCount and IsFavorite are kept as raw strings, and absent keys give
	 * empty strings.
	 */
	public static BlogObject toBlogObject(JSONObject dataJson) {
		String id = dataJson.optString(_ID);
		String title = dataJson.optString(TITLE);
		String summary = dataJson.optString(SUMMARY);
		String content = dataJson.optString(CONTENT);
		JSONObject user = dataJson.optJSONObject(AUTHOR);
		String postTime = dataJson.optString(POST_TIME);
		String isFavorite = dataJson.optString(IS_FAVORITE);
		String updateTime = dataJson.optString(UPDATE_TIME);
		String isRecomment = dataJson.optString(IS_RECOMMENT);
		String commentsCount = dataJson.optString(COMMENTS_COUNT);
		String forwardCount = dataJson.optString(FORWARD_COUNT);
		String recommentCount = dataJson.optString(RECOMMENT_COUNT);
		String forwardFromArticelId = dataJson.optString(FORWARD_FROM_ARTICEL_ID);
		JSONObject originForwardArticle = dataJson.optJSONObject(ORIGIN_FORWARD_ARTICLE);
		JSONArray jsonImages = dataJson.optJSONArray(IMAGES);

		// Only each image's Url is kept, in array order.
		List<String> listImages = new ArrayList<String>();
		for (int i = 0; i < jsonImages.length(); i++) {
			String imageUrl = jsonImages.optJSONObject(i).optString("Url");
			listImages.add(imageUrl);
		}

		UserSimple userSimple = null;

		// A Jackson mapping failure is printed and leaves the author null without stopping the
		// rest of the entry.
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

		// Created for every entry, so a post that is not a forward carries an empty BlogObject
		// rather than null as its OriginForwardArticle.
		BlogObject originBlog = new BlogObject();
		// An entry is treated as a forward only when ForwardFromArticelId differs from "0" and the
		// nested object exists. A missing id reads as "" and passes the first test.
		if (!"0".equals(forwardFromArticelId) && originForwardArticle != null) {
			String originId = originForwardArticle.optString(_ID);
			String originTitle = originForwardArticle.optString(TITLE);
			String originSummary = originForwardArticle.optString(SUMMARY);
			String originContent = originForwardArticle.optString(CONTENT);

			JSONObject originUser = originForwardArticle.optJSONObject(AUTHOR);

			String originPostTime = originForwardArticle.optString(POST_TIME);
			String originIsFavorite = originForwardArticle.optString(IS_FAVORITE);
			String originUpdateTime = originForwardArticle.optString(UPDATE_TIME);
			String originIsRecomment = originForwardArticle.optString(IS_RECOMMENT);
			String originCommentsCount = originForwardArticle.optString(COMMENTS_COUNT);
			String originForwardCount = originForwardArticle.optString(FORWARD_COUNT);
			String originRecommentCount = originForwardArticle.optString(RECOMMENT_COUNT);

			JSONArray originJsonImages = originForwardArticle.optJSONArray(IMAGES);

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

			// ForwardFromArticelId and OriginForwardArticle are not set on the nested original, so
			// they stay unset there.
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
		List<BlogObject> listBlogs = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json != null) {
				listBlogs = new ArrayList<BlogObject>();
				// If Data is missing, the generic catch below ends parsing and an empty list is
				// returned.
				JSONArray dataMap = json.optJSONArray("Data");
				int count = dataMap.length();
				
				for (int i = 0; i < count; i++) {
					// optJSONObject returns null for elements that are not objects, and those
					// elements are skipped rather than ending the loop.
					JSONObject jsonObject = dataMap.optJSONObject(i);
					if (jsonObject != null) {
						BlogObject blog = toBlogObject(jsonObject);
						listBlogs.add(blog);
					}
				}
			}
		} catch (JSONException je) {
			Log.e("blog data", je.getMessage());
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBlogs;
	}

}
