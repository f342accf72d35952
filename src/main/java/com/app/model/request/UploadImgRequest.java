/*
 * Prepares an image upload. The constructor records the main-photo flag, stream, file name and
 * source page, then writes them into a new HttpMethod map, which both getParams and
 * getHttpRequestParams return. The setters change only the fields, not the map that was already
 * built.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

public class UploadImgRequest {

	// 是否是主照片
    private int isMain;
    // 文件
    private InputStream file;
    private String fileName;
    // 请求参数列表
    private HttpMethod params = null;
    
    private String fromPage;

	public UploadImgRequest(int isMain, InputStream file, String fileName, String fromPage) {
		super();
		//isMain为1时改传3
		isMain = isMain == 1 ? 3 : isMain;
		// Both the stored field and the sent value are 3 for a main photo; any other value, such
		// as 0 or 2, passes through unchanged.
		this.isMain = isMain;
		this.file = file;
		this.fileName = fileName;
		this.fromPage = fromPage;
        if(params == null){
            params = new HttpMethod();
        }
        params.put("isMain",String.valueOf(isMain));
        // The sent name is the current time in milliseconds, a dot, then fileName. For example, it
        // is 12345.jpg when the clock reads 12345 and fileName is "jpg", so fileName serves as the
        // extension.
        params.putFile("file", file, System.currentTimeMillis() + "." + this.fileName);
        // A null fromPage is sent as the text "null".
        params.put("from",String.valueOf(this.fromPage));
	}
	public int getIsMain() {
		return isMain;
	}
	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}
	public InputStream getFile() {
		return file;
	}
	public void setFile(InputStream file) {
		this.file = file;
	}
	public HttpMethod getParams() {
		return params;
	}
	public void setParams(HttpMethod params) {
		this.params = params;
	}
	public HttpMethod getHttpRequestParams(){
		return params;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFromPage() {
		return fromPage;
	}
	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}
	
}
