/*
 * Shows AlertDialogs on an activity: single-button notices, an OK/cancel confirm, and a two-button
 * dialog that sends each button to a ConfirmCallback. None of the dialogs can be cancelled, so
 * back or a tap outside does not dismiss them; they close only through their buttons. show,
 * showAlert and showMessage just call showDialog.
 */
package com.pingan.jkframe.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogUtil {
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * 确认/取消两个按钮的回调
     */
    public interface ConfirmCallback {
        /**
         * Exactly one of these runs for each dialog that showConfirmDialog shows.
         */
        void onConfirm();

        void onCancel();
    }

    /**
     * 提示框, 点确定后调用listener
     */
    public static void showDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // A null listener, as showMessage passes, still gives an OK button that only dismisses the
        // dialog.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(OK, listener).show();
    }

    public static void show(Activity activity, String message, DialogInterface.OnClickListener listener) {
        showDialog(activity, message, listener);
    }

    public static void showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        showDialog(activity, message, listener);
    }

    /**
     * 确认框, 点确定后调用listener, 点取消只关闭
     */
    public static void showConfirm(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(OK, listener).setNegativeButton(CANCEL, null).show();
    }

    public static void showMessage(Activity activity, String message) {
        showDialog(activity, message, null);
    }

    public static void showConfirmDialog(Activity activity, String message, String confirmLabel, String cancelLabel,
            final ConfirmCallback callback) {
        // The caller supplies both labels; each button calls one callback method and then the
        // dialog dismisses itself, so callback must not be null.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                }).setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).show();
    }
}
