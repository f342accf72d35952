/*
 * A single client for the server calls: each endpoint method names a path constant and passes the
 * request, the caller's response class and the listener to post, or to upload when files are
 * involved. Both wrap the listener with wrapCallback, which reports every callback under the path,
 * stores login, register and profile results before forwarding a success, broadcasts say-hello
 * failures, and drops replies issued before the last cancelAllTasks. A login or register success
 * saves the session and then fetches the user's config, which stores the welcome ad and downloads
 * its image. request() picks the path by request type instead.
 */
package com.app.net;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.YYApplication;
import com.app.model.AboutCfg;
import com.app.model.HasRecommendServiceResponse;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.request.AcceptVideoRequest;
import com.app.model.request.AliPayAgencyRequest;
import com.app.model.request.AskForPhotosRequest;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.BatchSetReadRequest;
import com.app.model.request.BusinessAccountingRequest;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.CancelBlackListRequest;
import com.app.model.request.CancelVideoRequest;
import com.app.model.request.CheckUserRelationshipRequest;
import com.app.model.request.CommentTweetListRequest;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.DelNoticeRequest;
import com.app.model.request.DelTweetRequest;
import com.app.model.request.DeleteImgRequest;
import com.app.model.request.DragBlackListRequest;
import com.app.model.request.EvaluateRequest;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.FindPasswordRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.GeTuiCallBackRequest;
import com.app.model.request.GetFollowListRequest;
import com.app.model.request.GetFriendMsgRequest;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetMatchQaListRequest;
import com.app.model.request.GetMsgBoxByIdRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.GetMsgNoticeRequest;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.GetMyQAListRequest;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.request.GetQAListRequest;
import com.app.model.request.GetRecentContactRequest;
import com.app.model.request.GetRegVerifyCodeRequest;
import com.app.model.request.GetRegisterQARequest;
import com.app.model.request.GetSayHelloTypeRequest;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.request.GetSeniorMemberFemaleStatusRequest;
import com.app.model.request.GetNewCommentMsgRequest;
import com.app.model.request.GetTweetCommentRequest;
import com.app.model.request.GetTweetDetailRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.GetUnMatchQaListRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.GetVideoTimeRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.request.HangupVideoRequest;
import com.app.model.request.InstallApkSucceedRequest;
import com.app.model.request.IsPayRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.MatchmakerQaRequest;
import com.app.model.request.MobileRegRequest;
import com.app.model.request.ModifyDatingTextRequest;
import com.app.model.request.ModifyPwdRequest;
import com.app.model.request.ModifyServiceConditionRequest;
import com.app.model.request.NextUsersRequest;
import com.app.model.request.PayAnalisisRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.PushSetRequest;
import com.app.model.request.QaDetailRequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.RecordPayMaleRequest;
import com.app.model.request.RefuseVideoRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.request.ReleaseTweetListRequest;
import com.app.model.request.ReplyAllMsgRequest;
import com.app.model.request.ReplyCallRequest;
import com.app.model.request.ReportRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SearchUserRequest;
import com.app.model.request.SendImgBottleRequest;
import com.app.model.request.SendLabelHangUpMsgRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.request.SendMsgAnswerRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.request.SendRecallRequest;
import com.app.model.request.SendRedPacketAndWriteCardRequest;
import com.app.model.request.SendRegQaAnswerRequest;
import com.app.model.request.SendTextBottleRequest;
import com.app.model.request.SendTweetRequest;
import com.app.model.request.SendUnlockMsgRequest;
import com.app.model.request.SendVoiceBottleRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetHeadImgRequest;
import com.app.model.request.SetHelperQuestionRequest;
import com.app.model.request.SetQARequest;
import com.app.model.request.SetQAV2Request;
import com.app.model.request.SetReplyRequest;
import com.app.model.request.SetSayHelloRequest;
import com.app.model.request.SetSeniorMemberFemaleStatusRequest;
import com.app.model.request.ShortVideoRequest;
import com.app.model.request.ShortVideoSpaceRequest;
import com.app.model.request.SpWriteMsgRequest;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.request.TopicListRequest;
import com.app.model.request.UpdatePraiseNumRequest;
import com.app.model.request.UpdateWorkRequest;
import com.app.model.request.UploadGeTuiIdRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadLabelRequest;
import com.app.model.request.UploadLocationRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.request.UploadTweetImgRequest;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.request.UserDataRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.request.UserRandomInfoRequest;
import com.app.model.request.VerifyIdentityRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.request.VerifyServicemanRequest;
import com.app.model.request.VideoRePaymentRequest;
import com.app.model.request.VideoReviewsRequest;
import com.app.model.request.VoiceReplyAllMsgRequest;
import com.app.model.request.WithdrawDepositRequest;
import com.app.model.response.AcceptVideoResponse;
import com.app.model.response.AliPayAgencyResponse;
import com.app.model.response.AlipayUnbindSignResponse;
import com.app.model.response.AskForPhotosResponse;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.BatchSetReadResponse;
import com.app.model.response.BottleOpenYuanfenResponse;
import com.app.model.response.BottleSendDirectMsgResponse;
import com.app.model.response.BusinessAccountingResponse;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.CanWriteMsgUserResponse;
import com.app.model.response.CheckUserRelationshipResponse;
import com.app.model.response.CancelBlackListResponse;
import com.app.model.response.CancelQQResponse;
import com.app.model.response.CancelVideoResponse;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.CommentTweetListResponse;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.ConsumePropsResponse;
import com.app.model.response.ContinueAnswerResponse;
import com.app.model.response.DelNoticeResponse;
import com.app.model.response.DelTweetResponse;
import com.app.model.response.DeleteImgResponse;
import com.app.model.response.DoNoPasswordPayResponse;
import com.app.model.response.DragBlackListResponse;
import com.app.model.response.EvaluateResponse;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.FindBindNumResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetExitRecommendResponse;
import com.app.model.response.GetFollowListResponse;
import com.app.model.response.GetHelperQuestionResponse;
import com.app.model.response.GetLoopMsgResponse;
import com.app.model.response.GetMatchQaListResponse;
import com.app.model.response.GetMsgBoxByIdResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetMsgCommonResponse;
import com.app.model.response.GetMsgListResponse;
import com.app.model.response.GetMsgNoticeResponse;
import com.app.model.response.GetMsgQAResponse;
import com.app.model.response.GetMsgRecUserResponse;
import com.app.model.response.GetMyQAListResponse;
import com.app.model.response.GetMyTagResponse;
import com.app.model.response.GetMyTweetResponse;
import com.app.model.response.GetNearbyUserResponse;
import com.app.model.response.GetPwdResponse;
import com.app.model.response.GetQAListResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.GetQaTemplateV2Response;
import com.app.model.response.GetRecentContactResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetSeeMeListResponse;
import com.app.model.response.GetSeniorMemberFemaleStatusResponse;
import com.app.model.response.GetSeniorMemberMsgBillsResponse;
import com.app.model.response.GetServiceTypeResponse;
import com.app.model.response.GetSpRecommendResponse;
import com.app.model.response.GetSuperSayHelloTypeResponse;
import com.app.model.response.GetTagListResponse;
import com.app.model.response.GetTopicListResponse;
import com.app.model.response.GetTweetCommentResponse;
import com.app.model.response.GetTweetDetailResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.GetUnMatchQaListResponse;
import com.app.model.response.GetUserTagResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.GetVideoGirlResponse;
import com.app.model.response.GetVideoGirlUserResponse;
import com.app.model.response.GetVideoTimeResponse;
import com.app.model.response.GetYiDunViewResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.HangupVideoStateResponse;
import com.app.model.response.InitAppResponse;
import com.app.model.response.InstallApkSucceedResponse;
import com.app.model.response.IsHaveAgencyResponse;
import com.app.model.response.IsMonthlyMemberResponse;
import com.app.model.response.IsNoPasswordResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.IsRechargeResponse;
import com.app.model.response.IsSeniorMemberResponse;
import com.app.model.response.IsShortageOfBeansResponse;
import com.app.model.response.IsVerificationMobileResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.LogoffResponse;
import com.app.model.response.MatchmakerQaResponse;
import com.app.model.response.ModifyDatingTextResponse;
import com.app.model.response.ModifyPwdResponse;
import com.app.model.response.ModifyServiceConditionResponse;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.NextUsersResponse;
import com.app.model.response.ObtainMsgHelperResponse;
import com.app.model.response.PickupBottleResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.model.response.PushSetResponse;
import com.app.model.response.QaDetailResponse;
import com.app.model.response.ReceiveServiceResponse;
import com.app.model.response.RecommendVideoUserResponse;
import com.app.model.response.RecordMsgReadResponse;
import com.app.model.response.RefuseVideoStateResponse;
import com.app.model.response.RegOptConfigResponse;
import com.app.model.response.RegisterResponse;
import com.app.model.response.ReleaseTweetListResponse;
import com.app.model.response.ReplyAllMsgResponse;
import com.app.model.response.ReplyCallResponse;
import com.app.model.response.ReportResponse;
import com.app.model.response.ReturnSucceedResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SayHiPopupDataResponse;
import com.app.model.response.SearchUserResponse;
import com.app.model.response.SendImgBottleResponse;
import com.app.model.response.SendLabelHangUpMsgResponse;
import com.app.model.response.SendMessageResponse;
import com.app.model.response.SendMsgAnswerResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.SendQaAnswerResponse;
import com.app.model.response.SendRedPacketAndWriteCardResponse;
import com.app.model.response.SendRegQaAnswerResponse;
import com.app.model.response.SendTextBottleResponse;
import com.app.model.response.SendTweetResponse;
import com.app.model.response.SendUnlockMsgResponse;
import com.app.model.response.SendVoiceBottleResponse;
import com.app.model.response.SendVoiceMsgResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetHeadImgResponse;
import com.app.model.response.SetHelperQuestionResponse;
import com.app.model.response.SetQAResponse;
import com.app.model.response.SetQAV2Response;
import com.app.model.response.SetReplyResponse;
import com.app.model.response.SetSayHelloResponse;
import com.app.model.response.SetSeniorMemberFemaleStatusResponse;
import com.app.model.response.ShortVideoResponse;
import com.app.model.response.ShortVideoSpaceResponse;
import com.app.model.response.SpWriteMsgResponse;
import com.app.model.response.SpeedDatingDataResponse;
import com.app.model.response.SpeedDatingOneKeyResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.model.response.TabSwitchCheckResponse;
import com.app.model.response.TakeWelfareGirlUserResponse;
import com.app.model.response.UnsubscribeServiceResponse;
import com.app.model.response.UpdatePraiseNumResponse;
import com.app.model.response.UploadGeTuiIdResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UploadLabelResponse;
import com.app.model.response.UploadLocationResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.model.response.UploadTweetImgResponse;
import com.app.model.response.UploadVoiceResponse;
import com.app.model.response.UserDataResponse;
import com.app.model.response.UserInfoResponse;
import com.app.model.response.UserRandomInfoResponse;
import com.app.model.response.VerifyIdentityResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.model.response.VerifyServicemanResponse;
import com.app.model.response.VideoRePaymentResponse;
import com.app.model.response.VideoReviewsResponse;
import com.app.model.response.VoiceReplyAllMsgResponse;
import com.app.model.response.WithdrawDepositResponse;
import com.app.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.yy.CommonSettings;
import com.yy.util.Logger;
import com.yy.util.callback.ApiRequest;
import com.yy.util.callback.HttpClientHelper;
import com.yy.util.callback.HttpMethod;
import com.yy.util.callback.RequestTask;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端接口。
 * 每个方法把请求对象发到它的接口路径（ApiRequest，带文件的走HttpClientHelper），
 * 按调用方给的响应类解析，结果以接口路径交给调用方的ResponseListener。
 */
public class ApiClient {

	/**
	 * Each path is the endpoint given to ApiRequest or HttpClientHelper. It is also the url value
	 * every wrapped listener receives, so a handler compares that argument with these constants to
	 * tell replies apart.
	 */
	public static final String BOTTLE_OPEN_BOTTLE = "/bottle/openBottle";
	public static final String BOTTLE_PICKUP_BOTTLE = "/bottle/pickupBottle";
	public static final String BOTTLE_SEND_DIRECT_BOTTLE_MSG = "/bottle/sendDirectBottleMsg";
	public static final String BOTTLE_SEND_IMG_BOTTLE = "/bottle/sendImgBottle";
	public static final String BOTTLE_SEND_TEXT_BOTTLE = "/bottle/sendTextBottle";
	public static final String BOTTLE_SEND_VOICE_BOTTLE = "/bottle/sendVoiceBottle";

	/**
	 * MSG_SAY_HELLO and MSG_BATCH_SAY_HELLO are the only paths whose failures wrapCallback also
	 * broadcasts. This holds whether the call comes from a named method or from request().
	 */
	public static final String MSG_BATCH_SAY_HELLO = "/msg/batchSayHello";
	public static final String MSG_BATCH_SET_READ = "/msg/batchSetRead";
	public static final String MSG_CAN_WRITE_MSG_USER = "/msg/canWriteMsgUser";
	public static final String MSG_CHECK_USER_RELATIONSHIP = "/msg/checkUserRelationship";
	public static final String MSG_DEL_NOTICE = "/msg/delNotice";
	public static final String MSG_EVALUATE = "/msg/evaluate";
	public static final String MSG_FILTER_UNREAD = "/msg/filterUnread";
	public static final String MSG_GET_FRIEND_MSG = "/msg/getFriendMsg";
	public static final String MSG_GET_LOOP_MSG = "/msg/getLoopMsg";
	public static final String MSG_GET_MSG_BOX_BY_ID = "/msg/getMsgBoxById";
	public static final String MSG_GET_MSG_BOX_LIST = "/msg/getMsgBoxList";
	public static final String MSG_GET_MSG_COMMON = "/msg/getMsgCommon";
	public static final String MSG_GET_MSG_LIST = "/msg/getMsgList";
	public static final String MSG_GET_MSG_NOTICE = "/msg/getMsgNotice";
	public static final String MSG_GET_MSG_QA = "/msg/getMsgQA";
	public static final String MSG_GET_MSG_REC_USER = "/msg/getMsgRecUser";
	/**
	 * MSG_GET_RECENT_CONTACT and MSG_GET_FRIEND_MSG have no named method; they are reached only
	 * through REQUEST_PATHS.
	 */
	public static final String MSG_GET_RECENT_CONTACT = "/msg/getRecentContact";
	public static final String MSG_RECORD_MSG_READ = "/msg/recordMsgRead";
	public static final String MSG_REPLY_CALL = "/msg/replyCall";
	public static final String MSG_SAY_HELLO = "/msg/sayHello";
	public static final String MSG_SEND_LABEL_HANG_UP_MSG = "/msg/sendLabelHangUpMsg";
	public static final String MSG_SEND_MSG = "/msg/sendMsg";
	public static final String MSG_SEND_MSG_ANSWER = "/msg/sendMsgAnswer";
	public static final String MSG_SEND_RECALL = "/msg/sendRecall";
	public static final String MSG_SEND_RED_PACKET_USE = "/msg/sendRedPacketUse";
	public static final String MSG_SEND_VOICE_MSG = "/msg/sendVoiceMsg";
	public static final String MSG_SEND_WRITE_CARD_USE = "/msg/sendWriteCardUse";
	public static final String MSG_SP_WRITE_MSG = "/msg/spWriteMsg";

	public static final String NEARBY_GET_NEARBY_USER = "/nearby/getNearbyUser";
	public static final String NEARBY_UPLOAD_LOCATION = "/nearby/uploadLocation";

	/**
	 * The accept, cancel, refuse, hangup, get-video-time and video-re-payment paths are used only
	 * through REQUEST_PATHS. sponsorVideo and businessAccounting also have named methods.
	 */
	public static final String ONLINE_DATING_ACCEPT_VIDEO = "/onlineDating/acceptVideo";
	public static final String ONLINE_DATING_BUSINESS_ACCOUNTING = "/onlineDating/businessAccounting";
	public static final String ONLINE_DATING_CANCEL_VIDEO = "/onlineDating/cancelVideo";
	public static final String ONLINE_DATING_GET_RECOMMEND_VIDEO_USERS = "/onlineDating/getRecommendVideoUsers";
	public static final String ONLINE_DATING_GET_VIDEO_GIRL = "/onlineDating/getVideoGirl";
	public static final String ONLINE_DATING_GET_VIDEO_GIRL_USER = "/onlineDating/getVideoGirlUser";
	public static final String ONLINE_DATING_GET_VIDEO_TIME = "/onlineDating/getVideoTime";
	public static final String ONLINE_DATING_HANGUP_VIDEO = "/onlineDating/hangupVideo";
	public static final String ONLINE_DATING_REFUSE_VIDEO = "/onlineDating/refuseVideo";
	public static final String ONLINE_DATING_SPONSOR_VIDEO = "/onlineDating/sponsorVideo";
	public static final String ONLINE_DATING_VIDEO_RE_PAYMENT = "/onlineDating/videoRePayment";
	public static final String ONLINE_DATING_VIDEO_REVIEWS = "/onlineDating/videoReviews";
	public static final String ONLINE_DATING_WITHDRAW_DEPOSIT = "/onlineDating/withdrawDeposit";

	public static final String PAY_ALI_PAY_AGENCY_APP = "/pay/aliPayAgencyApp";
	public static final String PAY_CONSUME_PROPS = "/pay/consumeProps";
	public static final String PAY_GET_SAY_HELLO_TYPE = "/pay/getSayHelloType";
	public static final String PAY_GET_SUPER_SAY_HELLO_TYPE = "/pay/getSuperSayHelloType";
	public static final String PAY_GET_YIDUN_VIEW = "/pay/getYidunView";
	public static final String PAY_GO_NO_PASSWORD_PAY_APP = "/pay/goNoPasswordPayApp";
	public static final String PAY_IS_HAVE_AGENCY = "/pay/isHaveAgency";
	public static final String PAY_IS_NO_PASSWORD = "/pay/isNoPassword";
	public static final String PAY_IS_RECHARGE = "/pay/isRecharge";
	public static final String PAY_IS_VERIFICATION_MOBILE = "/pay/isVerificationMobile";
	public static final String PAY_PAY_ANALISIS = "/pay/payAnalisis";

	public static final String PHOTO_DELETE_IMG = "/photo/deleteImg";
	public static final String PHOTO_SET_HEAD_IMG = "/photo/setHeadImg";
	public static final String PHOTO_UPLOAD_IMG = "/photo/uploadImg";

	public static final String RECOMMEND_GET_EXIT_RECOMMEND = "/recommend/getExitRecommend";
	public static final String RECOMMEND_GET_REGISTER_QA = "/recommend/getRegisterQA";
	public static final String RECOMMEND_GET_SP_RECOMMEND = "/recommend/getSpRecommend";
	public static final String RECOMMEND_SAY_HI_POPUP_DATA = "/recommend/sayHiPopupData";
	public static final String RECOMMEND_SEND_REG_QA_ANSWER = "/recommend/sendRegQaAnswer";

	public static final String SEARCH_GET_SHORT_VIDEO = "/search/getShortVideo";
	public static final String SEARCH_GET_SHORT_VIDEO_SPACE = "/search/getShortVideoSpace";
	public static final String SEARCH_GET_USER_TAG = "/search/getUserTag";
	public static final String SEARCH_GET_YUANFEN = "/search/getYuanfen";
	public static final String SEARCH_SEARCH_USER = "/search/searchUser";
	public static final String SEARCH_TAKE_WELFARE_GIRL_USER = "/search/takeWelfareGirlUser";

	public static final String SETTING_ALIPAY_UNBIND_SIGN = "/setting/alipayUnbindSign";
	public static final String SETTING_CANCEL_QQ = "/setting/cancelQQ";
	public static final String SETTING_CHECK_VERSION = "/setting/checkVersion";
	public static final String SETTING_FIND_BIND_NUM = "/setting/findBindNum";
	public static final String SETTING_GET_HELPER_QUESTION = "/setting/getHelperQuestion";
	public static final String SETTING_GET_QA_TEMPLATE = "/setting/getQaTemplate";
	public static final String SETTING_GET_QA_TEMPLATE_V2 = "/setting/getQaTemplateV2";
	public static final String SETTING_GET_SENIOR_MEMBER_FEMALE_STATUS = "/setting/getSeniorMemberFemaleStatus";
	public static final String SETTING_GET_SENIOR_MEMBER_MSG_BILLS = "/setting/getSeniorMemberMsgBills";
	public static final String SETTING_GET_SERVICE_TYPE = "/setting/getServiceType";
	/**
	 * getVerifyCode and regVerifyCode use different paths but both parse into
	 * GetVerifyCodeResponse.
	 */
	public static final String SETTING_GET_VERIFY_CODE = "/setting/getVerifyCode";
	public static final String SETTING_HAS_RECOMMEND_SERVICE = "/setting/hasRecommendService";
	public static final String SETTING_IS_MONTHLY_MEMBER = "/setting/isMonthlyMember";
	public static final String SETTING_IS_SENIOR_MEMBER = "/setting/isSeniorMember";
	public static final String SETTING_IS_SHORTAGE_OF_BEANS = "/setting/isShortageOfBeans";
	public static final String SETTING_MATCHMAKER_QA = "/setting/matchmakerQa";
	public static final String SETTING_MODIFY_DATING_TEXT = "/setting/modifyDatingText";
	public static final String SETTING_MODIFY_PWD = "/setting/modifyPwd";
	public static final String SETTING_MODIFY_SERVICE_CONDITION = "/setting/modifyServiceCondition";
	public static final String SETTING_NO_PASSWORD_PAY = "/setting/noPasswordPay";
	public static final String SETTING_OBTAIN_MSG_HELPER = "/setting/obtainMsgHelper";
	public static final String SETTING_PUSH_SET = "/setting/pushSet";
	public static final String SETTING_RECEIVE_SERVICE = "/setting/receiveService";
	public static final String SETTING_RECORD_PAY_MALE = "/setting/recordPayMale";
	public static final String SETTING_REG_VERIFY_CODE = "/setting/regVerifyCode";
	/**
	 * Reached by sendMessage and, through REQUEST_PATHS, by any SendMessageRequest passed to
	 * request().
	 */
	public static final String SETTING_SEND_MASSAGE = "/setting/sendMassage";
	public static final String SETTING_SET_DISTURB_STATE = "/setting/setDisturbState";
	public static final String SETTING_SET_HELPER_QUESTION = "/setting/setHelperQuestion";
	public static final String SETTING_SET_QA = "/setting/setQA";
	public static final String SETTING_SET_QAV2 = "/setting/setQAV2";
	public static final String SETTING_SET_REPLY = "/setting/setReply";
	public static final String SETTING_SET_SAY_HELLO = "/setting/setSayHello";
	public static final String SETTING_SET_SENIOR_MEMBER_FEMALE_STATUS = "/setting/setSeniorMemberFemaleStatus";
	public static final String SETTING_UNSUBSCRIBE_SERVICE = "/setting/unsubscribeService";
	public static final String SETTING_UPLOAD_GE_TUI_ID = "/setting/uploadGeTuiId";
	public static final String SETTING_UPLOAD_MY_INFO = "/setting/uploadMyInfo";
	public static final String SETTING_UPLOAD_VOICE = "/setting/uploadVoice";
	public static final String SETTING_UPLOAD_WORK = "/setting/uploadWork";
	public static final String SETTING_VERIFY_IDENTITY = "/setting/verifyIdentity";
	public static final String SETTING_VERIFY_PHONE = "/setting/verifyPhone";
	public static final String SETTING_VERIFY_SERVICEMAN = "/setting/verifyServiceman";

	public static final String SPACE_ASK_FOR_PHOTOS = "/space/askForPhotos";
	public static final String SPACE_CANCEL_BLACK_LIST = "/space/cancelBlackList";
	public static final String SPACE_CAN_FOLLOW = "/space/canFollow";
	public static final String SPACE_DRAG_BLACK_LIST = "/space/dragBlackList";
	public static final String SPACE_FOLLOW = "/space/follow";
	public static final String SPACE_GET_FOLLOW_LIST = "/space/getFollowList";
	public static final String SPACE_GET_SEE_ME_LIST = "/space/getSeeMeList";
	public static final String SPACE_MY_INFO = "/space/myInfo";
	public static final String SPACE_NEXT_USERS = "/space/nextUsers";
	public static final String SPACE_REPORT = "/space/report";
	public static final String SPACE_USER_INFO = "/space/userInfo";

	public static final String SPEED_DATING_GET_SPEED_DATING_DATA = "/speedDating/getSpeedDatingData";
	public static final String SPEED_DATING_GET_USER_RANDOM_INFO = "/speedDating/getUserRandomInfo";
	public static final String SPEED_DATING_ONE_KEY_SPEED_DATING = "/speedDating/oneKeySpeedDating";

	public static final String SYS_GET_CONFIG_INFO = "/sys/getConfigInfo";
	public static final String SYS_GETUI_CALLBACK = "/sys/getuiCallback";
	public static final String SYS_INIT_APP = "/sys/initApp";
	public static final String SYS_INSTALL_APK_SUCCEED = "/sys/installApkSucceed";
	public static final String SYS_TAB_SWITCH_CHECK = "/sys/tabSwitchCheck";

	public static final String UGC2_COMMENT = "/ugc2/comment";
	public static final String UGC2_TAG_LIST = "/ugc2/tagList";
	public static final String UGC2_TOPIC_LIST = "/ugc2/topicList";
	public static final String UGC2_USER_DATA = "/ugc2/userData";

	public static final String UGC_ME_GET_MY_TAG = "/ugcMe/getMyTag";
	public static final String UGC_ME_GET_MY_TWEET = "/ugcMe/getMyTweet";
	public static final String UGC_ME_UPLOAD_LABEL = "/ugcMe/uploadLabel";

	public static final String UGC_MSG_REPLY_ALL_MSG = "/ugcMsg/replyAllMsg";
	public static final String UGC_MSG_SEND_UNLOCK_MSG = "/ugcMsg/sendUnlockMsg";
	public static final String UGC_MSG_VOICE_REPLY_ALL_MSG = "/ugcMsg/voiceReplyAllMsg";

	public static final String UGC_QA_CONTINUE_ANSWER = "/ugcQa/continueAnswer";
	public static final String UGC_QA_GET_MATCH_QA_LIST = "/ugcQa/getMatchQaList";
	public static final String UGC_QA_GET_MY_QALIST = "/ugcQa/getMyQAList";
	public static final String UGC_QA_GET_QALIST = "/ugcQa/getQAList";
	public static final String UGC_QA_GET_UN_MATCH_QA_LIST = "/ugcQa/getUnMatchQaList";
	public static final String UGC_QA_QA_DETAIL = "/ugcQa/qaDetail";
	public static final String UGC_QA_SEND_QA_ANSWER = "/ugcQa/sendQaAnswer";

	/**
	 * commentTweetList and getCommentTweetList both post to this same path with the same request
	 * and response types.
	 */
	public static final String UGC_TWEET2_COMMENT_TWEET_LIST = "/ugcTweet2/commentTweetList";
	public static final String UGC_TWEET2_DELETE = "/ugcTweet2/delete";
	public static final String UGC_TWEET2_GET_NEW_COMMENT_MSG = "/ugcTweet2/getNewCommentMsg";
	public static final String UGC_TWEET2_GET_TWEET_COMMENT = "/ugcTweet2/getTweetComment";
	public static final String UGC_TWEET2_PRAISE = "/ugcTweet2/praise";
	public static final String UGC_TWEET2_RELEASE_TWEET_LIST = "/ugcTweet2/releaseTweetList";
	public static final String UGC_TWEET2_SEND = "/ugcTweet2/send";
	public static final String UGC_TWEET2_TWEET = "/ugcTweet2/tweet";
	public static final String UGC_TWEET2_TWEET_LIST = "/ugcTweet2/tweetList";
	public static final String UGC_TWEET2_UPDATE_PRAISE_NUM = "/ugcTweet2/updatePraiseNum";
	public static final String UGC_TWEET2_UPLOAD_IMG = "/ugcTweet2/uploadImg";

	/**
	 * Calls to USER_BG_LOGIN, USER_FIND_PASSWORD and USER_LOGIN are all parsed into LoginResponse,
	 * so each success goes through the session-saving login branch of wrapCallback.
	 */
	public static final String USER_BG_LOGIN = "/user/bgLogin";
	public static final String USER_FIND_PASSWORD = "/user/findPassword";
	public static final String USER_GET_PWD = "/user/getPwd";
	public static final String USER_IS_PAY = "/user/isPay";
	public static final String USER_LOGIN = "/user/login";
	public static final String USER_LOG_OFF = "/user/logOff";
	/**
	 * USER_MOBILE_REG and USER_REGISTER both parse into RegisterResponse. That saves the session
	 * and then skips the login-only flags.
	 */
	public static final String USER_MOBILE_REG = "/user/mobileReg";
	public static final String USER_REGISTER = "/user/register";
	public static final String USER_REG_OPT_CONFIG = "/user/regOptConfig";

	/** 通用请求（request/sendRequest/send）：请求类型对应的接口路径 */
	private static final Map<Class<?>, String> REQUEST_PATHS = new HashMap<Class<?>, String>();

	static {
		// Filled once during class initialisation and only read afterwards, in request(). The
		// lookup uses request.getClass(), so the key must be the exact runtime class: a subclass
		// of a registered type does not match, and an unregistered type gives a null path.
		REQUEST_PATHS.put(AcceptVideoRequest.class, ONLINE_DATING_ACCEPT_VIDEO);
		REQUEST_PATHS.put(CancelVideoRequest.class, ONLINE_DATING_CANCEL_VIDEO);
		REQUEST_PATHS.put(RefuseVideoRequest.class, ONLINE_DATING_REFUSE_VIDEO);
		REQUEST_PATHS.put(HangupVideoRequest.class, ONLINE_DATING_HANGUP_VIDEO);
		REQUEST_PATHS.put(VideoRePaymentRequest.class, ONLINE_DATING_VIDEO_RE_PAYMENT);
		REQUEST_PATHS.put(GetVideoTimeRequest.class, ONLINE_DATING_GET_VIDEO_TIME);
		REQUEST_PATHS.put(BusinessAccountingRequest.class, ONLINE_DATING_BUSINESS_ACCOUNTING);
		REQUEST_PATHS.put(SponsorVideoRequest.class, ONLINE_DATING_SPONSOR_VIDEO);
		REQUEST_PATHS.put(InstallApkSucceedRequest.class, SYS_INSTALL_APK_SUCCEED);
		REQUEST_PATHS.put(RecordMsgReadRequest.class, MSG_RECORD_MSG_READ);
		REQUEST_PATHS.put(GetMsgListRequest.class, MSG_GET_MSG_LIST);
		REQUEST_PATHS.put(SendMsgRequest.class, MSG_SEND_MSG);
		REQUEST_PATHS.put(SendUnlockMsgRequest.class, UGC_MSG_SEND_UNLOCK_MSG);
		REQUEST_PATHS.put(SendMessageRequest.class, SETTING_SEND_MASSAGE);
		REQUEST_PATHS.put(ReportRequest.class, SPACE_REPORT);
		REQUEST_PATHS.put(AliPayAgencyRequest.class, PAY_ALI_PAY_AGENCY_APP);
		REQUEST_PATHS.put(AskForPhotosRequest.class, SPACE_ASK_FOR_PHOTOS);
		REQUEST_PATHS.put(CanFollowRequest.class, SPACE_CAN_FOLLOW);
		REQUEST_PATHS.put(FollowRequest.class, SPACE_FOLLOW);
		REQUEST_PATHS.put(CancelBlackListRequest.class, SPACE_CANCEL_BLACK_LIST);
		REQUEST_PATHS.put(DragBlackListRequest.class, SPACE_DRAG_BLACK_LIST);
		REQUEST_PATHS.put(NextUsersRequest.class, SPACE_NEXT_USERS);
		REQUEST_PATHS.put(UserInfoRequest.class, SPACE_USER_INFO);
		REQUEST_PATHS.put(FindBindNumRequest.class, SETTING_FIND_BIND_NUM);
		REQUEST_PATHS.put(GetVerifyCodeRequest.class, SETTING_GET_VERIFY_CODE);
		REQUEST_PATHS.put(VerifyPhoneRequest.class, SETTING_VERIFY_PHONE);
		REQUEST_PATHS.put(SetDisturbStateRequest.class, SETTING_SET_DISTURB_STATE);
		REQUEST_PATHS.put(GetRecentContactRequest.class, MSG_GET_RECENT_CONTACT);
		REQUEST_PATHS.put(GetFriendMsgRequest.class, MSG_GET_FRIEND_MSG);
		REQUEST_PATHS.put(FilterUnreadRequest.class, MSG_FILTER_UNREAD);
		REQUEST_PATHS.put(GetSayHelloTypeRequest.class, PAY_GET_SAY_HELLO_TYPE);
		REQUEST_PATHS.put(GoNoPasswordPayRequest.class, PAY_GO_NO_PASSWORD_PAY_APP);
		REQUEST_PATHS.put(IsPayRequest.class, USER_IS_PAY);
		REQUEST_PATHS.put(SayHelloRequest.class, MSG_SAY_HELLO);
		REQUEST_PATHS.put(ShortVideoSpaceRequest.class, SEARCH_GET_SHORT_VIDEO_SPACE);
		REQUEST_PATHS.put(UserDataRequest.class, UGC2_USER_DATA);
		// Several types here have no named method: the video call requests,
		// GetRecentContactRequest, GetFriendMsgRequest, GetSayHelloTypeRequest,
		// ShortVideoSpaceRequest and GetNewCommentMsgRequest. For these, request() is the only
		// route.
		REQUEST_PATHS.put(GetNewCommentMsgRequest.class, UGC_TWEET2_GET_NEW_COMMENT_MSG);
	}

	/**
	 * Created lazily by getInstance; the static downloadVideoPlugin also goes through getInstance.
	 */
	private static ApiClient instance;

	/** cancelAllTasks的次数：之前发出的请求不再回调 */
	private static volatile int cancelCount;

	/**
	 * The constructor is protected, not private, so a subclass can be created. The hooks it can
	 * override are wrapCallback and taskKey.
	 */
	protected ApiClient() {
	}

	/**
	 * synchronized makes the null check and the creation one step, so concurrent first calls still
	 * share one instance.
	 */
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * 包装回调：无论底层以什么url回调，调用方收到的都是接口路径
	 */
	protected ResponseListener wrapCallback(final String path, final ResponseListener listener) {
		// A null listener gets no wrapper. In that case the login, register and profile side
		// effects and the say-hello broadcast below never run for that call. payAnalisis and
		// uploadLocation always pass null.
		if (listener == null) {
			return null;
		}
		// The cancel generation is captured when the request is issued. Example: cancelCount is 2
		// when a request goes out, so issued is 2. cancelAllTasks then makes it 3 and the reply is
		// dropped. A request sent after that captures 3 and is delivered.
		final int issued = cancelCount;
		return new ResponseListener() {

			@Override
			public void onResponeStart(String url) {
				// Start and progress callbacks skip the generation check, so a request issued
				// before cancelAllTasks can still report them.
				listener.onResponeStart(path);
			}

			@Override
			public void onLoading(String url, long count, long current) {
				listener.onLoading(path, count, current);
			}

			@Override
			public void onSuccess(String url, Object response) {
				// The return comes before any side effect. A login reply issued before
				// cancelAllTasks neither saves its session nor reaches the listener.
				if (issued != cancelCount) {
					return;
				}
				// Branches test the parsed response type, not the path, so every endpoint whose
				// class is LoginResponse (login, bgLogin, findPassword) runs this block. Side
				// effects come first, so the listener already sees the new session and current
				// user.
				if (response instanceof LoginResponse) {
					LoginResponse login = (LoginResponse) response;
					// saveSession ends by starting getConfigInfo, so the config request is issued
					// before this listener's onSuccess runs.
					saveSession(login.getSessionId(), login.getToken(), login.getUser(), login.getIsShowSp(), login.getPermissionState(),
							login.getLogoffState(), login.getIsShowVideoDating());
					// 要弹出红娘服务（首页、后台登录时看登录次数是否为1）
					YYApplication.getInstance().setLoginCount(login.getIsShowService());
					// 召回弹窗（切换用户、退出时）：popFlag为1时从联系过的人里挑一个
					YYApplication.getInstance().setRetryCount(login.getPopFlag());
					// The login reply's user list goes to YYApplication as it arrived, null
					// included.
					YYApplication.getInstance().setUserList(login.getListUser());
					// 开通了免密支付（强力推荐的入口和一键扣费，YYApplication里叫pageIndex）
					YYApplication.getInstance().setPageIndex(login.getIsNoPayPasswordUser());
				} else if (response instanceof RegisterResponse) {
					// Registration stores the same session fields. It sets none of the login-only
					// values: login count, pop flag, user list or no-password flag.
					RegisterResponse register = (RegisterResponse) response;
					saveSession(register.getSessionId(), register.getToken(), register.getUser(), register.getIsShowSp(),
							register.getPermissionState(), register.getLogoffState(), register.getIsShowVideoDating());
				} else if (response instanceof UploadMyInfoResponse && ((UploadMyInfoResponse) response).getUser() != null) {
					// 修改资料成功：服务器存下的资料即当前用户
					YYApplication.getInstance().setCurrentUser(((UploadMyInfoResponse) response).getUser());
				}
				// Forwarded with path in place of url, so the listener gets the constant it
				// compares against.
				listener.onSuccess(path, response);
			}

			@Override
			public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
				// A failure issued before cancelAllTasks is dropped the same way, including the
				// say-hello broadcast.
				if (issued != cancelCount) {
					return;
				}
				// Checked by path, so the broadcast fires for every failure of these two paths,
				// whatever the error number, and before the listener's own onFailure.
				if (MSG_SAY_HELLO.equals(path) || MSG_BATCH_SAY_HELLO.equals(path)) {
					// 打招呼被拒：错误码是要先满足的条件，由页面的接收器打开对应的页面
					Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
					// The extra keys errorCode and errorMsg must match what the receiver of this
					// action reads.
					intent.putExtra("errorCode", errorNo);
					intent.putExtra("errorMsg", strMsg);
					YYApplication.getInstance().sendBroadcast(intent);
				}
				// The listener still gets the failure after the broadcast, again keyed by path.
				listener.onFailure(path, error, errorNo, strMsg);
			}
		};
	}

	/**
	 * 登录、注册成功：保存会话（接口url里的sessionId和token）、当前用户，写信推荐、权限设置、注销账号、视频约会的开关
	 */
	private void saveSession(String sessionId, String token, User user, int isShowSp, int permissionState, int logoffState,
			int isShowVideoDating) {
		// Session id and token are written before getConfigInfo is issued at the end, so that
		// request is made after the new values are in CommonSettings.
		CommonSettings.getInstance().setSessionId(sessionId);
		CommonSettings.getInstance().setToken(token);
		// 设置页是否有“权限设置”“注销账号”
		YYApplication.getInstance().setStoredValueA(permissionState);
		YYApplication.getInstance().setStoredValueB(logoffState);
		// A null user leaves the current user untouched, while every other value here is written
		// without a check.
		if (user != null) {
			YYApplication.getInstance().setCurrentUser(user);
		}
		// 写信推荐（sp）功能的开关（YYApplication里叫pageSize）
		YYApplication.getInstance().setPageSize(isShowSp);
		// 视频约会（首页第二个tab为语聊）的开关（YYApplication里叫bannerCount）
		YYApplication.getInstance().setBannerCount(isShowVideoDating);
		// 这个用户的配置（回复方式、语音招呼等），各页面从YYApplication.getConfigInfo读
		getConfigInfo(GetConfigInfoResponse.class);
	}

	/**
	 * 请求tag：回调类名-接口路径（ApiRequest.cancelByCallback按回调类名取消）
	 */
	protected String taskKey(ResponseListener listener, String path) {
		// Delegates to keyOf. Overriding this changes the tag that post and getYuanfen attach, but
		// forceCancelTask still builds tags with keyOf directly, so the two must agree.
		return keyOf(listener, path);
	}

	private void post(String path, Object request, Class<?> clazz, ResponseListener listener) {
		// The tag is computed from the raw listener, not the wrapper. A null listener gives no
		// callback and the tag unknown.
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}

	/**
	 * 带文件的请求（表单参数在请求对象的HttpMethod里）
	 */
	private void upload(String path, HttpMethod params, Class<?> clazz, ResponseListener listener) {
		// Unlike post, no tag is passed here, so these requests carry none of the keys built by
		// keyOf. cancelAllTasks still silences their results through wrapCallback.
		HttpClientHelper.getInstance().post(path, params, clazz, wrapCallback(path, listener));
	}

	/**
	 * The same path is reached through request() with an AliPayAgencyRequest, since that type is
	 * in REQUEST_PATHS.
	 */
	public void aliPayAgency(AliPayAgencyRequest request, Class<AliPayAgencyResponse> clazz, ResponseListener listener) {
		post(PAY_ALI_PAY_AGENCY_APP, request, clazz, listener);
	}

	/**
	 * Methods that take only a class and a listener pass a null request to post. This pattern
	 * repeats for every such endpoint below.
	 */
	public void alipayUnbindSign(Class<AlipayUnbindSignResponse> clazz, ResponseListener listener) {
		post(SETTING_ALIPAY_UNBIND_SIGN, null, clazz, listener);
	}

	public void askForPhotos(AskForPhotosRequest request, Class<AskForPhotosResponse> clazz, ResponseListener listener) {
		post(SPACE_ASK_FOR_PHOTOS, request, clazz, listener);
	}

	/**
	 * A failure here triggers the say-hello broadcast in wrapCallback before the listener's
	 * onFailure.
	 */
	public void batchSayHello(BatchSayHelloRequest request, Class<BatchSayHelloResponse> clazz, ResponseListener listener) {
		post(MSG_BATCH_SAY_HELLO, request, clazz, listener);
	}

	public void batchSetRead(BatchSetReadRequest request, Class<BatchSetReadResponse> clazz, ResponseListener listener) {
		post(MSG_BATCH_SET_READ, request, clazz, listener);
	}

	/**
	 * Parsed as LoginResponse, so a successful background login stores the session, flags and
	 * user, and starts a config fetch, exactly like login.
	 */
	public void bgLogin(Class<LoginResponse> clazz, ResponseListener listener) {
		post(USER_BG_LOGIN, null, clazz, listener);
	}

	public void businessAccounting(BusinessAccountingRequest request, Class<BusinessAccountingResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_BUSINESS_ACCOUNTING, request, clazz, listener);
	}

	/**
	 * canFollow, follow, cancelBlackList, dragBlackList, getNextUsers, getUserInfo and report use
	 * request types that are also in REQUEST_PATHS. Either route reaches the same path.
	 */
	public void canFollow(CanFollowRequest request, Class<CanFollowResponse> clazz, ResponseListener listener) {
		post(SPACE_CAN_FOLLOW, request, clazz, listener);
	}

	public void canWriteMsgUser(Class<CanWriteMsgUserResponse> clazz, ResponseListener listener) {
		post(MSG_CAN_WRITE_MSG_USER, null, clazz, listener);
	}

	public void checkUserRelationship(CheckUserRelationshipRequest request, Class<CheckUserRelationshipResponse> clazz, ResponseListener listener) {
		post(MSG_CHECK_USER_RELATIONSHIP, request, clazz, listener);
	}

	public void cancelBlackList(CancelBlackListRequest request, Class<CancelBlackListResponse> clazz, ResponseListener listener) {
		post(SPACE_CANCEL_BLACK_LIST, request, clazz, listener);
	}

	public void cancelQQ(Class<CancelQQResponse> clazz, ResponseListener listener) {
		post(SETTING_CANCEL_QQ, null, clazz, listener);
	}

	public void checkVersion(Class<CheckVersionResponse> clazz, ResponseListener listener) {
		post(SETTING_CHECK_VERSION, null, clazz, listener);
	}

	/**
	 * Posts to UGC2_COMMENT, which is a different path from the two comment-list methods.
	 */
	public void commentTweet(CommentTweetRequest request, Class<CommentTweetResponse> clazz, ResponseListener listener) {
		post(UGC2_COMMENT, request, clazz, listener);
	}

	public void commentTweetList(CommentTweetListRequest request, Class<CommentTweetListResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_COMMENT_TWEET_LIST, request, clazz, listener);
	}

	public void consumeProps(Class<ConsumePropsResponse> clazz, ResponseListener listener) {
		post(PAY_CONSUME_PROPS, null, clazz, listener);
	}

	public void continueAnswer(Class<ContinueAnswerResponse> clazz, ResponseListener listener) {
		post(UGC_QA_CONTINUE_ANSWER, null, clazz, listener);
	}

	public void delNotice(DelNoticeRequest request, Class<DelNoticeResponse> clazz, ResponseListener listener) {
		post(MSG_DEL_NOTICE, request, clazz, listener);
	}

	public void deleteImg(DeleteImgRequest request, Class<DeleteImgResponse> clazz, ResponseListener listener) {
		post(PHOTO_DELETE_IMG, request, clazz, listener);
	}

	public void deleteTweet(DelTweetRequest request, Class<DelTweetResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_DELETE, request, clazz, listener);
	}

	public void doNoPasswordPay(Class<DoNoPasswordPayResponse> clazz, ResponseListener listener) {
		post(SETTING_NO_PASSWORD_PAY, null, clazz, listener);
	}

	public void dragBlackList(DragBlackListRequest request, Class<DragBlackListResponse> clazz, ResponseListener listener) {
		post(SPACE_DRAG_BLACK_LIST, request, clazz, listener);
	}

	public void evaluate(EvaluateRequest request, Class<EvaluateResponse> clazz, ResponseListener listener) {
		post(MSG_EVALUATE, request, clazz, listener);
	}

	public void filterUnread(FilterUnreadRequest request, Class<FilterUnreadResponse> clazz, ResponseListener listener) {
		post(MSG_FILTER_UNREAD, request, clazz, listener);
	}

	public void findBindNum(FindBindNumRequest request, Class<FindBindNumResponse> clazz, ResponseListener listener) {
		post(SETTING_FIND_BIND_NUM, request, clazz, listener);
	}

	/**
	 * Password recovery is parsed as LoginResponse, so a success also replaces the stored session
	 * and current user.
	 */
	public void findPassword(FindPasswordRequest request, Class<LoginResponse> clazz, ResponseListener listener) {
		post(USER_FIND_PASSWORD, request, clazz, listener);
	}

	public void follow(FollowRequest request, Class<FollowResponse> clazz, ResponseListener listener) {
		post(SPACE_FOLLOW, request, clazz, listener);
	}

	public void getCommentTweetList(CommentTweetListRequest request, Class<CommentTweetListResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_COMMENT_TWEET_LIST, request, clazz, listener);
	}

	/**
	 * Called from saveSession after every login or register success, and callable on its own. It
	 * takes no caller listener and only the class; the result goes to YYApplication and
	 * AppPreferences instead.
	 */
	public void getConfigInfo(Class<GetConfigInfoResponse> clazz) {
		// The anonymous adapter is wrapped like any listener, so its tag is that anonymous class
		// name plus the path. cancelAllTasks also drops a pending config reply. Only onSuccess is
		// overridden, so a failure changes nothing stored.
		post(SYS_GET_CONFIG_INFO, null, clazz, new ResponseListener.RequestCallbackAdapter() {

			@Override
			public void onSuccess(String url, Object response) {
				// Only a GetConfigInfoResponse updates YYApplication, the welcome ad and the
				// plugin settings; a reply of any other type is ignored.
				if (response instanceof GetConfigInfoResponse) {
					YYApplication.getInstance().setConfigInfo((GetConfigInfoResponse) response);
					saveWelcomeAd(((GetConfigInfoResponse) response).getAboutCfg());
					YYApplication.getInstance().saveServiceConfig(((GetConfigInfoResponse) response).getServiceCfg());
					// 视频插件的下载地址和版本：下载插件的各处从AppPreferences读
					OtherCfg otherCfg = ((GetConfigInfoResponse) response).getOtherCfg();
					// Without otherCfg, the previously saved plugin url and version stay as they
					// were.
					if (otherCfg != null) {
						AppPreferences.getInstance().saveString("videoPluginUrl", otherCfg.getVideoPluginUrl());
						AppPreferences.getInstance().saveInt("videoPluginVer", otherCfg.getVideoPluginVer());
					}
				}
			}
		});
	}

	/**
	 * 开屏广告：地址、有效期、停留秒数存起来，图片下载为图片目录的welcomeImg.jpg，下次启动时欢迎页显示
	 */
	private void saveWelcomeAd(AboutCfg aboutCfg) {
		// With no config or no image address, nothing is stored and the previous ad settings
		// remain.
		if (aboutCfg == null || StringUtils.isEmpty(aboutCfg.getWelcomeImg())) {
			return;
		}
		AppPreferences settings = AppPreferences.getInstance();
		settings.setWelcomeUrl(aboutCfg.getWelcomeUrl());
		settings.setCoopenLoadUrl(aboutCfg.getCoopenLoadUrl());
		settings.setCoopenClickUrl(aboutCfg.getCoopenClickUrl());
		settings.setExpirationTime(aboutCfg.getExpirationTime());
		settings.setStopTime(aboutCfg.getStopTime());
		// The download goes through sendRequest with no listener, progress off and rate 0. The
		// fixed file name lets the welcome page find the image from the image directory alone.
		sendRequest(aboutCfg.getWelcomeImg(), null, FileNameUtil.getImageDir(YYApplication.getInstance()) + "/welcomeImg.jpg", false, 0, null);
	}

	public void getExitRecommend(Class<GetExitRecommendResponse> clazz, ResponseListener listener) {
		post(RECOMMEND_GET_EXIT_RECOMMEND, null, clazz, listener);
	}

	public void getFollowList(GetFollowListRequest request, Class<GetFollowListResponse> clazz, ResponseListener listener) {
		post(SPACE_GET_FOLLOW_LIST, request, clazz, listener);
	}

	public void getHelperQuestion(Class<GetHelperQuestionResponse> clazz, ResponseListener listener) {
		post(SETTING_GET_HELPER_QUESTION, null, clazz, listener);
	}

	public void getLoopMsg(GetLoopMsgRequest request, Class<GetLoopMsgResponse> clazz, ResponseListener listener) {
		post(MSG_GET_LOOP_MSG, request, clazz, listener);
	}

	public void getMatchQaList(GetMatchQaListRequest request, Class<GetMatchQaListResponse> clazz, ResponseListener listener) {
		post(UGC_QA_GET_MATCH_QA_LIST, request, clazz, listener);
	}

	public void getMsgBoxById(GetMsgBoxByIdRequest request, Class<GetMsgBoxByIdResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_BOX_BY_ID, request, clazz, listener);
	}

	public void getMsgBoxList(GetMsgBoxListRequest request, Class<GetMsgBoxListResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_BOX_LIST, request, clazz, listener);
	}

	public void getMsgCommon(Class<GetMsgCommonResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_COMMON, null, clazz, listener);
	}

	public void getMsgList(GetMsgListRequest request, Class<GetMsgListResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_LIST, request, clazz, listener);
	}

	public void getMsgNotice(GetMsgNoticeRequest request, Class<GetMsgNoticeResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_NOTICE, request, clazz, listener);
	}

	public void getMsgQA(GetMsgQARequest request, Class<GetMsgQAResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_QA, request, clazz, listener);
	}

	public void getMsgRecUser(Class<GetMsgRecUserResponse> clazz, ResponseListener listener) {
		post(MSG_GET_MSG_REC_USER, null, clazz, listener);
	}

	public void getMyInfo(Class<MyInfoResponse> clazz, ResponseListener listener) {
		post(SPACE_MY_INFO, null, clazz, listener);
	}

	public void getMyQAList(GetMyQAListRequest request, Class<GetMyQAListResponse> clazz, ResponseListener listener) {
		post(UGC_QA_GET_MY_QALIST, request, clazz, listener);
	}

	public void getMyTag(Class<GetMyTagResponse> clazz, ResponseListener listener) {
		post(UGC_ME_GET_MY_TAG, null, clazz, listener);
	}

	public void getMyTweet(Class<GetMyTweetResponse> clazz, ResponseListener listener) {
		post(UGC_ME_GET_MY_TWEET, null, clazz, listener);
	}

	public void getNearbyUser(GetNearbyUserRequest request, Class<GetNearbyUserResponse> clazz, ResponseListener listener) {
		post(NEARBY_GET_NEARBY_USER, request, clazz, listener);
	}

	public void getNextUsers(NextUsersRequest request, Class<NextUsersResponse> clazz, ResponseListener listener) {
		post(SPACE_NEXT_USERS, request, clazz, listener);
	}

	public void getPwd(Class<GetPwdResponse> clazz, ResponseListener listener) {
		post(USER_GET_PWD, null, clazz, listener);
	}

	public void getQAList(GetQAListRequest request, Class<GetQAListResponse> clazz, ResponseListener listener) {
		post(UGC_QA_GET_QALIST, request, clazz, listener);
	}

	public void getQaDetail(QaDetailRequest request, Class<QaDetailResponse> clazz, ResponseListener listener) {
		post(UGC_QA_QA_DETAIL, request, clazz, listener);
	}

	public void getQaTemplate(Class<GetQaTemplateResponse> clazz, ResponseListener listener) {
		post(SETTING_GET_QA_TEMPLATE, null, clazz, listener);
	}

	public void getQaTemplateV2(Class<GetQaTemplateV2Response> clazz, ResponseListener listener) {
		post(SETTING_GET_QA_TEMPLATE_V2, null, clazz, listener);
	}

	public void getRecommendVideoUsers(Class<RecommendVideoUserResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_GET_RECOMMEND_VIDEO_USERS, null, clazz, listener);
	}

	public void getRegisterQA(GetRegisterQARequest request, Class<GetRegisterQAResponse> clazz, ResponseListener listener) {
		post(RECOMMEND_GET_REGISTER_QA, request, clazz, listener);
	}

	public void getReleaseTweetList(ReleaseTweetListRequest request, Class<ReleaseTweetListResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_RELEASE_TWEET_LIST, request, clazz, listener);
	}

	public void getSayHiPopupData(Class<SayHiPopupDataResponse> clazz, ResponseListener listener) {
		post(RECOMMEND_SAY_HI_POPUP_DATA, null, clazz, listener);
	}

	public void getSeeMeList(GetSeeMeListRequest request, Class<GetSeeMeListResponse> clazz, ResponseListener listener) {
		post(SPACE_GET_SEE_ME_LIST, request, clazz, listener);
	}

	public void getSeniorMemberFemaleStatus(GetSeniorMemberFemaleStatusRequest request, Class<GetSeniorMemberFemaleStatusResponse> clazz, ResponseListener listener) {
		post(SETTING_GET_SENIOR_MEMBER_FEMALE_STATUS, request, clazz, listener);
	}

	public void getSeniorMemberMsgBills(Class<GetSeniorMemberMsgBillsResponse> clazz, ResponseListener listener) {
		post(SETTING_GET_SENIOR_MEMBER_MSG_BILLS, null, clazz, listener);
	}

	public void getServiceType(Class<GetServiceTypeResponse> clazz, ResponseListener listener) {
		post(SETTING_GET_SERVICE_TYPE, null, clazz, listener);
	}

	public void getShortVideo(ShortVideoRequest request, Class<ShortVideoResponse> clazz, ResponseListener listener) {
		post(SEARCH_GET_SHORT_VIDEO, request, clazz, listener);
	}

	public void getSpRecommend(Class<GetSpRecommendResponse> clazz, ResponseListener listener) {
		post(RECOMMEND_GET_SP_RECOMMEND, null, clazz, listener);
	}

	public void getSpeedDatingData(Class<SpeedDatingDataResponse> clazz, ResponseListener listener) {
		post(SPEED_DATING_GET_SPEED_DATING_DATA, null, clazz, listener);
	}

	public void getSuperSayHelloType(Class<GetSuperSayHelloTypeResponse> clazz, ResponseListener listener) {
		post(PAY_GET_SUPER_SAY_HELLO_TYPE, null, clazz, listener);
	}

	public void getTagList(Class<GetTagListResponse> clazz, ResponseListener listener) {
		post(UGC2_TAG_LIST, null, clazz, listener);
	}

	public void getTopicList(TopicListRequest request, Class<GetTopicListResponse> clazz, ResponseListener listener) {
		post(UGC2_TOPIC_LIST, request, clazz, listener);
	}

	public void getTweetComment(GetTweetCommentRequest request, Class<GetTweetCommentResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_GET_TWEET_COMMENT, request, clazz, listener);
	}

	public void getTweetDetail(GetTweetDetailRequest request, Class<GetTweetDetailResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_TWEET, request, clazz, listener);
	}

	public void getTweetList(GetTweetListRequest request, Class<GetTweetListResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_TWEET_LIST, request, clazz, listener);
	}

	public void getUnMatchQaList(GetUnMatchQaListRequest request, Class<GetUnMatchQaListResponse> clazz, ResponseListener listener) {
		post(UGC_QA_GET_UN_MATCH_QA_LIST, request, clazz, listener);
	}

	public void getUserData(UserDataRequest request, Class<UserDataResponse> clazz, ResponseListener listener) {
		post(UGC2_USER_DATA, request, clazz, listener);
	}

	public void getUserInfo(UserInfoRequest request, Class<UserInfoResponse> clazz, ResponseListener listener) {
		post(SPACE_USER_INFO, request, clazz, listener);
	}

	public void getUserRandomInfo(UserRandomInfoRequest request, Class<UserRandomInfoResponse> clazz, ResponseListener listener) {
		post(SPEED_DATING_GET_USER_RANDOM_INFO, request, clazz, listener);
	}

	public void getUserTag(Class<GetUserTagResponse> clazz, ResponseListener listener) {
		post(SEARCH_GET_USER_TAG, null, clazz, listener);
	}

	public void getVerifyCode(GetVerifyCodeRequest request, Class<GetVerifyCodeResponse> clazz, ResponseListener listener) {
		post(SETTING_GET_VERIFY_CODE, request, clazz, listener);
	}

	public void getVideoGirl(Class<GetVideoGirlResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_GET_VIDEO_GIRL, null, clazz, listener);
	}

	public void getVideoGirlUser(Class<GetVideoGirlUserResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_GET_VIDEO_GIRL_USER, null, clazz, listener);
	}

	public void getYidunView(Class<GetYiDunViewResponse> clazz, ResponseListener listener) {
		post(PAY_GET_YIDUN_VIEW, null, clazz, listener);
	}

	/**
	 * Priority is the only difference between the two branches. Both use the same wrapped callback
	 * and tag, and the priority branch adds Volley's HIGH priority.
	 */
	public void getYuanfen(GetYuanfenRequest request, Class<GetYuanfenResponse> clazz, boolean priority, ResponseListener listener) {
		if (priority) {
			// This call bypasses post, so any change to how post wraps or tags requests has to be
			// repeated here.
			ApiRequest.requestWithPriority(SEARCH_GET_YUANFEN, request, clazz, wrapCallback(SEARCH_GET_YUANFEN, listener), taskKey(listener, SEARCH_GET_YUANFEN), Request.Priority.HIGH);
		} else {
			post(SEARCH_GET_YUANFEN, request, clazz, listener);
		}
	}

	/**
	 * No response class is given, so no reply type is named for parsing. The listener still gets
	 * its callbacks under the path.
	 */
	public void getuiCallback(GeTuiCallBackRequest request, ResponseListener listener) {
		post(SYS_GETUI_CALLBACK, request, null, listener);
	}

	public void goNoPasswordPay(GoNoPasswordPayRequest request, Class<GoNoPasswordPayResponse> clazz, ResponseListener listener) {
		post(PAY_GO_NO_PASSWORD_PAY_APP, request, clazz, listener);
	}

	public void hasRecommendService(Class<HasRecommendServiceResponse> clazz, ResponseListener listener) {
		post(SETTING_HAS_RECOMMEND_SERVICE, null, clazz, listener);
	}

	public void initApp(Class<InitAppResponse> clazz, ResponseListener listener) {
		post(SYS_INIT_APP, null, clazz, listener);
	}

	public void installApkSucceed(InstallApkSucceedRequest request, Class<InstallApkSucceedResponse> clazz, ResponseListener listener) {
		post(SYS_INSTALL_APK_SUCCEED, request, clazz, listener);
	}

	public void isHaveAgency(Class<IsHaveAgencyResponse> clazz, ResponseListener listener) {
		post(PAY_IS_HAVE_AGENCY, null, clazz, listener);
	}

	public void isMonthlyMember(Class<IsMonthlyMemberResponse> clazz, ResponseListener listener) {
		post(SETTING_IS_MONTHLY_MEMBER, null, clazz, listener);
	}

	public void isNoPassword(Class<IsNoPasswordResponse> clazz, ResponseListener listener) {
		post(PAY_IS_NO_PASSWORD, null, clazz, listener);
	}

	public void isPay(IsPayRequest request, Class<IsPayResponse> clazz, ResponseListener listener) {
		post(USER_IS_PAY, request, clazz, listener);
	}

	public void isRecharge(Class<IsRechargeResponse> clazz, ResponseListener listener) {
		post(PAY_IS_RECHARGE, null, clazz, listener);
	}

	public void isSeniorMember(Class<IsSeniorMemberResponse> clazz, ResponseListener listener) {
		post(SETTING_IS_SENIOR_MEMBER, null, clazz, listener);
	}

	public void isShortageOfBeans(Class<IsShortageOfBeansResponse> clazz, ResponseListener listener) {
		post(SETTING_IS_SHORTAGE_OF_BEANS, null, clazz, listener);
	}

	public void isVerificationMobile(Class<IsVerificationMobileResponse> clazz, ResponseListener listener) {
		post(PAY_IS_VERIFICATION_MOBILE, null, clazz, listener);
	}

	public void logOff(Class<LogoffResponse> clazz, ResponseListener listener) {
		post(USER_LOG_OFF, null, clazz, listener);
	}

	/**
	 * The reply goes through the login branch of wrapCallback. Session, flags, user list and
	 * no-password flag are stored, and a config fetch starts, before the listener runs.
	 */
	public void login(LoginRequest request, Class<LoginResponse> clazz, ResponseListener listener) {
		post(USER_LOGIN, request, clazz, listener);
	}

	public void matchmakerQa(MatchmakerQaRequest request, Class<MatchmakerQaResponse> clazz, ResponseListener listener) {
		post(SETTING_MATCHMAKER_QA, request, clazz, listener);
	}

	/**
	 * Parsed as RegisterResponse, so a successful phone registration saves the session and current
	 * user the same way register does.
	 */
	public void mobileReg(MobileRegRequest request, Class<RegisterResponse> clazz, ResponseListener listener) {
		post(USER_MOBILE_REG, request, clazz, listener);
	}

	public void modifyDatingText(ModifyDatingTextRequest request, Class<ModifyDatingTextResponse> clazz, ResponseListener listener) {
		post(SETTING_MODIFY_DATING_TEXT, request, clazz, listener);
	}

	public void modifyPwd(ModifyPwdRequest request, Class<ModifyPwdResponse> clazz, ResponseListener listener) {
		post(SETTING_MODIFY_PWD, request, clazz, listener);
	}

	public void modifyServiceCondition(ModifyServiceConditionRequest request, Class<ModifyServiceConditionResponse> clazz, ResponseListener listener) {
		post(SETTING_MODIFY_SERVICE_CONDITION, request, clazz, listener);
	}

	public void obtainMsgHelper(Class<ObtainMsgHelperResponse> clazz, ResponseListener listener) {
		post(SETTING_OBTAIN_MSG_HELPER, null, clazz, listener);
	}

	public void oneKeySpeedDating(Class<SpeedDatingOneKeyResponse> clazz, ResponseListener listener) {
		post(SPEED_DATING_ONE_KEY_SPEED_DATING, null, clazz, listener);
	}

	public void openBottle(Class<BottleOpenYuanfenResponse> clazz, ResponseListener listener) {
		post(BOTTLE_OPEN_BOTTLE, null, clazz, listener);
	}

	/**
	 * Sent with no response class and no listener. wrapCallback returns null and the tag falls
	 * back to unknown, so nothing observes the outcome.
	 */
	public void payAnalisis(PayAnalisisRequest request) {
		post(PAY_PAY_ANALISIS, request, null, null);
	}

	public void pickupBottle(Class<PickupBottleResponse> clazz, ResponseListener listener) {
		post(BOTTLE_PICKUP_BOTTLE, null, clazz, listener);
	}

	public void praiseTweet(PraiseTweetRequest request, Class<PraiseTweetResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_PRAISE, request, clazz, listener);
	}

	public void pushSet(PushSetRequest request, Class<PushSetResponse> clazz, ResponseListener listener) {
		post(SETTING_PUSH_SET, request, clazz, listener);
	}

	public void receiveService(Class<ReceiveServiceResponse> clazz, ResponseListener listener) {
		post(SETTING_RECEIVE_SERVICE, null, clazz, listener);
	}

	public void recordMsgRead(RecordMsgReadRequest request, Class<RecordMsgReadResponse> clazz, ResponseListener listener) {
		post(MSG_RECORD_MSG_READ, request, clazz, listener);
	}

	/**
	 * Like sendRecall, this passes no response class; only the listener's callbacks, keyed by
	 * path, report the result.
	 */
	public void recordPayMale(RecordPayMaleRequest request, ResponseListener listener) {
		post(SETTING_RECORD_PAY_MALE, request, null, listener);
	}

	public void regOptConfig(Class<RegOptConfigResponse> clazz, ResponseListener listener) {
		post(USER_REG_OPT_CONFIG, null, clazz, listener);
	}

	/**
	 * Uses the registration path SETTING_REG_VERIFY_CODE but parses into the same
	 * GetVerifyCodeResponse as getVerifyCode.
	 */
	public void regVerifyCode(GetRegVerifyCodeRequest request, Class<GetVerifyCodeResponse> clazz, ResponseListener listener) {
		post(SETTING_REG_VERIFY_CODE, request, clazz, listener);
	}

	/**
	 * A success saves the session and current user through the register branch of wrapCallback,
	 * then starts the config fetch.
	 */
	public void register(RegisterRequest request, Class<RegisterResponse> clazz, ResponseListener listener) {
		post(USER_REGISTER, request, clazz, listener);
	}

	public void replyAllMsg(ReplyAllMsgRequest request, Class<ReplyAllMsgResponse> clazz, ResponseListener listener) {
		post(UGC_MSG_REPLY_ALL_MSG, request, clazz, listener);
	}

	public void replyCall(ReplyCallRequest request, Class<ReplyCallResponse> clazz, ResponseListener listener) {
		post(MSG_REPLY_CALL, request, clazz, listener);
	}

	public void report(ReportRequest request, Class<ReportResponse> clazz, ResponseListener listener) {
		post(SPACE_REPORT, request, clazz, listener);
	}

	/**
	 * A failure here, or a SayHelloRequest sent through request(), triggers the say-hello
	 * broadcast before the listener hears of it.
	 */
	public void sayHello(SayHelloRequest request, Class<SayHelloResponse> clazz, ResponseListener listener) {
		post(MSG_SAY_HELLO, request, clazz, listener);
	}

	public void searchUser(SearchUserRequest request, Class<SearchUserResponse> clazz, ResponseListener listener) {
		post(SEARCH_SEARCH_USER, request, clazz, listener);
	}

	public void sendDirectBottleMsg(Class<BottleSendDirectMsgResponse> clazz, ResponseListener listener) {
		post(BOTTLE_SEND_DIRECT_BOTTLE_MSG, null, clazz, listener);
	}

	/**
	 * Goes through upload with the form built by request.getParams(). A null request throws at
	 * that call, before any network work.
	 */
	public void sendImgBottle(SendImgBottleRequest request, Class<SendImgBottleResponse> clazz, ResponseListener listener) {
		upload(BOTTLE_SEND_IMG_BOTTLE, request.getParams(), clazz, listener);
	}

	public void sendLabelHangUpMsg(SendLabelHangUpMsgRequest request, Class<SendLabelHangUpMsgResponse> clazz, ResponseListener listener) {
		post(MSG_SEND_LABEL_HANG_UP_MSG, request, clazz, listener);
	}

	public void sendMessage(SendMessageRequest request, Class<SendMessageResponse> clazz, ResponseListener listener) {
		post(SETTING_SEND_MASSAGE, request, clazz, listener);
	}

	public void sendMsg(SendMsgRequest request, Class<SendMsgResponse> clazz, ResponseListener listener) {
		post(MSG_SEND_MSG, request, clazz, listener);
	}

	public void sendMsgAnswer(SendMsgAnswerRequest request, Class<SendMsgAnswerResponse> clazz, ResponseListener listener) {
		post(MSG_SEND_MSG_ANSWER, request, clazz, listener);
	}

	public void sendQaAnswer(SendQaAnswerRequest request, Class<SendQaAnswerResponse> clazz, ResponseListener listener) {
		post(UGC_QA_SEND_QA_ANSWER, request, clazz, listener);
	}

	public void sendRecall(SendRecallRequest request, ResponseListener listener) {
		post(MSG_SEND_RECALL, request, null, listener);
	}

	/**
	 * sendRedPacketUse and sendWriteCardUse share request and response classes and differ only by
	 * path.
	 */
	public void sendRedPacketUse(SendRedPacketAndWriteCardRequest request, Class<SendRedPacketAndWriteCardResponse> clazz, ResponseListener listener) {
		post(MSG_SEND_RED_PACKET_USE, request, clazz, listener);
	}

	public void sendRegQaAnswer(SendRegQaAnswerRequest request, Class<SendRegQaAnswerResponse> clazz, ResponseListener listener) {
		post(RECOMMEND_SEND_REG_QA_ANSWER, request, clazz, listener);
	}

	public void sendTextBottle(SendTextBottleRequest request, Class<SendTextBottleResponse> clazz, ResponseListener listener) {
		post(BOTTLE_SEND_TEXT_BOTTLE, request, clazz, listener);
	}

	public void sendTweet(SendTweetRequest request, Class<SendTweetResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_SEND, request, clazz, listener);
	}

	public void sendUnlockMsg(SendUnlockMsgRequest request, Class<SendUnlockMsgResponse> clazz, ResponseListener listener) {
		post(UGC_MSG_SEND_UNLOCK_MSG, request, clazz, listener);
	}

	public void sendVoiceBottle(SendVoiceBottleRequest request, Class<SendVoiceBottleResponse> clazz, ResponseListener listener) {
		upload(BOTTLE_SEND_VOICE_BOTTLE, request.getParams(), clazz, listener);
	}

	public void sendWriteCardUse(SendRedPacketAndWriteCardRequest request, Class<SendRedPacketAndWriteCardResponse> clazz, ResponseListener listener) {
		post(MSG_SEND_WRITE_CARD_USE, request, clazz, listener);
	}

	public void setDisturbState(SetDisturbStateRequest request, Class<SetDisturbStateResponse> clazz, ResponseListener listener) {
		post(SETTING_SET_DISTURB_STATE, request, clazz, listener);
	}

	public void setHeadImg(SetHeadImgRequest request, Class<SetHeadImgResponse> clazz, ResponseListener listener) {
		post(PHOTO_SET_HEAD_IMG, request, clazz, listener);
	}

	public void setHelperQuestion(SetHelperQuestionRequest request, Class<SetHelperQuestionResponse> clazz, ResponseListener listener) {
		post(SETTING_SET_HELPER_QUESTION, request, clazz, listener);
	}

	public void setQA(SetQARequest request, Class<SetQAResponse> clazz, ResponseListener listener) {
		post(SETTING_SET_QA, request, clazz, listener);
	}

	public void setQAV2(SetQAV2Request request, Class<SetQAV2Response> clazz, ResponseListener listener) {
		post(SETTING_SET_QAV2, request, clazz, listener);
	}

	/**
	 * Sent as a multipart upload rather than through post, so it gets no tag.
	 */
	public void setReply(SetReplyRequest request, Class<SetReplyResponse> clazz, ResponseListener listener) {
		upload(SETTING_SET_REPLY, request.getParams(), clazz, listener);
	}

	public void setSayHello(SetSayHelloRequest request, Class<SetSayHelloResponse> clazz, ResponseListener listener) {
		post(SETTING_SET_SAY_HELLO, request, clazz, listener);
	}

	public void setSeniorMemberFemaleStatus(SetSeniorMemberFemaleStatusRequest request, Class<SetSeniorMemberFemaleStatusResponse> clazz, ResponseListener listener) {
		post(SETTING_SET_SENIOR_MEMBER_FEMALE_STATUS, request, clazz, listener);
	}

	public void spWriteMsg(SpWriteMsgRequest request, Class<SpWriteMsgResponse> clazz, ResponseListener listener) {
		post(MSG_SP_WRITE_MSG, request, clazz, listener);
	}

	public void sponsorVideo(SponsorVideoRequest request, Class<SponsorVideoResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_SPONSOR_VIDEO, request, clazz, listener);
	}

	public void tabSwitchCheck(Class<TabSwitchCheckResponse> clazz, ResponseListener listener) {
		post(SYS_TAB_SWITCH_CHECK, null, clazz, listener);
	}

	public void takeWelfareGirlUser(Class<TakeWelfareGirlUserResponse> clazz, ResponseListener listener) {
		post(SEARCH_TAKE_WELFARE_GIRL_USER, null, clazz, listener);
	}

	public void unsubscribeService(Class<UnsubscribeServiceResponse> clazz, ResponseListener listener) {
		post(SETTING_UNSUBSCRIBE_SERVICE, null, clazz, listener);
	}

	public void updatePraiseNum(UpdatePraiseNumRequest request, Class<UpdatePraiseNumResponse> clazz, ResponseListener listener) {
		post(UGC_TWEET2_UPDATE_PRAISE_NUM, request, clazz, listener);
	}

	public void uploadGeTuiId(UploadGeTuiIdRequest request, Class<UploadGeTuiIdResponse> clazz, ResponseListener listener) {
		post(SETTING_UPLOAD_GE_TUI_ID, request, clazz, listener);
	}

	/**
	 * request() with an UploadImgRequest ends on the same path through the same upload route.
	 */
	public void uploadImg(UploadImgRequest request, Class<UploadImgResponse> clazz, ResponseListener listener) {
		upload(PHOTO_UPLOAD_IMG, request.getParams(), clazz, listener);
	}

	public void uploadLabel(UploadLabelRequest request, Class<UploadLabelResponse> clazz, ResponseListener listener) {
		post(UGC_ME_UPLOAD_LABEL, request, clazz, listener);
	}

	/**
	 * Has no listener at all, so the reply is parsed but goes to no handler.
	 */
	public void uploadLocation(UploadLocationRequest request, Class<UploadLocationResponse> clazz) {
		post(NEARBY_UPLOAD_LOCATION, request, clazz, null);
	}

	/**
	 * A success whose user is non-null replaces YYApplication's current user before the listener
	 * runs; a null user changes nothing.
	 */
	public void uploadMyInfo(UploadMyInfoRequest request, Class<UploadMyInfoResponse> clazz, ResponseListener listener) {
		post(SETTING_UPLOAD_MY_INFO, request, clazz, listener);
	}

	public void uploadTweetImg(UploadTweetImgRequest request, Class<UploadTweetImgResponse> clazz, ResponseListener listener) {
		upload(UGC_TWEET2_UPLOAD_IMG, request.getParams(), clazz, listener);
	}

	public void uploadVoice(UploadVoiceRequest request, Class<UploadVoiceResponse> clazz, ResponseListener listener) {
		upload(SETTING_UPLOAD_VOICE, request.getParams(), clazz, listener);
	}

	/**
	 * The method name, path and request class do not match one pattern. The reply is parsed as
	 * ReturnSucceedResponse.
	 */
	public void uploadWork(UpdateWorkRequest request, Class<ReturnSucceedResponse> clazz, ResponseListener listener) {
		post(SETTING_UPLOAD_WORK, request, clazz, listener);
	}

	public void verifyIdentity(VerifyIdentityRequest request, Class<VerifyIdentityResponse> clazz, ResponseListener listener) {
		post(SETTING_VERIFY_IDENTITY, request, clazz, listener);
	}

	public void verifyPhone(VerifyPhoneRequest request, Class<VerifyPhoneResponse> clazz, ResponseListener listener) {
		post(SETTING_VERIFY_PHONE, request, clazz, listener);
	}

	public void videoReviews(VideoReviewsRequest request, Class<VideoReviewsResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_VIDEO_REVIEWS, request, clazz, listener);
	}

	public void voiceReplyAllMsg(VoiceReplyAllMsgRequest request, Class<VoiceReplyAllMsgResponse> clazz, ResponseListener listener) {
		upload(UGC_MSG_VOICE_REPLY_ALL_MSG, request.getParams(), clazz, listener);
	}

	public void withdrawDeposit(WithdrawDepositRequest request, Class<WithdrawDepositResponse> clazz, ResponseListener listener) {
		post(ONLINE_DATING_WITHDRAW_DEPOSIT, request, clazz, listener);
	}

	/**
	 * 通用请求：按请求类型找接口路径
	 */
	public void request(Object request, Class<?> clazz, ResponseListener listener) {
		// File-carrying types are checked first with instanceof. Unlike the map lookup, instanceof
		// also matches subclasses. Example: an UploadImgRequest goes to PHOTO_UPLOAD_IMG by
		// upload, just as uploadImg sends it.
		if (request instanceof SendVoiceMsgRequest) {
			upload(MSG_SEND_VOICE_MSG, ((SendVoiceMsgRequest) request).getParams(), clazz, listener);
		} else if (request instanceof VerifyServicemanRequest) {
			upload(SETTING_VERIFY_SERVICEMAN, ((VerifyServicemanRequest) request).getParams(), clazz, listener);
		} else if (request instanceof UploadImgRequest) {
			upload(PHOTO_UPLOAD_IMG, ((UploadImgRequest) request).getParams(), clazz, listener);
		} else {
			// Every other request needs its exact class registered in REQUEST_PATHS. A null
			// request passes the instanceof checks and then throws at getClass.
			post(REQUEST_PATHS.get(request.getClass()), request, clazz, listener);
		}
	}

	/**
	 * Same as request(); the String overload below is a separate download call.
	 */
	public void sendRequest(Object request, Class<?> clazz, ResponseListener listener) {
		request(request, clazz, listener);
	}

	/**
	 * Same as request(), under another name.
	 */
	public void send(Object request, Class<?> clazz, ResponseListener listener) {
		request(request, clazz, listener);
	}
	/**
	 * 下载文件到target，进度走onLoading，完成后onSuccess收到File
	 */
	public RequestTask sendRequest(String url, HttpMethod method, String target, boolean progress, int rate, ResponseListener listener) {
		// The listener is passed unwrapped. Its callbacks keep the raw url, and cancelAllTasks
		// does not affect them. The RequestTask is returned so the caller can keep a handle on the
		// download.
		return HttpClientHelper.getInstance().getAsync(url, method, target, progress, rate, listener);
	}

	/**
	 * 下载视频插件到缓存目录
	 */
	public static RequestTask downloadVideoPlugin(String url, int version, ResponseListener listener) {
		File dir = FileNameUtil.getCacheDir(YYApplication.getInstance());
		// The version is part of the file name: version 3 gives videoPlugin_3.apk in the cache
		// directory, so downloads of different versions never share a file.
		File target = new File(dir, "videoPlugin_" + version + ".apk");
		// Progress is turned on, and 1000 is passed as the rate. The listener goes through
		// unwrapped, as in sendRequest.
		return getInstance().sendRequest(url, null, target.getAbsolutePath(), true, 1000, listener);
	}

	/**
	 * Returns the HttpClientHelper singleton that upload and the downloads use.
	 */
	public HttpClientHelper getRequestManager() {
		return HttpClientHelper.getInstance();
	}

	/**
	 * 请求一个完整的url（广告的展示、点击统计等），不关心结果
	 */
	public void requestUrl(String url) {
		// A null listener means the response body is not read by anyone; only errors are logged
		// below.
		requestString(url, null);
	}

	/**
	 * 预加载广告给出的url
	 */
	public void preloadUrls(String url) {
		// Goes through requestUrl with no listener.
		requestUrl(url);
	}

	/**
	 * GET一个完整的url，返回内容交给listener
	 */
	public void requestString(final String url, Response.Listener<String> listener) {
		// The request goes straight to Volley's queue in YYApplication, bypassing ApiRequest, tags
		// and wrapCallback, so none of the cancel methods here reach it.
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors reach only the log, and only when logging is enabled. The caller's
				// listener is never told of a failure.
				if (Logger.enabled) {
					Logger.logError("requestString " + url + " " + error);
				}
			}
		});
		YYApplication.getInstance().getRequestQueue().add(request);
	}

	public static JSONObject toJsonObject(Object object) {
		try {
			// Converts with Gson, then parses the text into org.json. A null object becomes the
			// text null, which is not a JSON object, so it also ends in the catch.
			return new JSONObject(new Gson().toJson(object));
		} catch (JSONException e) {
			// The error is logged and an empty JSONObject returned, so callers never receive null.
			Logger.logException(e);
			return new JSONObject();
		}
	}

	private static String keyOf(ResponseListener listener, String path) {
		// Example: a listener of class a.B$1 sending to /msg/sayHello gives a.B$1-/msg/sayHello.
		// All listener-less calls share the tag unknown.
		return listener == null ? "unknown" : listener.getClass().getName() + "-" + path;
	}

	/**
	 * 取消listener发出的全部请求
	 */
	public void cancelTasks(ResponseListener listener) {
		// A null listener is ignored. The class name carries no instance identity, so two
		// listeners of the same class give the same name.
		if (listener != null) {
			// Passes the same class name that keyOf puts before the dash.
			ApiRequest.cancelByCallback(listener.getClass().getName());
		}
	}

	/**
	 * Same as forceCancelTask.
	 */
	public void cancelTasks(ResponseListener listener, String path) {
		forceCancelTask(listener, path);
	}

	/**
	 * Same as cancelTasks(listener).
	 */
	public void cancelRequests(ResponseListener listener) {
		cancelTasks(listener);
	}

	/**
	 * 取消listener发往path的请求
	 */
	public void forceCancelTask(ResponseListener listener, String path) {
		// The tag is rebuilt with keyOf, so it matches what post attached only while taskKey is
		// not overridden. A null listener targets the shared unknown tag.
		ApiRequest.cancelByTag(keyOf(listener, path));
	}

	/**
	 * Same as forceCancelTask.
	 */
	public void cancelRequest(ResponseListener listener, String path) {
		forceCancelTask(listener, path);
	}

	/**
	 * 取消所有发出过的请求：它们的应答不再交给页面（请求照常发出，如退出登录前清掉个推id）
	 */
	public void cancelAllTasks() {
		// Only the generation moves on; no request is stopped. Every wrapper issued earlier now
		// sees a different value and drops its success and failure callbacks, while start and
		// progress still pass. Downloads and requestString are not wrapped and are not affected.
		cancelCount++;
	}
}
