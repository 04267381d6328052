/*
 * Holds the image suffix strings, the draft keys and three int fields for the chosen API
 * environments. It also builds share page addresses by joining the base URL from ApiConfig, "h5/",
 * a path and an id.
 */
package cn.zaldemex.p.app;

import cn.zaldemex.p.network.ApiConfig;

/**
 * 常量：图片地址后缀（图片服务的样式参数，这里的图片服务不用，均为空）、草稿的 SpUtils 键、分享页地址、接口环境
 */
public class AppConstants {

    /* 图片地址后缀 */
    public static final String IMAGE_STYLE_SUFFIX = "";

    /* 按网络情况切换的图片后缀，首页设置 */
    public static String SUFFIX_POSTFIX = "";
    public static String SUFFIX_HEIGHT_BETWEEN = "";
    public static String imageSuffixLarge = "";
    public static String imageSuffixSmall = "";
    public static String imageUrlPrefix = "";
    public static String hotListImagePrefix = "";

    /* 评论草稿的 SpUtils 键，后接产品 id */
    public static final String CONTENT_KEY = "comment_draft_content_";
    public static final String IMAGES_KEY = "comment_draft_images_";
    public static final String SCORE_KEY = "comment_draft_score_";
    public static final String TAGS_KEY = "comment_draft_tags_";

    /* 设置页选择的接口环境：正式、搜索、分析 */
    public static int cox = 0;
    public static int coy = 0;
    public static int coz = 0;

    /* 分享页地址 */

    private static String shareUrl(String path, Object id) {
        // For example, path goods and id 7 give the base URL followed by h5/goods/7. A null id
        // ends the address with "null", because string concatenation writes null that way.
        return ApiConfig.getBaseUrl() + "h5/" + path + "/" + id;
    }

    public static String getProductShareUrl(Object mid) {
        return shareUrl("goods", mid);
    }

    public static String ingredientShareUrl(Object mid) {
        return shareUrl("composition_list", mid);
    }

    public static String getFindShareUrl(Object id) {
        return shareUrl("find", id);
    }

    public static String getTopicShareUrl(Object id) {
        return shareUrl("topic", id);
    }
}
