package g.q.a.e;

import com.zhy.http.okhttp.callback.StringCallback;

import g.q.a.g.LogUtils;
import okhttp3.Call;

/**
 * The app's reply callback for RequestCall.execute: override onError + onResponse, or onFailure +
 * onSuccess (onError hands on to onFailure, onResponse to onSuccess).
 */
public class ApiCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(call, e, id);
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess(response, id);
    }

    public void onFailure(Call call, Exception e, int id) {
        LogUtils.error("http", String.valueOf(e));
    }

    public void onSuccess(String response, int id) {
    }
}
