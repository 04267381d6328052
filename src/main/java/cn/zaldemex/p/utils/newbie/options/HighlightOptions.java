package cn.zaldemex.p.utils.newbie.options;

/**
 * 新手引导中一个高亮区域的选项（HighLight.getOptions 返回，可为 null）
 */
public class HighlightOptions {
}
