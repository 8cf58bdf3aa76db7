package g.q.a.g;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.norvira.app.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Addresses of the server: API calls go to host, pages to htmlHost. Both come from res/values/config.xml
 * (api_host, html_host) unless ConfigFragment stored others (SAVE_HOST, SAVE_HOST_HTML).
 */
public class UrlUtils {

    public static String host;
    public static String htmlHost;

    public static void init(Context context) {
        host = (String) SpUtils.get(context, "SAVE_HOST", "");
        htmlHost = (String) SpUtils.get(context, "SAVE_HOST_HTML", "");
        if (TextUtils.isEmpty(host)) host = context.getString(R.string.api_host);
        if (TextUtils.isEmpty(htmlHost)) htmlHost = context.getString(R.string.html_host);
    }

    public static String getApiUrl(String path) {
        return path.startsWith("http") ? path : host + path;
    }

    public static String getWebUrl(String path) {
        return path.startsWith("http") ? path : htmlHost + path;
    }

    /**
     * A media address sent as "a,b": b is the 16-character key and IV, a the Base64 of the
     * AES/CBC/PKCS5Padding encrypted address.
     */
    public static String decrypt(String a, String b) throws Exception {
        byte[] key = b.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.decode(a, Base64.DEFAULT)), "UTF-8");
    }
}
