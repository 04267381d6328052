/*
 * Renders the description blocks of a welfare detail in a recycler list, using one of four item
 * layouts per block: text content, a screen-wide image, a single product card, or a two-product
 * comparison. getItemViewType turns each bean's numeric type string into an index, and
 * onCreateHolder turns index + 1 into a holder class. Each holder's bindData casts the item back
 * to DescpBean and fills its views. Text blocks go through makeClickableSpans, which turns <a>
 * tags into clickable ranges; a click there goes to handleLinkClick and then JumpUtils. Every jump
 * reads the adapter's aliyunLogBean field when the click happens, not when the item is bound, so a
 * later setAliyunLogBean still reaches items already shown.
 */
package cn.zaldemex.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.NoUnderlineSpan;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import p.jing.cn.frescohelper.FrescoLoader;
import p.jing.cn.frescohelper.listener.ImageCallback;

public class WelfareDetailAdapter extends BaseRecyclerAdapter<EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean> {
    /**
     * Log bean passed along with product, compare and link jumps. It stays null until
     * setAliyunLogBean is called.
     */
    private AliyunLogBean aliyunLogBean;
    /**
     * Context that handleLinkClick hands to JumpUtils.
     */
    private Activity activity;
    /**
     * Display width in pixels, read once in the constructor.
     */
    private int width;

    public WelfareDetailAdapter(Activity activity) {
        this.activity = activity;
        // The metrics are read once here and are not refreshed if the display size changes later,
        // for example on rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
    }

    public void setAliyunLogBean(AliyunLogBean aliyunLogBean) {
        this.aliyunLogBean = aliyunLogBean;
    }

    @Override
    protected BaseViewHolder<EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean> onCreateHolder(ViewGroup parent, int viewType) {
        BaseItemHolder baseItemHolder;
        // The switch uses viewType + 1, so index 0 from getItemViewType gives content, 1 gives
        // image, 2 gives goods and 3 gives compare. Any other index falls to the content layout;
        // for example type "7" gives index 6 and case 7.
        switch (viewType + 1) {
            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_welfare_content, null);
                baseItemHolder = new ContentHolder(view);
                break;
            case 2:
                View Imageview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_image, null);
                baseItemHolder = new ImageHolder(Imageview);
                break;
            case 3:
                View Goodview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_goods, null);
                baseItemHolder = new GoodsHolder(Goodview);
                break;
            case 4:
                View Compareview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_goods_compare, null);
                baseItemHolder = new GoodsCompareHolder(Compareview);
                break;
            default:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_welfare_content, null);
                baseItemHolder = new ContentHolder(view2);
                break;
        }
        return baseItemHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int index;
        // A null item, or one with an empty type, gets index 0, which is the content layout.
        if (data.get(position) != null && !TextUtils.isEmpty(data.get(position).getType())) {
            String type = data.get(position).getType();
            // Types 5 and 13 are routed to the goods (2) and compare (3) layouts, the same indices
            // that types "3" and "4" reach through n - 1. The type must parse as an integer;
            // otherwise Integer.valueOf throws NumberFormatException.
            if (Integer.valueOf(type) == 5) {
                index = 2;
            } else if (Integer.valueOf(type) == 13) {
                index = 3;
            } else {
                // Any other type n gives n - 1, so "1" gives 0 (content) and "2" gives 1 (image).
                index = Integer.valueOf(type) - 1;
            }
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Shows a block's title, subtitle and body text, hiding each part that is empty.
     */
    class ContentHolder extends BaseItemHolder {
        @BindView(R.id.ll_item_content)
        LinearLayout llItemContent;
        @BindView(R.id.tv_detail_title)
        TextView tvDetailTitle;
        @BindView(R.id.tv_detail_subtitle)
        TextView tvDetailSubtitle;
        @BindView(R.id.tv_detail_text)
        TextView tvDetailText;

        @Override
        public void bindData(Object data, int i) {
            // The base holder passes the item as Object, so it is cast here; an item of any other
            // class would throw ClassCastException.
            EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean = (EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean) data;
            bindContent(bean, i);
        }

        ContentHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. It must run before any bind method touches
            // those views.
            ButterKnife.bind(this, itemView);
        }

        public void bindContent(EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean, int i) {
            if (bean != null) {
                // When all three strings are empty, the whole block collapses and returns early.
                // The individual text views then keep whatever visibility an earlier bind gave
                // them, which does not matter while the container is gone.
                if (TextUtils.isEmpty(bean.getTitle()) && TextUtils.isEmpty(bean.getSub_title()) && TextUtils.isEmpty(bean.getText())) {
                    llItemContent.setVisibility(View.GONE);
                    return;
                } else {
                    llItemContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    tvDetailTitle.setVisibility(View.VISIBLE);
                    String title = bean.getTitle();

                    tvDetailTitle.setText(title);
                    // The title is read back and trimmed, so whitespace at either end is dropped
                    // before escapes are handled.
                    String s = tvDetailTitle.getText().toString().trim();
                    // A title may contain a literal backslash followed by n instead of a real line
                    // break. The regex matches that two-character pair, so "Line\nTwo" written
                    // with a real backslash becomes two lines. The result is trimmed again in case
                    // the break sat at an end.
                    if (s.contains("\\")) {
                        tvDetailTitle.setText(s.replaceAll("\\\\n", "\n"));
                        tvDetailTitle.setText(tvDetailTitle.getText().toString().trim());
                    } else {
                        tvDetailTitle.setText(s);
                    }
                } else {
                    tvDetailTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getSub_title())) {
                    tvDetailSubtitle.setVisibility(View.VISIBLE);
                    tvDetailSubtitle.setText(bean.getSub_title());
                } else {
                    tvDetailSubtitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getText())) {
                    String s = bean.getText();
                    // Both <br/> and <br> become newline characters before links are processed;
                    // for example "a<br>b" shows as two lines.
                    boolean contains = s.contains("<br/>");
                    boolean contains1 = s.contains("<br>");
                    if (contains | contains1) {
                        if (contains) {
                            s = s.replaceAll("<br/>", "\n");
                        }
                        if (contains1) {
                            s = s.replaceAll("<br>", "\n");
                        }
                    }
                    // If building the spans throws, the plain string is shown instead, with any
                    // anchor tags still in it.
                    try {
                        SpannableString spanned = makeClickableSpans(s);

                        tvDetailText.setText(spanned);
                    } catch (Exception e) {
                        tvDetailText.setText(s);
                    }
                    // LinkMovementMethod routes touches on the text to ClickableSpan.onClick.
                    // Without it, the link ranges would be drawn but would not respond.
                    tvDetailText.setMovementMethod(LinkMovementMethod.getInstance());
                    tvDetailText.setVisibility(View.VISIBLE);
                } else {
                    tvDetailText.setVisibility(View.GONE);
                }
                llItemContent.setVisibility(View.VISIBLE);
            } else {
                llItemContent.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 为s中的<a>标签实现跳转
     */
    private SpannableString makeClickableSpans(final String s) {
        SpannableString spannableString = new SpannableString(s);
        // The number of closing tags sets how many anchors are processed. When there are none, the
        // text is returned as a plain SpannableString.
        int anchorCount = countOccurrences(s, "</a>");
        if (anchorCount > 0) {
            ArrayList<Integer> indexList = new ArrayList<>();
            ArrayList<Integer> endIndexList = new ArrayList<>();
            ArrayList<String> urlList = new ArrayList<>();
            String str = s;
            // Each pass takes the first remaining anchor in str, replaces it with its inner text
            // and records where that text now starts and ends. Earlier anchors are already
            // shortened before a later one is found, so every recorded offset fits the final
            // stripped string. Example: "See <a href='x'>here</a> now" becomes "See here now" with
            // a range from 4 to 8.
            for (int j = 0; j < anchorCount; j++) {
                if (str.contains("<a") && str.contains("</a>")) {
                    int start = str.indexOf("<a");
                    // The anchor runs from "<a" through the first "</a>"; adding 4, the length of
                    // "</a>", keeps the closing tag inside the substring.
                    String anchor = str.substring(start, str.indexOf("</a>") + 4);
                    // The inner text lies between the first '>' of the opening tag and the '<'
                    // that starts the closing tag.
                    String anchorText = anchor.substring(anchor.indexOf(">") + 1, anchor.lastIndexOf("<"));
                    // String.replace swaps every identical copy of this anchor at once. A repeated
                    // anchor therefore gets one recorded range, and a later pass may find no
                    // anchor left and add nothing.
                    str = str.replace(anchor, anchorText);
                    indexList.add(start);
                    endIndexList.add(start + anchorText.length());
                    // The whole anchor markup is kept, not just a URL, because handleLinkClick
                    // reads its data-param and data-type attributes.
                    urlList.add(anchor);
                }
            }
            spannableString = new SpannableString(str);
            // Each recorded range gets a coloured no-underline span and a ClickableSpan that
            // passes the stored markup to handleLinkClick. The flag INCLUSIVE_EXCLUSIVE means text
            // inserted at the start of a range would join the link.
            for (int j = 0; j < indexList.size(); j++) {
                final Integer index = indexList.get(j);
                final Integer endIndex = endIndexList.get(j);
                final String url = urlList.get(j);
                //设置web的跳转监听
                spannableString.setSpan(new NoUnderlineSpan(ResourceUtils.getColor(R.color.color_detail_content)), index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        handleLinkClick(url);
                    }
                }, index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //覆盖ClickableSpan的默认链接样式
                spannableString.setSpan(new NoUnderlineSpan(ResourceUtils.getColor(R.color.color_detail_content)), index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    private void handleLinkClick(String url) {
        // Every parse failure is caught by the empty catch below, such as a missing closing quote
        // or a non-numeric id. A bad link click therefore just does nothing.
        try {
            if (!TextUtils.isEmpty(url) && url.contains("data-param") && url.contains("data-type")) {
                String param = "data-param";
                int paramLen = param.length();
                String type = "data-type";
                int typeLen = type.length();
                int indexParam = url.indexOf("data-param");
                // Each value is read by position. It starts two characters after the attribute
                // name (past "=" and the opening single quote) and ends at the next single quote.
                // For <a data-param='42' data-type='3'> this gives id "42" and typeNum "3".
                int indexParamStart = indexParam + paramLen + 2;
                int paramEnd = url.indexOf("'", indexParamStart);
                String id = url.substring(indexParamStart, paramEnd);
                int indexType = url.indexOf("data-type");
                int indexTypeStart = indexType + typeLen + 2;
                int typeEnd = url.indexOf("'", indexTypeStart);
                String typeNum = url.substring(indexTypeStart, typeEnd);
                // For type "10" the param is sent as a URL string. Every other type needs a
                // numeric id, which is sent through setId.
                if ("10".equals(typeNum)) {
                    if (!TextUtils.isEmpty(id)) {
                        JumpAppBean bean = new JumpAppBean();
                        bean.setType(typeNum);
                        bean.setUrl(id);
                        JumpUtils.jump(activity, bean, aliyunLogBean);
                    }
                } else {
                    // An id that still contains a quote is skipped. An id that is not numeric
                    // makes Integer.valueOf throw, which the outer catch absorbs.
                    if (!TextUtils.isEmpty(id) && !id.contains("'")) {
                        JumpAppBean bean = new JumpAppBean();
                        bean.setType(typeNum);
                        bean.setId(Integer.valueOf(id));
                        JumpUtils.jump(activity, bean, aliyunLogBean);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 在s中查找search出现的次数
     */
    public int countOccurrences(String s, String search) {
        int count = 0;
        int index = 0;
        // Counts matches that do not overlap: after each hit the search resumes just past it. So
        // "a</a>b</a>" gives 2, and "aaa" searched for "aa" gives 1.
        while (index < s.length()) {
            int i = s.indexOf(search, index);
            if (i == -1) {
                break;
            }
            ++count;
            index = i + search.length();
        }
        return count;
    }

    /**
     * Shows one image, resized so it spans the screen width at its own aspect ratio.
     */
    class ImageHolder extends BaseItemHolder {

        @BindView(R.id.iv_detail_image)
        SimpleDraweeView ivDetailImage;

        @Override
        public void bindData(Object data, int i) {
            EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean = (EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean) data;
            bindImage(bean, i);

        }

        ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindImage(final EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean, int i) {
            // A null bean or an empty image URL hides the view. Otherwise the view ends up visible
            // even if loading throws.
            if (bean != null && !TextUtils.isEmpty(bean.getImage())) {
                try {

                    if (TextUtils.isEmpty(bean.getImage())) {
                        ivDetailImage.setVisibility(View.GONE);
                    } else {
                        ivDetailImage.setVisibility(View.VISIBLE);
                        // The image is shown through ImageUtils. The separate Fresco fetch below
                        // is used only for its bitmap's size, which resizes the view.
                        ImageUtils.ImageLoader.loadImageWithType(ivDetailImage, bean.getImage(), 4);
                        // The view is tagged with the URL so the callback can tell whether this
                        // holder still shows the same item when the fetch finishes. A recycled
                        // holder rebound to another image carries a different tag, and the late
                        // result is ignored.
                        ivDetailImage.setTag(R.id.iv_detail_image, bean.getImage());
                        FrescoLoader.with(ivDetailImage.getContext())
                                .url(bean.getImage())
                                .callback(new ImageCallback() {
                                    @Override
                                    public void onResult(Object object) {
                                        showBitmap((Bitmap) object);
                                    }

                                    public void showBitmap(Bitmap bitmap) {
                                        if (bitmap != null && bean.getImage().equals(ivDetailImage.getTag(R.id.iv_detail_image))) {
                                            // 按屏幕宽度等比缩放图片高度
                                            int w = ScreenUtils.getScreenWidth();
                                            // Multiplying before dividing keeps integer precision.
                                            // A 750×500 bitmap on a 1080-pixel-wide screen gives
                                            // 500 * 1080 / 750 = 720.
                                            int resultH = bitmap.getHeight() * w / bitmap.getWidth();
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, resultH);
                                            ivDetailImage.setLayoutParams(layoutParams);
                                        }
                                    }
                                }).load();
                    }
                } catch (Exception e) {

                }
                ivDetailImage.setVisibility(View.VISIBLE);
            } else {
                ivDetailImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Product card: image, title, review count, reference price, safety badge, star rating, and a
     * click that opens product detail.
     */
    class GoodsHolder extends BaseItemHolder {
        @BindView(R.id.iv_product_item)
        SimpleDraweeView ivProductItem;
        @BindView(R.id.tv_product_item_title)
        TextView tvProductItemTitle;
        @BindView(R.id.rb_user_grade)
        RatingBar rbUserGrade;
        @BindView(R.id.tv_product_item_people)
        TextView tvProductItemPeople;
        @BindView(R.id.tv_demo_price)
        TextView tvDemoPrice;
        @BindView(R.id.tv_product_item_price)
        TextView tvProductItemPrice;
        @BindView(R.id.tv_product_item_safe)
        TextView tvProductItemSafe;
        @BindView(R.id.ll_item_product_list)
        LinearLayout llItemProductList;
        @BindView(R.id.cw_ll_good)
        LinearLayout cwLlGood;
        @BindView(R.id.iv_detail_goods)
        ImageView ivDetailGoods;
        @BindView(R.id.tv_detail_goods_title)
        TextView tvDetailGoodsTitle;
        @BindView(R.id.tv_detail_goods_alis)
        TextView tvDetailGoodsAlis;
        @BindView(R.id.ll_detail_goods)
        LinearLayout llDetailGoods;

        @Override
        public void bindData(Object data, int i) {
            EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean = (EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean) data;
            bindGoods(bean, i);
        }

        GoodsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindGoods(final EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean, int i) {
            // A null bean leaves every view exactly as the previous bind left it.
            if (bean != null) {
                // The style suffix from AppConstants is appended to the image URL before loading
                // with type 3.
                ImageUtils.ImageLoader.loadImageWithType(ivProductItem, bean.getGood_image() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                tvProductItemTitle.setText(bean.getTitle());
                if (TextUtils.isEmpty(bean.getComment_num())) {
                    tvProductItemPeople.setText("");
                    tvProductItemPeople.setVisibility(View.GONE);
                } else {
                    tvProductItemPeople.setVisibility(View.VISIBLE);
                    // The review count is followed by a fixed suffix, for example "25人点评".
                    tvProductItemPeople.setText(bean.getComment_num() + "人点评");
                }
                // The price shows only when both price and capacity exist, for example
                // "¥120/50ml". Otherwise the price and its label text are blanked, and their views
                // stay visible.
                if (!TextUtils.isEmpty(bean.getGood_price()) && !TextUtils.isEmpty(bean.getGood_capacity())) {
                    tvProductItemPrice.setText("¥" + bean.getGood_price() + "/" + bean.getGood_capacity());
                    tvDemoPrice.setText("参考价");
                } else {
                    tvProductItemPrice.setText("");
                    tvDemoPrice.setText("");
                }
                if (!TextUtils.isEmpty(bean.getSafety_1_num())) {
                    tvProductItemSafe.setVisibility(View.VISIBLE);
                    try {
                        // The score is parsed as a Float, and Float.toString formats the label, so
                        // "3" shows as 3.0. Above 0 and below 2.1 the badge is red; above 2.1 and
                        // below 3.6 it is yellow; any other value, including 0, is green. For
                        // example 3.0 is yellow. A value that is not numeric throws, and the badge
                        // is hidden.
                        Float safetyNum = Float.valueOf(bean.getSafety_1_num());
                        tvProductItemSafe.setText("安全" + safetyNum + "分");
                        if (safetyNum > 0 && safetyNum < 2.1) {
                            tvProductItemSafe.setBackgroundResource(R.drawable.safe_border_red);
                            tvProductItemSafe.setTextColor(ResourceUtils.getColor(R.color.color_safe_danger));
                        } else if (safetyNum > 2.1 && safetyNum < 3.6) {
                            tvProductItemSafe.setBackgroundResource(R.drawable.safe_border_yello);
                            tvProductItemSafe.setTextColor(ResourceUtils.getColor(R.color.color_safe_mid));

                        } else {
                            tvProductItemSafe.setBackgroundResource(R.drawable.safe_border_green);
                            tvProductItemSafe.setTextColor(ResourceUtils.getColor(R.color.color_safe_safe));
                        }
                    } catch (Exception e) {
                        tvProductItemSafe.setVisibility(View.GONE);
                    }

                } else {
                    tvProductItemSafe.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getGrade())) {
                    try {
                        // A grade of exactly 0 hides the stars, as does an empty or non-numeric
                        // grade. Any other value goes straight to setRating.
                        Float grade = Float.valueOf(bean.getGrade());
                        if (grade == 0) {
                            rbUserGrade.setVisibility(View.GONE);
                        } else {
                            rbUserGrade.setVisibility(View.VISIBLE);
                            rbUserGrade.setRating(grade);
                        }
                    } catch (Exception e) {
                        rbUserGrade.setVisibility(View.GONE);
                    }
                } else {
                    rbUserGrade.setVisibility(View.GONE);
                }

                // The listener is replaced on each bind so it captures this bean. It opens product
                // detail only when both good_id and good_mid are present; otherwise it shows a
                // toast for 1000 ms.
                llItemProductList.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        if (!TextUtils.isEmpty(bean.getGood_id()) && !TextUtils.isEmpty(bean.getGood_mid())) {
                            ProductDetailActivity.start(view.getContext(), bean.getGood_mid(), bean.getGood_id(), aliyunLogBean);
                        } else {
                            ToastUtils.showToastWithDuration(view.getContext(), "该产品青禾百科暂时未收录哦~", 1000, 0);
                        }
                    }
                });

            }
        }
    }

    class GoodsCompareHolder extends BaseItemHolder {
        @BindView(R.id.iv_compare_item_good1)
        SimpleDraweeView ivCompareItemGood1;
        @BindView(R.id.tv_compare_item_good1)
        TextView tvCompareItemGood1;
        @BindView(R.id.iv_compare_item_pk)
        SimpleDraweeView ivCompareItemPk;
        @BindView(R.id.iv_compare_item_good2)
        SimpleDraweeView ivCompareItemGood2;
        @BindView(R.id.tv_compare_item_good2)
        TextView tvCompareItemGood2;
        @BindView(R.id.ll_compare_item)
        LinearLayout llCompareItem;

        @Override
        public void bindData(Object data, int i) {
            EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean = (EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean) data;
            bindCompare(bean, i);
        }

        GoodsCompareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCompare(final EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean bean, int i) {
            if (bean != null) {
                // The middle PK icon is a fixed remote image loaded with type 1. The two product
                // images use type 3 with the style suffix.
                ImageUtils.ImageLoader.loadImageWithType(ivCompareItemPk, "https://img0.cdn.example/wx/images2/pk_icon.png", 1);
                ImageUtils.ImageLoader.loadImageWithType(ivCompareItemGood1, bean.getImage1() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                ImageUtils.ImageLoader.loadImageWithType(ivCompareItemGood2, bean.getImage2() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                tvCompareItemGood1.setText(bean.getTitle1());
                tvCompareItemGood2.setText(bean.getTitle2());

                llCompareItem.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        if (!TextUtils.isEmpty(bean.getMid1()) && !TextUtils.isEmpty(bean.getMid2())) {
                            // The two mids are joined with a comma, for example "12,34", into the
                            // one id string the compare screen receives. If either mid is empty, a
                            // toast shows for 2000 ms instead.
                            String s = bean.getMid1() + "," + bean.getMid2();
                            ProductCompareDetailActivity.start(view.getContext(), s, aliyunLogBean);
                        } else {
                            ToastUtils.showToastWithDuration(view.getContext(), "该对比详情不存在哦~", 2000, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports 10 view types. getItemViewType can return indices above 3 for other type strings;
     * for example type "10" gives 9.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }


}
