/*
 * Shows the outcome of a super recommend or super say-hello action, using a result cached in
 * AppPreferences, and then asks the server which closing button to offer. onViewCreated binds the
 * icon, counts and avatars from that cached result, wires the close button, requests the service
 * type and clears the cache. onSuccess then shows either a plain acknowledge button or, after a
 * second no-password query, a paid upgrade button. Button choices reach the caller through the
 * static ResultActionListener, and the host's loading dialog is hidden after every server reply.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.SuperSayHelloCfg;
import com.app.model.SuperSayHelloInfo;
import com.app.model.User;
import com.app.model.response.GetServiceTypeResponse;
import com.app.model.response.GetSuperMenuResponse;
import com.app.model.response.IsNoPasswordResponse;
import com.app.model.response.NoPasswordPayResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 超级推荐结果弹出框
 * 
 */
public class SuperRecommendResultDialog extends DialogFragment implements ResponseListener{

    /**
     * Inflated layout root, used only as the return value of onCreateView.
     */
    private View contentView;
    /**
     * okButton, payHintLayout, payDescView and contentTextView are looked up in onViewCreated only
     * when a cached result exists. The server callbacks reconfigure them later.
     */
    private Button okButton;
    private LinearLayout payHintLayout;
    private TextView payDescView;
    private TextView contentTextView;//付费提示

    /**
     * Static, so every instance shares it: all dialogs notify the latest listener passed to the
     * one-argument constructor.
     */
    private static ResultActionListener listener;

    /**
     * Leaves the static listener as it is, so a dialog created this way reports to whichever
     * listener was set last.
     */
    public SuperRecommendResultDialog() {
    }

    public SuperRecommendResultDialog(ResultActionListener listener) {
        SuperRecommendResultDialog.listener = listener;
    }

    // 选择之后的回调
    public interface ResultActionListener {
        /**
         * Called from the paid upgrade button, just before the dialog closes.
         */
        void onClickBtnOk1(); // 点击开通按钮

        /**
         * Called from the close button, the acknowledge button and the search key.
         */
        void onClickBtnOk2(); // 点击关闭或知道了按钮
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless style with the AgePickerTheme theme, set in onCreate so it is in place before
        // the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(
                R.layout.super_recommend_result_dialog_layout,
                container, false);

        // 拦截搜索键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The search key is consumed and reported as the dismiss choice, but the dialog
                // stays open. Returning false for every other key leaves back and other keys to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    ToastUtil.showToast("返回");
                    if (listener != null) {
                        listener.onClickBtnOk2();
                    }
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cached result is the only data source. When it is null nothing below runs: no server
        // request is made, the close button gets no listener, and the layout keeps its defaults.
        GetSuperMenuResponse getSuperMenuResponse = AppPreferences.getInstance().getSuperMenuResponse();
        if (null != getSuperMenuResponse) {
            int type = getSuperMenuResponse.getType();
            int totalNume = getSuperMenuResponse.getTotalNume();
            int seeMeNum = getSuperMenuResponse.getSeeMeNum();
            int interestedNum = getSuperMenuResponse.getInterestedNum();
            // Orange used to highlight each number inside its formatted sentence.
            int orangeColor = YYApplication.getInstance().getResources()
                    .getColor(R.color.orangeColor);

            ImageView dialog_icon = (ImageView) view
                    .findViewById(R.id.dialog_icon);
            TextView dialog_text = (TextView) view
                    .findViewById(R.id.dialog_text);

            // Type 1 means super recommend with fixed text. Any other value is treated as super
            // say-hello, which also shows the total count row and its divider.
            if (type == 1) {//超级推荐
                dialog_icon
                        .setImageResource(R.drawable.super_recommend_result_icon);
                dialog_text.setText("此次推荐已完成");
            } else {//超级招呼
                dialog_icon
                        .setImageResource(R.drawable.super_say_hello_result_icon);

                // The say-hello config's title replaces the layout text only when it is non-empty.
                SuperSayHelloInfo info = SuperSayHelloCfg.getInstance().getSuperSayHelloInfo();
                if (null != info) {
                    String contentTxt = info.getResultTitleTxt();
                    if (!StringUtils.isEmpty(contentTxt)) {
                        dialog_text.setText(contentTxt);
                    }
                }

                TextView total_num_text = (TextView) view
                        .findViewById(R.id.total_num_text);
                String str_recommend_total_num_format = YYApplication
                        .getInstance().getString(
                                R.string.str_recommend_total_num_format);
                String totalNumStr = String.valueOf(totalNume);
                // The count is formatted into the string resource, and the same digits are then
                // coloured orange. For example, a total of 25 fills the format with "25" and
                // highlights that "25".
                total_num_text.setText(StringUtils.highlight(
                        String.format(str_recommend_total_num_format, totalNumStr),
                        null, totalNumStr, -1.0F, orangeColor));
                total_num_text.setVisibility(View.VISIBLE);
                view.findViewById(R.id.total_num_line)
                        .setVisibility(View.VISIBLE);
            }

            TextView see_me_num_text = (TextView) view
                    .findViewById(R.id.see_me_num_text);
            String str_recommend_see_me_num_format = YYApplication.getInstance()
                    .getString(R.string.str_recommend_see_me_num_format);
            String seeMeNumStr = String.valueOf(seeMeNum);
            see_me_num_text.setText(StringUtils.highlight(
                    String.format(str_recommend_see_me_num_format, seeMeNumStr),
                    null, seeMeNumStr, -1.0F, orangeColor));

            TextView interested_num_text = (TextView) view
                    .findViewById(R.id.interested_num_text);
            String str_recommend_interested_num_format = YYApplication
                    .getInstance().getString(
                            R.string.str_recommend_interested_num_format);
            String interestedNumStr = String.valueOf(interestedNum);
            interested_num_text.setText(StringUtils.highlight(
                    String.format(str_recommend_interested_num_format, interestedNumStr),
                    null, interestedNumStr, -1.0F, orangeColor));

            // For each image index i, the view whose id name is recommend_result_img_i is looked
            // up by name. The number of avatars shown is therefore capped by how many such ids the
            // layout has, and indices with no matching view are skipped. A null or empty list
            // hides the whole avatar row.
            ArrayList<Image> listImage = getSuperMenuResponse.getListImg();
            if (null != listImage) {
                int size = listImage.size();
                if (size > 0) {
                    // Both bitmaps are decoded once before the loop and shared by every avatar.
                    // The first is the placeholder and error image for network loads; the second
                    // is shown when an entry has no usable URL.
                    Bitmap defaultIcon = ImageUtil.loadBitmap(
                            YYApplication.getInstance(),
                            R.drawable.loading_user_icon_default); // 加载默认图片
                    // 没有可加载的图片时显示
                    Bitmap defaultIcon2 = ImageUtil.loadBitmap(
                            YYApplication.getInstance(),
                            R.drawable.woman_user_round_icon_default);

                    view.findViewById(R.id.recommend_result_img_layout)
                            .setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++) {
                        Image image = listImage.get(i);
                        String imgId = "recommend_result_img_" + i;
                        ImageView img = (ImageView) view.findViewById(YYApplication
                                .getInstance()
                                .getResources()
                                .getIdentifier(imgId, "id",
                                        YYApplication.getInstance().getPackageName()));
                        if (null != img) {
                            img.setVisibility(View.VISIBLE);

                            boolean load = false;
                            if (null != image) {
                                // Tries the thumbnail URL first, then the full image URL. A null
                                // entry, or two empty URLs, leaves load false, so the second
                                // default icon is shown.
                                String url = image.getThumbnailUrl();
                                if(ToastUtil.isEmpty(url)){
                                    url = image.getImageUrl();//原图
                                }
                                if(!ToastUtil.isEmpty(url)) {
                                    img.setImageBitmap(defaultIcon);
                                    // Square target size derived from 58 by dpToPx, used as both
                                    // width and height of the load request.
                                    int imgSize = (int) ImageUtil.dpToPx(YYApplication.getInstance(), 1, 58.0F);
                                    YYApplication.getInstance().getImageLoader()
                                            .load(url,
                                                    ImageOptions.create(img, defaultIcon, defaultIcon),
                                                    imgSize, imgSize, true);
                                    load = true;
                                }
                            }
                            if (!load) {
                                img.setImageBitmap(defaultIcon2);
                            }
                        }
                    }
                } else {
                    view.findViewById(R.id.recommend_result_img_layout)
                            .setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.recommend_result_img_layout)
                        .setVisibility(View.GONE);
            }

            okButton = (Button) view.findViewById(R.id.btn_ok);
            payHintLayout = (LinearLayout) view.findViewById(R.id.pay_hint_layout);
            payDescView = (TextView) view.findViewById(R.id.pay_desc_view);
            contentTextView = (TextView) view.findViewById(R.id.tv_content);

            // Answered in onSuccess under "/setting/getServiceType". The button views above must
            // already be bound, because that callback configures them.
            ApiClient.getInstance().getServiceType(GetServiceTypeResponse.class, this);

            ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
            // Close reports the dismiss choice before closing.
            btn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickBtnOk2();
                    }
                    dismiss();
                }
            });

            // Cleared after binding, so a later dialog does not show the same result again.
            AppPreferences.getInstance().setSuperMenuResponse(null); // 清空保存记录
        }
    }


    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Uses the fixed tag "dialog". The overridden show repeats the isAdded check.
     */
    public void showIfNotAdded(FragmentManager manager) {
        if (!isAdded()) {
            show(manager, "dialog");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if(!isAdded()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if(!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponeStart(String url) {
        if ("/setting/noPasswordPay".equals(url)) {
            if (getActivity() instanceof YYBaseActivity)
                ((YYBaseActivity) getActivity())
                        .showLoadingDialog("正在支付....");
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object responseObj) {
        // Payment reply: isSucceed 1 marks the current user as monthly, stores the user back and
        // closes the dialog. Otherwise a non-empty pay URL is opened in the host's web view before
        // closing; with no URL, only a failure toast is shown and the dialog stays open.
        if ("/pay/goNoPasswordPay".equals(url)) {
            if (responseObj instanceof NoPasswordPayResponse) {
                NoPasswordPayResponse response = (NoPasswordPayResponse) responseObj;
                int result = response.getIsSucceed(); // 1代表无密支付成功

                if (result == 1) {
                    User user = YYApplication.getInstance().getCurrentUser();//获取当前对象
                    if (null != user) {
                        user.setIsMonthly(1);
                    }
                    YYApplication.getInstance().setCurrentUser(user);

                    ToastUtil.showToast("支付成功");

                    dismiss();
                } else {
                    String url2 = response.getPayUrl();
                    if (!StringUtils.isEmpty(url2)) {
                        try {
                            ((YYBaseActivity)getActivity()).showWebViewActivity(url2, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    } else {
                        ToastUtil.showToast("支付失败");
                    }
                }
            }
        } else if ("/setting/getServiceType".equals(url)) {
            if (responseObj instanceof GetServiceTypeResponse) {
                GetServiceTypeResponse response = (GetServiceTypeResponse) responseObj;
                if (null != response) {
                    String isUserReadmsg = response.getIsUserReadmsg();
                    String isUserBeans = response.getIsUserBeans();

                    // Acts only when both flags are non-empty, and isUserReadmsg must be a decimal
                    // integer string, otherwise Integer.valueOf throws. A value of 0 triggers the
                    // no-password status query; any other value shows only the acknowledge button.
                    if (!StringUtils.isEmpty(isUserReadmsg) && !StringUtils.isEmpty(isUserBeans)) {
                        int isUserReadFlag = Integer.valueOf(isUserReadmsg);
                        if (isUserReadFlag == 0) { // 未读则查询免密状态
                            ApiClient.getInstance().isNoPassword(IsNoPasswordResponse.class, this);
                        } else { // 已读则只显示知道了按钮
                            payHintLayout.setVisibility(View.GONE);
                            okButton.setText(R.string.str_i_know);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != listener) {
                                        listener.onClickBtnOk2();
                                    }
                                    dismiss();
                                }
                            });
                        }
                    }
                }
            }
        } else if ("/pay/isNoPassword".equals(url)) {
            // A true status shows the pay hint and description. The button text comes from the
            // config's result button text, or the monthly member string when that is empty or the
            // config is missing, and a click reports onClickBtnOk1. A false status hides the hint
            // and turns the button into an acknowledge button that reports onClickBtnOk2.
            IsNoPasswordResponse response = (IsNoPasswordResponse)responseObj;
            if (null != response) {
                boolean isNoPassword = response.isStatus();
                if (isNoPassword) {
                    payHintLayout.setVisibility(View.VISIBLE);
                    payDescView.setVisibility(View.VISIBLE);
                    SuperSayHelloInfo info = SuperSayHelloCfg.getInstance().getSuperSayHelloInfo();
                    if (null != info) {
                        String payTxt = info.getResultBtnTxt(); // 付费按钮文案
                        if (!StringUtils.isEmpty(payTxt)) {
                            okButton.setText(payTxt);
                        } else {
                            okButton.setText(R.string.str_open_monthly_member);
                        }
                        String contentTxt = info.getResultContentTxt();
                        if (!StringUtils.isEmpty(contentTxt)) {
                            contentTextView.setText(contentTxt);
                        }
                    } else {
                        okButton.setText(R.string.str_open_monthly_member);
                    }

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onClickBtnOk1();
                            }
                            dismiss();
                        }
                    });
                } else {
                    payHintLayout.setVisibility(View.GONE);
                    okButton.setText(R.string.str_i_know);

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onClickBtnOk2();
                            }
                            dismiss();
                        }
                    });
                }
            }
        }

        // Runs after every successful reply, whatever its URL, so a loading dialog opened for a
        // payment is also hidden here.
        if (getActivity() instanceof YYBaseActivity)
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo,
                          String strMsg) {
        // Only the no-password payment URL gets a failure toast. Every failure still hides the
        // host's loading dialog.
        if ("/setting/noPasswordPay".equals(url)) {
            ToastUtil.showToast("支付失败");
        }

        if (getActivity() instanceof YYBaseActivity)
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
    }
}
