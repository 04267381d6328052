package cn.zaldemex.p.request;

/**
 * 与 cn.zaldemex.p.loader.DataLoader 是同一个加载器。
 */
public class DataLoader<P, R> extends cn.zaldemex.p.loader.DataLoader<P, R> {
}
