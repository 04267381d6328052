/*
 * Shows a dialog with the right product's company: its name, then the English name and the address
 * on their own lines when they are present.
 */
package cn.zaldemex.p.fragment.practice;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

/**
 * 对比详情“信息”页右边产品的品牌商：显示公司的中英文名称和地址
 */
public class CompanyClickListener4 implements View.OnClickListener {

    private final ProductCompareInfoFragment fragment;
    private final EntityProductCompareDetailBean.ResultBean result;

    public CompanyClickListener4(ProductCompareInfoFragment fragment, EntityProductCompareDetailBean.ResultBean result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        // size <= 1 returns, so a list holding a single entry shows nothing for the right side.
        if (entityInfo == null || entityInfo.size() <= 1 || entityInfo.get(1) == null) {
            return;
        }
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean info = entityInfo.get(1);
        // For example, company X with no English name and address Z gives two lines, X then 地址：Z.
        StringBuilder message = new StringBuilder(info.getCompany());
        if (!TextUtils.isEmpty(info.getCompanyEnglish())) {
            message.append("\n").append(info.getCompanyEnglish());
        }
        if (!TextUtils.isEmpty(info.getCompanyAddress())) {
            message.append("\n地址：").append(info.getCompanyAddress());
        }
        DialogUtils.showConfirmDialog(v, "品牌商", message.toString(), "知道了", null, null);
    }
}
