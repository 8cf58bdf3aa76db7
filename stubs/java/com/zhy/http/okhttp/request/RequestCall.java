package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the okhttputils replacement (see OkHttpUtils): sends a built request through the
 * installed client and answers its callback on the Android main thread.
 */
public class RequestCall {
    private final Callable<Request> request;

    public RequestCall(Callable<Request> request) {
        this.request = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        Call call;
        try {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request.call());
        } catch (Exception e) {
            fail(callback, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("request failed, response code " + r.code());
                    final Object result = callback.parseNetworkResponse(r, 0);
                    if (!call.isCanceled()) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result, 0));
                    }
                } catch (Exception e) {
                    if (!call.isCanceled()) fail(callback, call, e);
                }
            }
        });
    }

    private static void fail(Callback<?> callback, Call call, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(call, e, 0));
    }
}
