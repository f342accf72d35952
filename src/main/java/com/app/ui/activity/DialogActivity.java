/*
 * Shows one of two dialog-style layouts, chosen by the int "type" extra: an answer-intercept
 * prompt with a message and a url, or a payment-success notice with a message. Each inner class
 * inflates its layout, paints rounded backgrounds with ShapeDrawables, fills its HTML message in
 * bind, and hands its root to setContentView through getView. Cancel buttons just finish the
 * activity. The intercept confirm button dispatches a cancel-video intent, opens the url in a web
 * view, sets result 200 and finishes.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.receiver.VideoReceiver;
import com.app.ui.YYBaseActivity;
import com.app.util.ShapeDrawables;
import com.yy.util.DensityUtil;

public class DialogActivity extends YYBaseActivity {

    /**
     * Values accepted in the TYPE extra.
     */
    public static final int ANSWER_INTERCEPT = 1;

    public static final int PAY_SUCCEED = 2;

    /**
     * Intent extra keys read in onCreate.
     */
    public static final String TYPE = "type";
    public static final String MSG = "msg";
    public static final String URL = "url";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if ( intent != null ) {
			// A missing type becomes -1, which matches neither constant, so no content view is
			// set.
			int type = intent.getIntExtra(TYPE, -1);
			if ( type == ANSWER_INTERCEPT ) {
				 AnswerInterceptDialog dia = new AnswerInterceptDialog(this);
				 dia.bind(intent.getStringExtra(MSG), intent.getStringExtra(URL));
				 setContentView(dia.getView());
			} else if ( type == PAY_SUCCEED ) {
				String msg = intent.getStringExtra(MSG);
				PaySucceedDialog dialog = new PaySucceedDialog(this);
				dialog.bind(msg);
				setContentView(dialog.getView());
			}
		}
	}
	
	private class PaySucceedDialog {
		private View view;
		private YYBaseActivity context;
		private TextView tvContent;
		
		public PaySucceedDialog(YYBaseActivity context) {
			this.context = context;
			this.view = View.inflate(context, R.layout.pay_succeed, null);
			tvContent = (TextView)view.findViewById(R.id.tv_content);
			View rl = view.findViewById(R.id.rl);
			// White card with 10dp corners; the buttons below use 20dp corners.
			rl.setBackgroundDrawable(ShapeDrawables.createShape(Color.WHITE, Color.WHITE, DensityUtil.dpToPx(10f)));
			View tv_cancel = view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    context.finish();
				}
			});
			tv_cancel.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#ffff8b6f"),
					  Color.parseColor("#ffff8b6f"),  DensityUtil.dpToPx(20f)));
		}


		public void bind(String msg) {
			// A null or empty message leaves the layout's default text; otherwise the text is
			// parsed as HTML.
			if ( !TextUtils.isEmpty(msg) )
				tvContent.setText(Html.fromHtml(msg));
			
		}
		
		public View getView() {
			return view;
		}
		
	}

    private class AnswerInterceptDialog {

        private View view;
        private YYBaseActivity context;
        private TextView tvContent;
        private View ok;
        public AnswerInterceptDialog(YYBaseActivity context) {
            super();
            this.context = context;

            view = View.inflate(context, R.layout.answer_intercept, null);
            View rl = view.findViewById(R.id.rl);
            rl.setBackgroundDrawable(ShapeDrawables.createShape(Color.WHITE, Color.WHITE, DensityUtil.dpToPx(10f)));

            ok = view.findViewById(R.id.tv_ok);
            ok.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#ffff8b6f"),
                    Color.parseColor("#ffff8b6f"),  DensityUtil.dpToPx(20f)));
            View cancel = view.findViewById(R.id.tv_cancel);
            cancel.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#D2D2D2"),
					  Color.parseColor("#D2D2D2"),  DensityUtil.dpToPx(20f)));
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Calls the enclosing DialogActivity's finish directly rather than through
                    // context.
                    finish();
                }
            });
            tvContent = (TextView)view.findViewById(R.id.tv_content);

        }

        public View getView() {
            return view;
        }

        /**
         * url is final so the click listener can capture it.
         */
        public void bind(String msg, final String url) {
            if ( !TextUtils.isEmpty(msg) )
                tvContent.setText(Html.fromHtml(msg));

            ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With an empty url the confirm click does nothing and the dialog stays open.
					if ( !TextUtils.isEmpty(url) ) {
						// The cancel intent is dispatched before the web view opens, and result
						// 200 is set before finish so the caller receives it.
						Intent intent = new Intent("com.huizheng.lasq.CANCEL_VIDEO_INVITE");
						VideoReceiver.dispatchToPlugin(intent);
						context.showWebViewActivity(url, "dll01", "");
						context.setResult(200);
						context.finish();
					}
				}
			});

        }
    }


}
