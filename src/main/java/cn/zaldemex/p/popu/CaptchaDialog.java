/*
 * Fetches a text question for the account when the dialog is built and asks the user to type the
 * answer. submit sends the country, account, type and answer. A result with ret 0 closes the
 * dialog and calls the success callback, while any other ret or a request error shows a toast,
 * clears the field and fetches a new question. Both requests run on the io scheduler and deliver
 * on the main thread, so their handlers can touch views directly.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.callback.SendCodeCallback;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送验证码过于频繁时（ret 10）弹出的图形验证码对话框：答对后由服务端发送验证码。
 */
public class CaptchaDialog extends Dialog {
    private String countryId;
    private String account;
    private int type;
    private TextView questionText;
    private EditText captchaEdit;
    private SendCodeCallback callback;

    public CaptchaDialog(Context context, String countryId, String account, int type) {
        super(context);
        this.countryId = countryId;
        this.account = account;
        this.type = type;
        setContentView(R.layout.dialog_captcha);
        questionText = findViewById(R.id.tv_captcha);
        captchaEdit = findViewById(R.id.et_captcha);
        // Tapping the question text requests a new question.
        questionText.setOnClickListener(v -> loadCaptcha());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> submit());
        // Requested in the constructor, so the question is on its way before show is called.
        loadCaptcha();
    }

    public void setOnSuccessListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    private void loadCaptcha() {
        ApiClient.getApiService().getCaptcha(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastWithDuration(getContext(), "获取图形验证码失败，请点击重试", 2000, 0);
                    }

                    @Override
                    public void onNext(BaseResultBean<String> bean) {
                        // A null result keeps the current text. On error the old question also
                        // stays, and the toast tells the user to tap it to retry.
                        if (bean != null && bean.getResult() != null) {
                            questionText.setText(bean.getResult());
                        }
                    }
                });
    }

    private void submit() {
        // Trimmed, so input of only spaces is rejected on the device and no request is sent.
        String captcha = captchaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToastWithDuration(getContext(), "请输入图形验证码", 2000, 0);
            return;
        }
        ApiClient.getApiService().sendCodeWithCaptcha(countryId, account, type, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastWithDuration(getContext(), "发送验证码失败，请重试", 2000, 0);
                        // The field is cleared together with the reload, so the old answer is not
                        // left in place beside a new question.
                        captchaEdit.setText("");
                        loadCaptcha();
                    }

                    @Override
                    public void onNext(Vcode3Bean bean) {
                        // A null body is ignored: no toast, and the dialog stays as it is.
                        if (bean == null) {
                            return;
                        }
                        // Only ret 0 counts as sent. Any other ret shows the server's msg, clears
                        // the typed answer and requests a new question, the same way an error
                        // does.
                        if (bean.getRet() == 0) {
                            dismiss();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            ToastUtils.showToastWithDuration(getContext(), bean.getMsg(), 2000, 0);
                            captchaEdit.setText("");
                            loadCaptcha();
                        }
                    }
                });
    }
}
