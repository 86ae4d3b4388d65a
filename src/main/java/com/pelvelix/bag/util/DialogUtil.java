package com.pelvelix.bag.util;

import android.content.Context;

import com.pelvelix.bag.uiview.LoadingDialog;

/**
 * 全局唯一的加载对话框
 */
public class DialogUtil {
	private static LoadingDialog dialog = null;

	public static void Show(Context context, String msg) {
		CancleDialog(context);
		dialog = new LoadingDialog(context);
		dialog.setTitle(msg);
		dialog.show();
	}

	public static void CancleDialog(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
