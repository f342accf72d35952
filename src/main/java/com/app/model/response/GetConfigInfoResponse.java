/*
 * Carries a batch of configuration sections in one serializable object: one field per section,
 * plus three recall strings and a video-recording section. Each field is only stored by its setter
 * and handed back by its getter, and no field is checked, copied or defaulted. Any field never set
 * stays null. The butler section is the one place where an accessor name differs from its field.
 * Java serialization of an instance succeeds only if every non-null field's object is itself
 * serializable.
 */
package com.app.model.response;

import com.app.model.AboutCfg;
import com.app.model.ButlerCfg;
import com.app.model.DisturbCfg;
import com.app.model.MatchmakerCfg;
import com.app.model.MemberCenterCfg;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PopupCfg;
import com.app.model.PushCfg;
import com.app.model.QACfg;
import com.app.model.ReplyCfg;
import com.app.model.SayHelloCfg;
import com.app.model.ServiceCfg;
import com.app.model.TaskCfg;
import com.app.model.UGCCfg;
import com.app.video.RecordVideoCfg;

import java.io.Serializable;

/**
 * 获取配置信息
 * 
 */
public class GetConfigInfoResponse implements Serializable{

	/**
	 * Explicit version id: changing it makes Java serialization reject copies written under the
	 * old value with an InvalidClassException, while leaving it fixed lets compatible field
	 * changes still deserialize.
	 */
	private static final long serialVersionUID = -1651888948885560367L;
	private QACfg qaCfg;
	private PushCfg pushCfg ;
	private ReplyCfg replyCfg;
	/**
	 * Stored as sayHelloButlerCfg but exposed as getButlerCfg/setButlerCfg, so a mapper that reads
	 * field names sees a different key than one that goes through the accessors.
	 */
	private ButlerCfg sayHelloButlerCfg;
	private SayHelloCfg sayHelloCfg;
	private PayUrlCfg payUrlCfg;
	private AboutCfg aboutCfg;//关于
	private PopupCfg popupCfg;//弹框
	private DisturbCfg disturbCfg;//打扰
	private MatchmakerCfg matchmakerCfg;//红娘
	private UGCCfg ugcCfg;
	private OtherCfg otherCfg;//其它
	private PayMaleCfg payMaleCfg;//付费功能
	private MemberCenterCfg memberCenterCfg;//会员功能
	private ServiceCfg serviceCfg;//客服配置
	private TaskCfg taskCfg;
	/**
	 * The three recall strings are independent values; nothing here ties them together or requires
	 * any of them to be present.
	 */
	private String recallContent;
	private String recallLeft;
	private String recallRight;
	private RecordVideoCfg recordVideoCfg;
	
	
	
	public RecordVideoCfg getRecordVideoCfg() {
		return recordVideoCfg;
	}
	public void setRecordVideoCfg(RecordVideoCfg recordVideoCfg) {
		this.recordVideoCfg = recordVideoCfg;
	}
	/**
	 * Returns the sayHelloButlerCfg field despite the shorter accessor name.
	 */
	public ButlerCfg getButlerCfg() {
		return sayHelloButlerCfg;
	}
	public void setButlerCfg(ButlerCfg sayHelloButlerCfg) {
		this.sayHelloButlerCfg = sayHelloButlerCfg;
	}
	public QACfg getQaCfg() {
		return qaCfg;
	}
	public void setQaCfg(QACfg qaCfg) {
		this.qaCfg = qaCfg;
	}
	public PushCfg getPushCfg() {
		return pushCfg;
	}
	public void setPushCfg(PushCfg pushCfg) {
		this.pushCfg = pushCfg;
	}
	public ReplyCfg getReplyCfg() {
		return replyCfg;
	}
	public void setReplyCfg(ReplyCfg replyCfg) {
		this.replyCfg = replyCfg;
	}
	public SayHelloCfg getSayHelloCfg() {
		return sayHelloCfg;
	}
	public void setSayHelloCfg(SayHelloCfg sayHelloCfg) {
		this.sayHelloCfg = sayHelloCfg;
	}
	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}
	public void setPayUrlCfg(PayUrlCfg payUrlCfg) {
		this.payUrlCfg = payUrlCfg;
	}
	public AboutCfg getAboutCfg() {
		return aboutCfg;
	}
	public void setAboutCfg(AboutCfg aboutCfg) {
		this.aboutCfg = aboutCfg;
	}
	public PopupCfg getPopupCfg() {
		return popupCfg;
	}
	public void setPopupCfg(PopupCfg popupCfg) {
		this.popupCfg = popupCfg;
	}
	public DisturbCfg getDisturbCfg() {
		return disturbCfg;
	}
	public void setDisturbCfg(DisturbCfg disturbCfg) {
		this.disturbCfg = disturbCfg;
	}
	public MatchmakerCfg getMatchmakerCfg() {
		return matchmakerCfg;
	}
	public void setMatchmakerCfg(MatchmakerCfg matchmakerCfg) {
		this.matchmakerCfg = matchmakerCfg;
	}
	public UGCCfg getUgcCfg() {
		return ugcCfg;
	}
	public void setUgcCfg(UGCCfg ugcCfg) {
		this.ugcCfg = ugcCfg;
	}
	public OtherCfg getOtherCfg() {
		return otherCfg;
	}
	public void setOtherCfg(OtherCfg otherCfg) {
		this.otherCfg = otherCfg;
	}
	public PayMaleCfg getPayMaleCfg() {
		return payMaleCfg;
	}
	public void setPayMaleCfg(PayMaleCfg payMaleCfg) {
		this.payMaleCfg = payMaleCfg;
	}
	public MemberCenterCfg getMemberCenterCfg() {
		return memberCenterCfg;
	}
	public void setMemberCenterCfg(MemberCenterCfg memberCenterCfg) {
		this.memberCenterCfg = memberCenterCfg;
	}
	public ServiceCfg getServiceCfg() {
		return serviceCfg;
	}
	public void setServiceCfg(ServiceCfg serviceCfg) {
		this.serviceCfg = serviceCfg;
	}
	public TaskCfg getTaskCfg() {
		return taskCfg;
	}
	public void setTaskCfg(TaskCfg taskCfg) {
		this.taskCfg = taskCfg;
	}
	/**
	 * Plain stored reference; null unless setRecallContent was called.
	 */
	public String getRecallContent() {
		return recallContent;
	}
	public void setRecallContent(String recallContent) {
		this.recallContent = recallContent;
	}
	public String getRecallLeft() {
		return recallLeft;
	}
	public void setRecallLeft(String recallLeft) {
		this.recallLeft = recallLeft;
	}
	public String getRecallRight() {
		return recallRight;
	}
	public void setRecallRight(String recallRight) {
		this.recallRight = recallRight;
	}
	
}
