/*
 * Shows a do-not-disturb settings screen with five on/off switches and an optional
 * question-and-answer pair, and sends every change to the server through ApiClient with this
 * activity as the shared ResponseListener. onCreate requests the QA template list when the
 * application cache lacks it, then init binds the views, restores switch and QA state from the
 * app's config and installs the listeners. Switch listeners send setDisturbState requests, in some
 * cases after a confirm, upload or identity dialog. onSuccess dispatches on the request path and
 * writes the confirmed state back into the app config. An answer is sent when it is picked, and
 * again on key-down whenever the shown answer differs from the one loaded at start.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.ChangeInfoEvent;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.DisturbCfg;
import com.app.model.Image;
import com.app.model.QACfg;
import com.app.model.QaTemplate;
import com.app.model.User;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQARequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetQAResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.LayoutWrapper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.SwitchView;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * @info 避免打扰设置界面
 */
public class AvoidInterferenceActivity extends YYBaseActivity implements
		ResponseListener {

	/**
	 * Switch for request type 1; it is also the switch that decides whether the QA rows are
	 * visible.
	 */
	private SwitchView helloLetter;

	/**
	 * Switch for request type 2; turning it on requires at least three profile images.
	 */
	private SwitchView noHeadImg;

	private SwitchView diffProvinces;

	private SwitchView noConformAge;
	
	private SwitchView noVerifyIdentity;
	
	/**
	 * Hint row shown above the QA question and answer rows, and hidden or shown together with them
	 * by setQALayoutIsVisible.
	 */
	private TextView disturbQAHintLayout;
	
	private LinearLayout disturbQATypeHintLayout;
	
	private TextView qATypeSelectTextView;
	
	private LinearLayout disturbQAContentHintLayout;
	
	private TextView qAContentSelectTextView;

	/**
	 * Becomes true after any setDisturbState success, and onDestroy reads it to decide whether to
	 * post the advert refresh event.
	 */
	private boolean isSetDisturb = false;
	
	/**
	 * Holds the QA templates, taken from the application cache or from the getQaTemplate response;
	 * both pickers read their choices from it.
	 */
	private GetQaTemplateResponse getQaTemplateResponse;
	
	/**
	 * Cached question labels for the type picker, rebuilt only when null or when the template list
	 * has grown past its length.
	 */
	private String[] questionArr;
	
	private String[] answerArr;

	/**
	 * Index into the template list of the selected question, which the answer picker uses to
	 * choose which answers to offer.
	 */
	private int currTypePosition;
	
	/**
	 * Lazily loaded by isShowQA from the app config; once set it is reused and updated after a
	 * setQA success.
	 */
	private QACfg mQaCfg;
	
	/**
	 * Answer that counts as already saved. It starts as the placeholder text and init replaces it
	 * with the stored answer, so only a different answer triggers setQA.
	 */
	private String beforeQAContentSelect = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avoid_interference_layout);

		// finish() only marks this activity to close after starting AvoidInterferenceActivity2;
		// the rest of onCreate still runs and builds this screen.
		Intent intent2 = new Intent(this, AvoidInterferenceActivity2.class);
		startActivity(intent2);

		this.finish();
		beforeQAContentSelect = getResources().getString(R.string.setting_lover_woman_modify_please_select);
		

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View btn) {
						AvoidInterferenceActivity.this.finish();
					}
				});
		actionBarFragment.setTitle(R.string.setting_avodi_interference);
		
		// The template lookup runs before init so that init can map the stored question to
		// currTypePosition from a cached list. When nothing is cached, the request is sent and
		// onSuccess does the mapping instead.
		if(isShowQA()){
			getQaTemplateResponse = YYApplication.getInstance().getQaTemplate();
			if (getQaTemplateResponse == null
					|| getQaTemplateResponse.getListTemplate() == null
					|| getQaTemplateResponse.getListTemplate().size() == 0) {
				ApiClient.getInstance().getQaTemplate(
						GetQaTemplateResponse.class, this);
			}
		}
		
		init();
	}
	
	/**
	 * Hides the three QA rows and their three divider lines when QA is disabled in config or
	 * visible is false, and shows all six otherwise.
	 */
	private void setQALayoutIsVisible(boolean visible){
		if((!isShowQA()) || (!visible)){
			disturbQAHintLayout.setVisibility(View.GONE);
			disturbQATypeHintLayout.setVisibility(View.GONE);
			disturbQAContentHintLayout.setVisibility(View.GONE);
			
			findViewById(R.id.divide_line_1).setVisibility(View.GONE);
			findViewById(R.id.divide_line_2).setVisibility(View.GONE);
			findViewById(R.id.divide_line_3).setVisibility(View.GONE);
			
		}else{
			disturbQAHintLayout.setVisibility(View.VISIBLE);
			disturbQATypeHintLayout.setVisibility(View.VISIBLE);
			disturbQAContentHintLayout.setVisibility(View.VISIBLE);
			
			findViewById(R.id.divide_line_1).setVisibility(View.VISIBLE);
			findViewById(R.id.divide_line_2).setVisibility(View.VISIBLE);
			findViewById(R.id.divide_line_3).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns true only when the QA config exists and its show flag equals 1. A null config is
	 * looked up again on each call, and a loaded one is kept.
	 */
	private boolean isShowQA(){
		if(mQaCfg == null){
			mQaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
		}
		if (mQaCfg != null
				&& mQaCfg.getIsShowQA() == 1) {
			return true;
		}
		return false;
	}

	private void init() {
		helloLetter = (SwitchView) findViewById(R.id.avoid_interference_sv_1);
		noHeadImg = (SwitchView) findViewById(R.id.avoid_interference_sv_2);
		diffProvinces = (SwitchView) findViewById(R.id.avoid_interference_sv_3);
		noConformAge = (SwitchView) findViewById(R.id.avoid_interference_sv_4);
		noVerifyIdentity = (SwitchView) findViewById(R.id.avoid_interference_sv_5);
		
		disturbQAHintLayout = (TextView) findViewById(R.id.disturb_QA_hint_layout);
		disturbQATypeHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_type_hint_layout);
		
		qATypeSelectTextView = (TextView) findViewById(R.id.QA_type_select_tv);
		
		disturbQAContentHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_content_hint_layout);
		qAContentSelectTextView = (TextView) findViewById(R.id.QA_content_select_tv);
		
		// Restores the saved question text and finds its position by exact string match. For
		// example, if the template questions are A, B and C and the saved question is B,
		// currTypePosition becomes 1. With no match the position stays at its previous value,
		// which starts at 0.
		if(isShowQA()){
			String questionStr = mQaCfg.getQuestion();
			if(!StringUtils.isEmpty(questionStr)){
				qATypeSelectTextView.setText(questionStr);
				
				if(getQaTemplateResponse != null && getQaTemplateResponse.getListTemplate() != null){
					ArrayList<QaTemplate> listTemplate = getQaTemplateResponse.getListTemplate();
					if(listTemplate != null){
						int index = 0;
						for (QaTemplate qaTemplate : listTemplate) {
							String question = qaTemplate.getQuestion();
							
							if(questionStr.equals(question)){
									currTypePosition = index;
									break;
							}
							index++;
						}
					}
				}
			
			}
		}

		// The question picker needs a non-empty template list and otherwise only shows a toast.
		qATypeSelectTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getQaTemplateResponse != null && getQaTemplateResponse.getListTemplate() != null
						&& getQaTemplateResponse.getListTemplate().size() != 0){
					int length = getQaTemplateResponse.getListTemplate().size();
					if(questionArr == null || length  > questionArr.length){
						questionArr = new String[length];
						for(int i = 0 ; i < length ; i++){
							String questionStr = getQaTemplateResponse.getListTemplate().get(i).getQuestion();
							questionArr[i] = questionStr;
						}
					}
					// Picking an item stores its index. Choosing a different question also resets
					// the answer text to the select placeholder, because answers belong to one
					// question.
					CommonDiaLog.newInstance(13,
							questionArr, new CommonDiaLog.ItemClickListener(){

								@Override
								public void onItemClickListener(int index,
										String result) {
									currTypePosition = index;
									
									if(!result.equals(qATypeSelectTextView.getText().toString())){
										qATypeSelectTextView.setText(result);
										qAContentSelectTextView.setText(getResources().getString(R.string.setting_lover_woman_modify_please_select));
									}
								}

							}).show(
							getSupportFragmentManager(), "dialog");
				}else{
					ToastUtil.showToast("没有找到问题类型数据");
				}
			}
		});
		
		// beforeQAContentSelect is set to the stored answer, so that re-picking the same answer
		// sends no request.
		if(isShowQA()){
			String answerStr = mQaCfg.getAnswer();
			if(!StringUtils.isEmpty(answerStr)){
				qAContentSelectTextView.setText(answerStr);
				beforeQAContentSelect = answerStr;
			}
		}
		
		// The answer picker opens only when templates exist and a question other than the
		// unselected placeholder is shown.
		qAContentSelectTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//初始化答案列表

				if(getQaTemplateResponse != null && (getQaTemplateResponse.getListTemplate() != null
						&& getQaTemplateResponse.getListTemplate().size() != 0)){
					if(qATypeSelectTextView != null){
						String qATypeStr = qATypeSelectTextView.getText().toString();
						if(!StringUtils.isEmpty(qATypeStr)  && !qATypeStr.equals(getResources().getString(R.string.rednquestions_q5_answer_select))){
							
							if(getQaTemplateResponse != null){
								ArrayList<QaTemplate> listTemplate = getQaTemplateResponse.getListTemplate();
								// answerArr is reset to an empty array on each click. It stays
								// empty when currTypePosition is outside the list or the template
								// has no answers, and the dialog then opens with no items.
								answerArr = new String[0];
								if(listTemplate != null){
									if(listTemplate.size() > currTypePosition){
										QaTemplate qaTemplate = listTemplate.get(currTypePosition);
										if(qaTemplate != null){
											ArrayList<String> answerList = qaTemplate.getListAnswer();
											if(answerList != null){
												if(answerList.size() > 0){
													answerArr = new String[answerList.size()];
													for(int i = 0 ;i < answerList.size() ;i++){
														String answer = answerList.get(i);
														answerArr[i] = answer;
													}
												}
											}
										}
									}
								}
							}

							CommonDiaLog.newInstance(14,
									answerArr, new CommonDiaLog.ItemClickListener(){

										@Override
										public void onItemClickListener(int index,
												String result) {
											// After the pick, setQA is sent only for a non-empty
											// answer that differs from beforeQAContentSelect and
											// is not the select placeholder. The current question
											// text is sent along with it.
											qAContentSelectTextView.setText(result);
											
											String content = qAContentSelectTextView.getText().toString();
											if(!StringUtils.isEmpty(content) && (!content.equals(beforeQAContentSelect))
													&& (!content.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select)))){
												String type = qATypeSelectTextView.getText().toString();
												SetQARequest request5 = new SetQARequest(type, content);
												ApiClient.getInstance().setQA(request5, SetQAResponse.class, AvoidInterferenceActivity.this);
												
											}
											
										}

									}).show(
									getSupportFragmentManager(), "dialog");
						}
					}
					
				}else{
					ToastUtil.showToast("没有找到问题内容数据");
				}
				
			}
		});
		
		
		// Switch states are restored only when a disturb config exists. The first switch reads its
		// state through ToastUtil.isHelloLetterOn and not from the config, and that state also
		// sets QA visibility.
		DisturbCfg disturbCfg = YYApplication.getInstance().getConfigInfo()
				.getDisturbCfg();
		if (disturbCfg != null) {
			boolean isSwitchOn = ToastUtil.isHelloLetterOn();
			helloLetter.setSwitchStatus(isSwitchOn);
			noHeadImg.setSwitchStatus(disturbCfg.getNoHeadImg() == 1);
			diffProvinces.setSwitchStatus(disturbCfg.getDiffProvinces() == 1);
			noConformAge.setSwitchStatus(disturbCfg.getNoConformAge() == 1);
			noVerifyIdentity.setSwitchStatus(disturbCfg.getNoVerifyIdentity() == 1);
			
			setQALayoutIsVisible(isSwitchOn);
		}

		// Each switch sends SetDisturbStateRequest(type, open flag), with types 1 to 5 for the
		// five switches in order and 1 or 0 for on or off.
		helloLetter
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean isChecked) {
						// Turning this switch off is blocked for a user whose identity is not
						// verified. The identity dialog is shown and the switch is set back on
						// with no request. Verified users go through showAllCancelDialog first.
						if (!isChecked) {
							// 获取用户信息
							final User userInfo = YYApplication.getInstance()
									.getCurrentUser();
							if (userInfo != null
									&& userInfo.getIsVerifyIdentity() == 0) {

								showIdentityAuthDialog(userInfo);

								helloLetter.setSwitchStatus(true);

							} else {
								// When showAllCancelDialog returns true it has taken over, and its
								// OK handler sends the off request, so nothing is sent here.
								if (!showAllCancelDialog(helloLetter)) {
									ApiClient
											.getInstance()
											.setDisturbState(
													new SetDisturbStateRequest(
															1, 0),
													SetDisturbStateResponse.class,
													AvoidInterferenceActivity.this);
								}
							}

						} else {
							ApiClient.getInstance().setDisturbState(
									new SetDisturbStateRequest(1, 1),
									SetDisturbStateResponse.class,
									AvoidInterferenceActivity.this);
						}
					}
				});

		noHeadImg
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean isChecked) {
						if (!isChecked) {
							if (!showAllCancelDialog(noHeadImg)) {
								ApiClient.getInstance().setDisturbState(
										new SetDisturbStateRequest(2, 0),
										SetDisturbStateResponse.class,
										AvoidInterferenceActivity.this);
							}
						} else {
							// 获取用户信息
							final User userInfo = YYApplication.getInstance()
									.getCurrentUser();
							// With no current user nothing happens and the switch stays on
							// locally. With fewer than three images, the upload dialog is shown
							// and the switch is set back off, so a finished upload does not turn
							// it on.
							if (userInfo != null) {
								if (userInfo.getListImage() != null
										&& userInfo.getListImage().size() >= 3) {
									ApiClient.getInstance().setDisturbState(
											new SetDisturbStateRequest(2, 1),
											SetDisturbStateResponse.class,
											AvoidInterferenceActivity.this);
								} else {

									readLocationImageDialog(userInfo);

									noHeadImg
											.setSwitchStatus(false);
								}
							}
						}
					}
				});

		diffProvinces
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean isChecked) {
						if (!isChecked) {
							
							if (!showAllCancelDialog(diffProvinces)) {
								ApiClient.getInstance().setDisturbState(
										new SetDisturbStateRequest(3, 0),
										SetDisturbStateResponse.class,
										AvoidInterferenceActivity.this);
							}

						} else {
							ApiClient.getInstance().setDisturbState(
									new SetDisturbStateRequest(3, 1),
									SetDisturbStateResponse.class,
									AvoidInterferenceActivity.this);
						}
					}
				});

		noConformAge
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean isChecked) {
						if (!isChecked) {
							
							if (!showAllCancelDialog(noConformAge)) {
								ApiClient.getInstance().setDisturbState(
										new SetDisturbStateRequest(4, 0),
										SetDisturbStateResponse.class,
										AvoidInterferenceActivity.this);
							}
							
						} else {
							ApiClient.getInstance().setDisturbState(
									new SetDisturbStateRequest(4, 1),
									SetDisturbStateResponse.class,
									AvoidInterferenceActivity.this);
						}
					}
				});
		
		noVerifyIdentity
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean isChecked) {
						// Mirrors the type-1 check in reverse: turning this switch on needs a
						// verified identity, and otherwise the identity dialog is shown and the
						// switch is set back off.
						if (!isChecked) {
							
							if (!showAllCancelDialog(noVerifyIdentity)) {
								ApiClient.getInstance().setDisturbState(
										new SetDisturbStateRequest(5, 0),
										SetDisturbStateResponse.class,
										AvoidInterferenceActivity.this);
							}
							
						} else {
							
							// 获取用户信息
							final User userInfo = YYApplication.getInstance()
									.getCurrentUser();
							
							if (userInfo != null
									&& userInfo.getIsVerifyIdentity() == 0) {

								showIdentityAuthDialog(userInfo);

								noVerifyIdentity.setSwitchStatus(false);

							} else {
								ApiClient.getInstance().setDisturbState(
										new SetDisturbStateRequest(5, 1),
										SetDisturbStateResponse.class,
										AvoidInterferenceActivity.this);
							}
						}
					}
				});
		
		// wrapper is released in onDestroy.
		wrapper = new LayoutWrapper.TopBarWrapper((LinearLayout) findViewById(R.id.container_top));
	}
	
	/**
	 * Asks the user to add a profile image. OK opens the single-picture picker, and a non-empty
	 * chosen file path is uploaded as a stream.
	 */
	private void readLocationImageDialog(final User userInfo) {
		CommonDiaLog.newInstance(1,
				new String[] {
						getResources().getString(
								R.string.str_youyuan_dialog_title),
						getResources()
								.getString(
										R.string.avoid_interference_item_2_dialog_text),
						"",
						getResources().getString(
								R.string.avoid_interference_upload_image_yes),
						getResources().getString(
								R.string.avoid_interference_upload_image_no) },
				new CommonDiaLog.DialogActionListener() {

					@Override
					public void onClickOk() {

						showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {

							@Override
							public void onAddImageFinish(String name,
									Bitmap bitmap) {

								// An empty path or a null user does nothing. If the file cannot be
								// opened, the exception is only printed and no upload starts.
								if (!StringUtils.isEmpty(name)) {
									if (userInfo != null) {
										String fileKey = FileNameUtil
												.getFileName(name);

										FileInputStream fis;
										try {
											fis = new FileInputStream(new File(
													name));

											ApiClient.getInstance().uploadImg(
													new UploadImgRequest(2, fis,
															fileKey,
															UmsAgent.getChannel()),
													UploadImgResponse.class, new ResponseListener() {

														// A loading dialog is shown when the upload starts
														// and dismissed on both success and failure.
														@Override
														public void onSuccess(
																String apiname,
																Object obj) {
															if (obj != null) {
																if (obj instanceof UploadImgResponse) {
																	UploadImgResponse biz = (UploadImgResponse) obj;
																	if (biz != null
																			&& biz.getImage() != null) {
																		Image img = biz.getImage();
																		if (img != null) {
																			User userInfo = YYApplication
																					.getInstance()
																					.getCurrentUser();
																			if (userInfo != null) {
																				// The uploaded image becomes the avatar only when
																				// the user has none or its thumbnail URL is not
																				// valid. In every case it is put at the front of the
																				// image list, so it counts toward the three-image
																				// rule.
																				Image userinfoImg = userInfo.getImage();
																				if (userinfoImg == null
																						|| !ToastUtil.isValidUrl(userinfoImg
																								.getThumbnailUrl())) {
																					userInfo.setImage(img);
																				}
																				
																				List<Image> listImage = userInfo
																						.getListImage();
																				if (listImage != null) {
																					listImage
																							.add(0,
																									img);
																					YYApplication
																							.getInstance()
																							.getCurrentUser()
																							.setListImage(
																									listImage);
																				} else {
																					ArrayList<Image> newListImage = new ArrayList<Image>();
																					newListImage
																							.add(0,
																									img);
																					YYApplication
																							.getInstance()
																							.getCurrentUser()
																							.setListImage(
																									newListImage);
																				}

																			}

																			ToastUtil
																					.showToast("上传成功");

																			// ChangeInfoEvent lets other screens pick up the
																			// changed profile images.
																			EventBusHelper
																					.getInstance()
																					.post(new ChangeInfoEvent(true, false));

																		} else {
																			ToastUtil
																					.showToast("上传失败");
																		}

																	}
																}

															}
															dismissLoadingDialog();
														}

														@Override
														public void onResponeStart(
																String apiname) {
															showLoadingDialog("正在加载中...");
														}

														@Override
														public void onLoading(
																String apiname,
																long count,
																long current) {
														}

														@Override
														public void onFailure(
																String apiname,
																Throwable error,
																int errorNo,
																String strMsg) {
															// Shows the server message when there is one, and a
															// generic failure toast otherwise.
															if (!StringUtils
																	.isEmpty(strMsg)) {
																ToastUtil
																		.showToast(strMsg);
															} else {
																ToastUtil
																		.showToast("加载失败");
															}
															dismissLoadingDialog();
														}
													});
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
									}
								}

							}
						});
					}

					@Override
					public void onClickCancal() {

					}
				}).show(getSupportFragmentManager(), "dialog");
	}
	
	/**
	 * Returns false without showing anything while any of the five switches is still on, so the
	 * caller sends its own off request. When all are off, it shows a confirm dialog and returns
	 * true. OK sends the off request for the switch that changed, and Cancel turns that switch
	 * back on, so at least one stays on unless the user confirms.
	 */
	private boolean showAllCancelDialog(final SwitchView currectSwitchView){
		boolean bool = false;
		
		if(helloLetter.getSwitchStatus() || noHeadImg.getSwitchStatus()
				|| diffProvinces.getSwitchStatus() || noConformAge.getSwitchStatus()
				|| noVerifyIdentity.getSwitchStatus()){
			return bool;
		}
		
		CommonDiaLog
				.newInstance(
						2,
						new String[] {
								getResources()
										.getString(
												R.string.str_youyuan_dialog_title),
								getResources()
										.getString(
												R.string.avoid_interference_all_cancel_dialog_text), },
						new CommonDiaLog.DialogActionListener() {

							@Override
							public void onClickOk() {
								
								// Compares by identity to choose the request type. It must match
								// the type each listener would have sent: 4, 3, 5, 1 and 2 for
								// these switches in order.
								if (currectSwitchView == noConformAge) {
									// 取消年龄认证
									ApiClient.getInstance().setDisturbState(
											new SetDisturbStateRequest(4, 0),
											SetDisturbStateResponse.class,
											AvoidInterferenceActivity.this);
								} else if (currectSwitchView == diffProvinces) {
									// 取消地区认证
									ApiClient.getInstance().setDisturbState(
											new SetDisturbStateRequest(3, 0),
											SetDisturbStateResponse.class,
											AvoidInterferenceActivity.this);
								} else if(currectSwitchView == noVerifyIdentity) {
									// 取消身份认证
									ApiClient.getInstance().setDisturbState(
											new SetDisturbStateRequest(5, 0),
											SetDisturbStateResponse.class,
											AvoidInterferenceActivity.this);
								}else if(currectSwitchView == helloLetter){
									// 打招呼私信
									ApiClient.getInstance().setDisturbState(
											new SetDisturbStateRequest(1, 0),
											SetDisturbStateResponse.class,
											AvoidInterferenceActivity.this);
								}else if(currectSwitchView == noHeadImg) {
									// 头像认证
									ApiClient.getInstance().setDisturbState(
											new SetDisturbStateRequest(2, 0),
											SetDisturbStateResponse.class,
											AvoidInterferenceActivity.this);
								}
							}

							@Override
							public void onClickCancal() {
								// 设置为开
								currectSwitchView.setSwitchStatus(true);
							}
						}).show(getSupportFragmentManager(), "dialog");
		
		return true;
	}
	
	/**
	 * OK opens IdentityAuthActivity only for a user with a non-empty mobile number, a non-empty
	 * avatar thumbnail URL and an info level of at least 80. Anyone else goes to
	 * IdtentityAuthBeforeActivity, so for example info level 79 with all other fields set still
	 * takes the second path.
	 */
	private void showIdentityAuthDialog(final User userInfo){
		CommonDiaLog
				.newInstance(
						1,
						new String[] {
								getResources()
										.getString(
												R.string.str_youyuan_dialog_title),
								getResources()
										.getString(
												R.string.avoid_interference_item_1_dialog_text),
								"",
								getResources()
										.getString(
												R.string.avoid_interference_verification_dialog_yes),
								getResources()
										.getString(
												R.string.str_cancel) },

						new CommonDiaLog.DialogActionListener() {

							@Override
							public void onClickOk() {

								if (userInfo != null && userInfo.getMobile() != null
										&& !userInfo.getMobile().equals("") 
										&& userInfo.getImage() != null
										&& userInfo.getImage().getThumbnailUrl() != null	
										&& !"".equals(userInfo.getImage().getThumbnailUrl())
										&& userInfo.getInfoLevel() >= 80) {
									Intent intent = new Intent(getApplicationContext(),
											IdentityAuthActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getApplicationContext(),
											IdtentityAuthBeforeActivity.class);									
									startActivity(intent);
								}
							}

							@Override
							public void onClickCancal() {
								
							}
						}).show(getSupportFragmentManager(),
						"dialog");
	}

	/**
	 * Only setDisturbState shows a loading dialog here. The back-cancel listener is attached to
	 * whatever loading dialog exists, but it cancels a task only for that same path.
	 */
	@Override
	public void onResponeStart(final String strURl) {
		if ("/setting/setDisturbState".equals(strURl)) {
			showLoadingDialog("请稍后");
		}
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog
					.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
						@Override
						public void onBackCancel(DialogInterface dialog) {
							if ("/setting/setDisturbState".equals(strURl)) {
								ApiClient.getInstance().forceCancelTask(
										AvoidInterferenceActivity.this,
										strURl);
							}
						}
					});
		}
	}

	@Override
	public void onLoading(String apiname, long totalSize, long currSize) {

	}

	/**
	 * The loading dialog is dismissed first for every path, then handling branches on the request
	 * path.
	 */
	@Override
	public void onSuccess(String strUrl, Object object) {
		dismissLoadingDialog();
		if("/setting/getQaTemplate".equals(strUrl)){
			if(object instanceof GetQaTemplateResponse){
				getQaTemplateResponse = (GetQaTemplateResponse) object;
				YYApplication.getInstance().setQaTemplate(getQaTemplateResponse);
				
				// Remaps currTypePosition against the freshly loaded templates unless the question
				// text is empty or the select placeholder. This covers the case where init ran
				// before the templates arrived.
				String questionText = qATypeSelectTextView.getText().toString();
				if(!StringUtils.isEmpty(questionText) && !questionText.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))){
					
					ArrayList<QaTemplate> listTemplate = getQaTemplateResponse.getListTemplate();
					if(listTemplate != null){
						int index = 0;
						for (QaTemplate qaTemplate : listTemplate) {
							String question = qaTemplate.getQuestion();
							
							if(questionText.equals(question)){
									currTypePosition = index;
									break;
							}
							index++;
						}
					}
				
				}
			}
		
		}else if("/setting/setQA".equals(strUrl)){
			
			// The question and answer are read from the views at response time, not from the
			// request, and copied into mQaCfg before it is stored in the app config.
			String content = qAContentSelectTextView.getText().toString();
			String type = qATypeSelectTextView.getText().toString();
			if (mQaCfg != null) {
				mQaCfg.setAnswer(content);
				mQaCfg.setQuestion(type);
			}

			YYApplication.getInstance().getConfigInfo().setQaCfg(mQaCfg);
		}else{
			// The server message is shown whatever the outcome, but config is updated only when
			// isSucceed equals 1. Every switch's current state is then written, not just the one
			// in the request, and QA visibility follows the type-1 switch.
			if (object instanceof SetDisturbStateResponse) {
				SetDisturbStateResponse resp = (SetDisturbStateResponse) object;
				ToastUtil.showToast(resp.getMsg());

				if (resp.getIsSucceed() == 1) {
					// 更新配置文件
					DisturbCfg disturbCfg = YYApplication.getInstance()
							.getConfigInfo().getDisturbCfg();
					if (disturbCfg == null) {
						disturbCfg = new DisturbCfg();
					}
					
					setQALayoutIsVisible(helloLetter.getSwitchStatus());
					
					disturbCfg
							.setHelloLetter(helloLetter.getSwitchStatus() ? 1
									: 0);
					disturbCfg
							.setNoHeadImg(noHeadImg.getSwitchStatus() ? 1 : 0);
					disturbCfg.setDiffProvinces(diffProvinces.getSwitchStatus() ? 1
							: 0);
					disturbCfg.setNoConformAge(noConformAge.getSwitchStatus() ? 1
							: 0);
					disturbCfg.setNoVerifyIdentity(noVerifyIdentity.getSwitchStatus() ? 1 : 0);
					
					YYApplication.getInstance().getConfigInfo()
							.setDisturbCfg(disturbCfg);

					// After a successful turn-on, type 1 posts a message-box refresh event, and
					// types 2 to 5 pass their own type number to filterMsgBoxCount. Turn-off
					// responses trigger neither.
					if (resp.getRequest().getType() == 1
							&& resp.getRequest().getIsOpen() == 1) {
						// 关闭招呼消息
						EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
						
					}else if (resp.getRequest().getType() == 2
							&& resp.getRequest().getIsOpen() == 1) {
						// 关闭头像认证
						MessageStore.getInstance().filterMsgBoxCount(2, null);
					} else if (resp.getRequest().getType() == 3
							&& resp.getRequest().getIsOpen() == 1) {
						// 关闭地区推荐
						MessageStore.getInstance().filterMsgBoxCount(3, null);
					} else if (resp.getRequest().getType() == 4
							&& resp.getRequest().getIsOpen() == 1) {
						// 关闭年龄推荐
						MessageStore.getInstance().filterMsgBoxCount(4, null);
					} else if (resp.getRequest().getType() == 5
							&& resp.getRequest().getIsOpen() == 1) {
						// 关闭身份认证推荐
						MessageStore.getInstance().filterMsgBoxCount(5, null);
						
					}

					isSetDisturb = true;
				}
			}
		}
	}

	/**
	 * Every failure dismisses the loading dialog and shows the server's message as it is.
	 */
	@Override
	public void onFailure(String strUrl, Throwable error, int errorNo,
			String strMsg) {
		dismissLoadingDialog();
		ToastUtil.showToast(strMsg);
	}

	@Override
	protected boolean canShowHeadMenu() {
		// The head menu is allowed unless the service-top preference equals 1.
		return AppPreferences.getInstance().getServiceTop() != 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The advert refresh event is posted only when the screen was opened with the extra from
		// set to "advert" and at least one disturb change succeeded.
		if ("advert".equals(getIntent().getStringExtra("from"))
				&& isSetDisturb) {
			// 更新信息盒子的广告
			EventBusHelper.getInstance().post(new RefreshMsgBoxAdvertEvent());
		}
		
		 if (wrapper != null) {
		      wrapper.release();
		 }
	}

	LayoutWrapper.TopBarWrapper wrapper;
	
	/**
	 * On every key-down, including back, an answer that is not empty, not the placeholder and
	 * different from beforeQAContentSelect is sent again before the key gets its default handling.
	 * beforeQAContentSelect is not updated after a send, so each later key-down repeats the
	 * request.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) { 
			String content = qAContentSelectTextView.getText().toString();
			if(!StringUtils.isEmpty(content) && (!content.equals(beforeQAContentSelect))
					&& (!content.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select)))){
				String type = qATypeSelectTextView.getText().toString();
				SetQARequest request5 = new SetQARequest(type, content);
				ApiClient.getInstance().setQA(request5, SetQAResponse.class, AvoidInterferenceActivity.this);
				
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
