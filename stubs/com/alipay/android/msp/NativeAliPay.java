// Stand-in for Alipay's NativeAliPay, not rebuilt (billing): Alipay is not installed here, so pay2 makes no payment.
package com.alipay.android.msp;

import android.content.Context;

public class NativeAliPay {

    private NativeAliPay() {
    }

    public static NativeAliPay getInstance(Context context) {
        return new NativeAliPay();
    }

    /** 发起支付：支付宝未安装，不付款 */
    public void pay2(String orderInfo) {
    }
}
