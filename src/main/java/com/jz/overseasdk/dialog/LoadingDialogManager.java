/*
 * Holds at most one loading dialog together with the activity it was built for. Both public calls
 * hand their work to runOnMain, so the dialog and its three fields are only read and changed on
 * the main thread. show builds the dialog once per activity from layout and string resources
 * looked up by name, then reuses it and only swaps the text. dismiss forgets the dialog
 * completely, so the next show builds a new one.
 */
package com.jz.overseasdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuReflectResourceHelper;

/**
 * 加载中对话框（ProgressBar + 提示文字），同一时间只显示一个。
 * show / dismiss 可在任意线程调用，对话框操作都在 UI 线程执行。
 */
public class LoadingDialogManager
{
    private static LoadingDialogManager instance = null;

    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Dialog loadingDialog;
    private Activity dialogActivity;
    private TextView msgView;

    private LoadingDialogManager()
    {
    }

    public static synchronized LoadingDialogManager getInstance()
    {
        if (instance == null)
        {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    /**
     * 显示加载框；已在同一界面显示时只更新文字
     * @param activity 界面
     * @param msg 提示文字，为空时显示默认文字
     */
    public void show(final Activity activity, final String msg)
    {
        // A null activity is dropped on the calling thread, before anything is posted.
        if (activity == null)
        {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showOnUi(activity, msg);
            }
        });
    }

    /**
     * 关闭加载框
     */
    public void dismiss()
    {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissOnUi();
            }
        });
    }

    private void showOnUi(Activity activity, String msg)
    {
        // A finishing or destroyed activity cannot show a window, so the request is ignored and
        // any earlier dialog is left as it is.
        if (activity.isFinishing() || activity.isDestroyed())
        {
            return;
        }
        try
        {
            // A dialog belongs to the activity it was created with; a show for a different
            // activity discards the old dialog first.
            if (loadingDialog != null && dialogActivity != activity)
            {
                dismissOnUi();
            }
            KuReflectResourceHelper res = KuReflectResourceHelper.getInstance(activity.getResources(), activity.getPackageName());
            if (TextUtils.isEmpty(msg))
            {
                // An empty msg is replaced by the default text; if that resource is empty as well,
                // the text view is hidden below.
                msg = res.getString("ku_dialog_loading_default_txt");
            }
            if (loadingDialog == null)
            {
                View view = res.getLayoutView(activity, "ku_sdk_loading_dialog_layout");
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                loadingDialog = dialog;
                dialogActivity = activity;
                // The message view is found by tag, not by id. If the layout lacks that tag,
                // msgView stays null and only the text update is skipped.
                msgView = (TextView) view.findViewWithTag("ku_loading_dialog_msg_tv");
            }
            if (msgView != null)
            {
                msgView.setText(msg);
                msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
            }
            if (!loadingDialog.isShowing())
            {
                loadingDialog.show();
            }
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    private void dismissOnUi()
    {
        Dialog dialog = loadingDialog;
        Activity activity = dialogActivity;
        // The fields are cleared before dismissing, so the next show starts with a new dialog even
        // if dismiss throws.
        loadingDialog = null;
        dialogActivity = null;
        msgView = null;
        if (dialog == null)
        {
            return;
        }
        try
        {
            // No dismiss is attempted for a destroyed activity, whose window is already gone.
            if (dialog.isShowing() && activity != null && !activity.isDestroyed())
            {
                dialog.dismiss();
            }
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    private void runOnMain(Runnable r)
    {
        // On the main thread the work runs at once. From other threads it is posted, and posts run
        // in the order they were made, so a show followed by a dismiss keeps that order.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            r.run();
        }
        else
        {
            mainHandler.post(r);
        }
    }
}
