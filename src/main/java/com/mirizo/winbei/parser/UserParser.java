/*
 * Maps the whole response text directly onto UserSimple with Jackson. Any failure, whether in
 * parsing or mapping, is printed, and parse returns null.
 */
package com.mirizo.winbei.parser;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.map.ObjectMapper;

public class UserParser implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		UserSimple userSimple = null;

		ObjectMapper mapper = new ObjectMapper();
		try {
			userSimple = mapper.readValue(jsonData, UserSimple.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userSimple;

	}

}
