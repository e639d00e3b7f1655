/*
 * Keeps the logged-in user's articles in one static, insertion-ordered map keyed by article ID,
 * backed by a serialized file whose path comes from StorageUtils and the user's uid. The remove
 * and update methods use the in-memory map when it is non-empty, otherwise reload it from the
 * file, then change it and write the whole map back through the LinkedHashMap overload of
 * saveBlogs. parseBlog turns one server JSON article, with an optional forwarded original, into a
 * BlogObject. sortByPostTime rebuilds a map newest first. Write failures in saveBlogs are posted
 * to a main-looper handler that passes them to the shared callback.
 */
package com.mirizo.winbei.blog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.network.RequestCallback;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.ObjectFileUtil;
import com.mirizo.winbei.util.StorageUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理文章的缓存(获取，更新，删除，更新头像，拼文章)
 *
 */
public class BlogCache {

	public static boolean loaded = false;
	/**
	 * Shared by every method here and replaced wholesale when loaded from the file; iteration
	 * order is insertion order, so callers see whatever order the save methods last built.
	 */
	public static LinkedHashMap<String, BlogObject> blogs = new LinkedHashMap<String, BlogObject>();
	
	/**
	 * Receives save failures through the handler; while it is null they are only printed.
	 */
	protected static RequestCallback callback = null;
	
	/**
	 * Bound to the main looper, so the callback runs on the UI thread even when a save runs on a
	 * worker thread.
	 */
	private static Handler handler = new CacheHandler(Looper.getMainLooper());
	
	/**
	 * 从缓存中取出一篇文章
	 * @param context
	 * @param blogId
	 * @return
	 */
	public static BlogObject getBlog(Context context, String blogId){
		// getBlogs first fills an empty cache from the file, so a lookup works before any list has
		// been fetched; the result is null when the cache stays empty or the ID is absent.
		getBlogs(context);
		return blogs != null && blogs.size() > 0 ? blogs.get(blogId) : null;
	}
	
	/**
	 * 解析一篇文章
	 * @param articleObj
	 * @return
	 */
	public static BlogObject parseBlog(JSONObject articleObj){
		// optString gives an empty string for an absent key, so missing fields become "" rather
		// than null.
		String articleId = articleObj.optString("Id");
		String articleTitle = articleObj.optString("Title");
		String articleSummary = articleObj.optString("Summary");
		String articleContent = articleObj.optString("Content");
		JSONObject authorObj = articleObj.optJSONObject("Author");
		String articlePostTime = articleObj.optString("PostTime");
		String articleIsFavorite = articleObj.optString("IsFavorite");
		String articleUpdateTime = articleObj.optString("UpdateTime");
		String articleIsRecomment = articleObj.optString("IsRecomment");
		String articleCommentsCount = articleObj.optString("CommentsCount");
		String articleForwardCount = articleObj.optString("ForwardCount");
		String articleRecommentCount = articleObj.optString("RecommentCount");
		String forwardFromArticleId = articleObj.optString("ForwardFromArticelId");
		JSONObject originForwardArticleObj = articleObj.optJSONObject("OriginForwardArticle");
		JSONArray images = articleObj.optJSONArray("Images");
		List<String> imageUrls = new ArrayList<String>();
		// A missing Images array yields an empty list; each entry contributes its Url, or "" if it
		// has none.
		for (int j = 0; images != null && j < images.length(); j++) {
			JSONObject obj = images.optJSONObject(j);
			String url = obj.optString("Url");
			imageUrls.add(url);
		}

		// Both the raw server string and the converted string are kept: the raw one goes to the
		// Utc setters, the converted one to the plain setters.
		String postTime = DateFormatUtils.convertDateFormat(articlePostTime, null, null);
		String updateTime = DateFormatUtils.convertDateFormat(articleUpdateTime, null, null);

		UserSimple articleAuthor = null;
		ObjectMapper mapper;
		
		try {
			mapper = new ObjectMapper();
			// A null Author is mapped from "{}", giving a default UserSimple instead of null; a
			// Jackson failure leaves articleAuthor null and only prints the trace.
			articleAuthor = mapper.readValue(authorObj == null ? "{}" : authorObj.toString(), UserSimple.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Always created, so setOriginForwardArticle never receives null; with no forwarded
		// original it stays an empty BlogObject.
		BlogObject forwardBlogObj = new BlogObject();
		
		// A missing ForwardFromArticelId reads as "", which is not "0", so the original is parsed
		// whenever OriginForwardArticle is present.
		if(!"0".equals(forwardFromArticleId) && originForwardArticleObj != null){
			String forwardArticleId = originForwardArticleObj.optString("Id");
			String forwardTitle = originForwardArticleObj.optString("Title");
			String forwardSummary = originForwardArticleObj.optString("Summary");
			String forwardContent = originForwardArticleObj.optString("Content");
			JSONObject forwardAuthorObj = originForwardArticleObj.optJSONObject("Author");
			String forwardPostTimeUtc = originForwardArticleObj.optString("PostTime");
			String forwardIsFavorite = originForwardArticleObj.optString("IsFavorite");
			String forwardUpdateTimeUtc = originForwardArticleObj.optString("UpdateTime");
			String forwardIsRecomment = originForwardArticleObj.optString("IsRecomment");
			String forwardCommentsCount = originForwardArticleObj.optString("CommentsCount");
			String forwardForwardCount = originForwardArticleObj.optString("ForwardCount");
			String forwardRecommentCount = originForwardArticleObj.optString("RecommentCount");
			JSONArray forwardImages = originForwardArticleObj.optJSONArray("Images");
			List<String> forwardImageUrls = new ArrayList<String>();
			for (int j = 0; j < forwardImages.length(); j++) {
				JSONObject obj = forwardImages.optJSONObject(j);
				String url = obj.optString("Url");
				forwardImageUrls.add(url);
			}

			String forwardPostTime = DateFormatUtils.convertDateFormat(forwardPostTimeUtc, null, null);
			String forwardUpdateTime = DateFormatUtils.convertDateFormat(forwardUpdateTimeUtc, null, null);
 
			UserSimple forwardAuthor = null;
			try {
				mapper = new ObjectMapper();
				forwardAuthor = mapper.readValue(forwardAuthorObj.toString(), UserSimple.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			forwardBlogObj.setID(forwardArticleId);
			forwardBlogObj.setTitle(forwardTitle);
			forwardBlogObj.setSummary(forwardSummary);
			forwardBlogObj.setContent(forwardContent);
			forwardBlogObj.setAuthor(forwardAuthor);
			forwardBlogObj.setPostTimeUtc(forwardPostTimeUtc);
			forwardBlogObj.setPostTime(forwardPostTime);
			forwardBlogObj.setIsFavorite(forwardIsFavorite);
			forwardBlogObj.setUpdateTimeUtc(forwardUpdateTimeUtc);
			forwardBlogObj.setUpdateTime(forwardUpdateTime);
			forwardBlogObj.setIsRecomment(forwardIsRecomment);
			forwardBlogObj.setCommentsCount(forwardCommentsCount);
			forwardBlogObj.setForwardCount(forwardForwardCount);
			forwardBlogObj.setRecommentCount(forwardRecommentCount);
			forwardBlogObj.setImages(forwardImageUrls);
		}
		
		BlogObject articleObject = new BlogObject();
		articleObject.setID(articleId);
		articleObject.setTitle(articleTitle);
		articleObject.setSummary(articleSummary);
		articleObject.setContent(articleContent);
		articleObject.setAuthor(articleAuthor);
		articleObject.setPostTimeUtc(articlePostTime);
		articleObject.setPostTime(postTime);
		articleObject.setIsFavorite(articleIsFavorite);
		articleObject.setUpdateTimeUtc(articleUpdateTime);
		articleObject.setUpdateTime(updateTime);
		articleObject.setIsRecomment(articleIsRecomment);
		articleObject.setCommentsCount(articleCommentsCount);
		articleObject.setForwardCount(articleForwardCount);
		articleObject.setRecommentCount(articleRecommentCount);
		articleObject.setForwardFromArticelId(forwardFromArticleId);
		articleObject.setOriginForwardArticle(forwardBlogObj);
		articleObject.setImages(imageUrls);
		
		return articleObject;
	}
	
	/**
	 * 从持久化的文件加载文章
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, BlogObject> getBlogs(Context context){
		// The application context must be a WeiquanApp; with no logged-in user nothing is loaded
		// and the current map is returned as is.
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		if(user != null){
			// Only an empty cache is refilled, so in-memory changes are never overwritten by the
			// file.
			if(blogs == null || blogs.size() <= 0) {
				// A missing file leaves the empty cache in place; callers use blogs without a null check.
				LinkedHashMap<String, BlogObject> saved = (LinkedHashMap<String, BlogObject>) ObjectFileUtil.readObject(StorageUtils.getBlogFilePath(context, 0, String.valueOf(user.getUid())));
				if(saved != null)
					blogs = saved;
			}
		}
		return blogs;
	}
	
	/**
	 * 将文章按照POSTTIME排列
	 * @param map
	 * @return
	 */
	public static LinkedHashMap<String, BlogObject> sortByPostTime(LinkedHashMap<String, BlogObject> map){
		// Always returns a new map and leaves the input untouched; null or empty input gives an
		// empty map.
		LinkedHashMap<String, BlogObject> newMap = new LinkedHashMap<String, BlogObject>();
		if(map == null || map.isEmpty())
			return newMap;
		List<Map.Entry<String, BlogObject>> infoIds = new ArrayList<Map.Entry<String, BlogObject>>(map.entrySet());
		// Example: entries posted at 09:00, 11:00 and 10:00 come out as 11:00, 10:00, 09:00.
		Collections.sort(infoIds, new EntryPostTimeComparator());
		for (Map.Entry<String, BlogObject> it : infoIds) {
			newMap.put(it.getKey(), it.getValue());
		}
		return newMap;
	}
	
	/**
	 * 将文章列表保存到本地文件，去重，
	 * @param context
	 * @param tmp
	 */
	public static void saveBlogs(Context context, ArrayList<BlogObject> tmp){
		// Requires a logged-in user; the file is named by that user's uid.
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		String blogFileName = StorageUtils.getBlogFilePath(context, 0, String.valueOf(user.getUid()));
		// getBlogs loads the saved file into an empty cache first, so new items merge with what is
		// on disk instead of replacing it.
		if(getBlogs(context) == null){
			blogs = new LinkedHashMap<String, BlogObject>();
		}
		
		// Putting by ID removes duplicates: a later object with the same ID replaces the value but
		// keeps the old position until the sort below.
		for (BlogObject blog : tmp) {
			blogs.put(blog.getID(), blog);
		}
		
		// The full re-sort puts old and new articles into one newest-first order; cached A at
		// 10:00 and B at 09:00 plus new C at 11:00 become C, A, B.
		blogs = sortByPostTime(blogs);
		
		try {
			ObjectFileUtil.saveObject(blogs, blogFileName);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Message what 1 carries the exception to CacheHandler, which calls onFailure on the
			// main thread.
			handler.obtainMessage(1, e).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(1, e).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(1, e).sendToTarget();
		}
	}
	
	
	/**
	 * Merges a map into the cache and writes the whole cache; the remove and update methods pass
	 * blogs itself here to persist it. A null cache or null argument writes nothing.
	 */
	public static void saveBlogs(Context context, LinkedHashMap<String, BlogObject> tmp){
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		String blogFileName = StorageUtils.getBlogFilePath(context, 0, String.valueOf(user.getUid()));
		
		try {
			if(blogs != null && tmp != null){
				// putAll keeps the position of keys already in blogs, so only new IDs are appended
				// in post-time order; when blogs itself is passed, the cache is written in its
				// existing order.
				tmp = sortByPostTime(tmp);
				blogs.putAll(tmp);
				ObjectFileUtil.saveObject(blogs, blogFileName);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.obtainMessage(1, e).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(1, e).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(1, e).sendToTarget();
		}
	}
	
	/**
	 * 从本地文章缓存中删除文章
	 * @param context
	 * @param blogObject
	 */
	public static void removeBlog(Context context, BlogObject blogObject){
		LinkedHashMap<String, BlogObject> comments = new LinkedHashMap<String, BlogObject>();
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		String blogFileName = StorageUtils.getBlogFilePath(context, 0, String.valueOf(user.getUid()));
		
		// An empty in-memory cache is first filled from the file, so the removal reaches it.
		if((blogs != null && blogs.size() > 0)){
			comments = blogs;
		}else{
			comments = (LinkedHashMap<String, BlogObject>) ObjectFileUtil.readObject(blogFileName);
			if(comments != null)
				blogs = comments;
		}
		// comments is null only when the cache was empty and no file could be read; then nothing
		// is removed or written.
		if(comments != null){
			if(blogs.containsKey(blogObject.getID())){
				blogs.remove(blogObject.getID());
			}
			// The file is rewritten even when the ID was not cached.
			saveBlogs(context, blogs);
		}
	}
	
	/**
	 * 更新用户头像
	 * @param context
	 * @param iconUrl
	 */
	public static void updateAuthorIcon(Context context, String iconUrl){
		LinkedHashMap<String, BlogObject> comments = new LinkedHashMap<String, BlogObject>();
		
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		// The logged-in user's uid selects both the file and which authors get the new icon.
		int userId = user.getUid();
		String blogFileName = StorageUtils.getBlogFilePath(context, 0, String.valueOf(userId));
		
		if(blogs != null && blogs.size() > 0){
			comments = blogs;
		}else{
			comments = (LinkedHashMap<String, BlogObject>) ObjectFileUtil.readObject(blogFileName);
			if(comments != null)
				blogs = comments;
		}	
		if(comments != null && comments.size() > 0){
			for (BlogObject obj : comments.values()) {
				if(obj.getAuthor() != null && userId == obj.getAuthor().getUid()){
					// The author is changed in place, then updateBlog writes the whole cache once
					// per matching article; replacing an existing key in this insertion-ordered
					// map is not a structural change, so the loop over values goes on.
					obj.getAuthor().setIconUrl(iconUrl);
					updateBlog(context, obj);
				}
			}
		}
		
	}
	
	/**
	 * 更新某篇文章
	 * @param context
	 * @param blogObject
	 */
	public static void updateBlog(Context context, BlogObject blogObject){
		LinkedHashMap<String, BlogObject> comments = new LinkedHashMap<String, BlogObject>();
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		String blogFileName = StorageUtils.getBlogFilePath(context, 0, String.valueOf(user.getUid()));
		
		if((blogs != null && blogs.size() > 0)){
			comments = blogs;
		}else{
			comments = (LinkedHashMap<String, BlogObject>) ObjectFileUtil.readObject(blogFileName);
			if(comments != null)
				blogs = comments;
		}
		if(comments != null){
			// Only an article already cached is replaced; an unknown ID is neither added nor
			// saved.
			if(comments.containsKey(blogObject.getID())){
				try{
					blogs.put(blogObject.getID(), blogObject);
					saveBlogs(context, blogs);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 按照用户删除文章
	 * @param context
	 * @param userId
	 */
	public static void removeBlogsByAuthor(Context context, int userId){
		// userId is the author whose articles are dropped, while the file still belongs to the
		// logged-in user.
		LinkedHashMap<String, BlogObject> comments = new LinkedHashMap<String, BlogObject>();
		
		UserSimple user = ((WeiquanApp)context.getApplicationContext()).getCurrentUser();
		String blogFileName = StorageUtils.getBlogFilePath(context, 0, String.valueOf(user.getUid()));
		
		if(blogs != null && blogs.size() > 0){
			comments = blogs;
		}else{
			comments = (LinkedHashMap<String, BlogObject>) ObjectFileUtil.readObject(blogFileName);
			if(comments != null)
				blogs = comments;
		}
		if(comments != null){
			// Removing through the iterator avoids a ConcurrentModificationException while walking
			// the values.
			Iterator<BlogObject> it = blogs.values().iterator();
			while(it.hasNext()){
				BlogObject blog = it.next();
				if(blog.getAuthor() != null && blog.getAuthor().getUid() == userId){
					it.remove();
				}
			}
			// The file is rewritten even when no article matched.
			saveBlogs(context, blogs);
		}
		
	}
}
