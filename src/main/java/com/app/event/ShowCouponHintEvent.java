package com.app.event;

/**
 * 设置是否显示缘分优惠券展示事件
 */
public class ShowCouponHintEvent {
}
