package cn.jiguang.verifysdk.api;

/** Part of the one-tap sign-in stand-in (see JVerificationInterface): the pre-login answer. */
public interface PreLoginListener {
    void onResult(int code, String content);
}
