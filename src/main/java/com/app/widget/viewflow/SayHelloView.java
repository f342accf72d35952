/*
 * Acts as a greet button inside list items. bind attaches a user, a list position, the host
 * activity and a greeting type, and updateState shows either the active label or a disabled
 * greeted label. A click sends a sayHello request through ApiClient while the host shows a loading
 * dialog. On success the user is marked greeted, the text is refreshed if the view still shows
 * that user, and OnCompleteListener receives the position captured at click time.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.util.ToastUtil;
import com.yy.ui.BaseActivity;
import com.yy.util.callback.ResponseListener;

/**
 * 列表项中的打招呼按钮：点击向该用户打招呼，成功后显示“已打招呼”并回调 OnCompleteListener
 */
public class SayHelloView extends TextView implements View.OnClickListener {

    public interface OnCompleteListener {
        void onSuccess(int index, UserBase userBase);
    }

    /**
     * List position passed back through OnCompleteListener; it is read only when a click happens.
     */
    private int position;
    private UserBase userBase;
    private BaseActivity activity;
    private int sayHelloType;
    private OnCompleteListener onCompleteListener;

    public SayHelloView(Context context) {
        super(context);
        init();
    }

    public SayHelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * @param position     列表位置
     * @param userBase     打招呼的对象
     * @param activity     所在页面
     * @param sayHelloType 打招呼的来源
     */
    public void bind(int position, UserBase userBase, BaseActivity activity, int sayHelloType) {
        this.position = position;
        this.userBase = userBase;
        this.activity = activity;
        this.sayHelloType = sayHelloType;
        updateState();
    }

    private void updateState() {
        boolean sayed = userBase != null && userBase.isSayHello();
        setText(sayed ? "已打招呼" : "打招呼");
        setTextColor(sayed ? Color.parseColor("#999999") : Color.parseColor("#ff0d9b"));
        // Disabling the view once the user is greeted stops further clicks from sending a second
        // request.
        setEnabled(!sayed);
    }

    @Override
    public void onClick(View v) {
        // Also guards against clicks that arrive before bind, or for a user already greeted.
        if (userBase == null || userBase.isSayHello()) {
            return;
        }
        // Captured now because a recycled list view may be rebound to another user and position
        // before the response arrives.
        final UserBase target = userBase;
        final int index = position;
        if (activity != null) {
            activity.showLoadingDialog("打招呼中...");
        }
        ApiClient.getInstance().sayHello(new SayHelloRequest(target.getId(), sayHelloType),
                SayHelloResponse.class, new ResponseListener() {
                    @Override
                    public void onResponeStart(String url) {
                    }

                    @Override
                    public void onLoading(String url, long total, long current) {
                    }

                    @Override
                    public void onSuccess(String url, Object response) {
                        // The loading dialog is closed on both the success and the failure paths.
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                        }
                        if (response instanceof SayHelloResponse) {
                            SayHelloResponse res = (SayHelloResponse) response;
                            // Only isSucceed == 1 counts as success; any other value shows the
                            // server's message and changes nothing.
                            if (res.getIsSucceed() == 1) {
                                target.setSayHello(true);
                                // Compares by reference: if the view was rebound in the meantime,
                                // the greeted flag is still set on the original user, but this
                                // view's label is left alone.
                                if (target == userBase) {
                                    updateState();
                                }
                                if (onCompleteListener != null) {
                                    onCompleteListener.onSuccess(index, target);
                                }
                            } else {
                                ToastUtil.showToast(res.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error, int errorNo, String msg) {
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                        }
                        // A failed request only shows the message; the user stays not greeted, so
                        // the button can be tapped again.
                        ToastUtil.showToast(msg);
                    }
                });
    }
}
