/*
 * Runs the shared response path for SDK API requests. It can show a loading dialog, dismisses it
 * when a reply arrives, and decodes the raw reply into a map on the UI thread. It then reports a
 * code, message and map to the subclass through onApiRequestCallback. Network failures take one of
 * two paths: some request types report code 10000 at once, while the rest show an optional tip and
 * then follow the reconnect mode from the stored init params. That mode may show a dialog whose
 * buttons call back through ApiKuNetworkErrCallback.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jz.overseasdk.dialog.LoadingDialogManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.KuReflectResourceHelper;
import com.jz.overseasdk.util.ResponseDecoder;
import com.jz.overseasdk.util.ByteStringConverter;

import java.util.Map;

public abstract class ApiKuRequestCallback implements KuRequestCallback, ApiKuNetworkErrCallback {
    /**
     * Needed for runOnUiThread in onRequestCallback and as the parent of the error dialog and tip.
     */
    private Activity activity;
    /**
     * Set only by the constructor that takes a loading message; with the other constructor it
     * stays null, so no show or dismiss messages are ever sent.
     */
    private Handler handler = null;

    public KuReflectResourceHelper kuReflectResourceHelper;

    /**
     * Builds the helper used to look up localized strings, then sets up the loading-dialog
     * handler, which may show the dialog immediately.
     */
    public ApiKuRequestCallback(Activity activity, String loadingMsg) {
        this.activity = activity;
        this.kuReflectResourceHelper = KuReflectResourceHelper.getInstance(activity.getResources(), activity.getPackageName());
        initHandler(activity, loadingMsg);
    }

    // what == 0 shows the loading dialog, what == 1 dismisses it
    private void initHandler(final Activity activity, final String loadingMsg) {
        // Bound to the main looper, so the dialog is shown and dismissed on the UI thread no
        // matter which thread sends the message.
        this.handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    LoadingDialogManager.getInstance().show(activity, loadingMsg);
                }
                // Dismissing is skipped once the activity is finishing.
                if (msg.what == 1 && activity != null && !activity.isFinishing()) {
                    LoadingDialogManager.getInstance().dismiss();
                }
            }
        };
        // The dialog appears only when the locally saved setting asks for it.
        if (KuLocalSaveManager.getInstance().isShowLoadingDialog() && this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Without a handler, this variant never shows or dismisses a loading dialog.
     */
    public ApiKuRequestCallback(Activity activity) {
        this.activity = activity;
        this.kuReflectResourceHelper = KuReflectResourceHelper.getInstance(activity.getResources(), activity.getPackageName());
    }

    @Override
    public boolean onRequestCallback(final int requestType, final boolean success, final String response) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1);
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        KuLog.e("---------onRequestCallback--------------" + response);
                        // The body goes through two decode steps, and new String uses the platform
                        // default charset.
                        String urlDecodedResponse = ResponseDecoder.decode(response);
                        KuLog.e("---------onRequestCallback--------------" + urlDecodedResponse);
                        String decodedResponse = new String(ByteStringConverter.toBytes(urlDecodedResponse));
                        KuLog.e("---------onRequestCallback--------------");
                        KuLog.d("requestType=" + requestType + " 返回内容:\n" + decodedResponse);
                        KuLog.e("---------onRequestCallback--------------");
                        // The map must hold an Integer under requestCode and a String under
                        // requestMessage; a missing requestCode causes a NullPointerException,
                        // which the catch below reports as 10000.
                        Map<String, Object> map = KuUtil.getMap4RequestResponseJsonStr(activity, decodedResponse);
                        if (map != null) {
                            int requestCode = ((Integer) map.get("requestCode")).intValue();
                            String requestMessage = (String) map.get("requestMessage");
                            onApiRequestCallback(requestCode, requestMessage, map);
                            return;
                        }
                        // A reply that yields no map is reported as code 10000 with the localized
                        // API-failed text.
                        onApiRequestCallback(10000, ApiKuRequestCallback.this.kuReflectResourceHelper.getString("ku_msg_request_api_failed"), null);
                        return;
                    }
                    String errorMessage = ApiKuRequestCallback.this.formatRequestError(requestType, response);
                    KuLog.e("发送API请求数据失败, 网络连接出错!" + errorMessage);
                    // For request types 10005, 0 and 10011, the error goes straight to the
                    // subclass as 10000; the tip and the reconnect flow are skipped.
                    if (requestType == 10005 || requestType == 0 || requestType == 10011) {
                        onApiRequestCallback(10000, errorMessage, null);
                        return;
                    }
                    if (KuLocalSaveManager.getInstance().isShowErrTip() && activity != null) {
                        KuUtil.showTip(activity, ApiKuRequestCallback.this.kuReflectResourceHelper.getString("ku_msg_request_net_failed"));
                    }
                    ApiKuRequestCallback.this.handleNetworkError(activity, ApiKuRequestCallback.this);
                } catch (Exception e) {
                    KuLog.e("onRequestCallback Exception:" + e.getMessage(), e);
                    onApiRequestCallback(10000, e.getMessage(), null);
                }
            }
        });
        return false;
    }

    public abstract void onApiRequestCallback(int requestCode, String requestMessage, Map<String, Object> map);

    private String formatRequestError(int requestType, String result) {
        return "API请求错误 [  requestType=" + requestType + ", result=" + result + "]";
    }

    /**
     * Reads the reconnect mode from the stored init params. Mode 0 cancels at once; 1 shows the
     * dialog with OK and cancel; 2 shows it with OK only; any other value does nothing.
     */
    private void handleNetworkError(final Activity activity, final ApiKuNetworkErrCallback errCallback) {
        int networkErrorReconnectType = KuLocalSaveManager.getInstance().getUsInitParams().networkErrorReconnectType;
        if (networkErrorReconnectType == 0) {
            errCallback.onNetErrCancelCallback();
        } else if (networkErrorReconnectType == 1) {
            buildErrorDialog(activity, errCallback).setNegativeButton(kuReflectResourceHelper.getString("mk_msg_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errCallback.onNetErrCancelCallback();
                }
            }).show();
        } else if (networkErrorReconnectType == 2) {
            buildErrorDialog(activity, errCallback).show();
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must pick a
     * button; OK calls onNetErrOkCallback.
     */
    private AlertDialog.Builder buildErrorDialog(Activity activity, final ApiKuNetworkErrCallback errCallback) {
        String title = this.kuReflectResourceHelper.getString("ku_msg_net_connect_failed");
        String msg = this.kuReflectResourceHelper.getString("ku_msg_check_net");
        String positiveButtonText = this.kuReflectResourceHelper.getString("ku_msg_agree");
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                errCallback.onNetErrOkCallback();
            }
        }).setCancelable(false);
    }
}
