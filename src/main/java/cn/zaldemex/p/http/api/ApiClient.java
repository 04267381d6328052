/*
 * Hands callers the shared ApiService that HttpClient.getService caches.
 */
package cn.zaldemex.p.http.api;

import cn.zaldemex.p.http.HttpClient;

/**
 * 接口服务 ApiService 的取得方式。
 */
public class ApiClient {

    public static cn.zaldemex.p.http.ApiService getApiService() {
        return HttpClient.getService();
    }
}
