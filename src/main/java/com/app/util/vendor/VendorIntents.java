/*
 * Builds a redirect Intent for the given activity by handing it to VendorIntentBuilder, and keeps
 * the device manufacturer string read from Build.
 */
package com.app.util.vendor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.app.util.vendor.builder.VendorIntentBuilder;

/**
 * 按厂商构建跳转 Intent
 * 
 */
public class VendorIntents {

	static final String manufacturer = Build.MANUFACTURER;
	
	public static Intent getVendorIntent(Activity ctx) {
		return new VendorIntentBuilder(ctx).getIntent();
	}
	
}
