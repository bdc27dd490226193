/*
 * Sends HTTP requests with OkHttp and reports each outcome through KuRequestCallback with the
 * caller's request code. Both methods build a request, create a fresh client and enqueue the call,
 * so they return at once and the callback runs later on an OkHttp worker thread, not the caller's
 * thread. Only status 200 counts as success, with the body text as data; other statuses, IO
 * failures and build errors report failure with a message.
 */
package com.jz.overseasdk.net;

import android.util.Log;

import com.jz.overseasdk.callback.KuRequestCallback;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.LanguageUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * net request
 */
public class NetworkRequest {

    /**
     * A null callback means every outcome is silently dropped.
     */
    private static void notifyCallback(int code, boolean success, String data, KuRequestCallback callback) {
        if (callback != null) {
            callback.onRequestCallback(code,success,data);
        }

    }

    public static void postRequest(String url,int code,String body, KuRequestCallback callback){

        try{
            MediaType mediaType
                    = MediaType.parse("text/plain");
            // POST bodies are sent as text/plain and carry the current language header; GET
            // requests below send neither.
            Request request = new Request.Builder()
                    .url(url)
                    .header("language",LanguageUtil.getLanguage())
                    .post(RequestBody.create(mediaType,body))
                    .build();
            Log.d("tt111",request.toString());
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    KuLog.e("request connect fail:" + e.getMessage());
                    notifyCallback(code,false,e.getMessage(),callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any status other than 200, including other 2xx codes, is treated as failure
                    // and passes the status message rather than the body.
                    if (response.code() == 200) {
                        // string() reads the whole body into memory and closes it.
                        notifyCallback(code,true,response.body().string(),callback);
                    } else {
                        KuLog.e("postRequest request connect fail:" + response.code() + " msg :" + response.message());
                        response.close();
                        notifyCallback(code,false,response.message(),callback);
                    }
                }
            });

        } catch (Exception exception) {
            // Errors thrown while building or enqueueing, such as an unparseable url, are reported
            // synchronously on the calling thread before this method returns.
            KuLog.e("request net error, " + exception.getMessage(), exception);
            notifyCallback(code, false, exception.getMessage(), callback);

        }


    }

    public static void getRequest(String url,int code, KuRequestCallback callback){
        try {
            Request request = new Request.Builder()
                    .url(url).get()
                    .build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    KuLog.e("request connect fail:" + e.getMessage());
                    notifyCallback(code,false,e.getMessage(),callback);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Same status rule as postRequest, but a failed status is not logged here.
                    if (response.code() == 200) {
                       notifyCallback(code,true,response.body().string(),callback);

                    } else {
                        response.close();
                        notifyCallback(code,false,response.message(),callback);

                    }
                }
            });
        } catch (Exception exception) {
            KuLog.e("request net error, " + exception.getMessage(), exception);
            notifyCallback(code, false, exception.getMessage(), callback);

        }


    }
}
