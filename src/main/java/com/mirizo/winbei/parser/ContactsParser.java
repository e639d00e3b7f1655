/*
 * Builds a List of ContactsObject from a response's Data array. Each element's Account.Account
 * string becomes the phone number, paired with its User object mapped to UserSimple by Jackson.
 * Elements that are not objects, or that lack either Account or User, are skipped.
 */
package com.mirizo.winbei.parser;

import com.mirizo.winbei.network.ResponseParser;
import com.mirizo.winbei.object.ContactsObject;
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

public class ContactsParser implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		List<ContactsObject> listContacts = null;
		
		try {
			JSONObject json = new JSONObject(jsonData);
			if(json != null){
				listContacts = new ArrayList<ContactsObject>();
				
				JSONArray jsonArray = json.optJSONArray("Data");
				
				// The null check in the loop condition makes a missing Data array give an empty
				// list instead of an error.
				for(int i=0;jsonArray != null && i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if(jsonObject != null){
						
						JSONObject accountJson = jsonObject.optJSONObject("Account");
						JSONObject userJson = jsonObject.optJSONObject("User");
						if (accountJson == null || userJson == null) {
							continue;
						}
						String phoneNumber = accountJson.optString("Account");
						UserSimple user = new ObjectMapper().readValue(userJson.toString(), UserSimple.class);
						
						ContactsObject concats = new ContactsObject();
						concats.setPhoneNumber(phoneNumber);
						concats.setUserSimple(user);
						
						listContacts.add(concats);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return listContacts;
	}

}
