package cn.zaldemex.p.utils.intall;

import androidx.core.content.FileProvider;

/**
 * 用于安装更新 apk 的 FileProvider
 */
public class UpdateApkFileProvider extends FileProvider {
}
