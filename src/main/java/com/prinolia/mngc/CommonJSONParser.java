/*
 * Turns the text of a JSON object into a map of its top-level fields, leaving nested objects and
 * arrays as org.json values; WXLogin's share and pay requests read their fields from this map.
 */
package com.prinolia.mngc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the fields of a JSON object sent by the game.
 */
public class CommonJSONParser {

    /**
     * @return the object's fields as org.json gives them; empty when the text is not a JSON object
     */
    public Map<String, Object> parse(String jsonStr) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, jsonObj.get(key));
            }
        } catch (JSONException e) {
            // A parse failure is only printed, so the caller gets an empty map; for example,
            // "order=1" yields no fields.
            e.printStackTrace();
        }
        return result;
    }
}
