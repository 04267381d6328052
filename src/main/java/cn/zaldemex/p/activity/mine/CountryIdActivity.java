/*
 * Country picker that shows the presenter's list under letter headings with a side index and
 * returns the chosen countryId. showCountryList labels each entry "热门" (type 1) or with the
 * uppercase first pinyin letter of its Chinese name. It then blanks every label that repeats the
 * one before it, so only the first entry of each run keeps a heading, and the index view gets one
 * word per run. Touching an index letter scrolls to the entry whose heading matches. Tapping a
 * country sets result code 100 with extra "countryId" and closes.
 */
package cn.zaldemex.p.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.CountryAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CountryIdBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.callback.view.CountryIdView;
import cn.zaldemex.p.databinding.ActivityCountryIdBinding;
import cn.zaldemex.p.presenter.CountryIdPresenter;
import cn.zaldemex.app.utils.PinyinUtils;
import cn.zaldemex.p.view.IndexView;

import java.util.ArrayList;
import java.util.List;

public class CountryIdActivity extends BaseLoadActivity<ActivityCountryIdBinding> implements CountryIdView {

    private CountryIdPresenter presenter;
    private CountryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced by the presenter's list in showCountryList, so titles set there are what
     * scrollToLetter reads.
     */
    private List<CountryIdBean> list = new ArrayList<>();
    /**
     * Group headings in list order, as given to the index view.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_id);
        setImmersionBar();
        presenter = new CountryIdPresenter(this);
        readIntentData();
        initView();
        presenter.loadData();
    }

    private void readIntentData() {
        if (getIntent() != null) {
            this.logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new CountryAdapter();
        adapter.setListener(new CountryAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String countryId) {
                Intent intent = new Intent();
                intent.putExtra("countryId", countryId);
                // The caller reads the pick under result code 100 and key "countryId".
                setResult(100, intent);
                finish();
            }
        });
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.indexView.setOnIndexChangeListener(new IndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String currentLetter) {
                scrollToLetter(currentLetter);
            }
        });
    }

    private void scrollToLetter(String currentLetter) {
        // Only heading entries have a non-empty title. For letter "Z" the loop reaches the entry
        // titled "Z" and scrolls it to the top; if a letter heads several runs, the last one
        // scrolled to wins.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getTitle())) {
                // The first character of "热门" is "热", which never equals an index letter, so that
                // group is handled by the branch below.
                String index = list.get(i).getTitle().substring(0, 1);
                // Any titled entry triggers this check, so choosing "热门" always scrolls to
                // position 0.
                if ("热门".equals(currentLetter)) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    if (currentLetter.toUpperCase().equals(index)) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        }
    }

    @Override
    public void showCountryList(List<CountryIdBean> countryIdBeans) {
        list = countryIdBeans;
        String group = "";
        // Labels are assigned first and blanked second. For example, 热门, 热门, A, A, B become 热门,
        // "", A, "", B, and titles receives 热门, A, B. Grouping follows the presenter's order:
        // letters that are not adjacent get a second heading and a second index entry.
        for (CountryIdBean idBean : countryIdBeans) {
            if (idBean.getType() == 1) {
                idBean.setTitle("热门");
            } else {
                idBean.setTitle(PinyinUtils.getPinyin(idBean.getCountryChinese()).substring(0, 1).toUpperCase());
            }
        }
        for (CountryIdBean idBean : countryIdBeans) {
            if (group.equals(idBean.getTitle())) {
                idBean.setTitle("");
            } else {
                group = idBean.getTitle();
                titles.add(group);
            }
        }
        contentBinding.indexView.setWords(titles);
        adapter.clear();
        adapter.setData(countryIdBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showLoadSuccess() {
        showContent();
    }

    @Override
    protected void onRetry() {
        presenter.loadData();
    }

    @Override
    public void subscribe(rx.Subscription m) {
        addSubscription(m);
    }

    /**
     * Takes an Activity because the result is needed through startActivityForResult.
     */
    public static void start(Activity context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, CountryIdActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        // Request code 100, as the callers' onActivityResult expect.
        context.startActivityForResult(intent, 100);
    }
}
