// Stand-in for the UMS (Cobub) analytics SDK's JsonHelper: a map as a JSON string.
package com.wbtech.ums.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonHelper {

    public static String toJson(Map<?, ?> map) throws JSONException {
        return map != null ? new JSONObject(map).toString() : "{}";
    }
}
