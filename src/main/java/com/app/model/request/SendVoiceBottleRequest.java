/*
 * Builds an HttpMethod parameter map for sending a voice bottle. The argument constructor stores
 * time and writes id, num, time, size and the file stream into a new map read through getParams.
 * That constructor does not set the file and size fields, and the no-argument constructor leaves
 * params null.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

public class SendVoiceBottleRequest {

	private long time;
	// 请求参数列表
    private HttpMethod params = null;
    // 文件
    private InputStream file;
    
    private int size;
    
    public SendVoiceBottleRequest(){
    	
    }
	public SendVoiceBottleRequest(String id,int num,InputStream file, long time, long size) {
		this.time = time;
    	if(params == null){
            params = new HttpMethod();
        }
    	// Every value except the stream goes in as text, so a null id becomes "null". The long
    	// time and size are written in full.
    	params.put("id",String.valueOf(id));
    	params.put("num", String.valueOf(num));
    	params.put("time", String.valueOf(time));
    	params.put("size", String.valueOf(size));
        params.put("file",file);
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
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
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
}
