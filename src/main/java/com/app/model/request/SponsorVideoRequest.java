/*
 * Describes a request to start a video or voice call with another user. Each constructor stores
 * the target id, channel, face flag, source code and type, reads the Alipay flag from ToastUtil,
 * and derives isVoiceChat from the source code through isVoiceChat(int). The source constant alone
 * therefore decides whether the call is marked as voice. The five-argument constructor delegates
 * with chatType 0. The four-argument one sets type to 0 and leaves chatType at its default of 0.
 */
package com.app.model.request;

import com.app.util.ToastUtil;

public class SponsorVideoRequest {

    // 用户空间聊天
    public static final int SRC_USER_SPACE_VIDEO_CHAT = 1;
    /**
     * Voice counterpart of the constant above; isVoiceChat(int) maps it to 1.
     */
    public static final int SRC_USER_SPACE_VOICE_CHAT = 9;
    // 通话聊天
    public static final int SRC_VIDEO_DATING_CHAT = 2;
    // 消息页面打招呼	接受
    public static final int SRC_MESSAGE_CONTENT_ACCEPT_VIDEO = 4;
    public static final int SRC_MESSAGE_CONTENT_ACCEPT_VOICE = 10;
    // 消息页面打招呼回复
    public static final int SRC_MESSAGE_CONTENT_RETURN_VIDEO = 5;
    public static final int SRC_MESSAGE_CONTENT_RETURN_VOICE = 11;
    // 消息页面视频聊天
    public static final int SRC_MESSAGE_CONTENT_VIDEO_CHAT = 3;
    public static final int SRC_MESSAGE_CONTENT_VOICE_CHAT = 15;
    // 推荐页面打招呼
    public static final int SRC_RECOMMENT_VIDEO_CHAT = 6;
    public static final int SRC_RECOMMENT_VOICE_CHAT = 8;
    /**
     * Video and voice versions of the same source use unrelated codes, here 7 and 16; only the
     * voice one counts as voice chat.
     */
    public static final int SRC_GIRL_INVITE_BOY_VIDEO = 7;
    public static final int SRC_GIRL_INVITE_BOY_VOICE = 16;
    // 男性回复女性视频聊天
    public static final int SRC_RICHMAN_RETURN_VIDEO = 12;
    public static final int SRC_RICHMAN_RETURN_VOICE = 17;
    // 视频邀约 跳转
    public static final int SRC_VIDEO_INVITE_MSG = 13;
    //语音邀约 跳转
    public static final int SRC_VOICE_INVITE_MSG = 14;
    //下载插件语音邀约
    public static final int SRC_DOWNLOAD_PLUGIN_VOICE_INVITE = 18;
    // 下载插件视频邀约跳转
    public static final int SRC_DOWNLOAD_PLUGIN_VIDEO_INVITE = 19;
    //空间语音聊天打招呼
    public static final int SRC_USER_VIDEO_SPACE_VOICE_CHAT = 20;
    //电话拨打聊天
    public static final int SRC_PHONE_CALL_VOICE_CHAT = 98;
    /*
     * 对方的uid
     */
    private String ownedId;
    /**
     * 是否漏脸
     */
    private int isLeakingFacee;

    /**
     * 参考上面的常量值
     */
    private int src;

    /**
     * The four-argument constructor forces this to 0; the other constructors take it from the
     * caller.
     */
    private int  type;
    //是否为语音聊天
    private int  isVoiceChat;
    //是否支持支付宝
    private int  isAliPay;
    //app渠道号
    private String channel;
	/**
	 * Stays 0 unless the six-argument constructor or setChatType supplies another value.
	 */
	private int  chatType;
	
	public SponsorVideoRequest(String ownedId, String channel, int isLeakingFacee, int src) {
		this.ownedId = ownedId;
		this.channel=channel;
		this.isLeakingFacee = isLeakingFacee;
		this.src = src;
		this.type=0;
		this.isVoiceChat=isVoiceChat(src);
		// Alipay availability is stored as 1 or 0.
		isAliPay=ToastUtil.isAliPay()? 1:0;
	}
	
	public SponsorVideoRequest(String ownedId, String channel, int isLeakingFacee, int src, int type) {
		this(0, ownedId,  channel, isLeakingFacee, src, type);
	}
	
	public SponsorVideoRequest(int chatType, String ownedId, String channel, int isLeakingFacee, int src, int type) {
		this.ownedId = ownedId;
		this.channel=channel;
		this.isLeakingFacee = isLeakingFacee;
		this.src = src;
		this.type=type;
		this.isVoiceChat=isVoiceChat(src);
		isAliPay=ToastUtil.isAliPay()? 1:0;
		this.chatType = chatType;
	}
	
	/**
	 * Returns 1 for the eleven voice codes listed (8, 9, 10, 11, 14, 15, 16, 17, 18, 20 and 98)
	 * and 0 for everything else. The 0 case covers the listed video codes and any unknown value.
	 * For example, src 10 gives 1, while src 4 or 99 gives 0.
	 */
	private int isVoiceChat(int src){
		int isVoiceChat=0;
		switch (src) {
		case SRC_RECOMMENT_VOICE_CHAT:
		case SRC_USER_SPACE_VOICE_CHAT:
		case SRC_MESSAGE_CONTENT_ACCEPT_VOICE:
		case SRC_MESSAGE_CONTENT_RETURN_VOICE:
		case SRC_VOICE_INVITE_MSG:
		case SRC_MESSAGE_CONTENT_VOICE_CHAT:
		case SRC_GIRL_INVITE_BOY_VOICE:
		case SRC_RICHMAN_RETURN_VOICE:
		case SRC_DOWNLOAD_PLUGIN_VOICE_INVITE:
		case SRC_USER_VIDEO_SPACE_VOICE_CHAT:
		case SRC_PHONE_CALL_VOICE_CHAT:
			isVoiceChat=1;
			break;
		// The video codes fall through to default and keep 0. Listing them names them but does not
		// change the result.
		case SRC_USER_SPACE_VIDEO_CHAT:
		case SRC_VIDEO_DATING_CHAT:
		case SRC_MESSAGE_CONTENT_VIDEO_CHAT:
		case SRC_MESSAGE_CONTENT_ACCEPT_VIDEO:
		case SRC_MESSAGE_CONTENT_RETURN_VIDEO:
		case SRC_RECOMMENT_VIDEO_CHAT:
		case SRC_GIRL_INVITE_BOY_VIDEO:
		case SRC_RICHMAN_RETURN_VIDEO:
		case SRC_VIDEO_INVITE_MSG:
		case SRC_DOWNLOAD_PLUGIN_VIDEO_INVITE:
		default:
			break;
		}
		
		return isVoiceChat;
	}
	
	public  int getChatType() {
		return chatType;
	}
	
	public  void setChatType(int chatType) {
		this.chatType = chatType;
	}
	
	public String getOwnedId() {
		return ownedId;
	}
	public void setOwnedId(String ownedId) {
		this.ownedId = ownedId;
	}
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getIsLeakingFacee() {
		return isLeakingFacee;
	}
	public void setIsLeakingFacee(int isLeakingFacee) {
		this.isLeakingFacee = isLeakingFacee;
	}
	public int getSrc() {
		return src;
	}
	/**
	 * Changing src here does not recompute isVoiceChat; call setIsVoiceChat too if the two must
	 * stay consistent.
	 */
	public void setSrc(int src) {
		this.src = src;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsVoiceChat() {
		return isVoiceChat;
	}
	public void setIsVoiceChat(int isVoiceChat) {
		this.isVoiceChat = isVoiceChat;
	}

	public int getIsAliPay() {
		return isAliPay;
	}

	public void setIsAliPay(int isAliPay) {
		this.isAliPay = isAliPay;
	}
	
}
