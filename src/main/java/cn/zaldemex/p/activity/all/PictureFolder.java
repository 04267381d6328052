/*
 * Holds one album for the picture picker: its name, its cover image path and its list of image
 * paths. The path list starts empty and is filled directly through the public field.
 */
package cn.zaldemex.p.activity.all;

import java.util.ArrayList;

/**
 * 图片选择页的一个相册：目录名、封面图和其中的图片路径
 */
public class PictureFolder {

    public ArrayList<String> imagePaths = new ArrayList<>();
    private String name;
    private String firstImagePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
