/*
 * Reads the Data array of a search reply and maps each element to a UserSimple with Jackson,
 * keeping the reply's order.
 */
package com.mirizo.winbei.parser;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Parses a user search reply {"Data":[UserSimple]}. Each user is wrapped in its own map under the
 * key "UserSimple". Returns null when the reply can't be read.
 */
public class UserSearchRequest implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		// Created before parsing begins, so an empty Data array yields an empty list rather than
		// null.
		ArrayList<LinkedHashMap<String, UserSimple>> users = new ArrayList<LinkedHashMap<String, UserSimple>>();
		try {
			JSONArray data = new JSONObject(jsonData).getJSONArray("Data");
			ObjectMapper mapper = new ObjectMapper();
			for (int i = 0; i < data.length(); i++) {
				LinkedHashMap<String, UserSimple> map = new LinkedHashMap<String, UserSimple>();
				// Each element is turned back into text because this Jackson call reads a string,
				// not an org.json object.
				map.put("UserSimple", mapper.readValue(data.getJSONObject(i).toString(), UserSimple.class));
				users.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return users;
	}
}
