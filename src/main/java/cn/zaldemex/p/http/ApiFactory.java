/*
 * Both Builder getters return whatever HttpClient.getService() returns, as
 * ApiService.Factory.getInstance does.
 */
package cn.zaldemex.p.http;

public class ApiFactory {

    public static class Builder {
        public static ApiService getServer() {
            return HttpClient.getService();
        }

        public static ApiService getApiServer() {
            return HttpClient.getService();
        }
    }
}
