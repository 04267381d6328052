/*
 * Creates a new InitInfoLoader2 for each call and passes the callback straight through.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.p.model.InitInfoLoader2;

/**
 * 取启动信息（搜索建议、成分说明等）：先用缓存，没有时向服务器取
 */
public class SearchSuggestRequest {

    public void request(InitInfoLoader2.InitInfoCallback callback) {
        new InitInfoLoader2().load(callback);
    }
}
