package cn.zaldemex.p.presenter;

/**
 * 与 cn.zaldemex.p.request.HomeInitRequest 相同。
 */
public class HomeInitRequest extends cn.zaldemex.p.request.HomeInitRequest {
}
