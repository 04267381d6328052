package cn.zaldemex.p.http;

/**
 * 一次请求的结果：成功时 next 收到服务器的结果，失败时 error 收到错误码和提示（网络错误为 -1）
 */
public interface RequestCallback<T> {

    void next(T data);

    void error(int code, String message);
}
