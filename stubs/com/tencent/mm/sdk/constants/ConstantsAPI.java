// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the command types the app compares with.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
