package cn.zaldemex.p.http;

/**
 * 与 cn.zaldemex.p.http.api.ApiClient 是同一个入口。
 */
public class ApiClient extends cn.zaldemex.p.http.api.ApiClient {
}
