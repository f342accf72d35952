/*
 * Shows the same online-status line as UserOnlineHolder, gated by the same pay and show-status
 * switches, but with a leading icon and part of the text colored color_f25e3d. Only the text view
 * takes clicks. A VIP click sends say-hello type 8 for an online member and type 7 otherwise, and
 * shows the server message only when the request fails. A non-VIP click opens the purchase page
 * from config, as in UserOnlineHolder.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.model.PayUrlCfg;
import com.app.model.User;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.util.callback.ResponseListener.RequestCallbackAdapter;

//在线状态
public class UserOnlineHolder2 extends RecyclerView.ViewHolder {
    private TextView tvContent;
    private Context context;

    public UserOnlineHolder2(Context context) {
        super(View.inflate(context, R.layout.mem_user_online, null));
        this.context = context;
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        // Starts hidden until bind has checked the switches.
        itemView.setVisibility(View.GONE);
    }

    /**
     * A null user changes nothing here, so the line keeps whatever visibility it had.
     */
    public void bind(final User user) {
        if (user != null) {
            if (!ToastUtil.isPayEnabled()) {
                itemView.setVisibility(View.GONE);
                return;
            }

            YYApplication aApp = YYApplication.getInstance();
            if (!aApp.isShowOnlineStatus()) {
                itemView.setVisibility(View.GONE);
                return;
            }

            setUserState(user);
            itemView.setVisibility(View.VISIBLE);
        }
    }


	private void setUserState(final User member) {
		final YYApplication application = YYApplication.getInstance();
		final User currentUser = application.getCurrentUser();
		if (member != null && currentUser != null) {
			//是否是会员
			int vip=currentUser.getIsVipUser();

			if (vip == 1) {
				//会员
				int onlineState = member.getOnlineState();
				if (onlineState == 1) {
					// 0 为离线 ,1为在线
					tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_online, 0, 0, 0);
					SpannableStringBuilder ssb = new SpannableStringBuilder("Ta在线,和Ta联系吧");
					// The end index 11 equals the string's length, so if the text changes, update
					// the indexes too, or setSpan will reject a range past the end.
					ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f25e3d)), 6, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tvContent.setText(ssb);
				} else {
					tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_unonline, 0, 0, 0);
					SpannableStringBuilder ssb = new SpannableStringBuilder("Ta不在线,给Ta留言吧");
					// Here the end index 12 equals the length of this longer string, under the
					// same rule as the online text.
					ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f25e3d)), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tvContent.setText(ssb);
				}

			} else {
				tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.medal_icons_vip, 0, 0, 0);
				SpannableStringBuilder ssb = new SpannableStringBuilder("开通会员 查看Ta在线状态");
				// Indexes 0 to 4 cover exactly the four characters 开通会员.
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f25e3d)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvContent.setText(ssb);
			}
			// The listener is attached to tvContent, not the whole row, so only the text area
			// reacts.
			tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (currentUser.getIsVipUser() == 1) {
						String memberId = member.getId();
						int onlineState = member.getOnlineState();
						if (onlineState == 1) {
							//在线
							ApiClient.getInstance().sayHello(new SayHelloRequest(memberId, 8), SayHelloResponse.class, new RequestCallbackAdapter() {
								@Override
								public void onSuccess(String code, Object args) {
									super.onSuccess(code, args);
									if (args != null && args instanceof SayHelloResponse) {
										SayHelloResponse response = (SayHelloResponse) args;
										if (response.getIsSucceed() == 0) {
											// 提示用户
											ToastUtil.showToast(response.getMsg());
										}
									}
								}
							});
						} else {
							//不在线
							ApiClient.getInstance().sayHello(new SayHelloRequest(memberId, 7), SayHelloResponse.class, new RequestCallbackAdapter() {
								@Override
								public void onSuccess(String code, Object args) {
									super.onSuccess(code, args);
									if (args != null && args instanceof SayHelloResponse) {
										SayHelloResponse response = (SayHelloResponse) args;
										if (response.getIsSucceed() == 0) {
											// 提示用户
											ToastUtil.showToast(response.getMsg());
										}
									}
								}
							});
						}
					} else {

						// The purchase page needs the config, its pay URL config and the
						// user-state URL, plus a YBaseActivity context. The analytics event is
						// logged once the URL exists.
						GetConfigInfoResponse configInfo = application.getConfigInfo();

						if (configInfo != null) {
							PayUrlCfg mPayUrlCfg = configInfo.getPayUrlCfg();
							if (mPayUrlCfg != null && !TextUtils.isEmpty(mPayUrlCfg.getUserStateUrl())) {
								UmsAgent.onEvent(context, "vipMember");
								if (context instanceof YYBaseActivity)
									((YYBaseActivity) context).showWebViewActivity(mPayUrlCfg.getUserStateUrl(), "购买会员");
							}
						}
					}
				}
			});
		}
	}
}
