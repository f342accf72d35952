/*
 * Shows a red packet dialog whose image URL, service ids and jump URL are read from the
 * RegRedPacketCfg singleton when the view is created. The image is loaded and made visible only
 * when a URL is configured. The single button opens the jump URL in a web view when one is set and
 * then always dismisses.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.ui.YYBaseActivity;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

public class RegRedPacketDialog extends DialogFragment implements
        View.OnClickListener {

    private View rootView;
    private ImageView packetImage;    //红包图片
    private TextView packetButton;    //红包按钮
    /**
     * These four stay null when the config holds no red packet info, which leaves the image hidden
     * and the button only dismissing.
     */
    private String imageUrl;        //图片url
    private String serviceIdRp;        //红包服务ID
    private String serviceIdDaoju;    //道具服务ID
    private String skipUrl;            //跳转URL

    public RegRedPacketDialog() {
    }

    public static RegRedPacketDialog newInstance() {
        return new RegRedPacketDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.reg_red_packet_layout, container,
                false);

        packetImage = (ImageView) rootView.findViewById(R.id.im_regredpacket);
        packetButton = (TextView) rootView.findViewById(R.id.tv_regredpacket);

        packetButton.setOnClickListener(this);

        // Read once per view creation, so config changes made later show only in a newly created
        // view.
        RegRedPacketInfo regRedPacketInfo = RegRedPacketCfg.getInstance().getRegRedPacketInfo();
        if(regRedPacketInfo!=null) {
            imageUrl = regRedPacketInfo.getImageUrl();
            serviceIdRp = regRedPacketInfo.getServiceId_rp();
            serviceIdDaoju = regRedPacketInfo.getServiceId_daoju();
            skipUrl = regRedPacketInfo.getSkipUrl();
        }

        if (!StringUtils.isEmpty(imageUrl)) {
            ImageOptions options = ImageOptions.build(packetImage);
            // The image view's width and height are read here, before the view has been laid out.
            YYApplication.getInstance().getImageLoader().displayImage(imageUrl, options, packetImage.getWidth(), packetImage.getHeight());
            // Made visible only when a URL exists; otherwise the visibility set in the layout is
            // kept.
            packetImage.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses STYLE_NORMAL with the app's translucent style.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.translucent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        /* 点击按钮时若有跳转地址则打开网页，然后关闭对话框 */
        if (v.getId() == R.id.tv_regredpacket) {
            // The host activity must be a YYBaseActivity, or this cast throws ClassCastException;
            // an empty string is passed as the second argument.
            if(!StringUtils.isEmpty(skipUrl))
            {
                ((YYBaseActivity) getActivity()).showWebViewActivity(skipUrl,"");
            }

            // Runs whether or not a jump URL was set.
            dismiss();
        }
    }
}
