/*
 * Five abstract methods: the country list, empty, error and success states, and the Subscription
 * through subscribe.
 */
package cn.zaldemex.p.callback.view;

import java.util.List;

import cn.zaldemex.p.bean.CountryIdBean;
import rx.Subscription;

/**
 * 区号选择页
 */
public interface CountryIdView {
    void showCountryList(List<CountryIdBean> countryIdBeans);

    void showEmpty();

    void showLoadError();

    void showLoadSuccess();

    void subscribe(Subscription subscription);
}
