/*
 * Small static helpers: a storage-permission check, a warning-level logger with one fixed tag, and
 * lenient JSON parsing that returns empty or null results instead of throwing. getJsonObject and
 * getJsonObjects both pass their input through getJsonStrFromNetData first, which trims text
 * around an array. All three JSON-string methods are synchronized on the class lock.
 */
package com.fy.pandaking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTools {
	public static boolean checkWritePermission(Context context) {
	  String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
	  // Returns true only for PERMISSION_GRANTED; any other result counts as not granted.
	  int res = context.checkSelfPermission(permission);
	  return (res == PackageManager.PERMISSION_GRANTED);
	}
	

	public static void Log(Object message) {
		// message must be non-null because toString is called on it; every line is written at
		// warning level under the tag PandaKing.
		Log.w("PandaKing",message.toString());
	}

	public  static Map<String, Object> JsonStrToMap(String jsonStr) {
	    Map<String, Object> map = new HashMap<> ();
	    try {
	        // A malformed string throws here before any put, so the result is an empty map; values
	        // keep their org.json types, such as nested JSONObject, JSONArray or JSONObject.NULL.
	        JSONObject jsonObject = new JSONObject (jsonStr);
	        Iterator < String > keyIter = jsonObject.keys ();
	        String key;
	        Object value;
	        while (keyIter.hasNext ()) {
	             key = keyIter.next ();
	             value = jsonObject.get (key);
	            map.put (key, value);
	        }
	    } catch (JSONException e) {
	        e.printStackTrace ();
	    }
	    return map;
	}


	
	public synchronized static JSONObject getJsonObject(String content) {
		JSONObject jsonObject;
		try {
			// Array-shaped input such as "[{}]" is cut down to the array, which then fails to
			// parse as an object and gives null.
			String jsonStr = getJsonStrFromNetData(content);
			if(!jsonStr.isEmpty())
			{
				jsonObject = new JSONObject(jsonStr);
			}else
			{
				jsonObject = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	public synchronized static List<JSONObject> getJsonObjects(String content) {
		List<JSONObject> list = new ArrayList<JSONObject>();

		String jsonStr = getJsonStrFromNetData(content);
		try {
			// Input that is not an array gives an empty list; a non-object element throws at
			// getJSONObject and stops the loop, so [{"a":1},2] returns only the first object.
			JSONArray array = new JSONArray(jsonStr);
			int len = array.length(); 
			JSONObject item;
			for (int i = 0; i < len; i++) { 
				item = array.getJSONObject(i);
				if (item != null) {

					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Cuts text around an array when "[" is at index 0 or 1 and a later "]" exists. For example,
	 * "x[1]y" gives "[1]". No "[", or one found later than index 1, leaves the input unchanged.
	 */
	public synchronized static String getJsonStrFromNetData(String jsonStrSource) {
		String jsonStr = "";
	
		// If "[" sits at index 0 or 1 with no later "]", as in "[abc", neither branch below sets
		// jsonStr and "" is returned.
		if (jsonStrSource.contains("[")|| jsonStrSource.contains("]")) {

			int startIndex = jsonStrSource.indexOf("[");
			int lastIndex = jsonStrSource.lastIndexOf("]");
			if (startIndex>1 || startIndex<0) {
				jsonStr = jsonStrSource;
			}else if (lastIndex>startIndex) {
				jsonStr = jsonStrSource.substring(startIndex, lastIndex + 1);
			}
		}else {
			jsonStr = jsonStrSource;	
		}
		return jsonStr;
	}
	
	 public static void Toast(Context context,String str){
	 }
}
