package cn.jiguang.verifysdk.api;

/** Part of the one-tap sign-in stand-in (see JVerificationInterface): a request's answer. */
public interface RequestCallback<T> {
    void onResult(int code, T result);
}
