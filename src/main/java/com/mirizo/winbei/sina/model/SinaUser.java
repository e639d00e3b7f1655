/*
 * Jackson maps JSON keys straight onto the public fields of the same names and skips any other
 * keys.
 */
package com.mirizo.winbei.sina.model;

import com.mirizo.winbei.object.BaseObj;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * A Weibo user as the Weibo open API returns it; only the fields the app reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SinaUser extends BaseObj {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String screen_name;
    public String avatar_large;
    public String location;
    public String description;
    /** "m", "f" or "n". */
    public String gender;

    /** The user in the JSON text, or null when it can't be read. */
    public static SinaUser parse(String jsonString) {
        try {
            // Any parse failure is printed and turned into null, so callers must check the result
            // before using it.
            return new ObjectMapper().readValue(jsonString, SinaUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean checkValid() {
        // A user counts as valid only when the JSON supplied an id. A reply with no id key leaves
        // the field null.
        return id != null;
    }
}
