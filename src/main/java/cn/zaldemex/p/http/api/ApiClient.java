package cn.zaldemex.p.http.api;

import cn.zaldemex.p.http.HttpClient;

/**
 * 接口服务的取得方式，各个名字取到的都是同一个 ApiService。
 */
public class ApiClient {

    public static cn.zaldemex.p.http.ApiService getService() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getInstance() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getApi() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getServer() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getMainService() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getAppService() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getProductApi() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getSearchApi() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getUserApi() {
        return HttpClient.getService();
    }

    public static cn.zaldemex.p.http.ApiService getYouzanApi() {
        return HttpClient.getService();
    }

    public static class Builder {
        public static cn.zaldemex.p.http.ApiService getService() {
            return HttpClient.getService();
        }

        public static cn.zaldemex.p.http.ApiService getServer() {
            return HttpClient.getService();
        }

        public static cn.zaldemex.p.http.ApiService getApi() {
            return HttpClient.getService();
        }

        public static cn.zaldemex.p.http.ApiService getInstance() {
            return HttpClient.getService();
        }

        public static cn.zaldemex.p.http.ApiService getApiService() {
            return HttpClient.getService();
        }
    }

    public static class Holder {
        public static cn.zaldemex.p.http.ApiService getService() {
            return HttpClient.getService();
        }

        public static cn.zaldemex.p.http.ApiService getApi() {
            return HttpClient.getService();
        }
    }

    public static class ServiceHolder {
        public static cn.zaldemex.p.http.ApiService getService() {
            return HttpClient.getService();
        }
    }

    public static class ServiceFactory {
        public static cn.zaldemex.p.http.ApiService getService() {
            return HttpClient.getService();
        }
    }

    public static class Provider {
        public static cn.zaldemex.p.http.ApiService getApi() {
            return HttpClient.getService();
        }
    }

    public static class ApiService {
        public static cn.zaldemex.p.http.ApiService getFindService() {
            return HttpClient.getService();
        }

        public static cn.zaldemex.p.http.ApiService getUserService() {
            return HttpClient.getService();
        }
    }
}
