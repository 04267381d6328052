package cn.zaldemex.p.utils.upload;

/**
 * 与 cn.zaldemex.app.utils.FileUploader 是同一个上传器。
 */
public class FileUploader extends cn.zaldemex.app.utils.FileUploader {
}
