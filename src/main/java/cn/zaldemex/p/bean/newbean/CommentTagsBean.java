/*
 * Carries one tag as a title and an int id, and renders itself as JSON through Gson.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CommentTagsBean implements Serializable {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //评论提交时 tags 取 List.toString()，每个标签写成 JSON，整体即 JSON 数组
    @Override
    public String toString() {
        // A new Gson is built on each call, so title "dry" with id 3 gives {"title":"dry","id":3},
        // and a null title is left out.
        return new com.google.gson.Gson().toJson(this);
    }
}
