package base.app.core.net;

import com.norvira.app.global.MxApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the login token and the encoded common parameters to every request.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("token", MxApplication.token)
                .header("commonParams", MxApplication.getEncodedCommonParams())
                .build());
    }
}
