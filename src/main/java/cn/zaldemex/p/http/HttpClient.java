/*
 * Builds one Retrofit ApiService for the base URL that ApiConfig currently returns, and caches it
 * together with that URL. When the URL changes, both the OkHttp client and the service are
 * rebuilt. Every request passes through HeaderInterceptor, which adds platform, version and uuid
 * headers plus the stored token. It also saves any token header that a response carries under the
 * same preference key, so the next request sends it. The nested ApiClient subclass hands out the
 * same cached service.
 */
package cn.zaldemex.p.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.network.AppVersionUtils;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：OkHttp + Retrofit（RxJava 适配、Gson 解析），地址取自 ApiConfig。
 * 每个请求带上设备信息和登录后服务器下发的 token。
 */
public class HttpClient {

    /**
     * Paired with serviceBaseUrl, which is the URL this service was built with; both are read and
     * written only inside the synchronized getService.
     */
    private static ApiService service;
    private static String serviceBaseUrl;

    public static synchronized ApiService getService() {
        String baseUrl = ApiConfig.getBaseUrl();
        // If ApiConfig switches URL, the next call builds a new service, but callers that still
        // hold the previous reference keep sending to the old URL.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Recorded only after Retrofit accepts the URL; if baseUrl throws on a malformed
            // value, the previous service and URL stay as they were.
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder()
                    .header("platform", "android")
                    .header("version", AppVersionUtils.getVersion())
                    .header("uuid", AppVersionUtils.getUuid());
            // An empty stored token means no login, so the header is left off instead of being
            // sent empty.
            String token = SpUtils.getString("api_token", "");
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            Response response = chain.proceed(builder.build());
            //登录、注册成功后服务器下发新的 token，退出登录后下发空值
            String newToken = response.header("token");
            // Any token header overwrites the stored value, even an empty one, which makes later
            // requests omit the header; responses without it leave the stored token unchanged.
            if (newToken != null) {
                SpUtils.putString("api_token", newToken);
            }
            return response;
        }
    }

    /**
     * Inherits getApiService and adds RxServiceApiClient; both resolve to the same cached service.
     */
    public static class ApiClient extends cn.zaldemex.p.http.api.ApiClient {
        public static cn.zaldemex.p.http.ApiService RxServiceApiClient() {
            return HttpClient.getService();
        }
    }
}
