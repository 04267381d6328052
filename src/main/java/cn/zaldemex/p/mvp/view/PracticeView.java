package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.PracticeInfoBean;
import rx.Subscription;

public interface PracticeView {
    void showInfo(PracticeInfoBean practiceInfoBean);

    void onError();

    void onContent();

    void onLoadComplete();

    void onSubscribed(Subscription subscription);
}
