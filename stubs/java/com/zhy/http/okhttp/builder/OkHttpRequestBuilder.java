package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/** Part of the okhttputils replacement (see OkHttpUtils): what every request builder holds. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** The okhttp request; made when the call is executed, so a bad url reaches onError. */
    protected abstract Request request() throws Exception;

    public RequestCall build() {
        return new RequestCall(this::request);
    }
}
