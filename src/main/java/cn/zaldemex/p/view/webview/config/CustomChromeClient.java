/*
 * WebChromeClient that reports progress and drives fullscreen video through a WebViewCallback, and
 * answers page file inputs with a system image chooser. Fullscreen works like BoxWebChromeClient
 * but without orientation changes: a non-null customView marks active fullscreen, and hiding
 * restores the web view last. File selection takes two steps. openFileChooser or onShowFileChooser
 * stores the page's callback and starts the chooser with its request code. The host's activity
 * result must then go to mUploadMessage or mUploadMessageForAndroid5, which delivers the Uri and
 * clears the stored callback.
 */
package cn.zaldemex.p.view.webview.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页进度、全屏视频和网页选择文件
 */
public class CustomChromeClient extends WebChromeClient {

    /**
     * The host matches these in onActivityResult: code 1 goes to mUploadMessage, and code 2 goes
     * to mUploadMessageForAndroid5.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    private final WebViewCallback callback;
    private View customView;
    private CustomViewCallback customViewCallback;
    /**
     * Pending page callbacks; each is answered once and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageForAndroid5;

    public CustomChromeClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The callback is told before the base class handles the change.
        callback.startProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // A second fullscreen request while one is active is refused by hiding it at once.
        if (customView != null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        callback.hideWebView();
        callback.fullViewAddView(view);
        callback.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        callback.hideVideoFullView();
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // The web view is shown only after WebView has been told the custom view is gone.
        callback.showWebView();
    }

    public boolean inCustomView() {
        return customView != null;
    }

    // 网页 <input type="file">：Android 4.1 及以下
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        startChooser(FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier unanswered request is answered with null before the new callback replaces it.
        if (uploadMessageForAndroid5 != null) {
            uploadMessageForAndroid5.onReceiveValue(null);
        }
        uploadMessageForAndroid5 = filePathCallback;
        return startChooser(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private boolean startChooser(int requestCode) {
        // The chooser starts only when the callback object is itself an Activity; otherwise false
        // is returned, which onShowFileChooser passes on to WebView.
        if (!(callback instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever accept type the page asked for.
        intent.setType("image/*");
        ((Activity) callback).startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
        return true;
    }

    /** 选择结果交给网页（Android 4.1 及以下） */
    public void mUploadMessage(Intent intent, int resultCode) {
        if (uploadMessage == null) {
            return;
        }
        // A cancel, a failed result or a missing Intent all deliver null, which releases the
        // page's input.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    /** 选择结果交给网页 */
    public void mUploadMessageForAndroid5(Intent intent, int resultCode) {
        if (uploadMessageForAndroid5 == null) {
            return;
        }
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        // Nothing chosen is delivered as an empty array, and one choice as a one-element array.
        uploadMessageForAndroid5.onReceiveValue(result == null ? new Uri[]{} : new Uri[]{result});
        uploadMessageForAndroid5 = null;
    }
}
