/*
 * Turns the Data array of a search response into a list of maps, each holding one SearchBlogObject
 * under the key "SearchBlogObject". Each object element yields Id, Title, Summary, PostTime and
 * UpdateTime as strings, plus the Author mapped to UserSimple with Jackson. Elements that are not
 * objects are skipped, and a missing Data array gives an empty list.
 */
package com.mirizo.winbei.parser;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.SearchBlogObject;
import com.mirizo.winbei.object.UserSimple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBlogListParser implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		List<Map<String, Object>> listSearchBlogs = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			if(json != null){
				listSearchBlogs = new ArrayList<Map<String,Object>>();
				
				JSONArray dataArray = json.optJSONArray("Data");
				
				
				for(int i=0;dataArray != null && i<dataArray.length();i++){
					JSONObject jsonObject = dataArray.optJSONObject(i);
					if(jsonObject != null){
						// A LinkedHashMap keeps insertion order; each map holds the single entry
						// put below under "SearchBlogObject".
						Map<String,Object> map = new LinkedHashMap<String, Object>();
						SearchBlogObject searchBlogObject = new SearchBlogObject();
						
						
						String id = jsonObject.optString("Id");
						String title = jsonObject.optString("Title");
						String summary = jsonObject.optString("Summary");
						
						JSONObject user = jsonObject.optJSONObject("Author");
						
						String postTime = jsonObject.optString("PostTime");
						String updateTime = jsonObject.optString("UpdateTime");
						
						
						// Author must be an object that Jackson can map to UserSimple; a missing one
						// maps as an empty object.
						UserSimple author = new ObjectMapper().readValue(user == null ? "{}" : user.toString(), UserSimple.class);
						
						searchBlogObject.setId(id);
						searchBlogObject.setTitle(title);
						searchBlogObject.setSummary(summary);
						searchBlogObject.setAuthor(author);
						searchBlogObject.setPostTime(postTime);
						searchBlogObject.setUpdateTime(updateTime);
						
						map.put("SearchBlogObject", searchBlogObject);
						
						
						listSearchBlogs.add(map);
					}
				}
				
			}
			
			
		}catch(JSONException e){
			
		} catch (JsonParseException e) {
			// Malformed top-level text raises JSONException, which the empty handler above
			// swallows without output, so parse returns null. A Jackson failure on any entry is
			// printed and returns the maps built before it.
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listSearchBlogs;
	}

}
