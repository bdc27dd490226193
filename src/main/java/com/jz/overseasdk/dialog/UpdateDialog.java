/*
 * Builds the whole dialog in the constructor from host-package resources looked up by name, so the
 * text setters work right after construction, before or after showDialog. The game fills in the
 * title, version and size, then calls showDialog. Button clicks and the back key reach the
 * Listener, which may be null. The cancelable flag, fixed at construction, sets the cancel
 * button's text, whether back and outside touches close the dialog, and whether confirming closes
 * it.
 */
package com.jz.overseasdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuReflectResourceHelper;

/**
 * 版本更新对话框：标题、版本号、安装包大小，确认 / 取消两个按钮。
 * cancelable 为 false 时是强制更新：返回键和点击外部都不能关闭，确认后对话框保持显示，
 * 取消按钮显示为“退出”；cancelable 为 true 时可关闭，确认或取消后对话框关闭。
 */
public class UpdateDialog
{
    /**
     * Callbacks run on the main thread, where Android delivers the dialog's click and cancel
     * events.
     */
    public interface Listener
    {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final boolean cancelable;
    private final Listener listener;

    private Dialog dialog;
    private TextView titleView;
    private TextView versionView;
    private TextView sizeView;

    /**
     * Prefixes loaded in initDialog. They stay "" if the string resource is missing, because
     * KuReflectResourceHelper.getString returns "" then.
     */
    private String versionLabel = "";
    private String sizeLabel = "";

    public UpdateDialog(Activity activity, boolean cancelable, Listener listener)
    {
        this.activity = activity;
        this.cancelable = cancelable;
        this.listener = listener;
        initDialog();
    }

    private void initDialog()
    {
        KuReflectResourceHelper res = KuReflectResourceHelper.getInstance(activity.getResources(), activity.getPackageName());
        View view = res.getLayoutView(activity, "ku_sdk_update_dialog_layout");
        // Views are found by tag rather than by id because the layout comes from the host package
        // by name, without a generated R class. The layout must contain views with all five tags.
        titleView = (TextView) view.findViewWithTag("ku_update_dialog_title_tv");
        versionView = (TextView) view.findViewWithTag("ku_update_dialog_version_tv");
        sizeView = (TextView) view.findViewWithTag("ku_update_dialog_size_tv");
        Button confirmButton = (Button) view.findViewWithTag("ku_update_dialog_confirm_btn");
        Button cancelButton = (Button) view.findViewWithTag("ku_update_dialog_cancel_btn");

        versionLabel = res.getString("ku_dialog_update_version_txt");
        sizeLabel = res.getString("ku_dialog_update_size_txt");
        confirmButton.setText(res.getString("ku_dialog_update_confirm_txt"));
        // In forced mode the second button is labelled exit rather than cancel, but it still calls
        // onCancel.
        cancelButton.setText(res.getString(cancelable ? "ku_dialog_update_cancel_txt" : "ku_dialog_update_exit_txt"));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Back key and outside touch both follow cancelable, so a forced update can only be left
        // through the two buttons.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // 返回键或点击外部关闭（仅 cancelable 时可能）按取消处理
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 强制更新时保持显示，玩家从下载页返回后仍需更新
                if (cancelable) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Closing through dismiss() does not invoke the OnCancelListener, so this click reports
        // onCancel once, in both modes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setTitleText(String title)
    {
        titleView.setText(title);
    }

    public void setVersionName(String versionName)
    {
        // Joined with one space: the label "Version:" and "1.2.0" give "Version: 1.2.0". A missing
        // label leaves a leading space.
        versionView.setText(versionLabel + " " + versionName);
    }

    public void setFileSize(String fileSize)
    {
        sizeView.setText(sizeLabel + " " + fileSize);
    }

    public void showDialog()
    {
        // Showing a dialog on a finishing or destroyed activity fails for lack of a window token,
        // so this returns early with a warning and the listener is not called.
        if (activity.isFinishing() || activity.isDestroyed())
        {
            KuLog.w("UpdateDialog: activity is finishing, dialog not shown");
            return;
        }
        try
        {
            // An exception from show is logged and swallowed, so the caller cannot tell that the
            // dialog did not appear.
            dialog.show();
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    private void dismiss()
    {
        try
        {
            // The isShowing check lets this run on a dialog that is already closed. Exceptions are
            // logged, as in showDialog.
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }
}
