package g.q.a.e;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The pages' web client: the bridge's, and a link that is not http(s) (tel:, weixin:, alipays: ...)
 * opens in the app that handles it.
 */
public class BridgeWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri.getScheme() == null || uri.getScheme().startsWith("http")) return false;
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
