package cn.zaldemex.p.request;

/**
 * 与 cn.zaldemex.p.model.SkinBoxRequest 相同。
 */
public class SkinBoxRequest extends cn.zaldemex.p.model.SkinBoxRequest {
}
