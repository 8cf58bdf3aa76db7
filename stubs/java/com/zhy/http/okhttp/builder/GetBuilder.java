package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Part of the okhttputils replacement (see OkHttpUtils): a GET with query parameters. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    protected Request request() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            httpUrl.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(httpUrl.build()).tag(tag).build();
    }
}
