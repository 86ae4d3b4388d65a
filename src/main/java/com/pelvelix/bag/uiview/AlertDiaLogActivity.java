package com.pelvelix.bag.uiview;

import android.app.Dialog;
import android.content.Context;

import com.pelvelix.bag.R;

/**
 * 提示对话框（标题、内容、确定、返回），按钮由调用方设置
 */
public class AlertDiaLogActivity extends Dialog {

	public AlertDiaLogActivity(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.all_alert_dialog);
	}
}
