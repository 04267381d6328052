/*
 * Turns the cached comment-tag JSON into numbered tag beans for the comment editor. It offers
 * nothing until a positive score is given. The key matches the one UserUtils.saveCommentTags
 * writes, so tags appear only after that save.
 */
package cn.zaldemex.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.newbean.CommentTagsBean;

/**
 * 写评论时可选的标签：产品详情页存下的评论标签（UserUtils.saveCommentTags），打了分才显示
 */
public class TagUtils {

    private static final String KEY_COMMENT_TAGS = "comment_tags";

    /**
     * @param score 评分，0 表示还没打分
     * @return 可选标签，没有时为空列表
     */
    public static List<CommentTagsBean> getTagsByScore(int score) {
        List<CommentTagsBean> tags = new ArrayList<>();
        String json = SpUtils.getString(KEY_COMMENT_TAGS, "");
        // A score of 0 or less, or no cached JSON, gives an empty list, never null.
        if (score <= 0 || TextUtils.isEmpty(json)) {
            return tags;
        }
        List<String> titles;
        try {
            titles = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return tags;
        }
        if (titles == null) {
            return tags;
        }
        for (int i = 0; i < titles.size(); i++) {
            CommentTagsBean bean = new CommentTagsBean();
            // Ids are 1-based positions: ["a","b"] become ids 1 and 2.
            bean.setId(i + 1);
            bean.setTitle(titles.get(i));
            tags.add(bean);
        }
        return tags;
    }
}
