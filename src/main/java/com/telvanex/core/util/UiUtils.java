/*
 * Shows simple feedback to the user: a long toast, or an alert with a single confirm button.
 */
package com.telvanex.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示工具类
 */
public class UiUtils {

	/**
	 * 显示长时间的Toast
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示只有“确定”按钮的提示框
	 */
	public static void showAlertDidalog(Context context, String title, String msg) {
		// The button's listener is null, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", null)
				.show();
	}

	/**
	 * 提示框不能用返回键或点击框外关闭，只能通过框上的按钮处理
	 */
	public static void setAlertDialogNotCloseByButton(AlertDialog dialog) {
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
}
