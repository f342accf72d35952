// Stand-in for the UMS (Cobub) analytics SDK's json helper (obfuscated name a.b_2): a map as a JSON string.
package com.wbtech.ums.a;

import com.wbtech.ums.util.JsonHelper;

import org.json.JSONException;

import java.util.Map;

public class b_2 {

    public static String a(Map<?, ?> map) throws JSONException {
        return JsonHelper.toJson(map);
    }
}
