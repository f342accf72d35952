/*
 * Shows a line about a member's online status that can be placed inside another row. bind keeps it
 * hidden unless payments are enabled and the app shows online status. setUserState then picks the
 * text from the current user's VIP flag and the member's online state. A VIP click sends a
 * say-hello request, type 8 for an online member and type 7 otherwise. A non-VIP click opens the
 * membership purchase page from config. On success, sayHello marks the member as greeted and posts
 * a SayHelloEvent.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.event.SayHelloEvent;
import com.app.model.PayUrlCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.util.callback.ResponseListener.RequestCallbackAdapter;

//在线状态
public class UserOnlineHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;
    private Context context;

    public UserOnlineHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_online, null));
        this.context = context;
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        // Starts hidden, so nothing shows before bind has checked both switches.
        itemView.setVisibility(View.GONE);
    }

    /**
     * The host must be a RelativeLayout row, and other holders are ignored. Call this only once,
     * because addView fails if this itemView already has a parent.
     */
    public void attach(RecyclerView.ViewHolder holder) {
        if (holder != null && holder.itemView != null && holder.itemView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The rules place the line at the host row's right edge, centered vertically.
            itemView.setLayoutParams(rlp);
            ((ViewGroup) holder.itemView).addView(itemView);
        }
    }

    /**
     * A null user leaves visibility unchanged, and either switch being off hides the line before
     * any text is set.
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


    /**
     * Without a current user, neither text nor click listener is set, although bind still makes
     * the line visible.
     */
    private void setUserState(final User member) {
        final YYApplication application = YYApplication.getInstance();
        final User currentUser = application.getCurrentUser();
        if (member != null && currentUser != null) {
            if (currentUser.getIsVipUser() == 1) {
                int onlineState = member.getOnlineState();
                if (onlineState == 1) {
                    tvContent.setText("Ta在线,和Ta联系吧");
                } else {
                    tvContent.setText("Ta不在线,给Ta留言吧");
                }
            } else {
                tvContent.setText("查看在线状态");
            }

            // The listener captures currentUser and member at bind time and reads the VIP flag
            // again from that captured user on each click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentUser.getIsVipUser() == 1) {
                        int onlineState = member.getOnlineState();
                        if (onlineState == 1) {
                            //在线
                            sayHello(member, 8);
                        } else {
                            //不在线
                            sayHello(member, 7);
                        }
                    } else {

                        // The purchase page opens only when the config, its pay URL config and the
                        // user-state URL all exist and the context is a YYBaseActivity. The
                        // analytics event is logged whenever the URL exists.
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


    /**
     * Only onSuccess is overridden, so failures get RequestCallbackAdapter's default handling.
     * isSucceed 1 marks the user as greeted and posts the flag, the id and -1. Any non-empty
     * message is toasted, whether or not the request succeeded.
     */
    private void sayHello(final UserBase user, int type) {
        SayHelloRequest request = new SayHelloRequest(user.getId(), type);
        ApiClient.getInstance().sayHello(request, SayHelloResponse.class, new RequestCallbackAdapter() {
            @Override
            public void onSuccess(String code, Object args) {
                super.onSuccess(code, args);
                if (args != null && args instanceof SayHelloResponse) {
                    final SayHelloResponse response = (SayHelloResponse) args;
                    final String msg = response.getMsg();
                    if (response.getIsSucceed() == 1) {
                        user.setSayHello(true);
                        EventBusHelper.getInstance().post(new SayHelloEvent(user.isSayHello(), user.getId(), -1));
                    }
                    // 提示用户
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }
            }
        });
    }
}
