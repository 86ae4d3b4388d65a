package com.pelvelix.bag.uiview;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelvelix.bag.R;

/**
 * 加载中对话框，setTitle设置提示文字
 */
public class LoadingDialog extends Dialog {
	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loading_dialog);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		findViewById(R.id.img).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
	}

	@Override
	public void setTitle(CharSequence title) {
		tipTextView.setText(title);
	}
}
