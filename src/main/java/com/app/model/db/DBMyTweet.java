/*
 * Locally stored record of a tweet the current user published, mapped to table db_my_tweet,
 * holding its text, time, topic, counters and related objects. Each nested object (publisher, tag,
 * image list, question, answer) sits beside a String field with a Json suffix. Every setter is a
 * plain assignment, so this class never keeps an object and its string form in step, and code that
 * writes one must also write the other. The class holds no other logic.
 */
package com.app.model.db;

import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.QaQuestion;
import com.app.model.Tag;
import com.app.model.UserBase;
import com.yy.util.db.orm.annotation.DbColumn;
import com.yy.util.db.orm.annotation.DbTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我发布的动态(本表只存在用户本地)
 */
@DbTable("db_my_tweet")
public class DBMyTweet implements Serializable {

	private static final long serialVersionUID = -6141013585573864169L;

	/**
	 * The Java field is named id, but this annotation stores it under the column name tweet_id.
	 */
	@DbColumn("tweet_id")
	private String id;// 动态ID
	private UserBase userBase;// 发布者
	/**
	 * Text form of userBase, stored on its own and never derived from userBase in this class.
	 */
	private String userJson;
	private String text;// 内容
	private String time;// 发布时间
	private Tag tag;// 话题标签
	private String tagJson;
	/**
	 * topicId, topicTitle, topicText and topicReplyNum describe the tweet's topic as separate flat
	 * values, not as one nested object.
	 */
	private int topicId;// 话题ID
	private String topicTitle;
	private String topicText;
	private int topicReplyNum;
	/**
	 * This class does not tell a null list from an empty one; listImageJson holds the separate
	 * text form.
	 */
	private ArrayList<Image> listImage;
	private String listImageJson;
	private QaQuestion qaQuestion;// 问答动态的问题
	private String qaQuestionJson;
	private HaveAnswer haveAnswer;
	private String haveAnswerJson;
	/**
	 * The praise count is a long while commentNum is an int, so the two counters have different
	 * ranges.
	 */
	private long praiseNum;// 点赞数
	/**
	 * isPraise and isSelect are int flags rather than booleans, and the class places no range on
	 * either.
	 */
	private int isPraise;// 是否已点赞
	private int commentNum;// 评论数
	private int isSelect;// 是否精选
	/**
	 * Member id this local row belongs to, kept separate from the publisher object in userBase.
	 */
	private String ownedMemberId;// 所属用户

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getUserJson() {
		return userJson;
	}

	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public String getTagJson() {
		return tagJson;
	}

	public void setTagJson(String tagJson) {
		this.tagJson = tagJson;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicText() {
		return topicText;
	}

	public void setTopicText(String topicText) {
		this.topicText = topicText;
	}

	public int getTopicReplyNum() {
		return topicReplyNum;
	}

	public void setTopicReplyNum(int topicReplyNum) {
		this.topicReplyNum = topicReplyNum;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}

	public void setListImage(ArrayList<Image> listImage) {
		this.listImage = listImage;
	}

	public String getListImageJson() {
		return listImageJson;
	}

	public void setListImageJson(String listImageJson) {
		this.listImageJson = listImageJson;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

	public String getQaQuestionJson() {
		return qaQuestionJson;
	}

	public void setQaQuestionJson(String qaQuestionJson) {
		this.qaQuestionJson = qaQuestionJson;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

	public String getHaveAnswerJson() {
		return haveAnswerJson;
	}

	public void setHaveAnswerJson(String haveAnswerJson) {
		this.haveAnswerJson = haveAnswerJson;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public String getOwnedMemberId() {
		return ownedMemberId;
	}

	public void setOwnedMemberId(String ownedMemberId) {
		this.ownedMemberId = ownedMemberId;
	}
}
