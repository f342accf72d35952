/*
 * A HurlStack rewriter that returns every URL unchanged; release() does nothing.
 */
package com.android.volley.toolbox;

/**
 * 交给HurlStack的对象：请求地址原样放行
 */
public class PassThroughUrlRewriter implements HurlStack.UrlRewriter {

	@Override
	public String rewriteUrl(String originalUrl) {
		return originalUrl;
	}

	/**
	 * 释放：HurlStack的连接在每次请求读完后已交还，这里没有另外持有的资源
	 */
	public void release() {
	}
}
