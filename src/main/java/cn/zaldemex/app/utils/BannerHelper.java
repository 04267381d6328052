/*
 * Shows a list of banners in a BannerView pager and builds a JumpAppBean from a banner when it is
 * tapped. showBanner hides the view for a null or empty list. Otherwise it sizes the view's height
 * from the screen width, sets an adapter that builds one ImageView per page, and starts auto play.
 * A tap goes through toJumpBean, which merges the banner's own fields with its optional param
 * object, and then JumpUtils.jump handles the jump along with the page position and the log bean.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.view.BannerView;

/**
 * 修行社轮播图：高度为宽度除以 ratio，点击按 banner 的类型跳转（来自 page）
 */
public class BannerHelper {

    public void showBanner(Context context, BannerView bannerView, final List<XxsBanners> banners, float ratio,
                           final String page, final AliyunLogBean logBean) {
        if (banners == null || banners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        if (params != null) {
            // Height is screen width divided by ratio, so a 1080px-wide screen with ratio 2.5
            // gives 432px. When the view has no layout params yet, its height is left as is.
            params.height = (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
            bannerView.setLayoutParams(params);
        }
        bannerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final XxsBanners banner = banners.get(position);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setContentDescription(banner.getTitle());
                ImageLoader.displayImage(imageView, banner.getImage());
                imageView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // position is the page index, not a banner id.
                        JumpUtils.jump(v.getContext(), toJumpBean(banner, page), position, logBean);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after the adapter is set, so auto play has pages to move through.
        bannerView.startAutoPlay();
    }

    public void setupBanner(Context context, BannerView bannerView, List<XxsBanners> banners, float ratio,
                            String page, AliyunLogBean logBean) {
        showBanner(context, bannerView, banners, ratio, page, logBean);
    }

    private JumpAppBean toJumpBean(XxsBanners banner, String page) {
        JumpAppBean bean = new JumpAppBean();
        XxsBanners.ParamBeanX param = banner.getParam();
        // A non-empty param type wins; otherwise the banner's own type is used.
        bean.setType(param != null && !TextUtils.isEmpty(param.getType()) ? param.getType() : banner.getType());
        if (param != null) {
            try {
                // A missing or non-numeric param id becomes 0 instead of aborting the jump.
                bean.setId(Integer.parseInt(param.getId()));
            } catch (NumberFormatException e) {
                bean.setId(0);
            }
            bean.setMid(param.getMid());
            bean.setMids(param.getMids());
            bean.setUrl(param.getUrl());
            bean.setTitle(param.getTitle());
        }
        // When param gave no url, or there was no param, the banner's redirect url is used
        // instead.
        if (TextUtils.isEmpty(bean.getUrl())) {
            bean.setUrl(banner.getRedirectUrl());
        }
        bean.setAdid(banner.getAdId());
        bean.setJumpFrom(page);
        return bean;
    }
}
