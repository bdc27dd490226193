/*
 * Builds request parameters for SDK calls and hands them to NetworkRequest for asynchronous
 * sending. sendPost and sendGet go through dispatchRequest, which needs the stored init info and
 * asks the callback for its data map. It then either signs and form-encodes the map into a POST
 * body or encodes it into a query for a GET. sendPrivacyRequest skips the signature and the error
 * tip, and results arrive through the callback's onRequestCallback with the caller's request code.
 */
package com.jz.overseasdk.net;

import android.app.Activity;
import android.util.Log;

import com.jz.overseasdk.callback.KuRequestCallback;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.DevIdGenerator;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuReflectResourceHelper;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.ParamEncoder;

import java.util.HashMap;

import org.json.JSONException;

/**
 * all request params organized요청 파라미터 종합 관리
 */
public class NetWorker {
    /**
     * dispatchRequest compares its method argument against these two values; any other value is
     * only logged and nothing is sent.
     */
    public static int METHOD_POST = 1;
    public static int METHOD_GET = 2;


    public static void sendPost(Activity activity, String url, KuRequestCallback callback, int code){
        NetWorker.dispatchRequest(activity, url, false, METHOD_POST, callback, code);
        // Runs after dispatch returns, which is once the request has been queued, not after a
        // response has arrived.
        Log.d("ttt123", url+"  content"+code);

    }

    public static void sendGet(Activity activity, String url, KuRequestCallback callback, int code){
        NetWorker.dispatchRequest(activity, url, false, METHOD_GET, callback, code);
        Log.d("ttt123", url+"  content"+code);

    }


    /**
     * send request
     */
    private static void dispatchRequest(Activity activity, String url, boolean isMain, int method, KuRequestCallback callback, int requestCode) {
        KuInitInfo usInitParams = KuLocalSaveManager.getInstance().getUsInitParams();
        // Without stored init info the request is dropped and the callback is never called, so a
        // caller waiting on it gets no answer.
        if (usInitParams == null) {
            KuLog.d("初始化参数为空");
            return;
        }
        try {
            if (method == NetWorker.METHOD_POST) {
                NetWorker.postSignedRequest(activity, url, isMain, callback, requestCode, usInitParams);
            } else if (method == NetWorker.METHOD_GET) {
                NetWorker.sendGetRequest(activity, url, isMain, callback, requestCode, usInitParams);
            } else {
                KuLog.d("KuNetWorker 暂不支持该请求方法");
            }
        } catch (Exception e) {
            // Any exception while building the request, such as a JSONException from getDataMap,
            // ends here: it is logged and a localized error tip is shown, but the callback is not
            // told.
            KuLog.e(e.getMessage(), e);
            KuUtil.showTip(activity, KuReflectResourceHelper.getInstance(activity.getResources(),
                    activity.getPackageName()).getString("mk_msg_request_error"));
        }
    }

    /**
     * post method send request
     *
     * @throws JSONException
     */
    private static void postSignedRequest(final Activity activity, final String url, boolean isMain, final KuRequestCallback callback,final int requestCode,final KuInitInfo initInfo) throws JSONException {
        // get data
        HashMap<String, Object> hashMap = callback.getDataMap(initInfo);
        // sign
        hashMap.put("requestSign", DevIdGenerator.generate(ParamEncoder.toSignString(hashMap) + KuUtil.getSDKApiKey()));
        Log.d("tt111",hashMap.toString());
        // By now the map also holds requestSign, computed from the other fields plus the API key
        // before requestSign was added, so the key itself is not sent; the whole map is then
        // form-encoded as UTF-8.
        String params = ParamEncoder.encode(hashMap, "utf-8");
        KuLog.w(KuUtil.getNetApiLogText(url));
        KuLog.d(url + params);
        KuLog.d("tt111"+params);
        postRequest(url, params, callback,requestCode);
    }

    /**
     * privacy request
     */
    public static void sendPrivacyRequest(final String url, final KuRequestCallback callback, final int requestCode) {
        final KuInitInfo usInitParams = KuLocalSaveManager.getInstance().getUsInitParams();

        if (usInitParams == null) {
            KuLog.d("初始化参数为空");
            return;
        }

        String param = "";
        try {
            // Unlike the dispatch path, the callback must be non-null here; a null map or a
            // JSONException leaves the body as an empty string, which is still posted.
            final HashMap<String, Object> paramMap = callback.getDataMap(usInitParams);
            if (paramMap!=null){
                param = ParamEncoder.encode(paramMap, "utf-8");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        KuLog.d("隐私请求：" + param);
        NetworkRequest.postRequest(url, requestCode, param, callback);
    }


    /**
     *  get method send request
     *
     * @throws JSONException
     */
    private static void sendGetRequest(Activity activity, String url, boolean isMain, KuRequestCallback callback, final int requestCode, final KuInitInfo initInfo) throws JSONException {
        HashMap<String, Object> hashMap = callback.getDataMap(initInfo);

        StringBuffer sb = ParamEncoder.buildQuery(hashMap, "utf-8");
        Log.d("test0011001",sb.toString());
        // The encoded query is appended to url as is, with no separator added here.
        getRequest(url + sb.toString(),callback,requestCode);
    }

    private static void postRequest(final String url, String params, final KuRequestCallback callback,final int code) {
        NetworkRequest.postRequest(url,code,params,callback);
    }
   private static void getRequest(final String url, final KuRequestCallback callback,final int code) {
       NetworkRequest.getRequest(url,code,callback);
    }

}
