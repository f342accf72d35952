/*
 * Full-screen dialog fragment that shows a launch ad image. The caller builds it with the image,
 * sets a listener and shows it with the ad URL; tapping the image reports that URL, tapping skip
 * reports null, and both first dismiss the dialog.
 */
package com.sp.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;

/**
 * 开屏广告弹窗：点图片打开广告页，点跳过继续启动
 */
public class CoopenAdDialog extends DialogFragment {

	public interface OpenUrlListener {
		/**
		 * @param openUrl 点了广告时为广告地址，跳过时为空
		 */
		void openUrlClick(String openUrl);
	}

	/**
	 * Plain fields not saved to the state bundle, which is why onCreate dismisses a restored
	 * instance.
	 */
	private Bitmap image;
	private String url;
	private OpenUrlListener openUrlListener;

	public static CoopenAdDialog newInstance(Bitmap image) {
		CoopenAdDialog dialog = new CoopenAdDialog();
		dialog.image = image;
		return dialog;
	}

	public void setOpenUrlListener(OpenUrlListener listener) {
		this.openUrlListener = listener;
	}

	public void show(FragmentManager manager, Context context, String url) {
		// Stored before show, and read only when the image is tapped.
		this.url = url;
		show(manager, "coopenAd");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen theme removes title and status bars from the dialog window.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		if (savedInstanceState != null) {
			// 系统重建的弹窗没有图片、地址和监听：关掉它，重建的启动页会重新弹出
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sp_coopen_ad_dialog, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.sp_coopen_ad_image);
		if (image != null) {
			imageView.setImageBitmap(image);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOpen(url);
			}
		});
		view.findViewById(R.id.sp_coopen_ad_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOpen(null);
			}
		});
		return view;
	}

	private void onOpen(String openUrl) {
		// Dismissing allows state loss, so a tap after state was saved still closes the dialog
		// before the listener runs.
		dismissAllowingStateLoss();
		if (openUrlListener != null) {
			openUrlListener.openUrlClick(openUrl);
		}
	}
}
