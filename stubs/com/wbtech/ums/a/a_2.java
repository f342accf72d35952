// Stand-in for the UMS (Cobub) analytics SDK's id helper (obfuscated name a.a_2): makes a new ums id.
package com.wbtech.ums.a;

import java.util.UUID;

public class a_2 {

    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
