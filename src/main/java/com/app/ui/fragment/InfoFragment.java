/*
 * Base class for the profile-editing pages hosted by CompleteInfoActivity. onCreateView keeps one
 * root view across recreations, takes the user, save widget and init flag from the activity, puts
 * the subclass's content view into the container, and wires this page's save button to
 * upload(false). Subclasses fill in the request that create() builds once. Whether that request
 * exists decides both hasChanged() and whether upload() sends anything. Network callbacks can
 * arrive on any thread, so each is routed through the handler before responeStart, success or
 * failure touch the UI.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.viewflow.ItemSaveWidget;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.BaseActivity;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

public abstract class InfoFragment extends MyFragment implements ResponseListener {
    protected User user;
    protected LinearLayout container;
    protected boolean finishActivity = false;
    protected ItemSaveWidget saveWidget;

    private TextView tv_desc;
    private View lastContentView;

    protected View rootView;
    protected UploadMyInfoRequest uploadInfo;

    protected boolean init;

    /**
     * Builds the request only on the first call and then returns that same instance, so subclasses
     * can set fields on it from several places. After any call, hasChanged() is true and upload()
     * will send it.
     */
    protected UploadMyInfoRequest create() {
        if (uploadInfo == null) {
            uploadInfo = new UploadMyInfoRequest(UmsAgent.getRequestInfo());
        }
        return uploadInfo;
    }

    /**
     * Copies this page's user back to the host activity before posting an empty String[] event on
     * the bus, then runs the checkState hook.
     */
    protected void change() {
        ((CompleteInfoActivity) getActivity()).user = user;
        EventBusHelper.getInstance().post(new String[0]);
        checkState();
    }

    /**
     * Hook that runs at the end of change(); it does nothing here.
     */
    protected void checkState() {

    }

    /**
     * These three msg.what codes must stay distinct, because handleMessage tells the three
     * callbacks apart only by this value.
     */
    public static final int onResponeStart = 0;
    public static final int onSuccess = 1;
    public static final int onFailure = -2;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            switch (msg.what) {
                case onResponeStart:
                    responeStart();
                    break;
                case onSuccess:
                    success(msg.obj);
                    break;
                case onFailure:
                    failure((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused on later calls. It is first detached from any old parent,
        // because a View that still has a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.info_base_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
        user = activity.user;
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        tv_desc.setText(getDesc());
        container = (LinearLayout) rootView.findViewById(R.id.container);
        // A fresh content view is built on every call. The previous one is removed first, so the
        // container never holds more than one.
        View contentView = createContentView();
        saveWidget = activity.itemSaveWidget;
        init = activity.init;
        // The listener is registered under getCurrentIndex(), so each subclass page gets its own
        // save slot in the shared widget.
        saveWidget.setOnSaveClickListener(getCurrentIndex(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoFragment.this.upload(false);
            }
        });
        if (contentView != null) {
            if (lastContentView != null) {
                container.removeView(lastContentView);
            }
            container.addView(contentView);
            lastContentView = contentView;
        }

        // Runs after the content view is in the container, so subclasses can look up their views
        // here.
        initView();
        return rootView;
    }

    protected String getDesc() {
        return "";
    }

    protected void initView() {
    }


    protected abstract View createContentView();

    /**
     * Reports true as soon as create() has been called, even if no field was set on the request.
     */
    public boolean hasChanged() {
        return uploadInfo != null;
    }

    /**
     * Shows a non-empty error message as a toast. Whenever the fragment is still attached, it ends
     * by dismissing the loading dialog. It does nothing when detached.
     */
    protected void failure(String errorMsg) {
        if (getActivity() != null) {
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showToast(errorMsg);
            } else {
                ((BaseActivity) getActivity()).showLoadingDialog("修改资料失败");
            }
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * Off the main thread, this wraps the message in a handler Message and returns. On the main
     * thread it calls failure directly.
     */
    private void onFailure(String error_msg) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Message msg = handler.obtainMessage(onFailure, error_msg);
            handler.sendMessage(msg);
            return;
        }
        failure(error_msg);
    }

    private void onSuccess(Object obj) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Message msg = handler.obtainMessage(onSuccess, obj);
            handler.sendMessage(msg);
            return;
        }
        success(obj);
    }

    /**
     * Hook that receives the raw response object on the main thread; empty here.
     */
    protected void success(Object obj) {
    }

    /**
     * Needs onCreateView to have run first, because saveWidget is assigned there.
     */
    public void setState(boolean saved, int index) {
        saveWidget.setSaveState(saved, index);
    }

    private void onResponeStart() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.sendEmptyMessage(onResponeStart);
            return;
        }
        responeStart();
    }

    /**
     * Marks the current page as unsaved and shows the loading dialog, but only while the fragment
     * is attached.
     */
    private void responeStart() {
        if (getActivity() != null) {
            setState(false, getCurrentIndex());
            ((BaseActivity) getActivity()).showLoadingDialog("正在修改资料");
        }
    }

    /**
     * Subclasses override this so the save listener and setState use their own slot in the widget.
     */
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    protected void onVisible(boolean isVisible) {
    }

    @Override
    public void onResponeStart(String apiName) {
        onResponeStart();
    }

    @Override
    public void onLoading(String arg0, long arg1, long arg2) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // Only an UploadMyInfoResponse with isSucceed 0 is redirected to the failure path,
        // carrying its msg. Any other object goes to success unchanged.
        if (object instanceof UploadMyInfoResponse && ((UploadMyInfoResponse) object).getIsSucceed() == 0) {
            // 服务器没有存下：和请求失败一样处理
            onFailure(((UploadMyInfoResponse) object).getMsg());
            return;
        }
        onSuccess(object);
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        onFailure(strMsg);
    }

    /**
     * Stores finishActivity for subclasses to read later and logs the click. It sends the request
     * only when create() has built one; otherwise it toasts. Nothing happens while detached.
     */
    public void upload(boolean finishActivity) {
        if (getActivity() != null) {
            this.finishActivity = finishActivity;
            UmsAgent.onEvent(getActivity(), "sureSaveClick");
            if (uploadInfo != null) {
                ApiClient.getInstance().uploadMyInfo(uploadInfo, UploadMyInfoResponse.class, this);
            } else {
                DensityUtil.showToast("没有编辑任何资料");
            }
        }

    }

    /**
     * Returns the incomplete-profile prompt only when the host is a CompleteInfoActivity whose
     * arrive80() is true. Every other case gets the success text.
     */
    protected String message() {
        if (getActivity() instanceof CompleteInfoActivity) {
            CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
            if (activity.arrive80()) {
                return "资料度不足80%，请继续完善";
            }
        }
        return "修改资料成功";
    }

}
