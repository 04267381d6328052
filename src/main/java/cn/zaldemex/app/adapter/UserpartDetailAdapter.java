/*
 * Renders a detail list with three row kinds: product cards, text paragraphs and images. Each
 * item's numeric type picks its row: getItemViewType shifts it down by one and onCreateHolder
 * shifts it back to choose GoodsHolder, ContentHolder or ImageHolder, whose bindItem fills the
 * widgets. Two pieces of adapter state reach into binding: the log object from setAliyunLogBean is
 * read when a product card is clicked, and the manyImages flag, computed by updateManyImageFlag
 * from the current data, decides how image rows load, so that method has to run after data is set
 * and before image rows bind.
 */
package cn.zaldemex.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserPartDetailBean;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;

import p.jing.cn.frescohelper.FrescoLoader;
import p.jing.cn.frescohelper.listener.ImageCallback;

public class UserpartDetailAdapter extends BaseRecyclerAdapter<UserPartDetailBean.ResultBean.UserPartDetailsBean> {

    /**
     * Turns true once nine or more image items with a source are counted; image rows bound while
     * it is true skip the screen-width resizing and open a full-size viewer on tap instead.
     */
    private boolean manyImages=false;
    /**
     * Read when a product card is clicked, not when it is bound, so a value set after binding
     * still reaches the product page.
     */
    private AliyunLogBean aliyunLogBean;

    public UserpartDetailAdapter(Activity activity) {
    }

    public void setAliyunLogBean(AliyunLogBean aliyunLogBean) {
        this.aliyunLogBean=aliyunLogBean;
    }

    @Override
    protected BaseViewHolder<UserPartDetailBean.ResultBean.UserPartDetailsBean> onCreateHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder = null;
        View view;
        // item types: 1 goods, 2 content, 3 image
        switch (viewType + 1) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_goods,null);
                holder = new GoodsHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_content,null);
                holder = new ContentHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_image,null);
                holder = new ImageHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userpart_content,null);
                holder = new ContentHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps item types 1 to 3 onto view types 0 to 2, the three kinds reported by
        // getViewTypeCount.
        return data.get(position).getType() - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Counts items of type 3 whose image source is non-empty and sets the flag at nine or more;
     * with fewer, or with no data, the flag keeps the value it already had.
     */
    public void updateManyImageFlag(){
        if(getData()!=null && getData().size()>0){
            int index=0;
            for(UserPartDetailBean.ResultBean.UserPartDetailsBean bean:getData()){
                if(bean.getType()==3 && !TextUtils.isEmpty(bean.getImgSrc())){
                    index++;
                }
            }
            if(index>=9){
                manyImages=true;
            }
        }
    }

    class GoodsHolder extends BaseItemHolder{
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
        GoodsHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bindItem(Object object, int position) {
            UserPartDetailBean.ResultBean.UserPartDetailsBean item= (UserPartDetailBean.ResultBean.UserPartDetailsBean) object;
            bindGoods(item, position);
        }

        public void bindGoods(UserPartDetailBean.ResultBean.UserPartDetailsBean item, int position) {
            if (item!=null) {
                ImageLoader.loadImageWithType(ivProductItem, item.getImgSrc()+ AppConstants.IMAGE_STYLE_SUFFIX,3);
                tvProductItemTitle.setText(item.getTitle());
                Integer commentNum = item.getCommentNum();
                // 点评人数
                if (commentNum == null || commentNum == 0) {
                    tvProductItemPeople.setText("");
                } else {
                    tvProductItemPeople.setText(MessageFormat.format("{0}人点评", item.getCommentNum()));
                }
                // 设置价格
                if (item.getPrice()==0 || TextUtils.isEmpty(item.getCapacity())) {
                    tvProductItemPrice.setText("");
                    tvDemoPrice.setText("");
                } else {
                    // 参考价
                    tvProductItemPrice.setText(MessageFormat.format("¥{0}/{1}", item.getPrice(), item.getCapacity()));
                    tvDemoPrice.setText("参考价");

                }
                //设置安全分
                if (item.getSafety_1_num()==0) {
                    tvProductItemSafe.setVisibility(View.GONE);
                } else {
                    tvProductItemSafe.setVisibility(View.VISIBLE);
                    Float safety = item.getSafety_1_num();
                    tvProductItemSafe.setText(MessageFormat.format("安全{0}分", safety));
                    if (safety > 0 && safety < 2.1) {
                        tvProductItemSafe.setBackgroundResource(R.drawable.safe_border_red);
                        tvProductItemSafe.setTextColor(ResourceUtils.getColor(R.color.color_safe_danger));
                    } else if (safety > 2.1 && safety < 3.6) {
                        tvProductItemSafe.setBackgroundResource(R.drawable.safe_border_yello);
                        tvProductItemSafe.setTextColor(ResourceUtils.getColor(R.color.color_safe_mid));
                    } else {
                        tvProductItemSafe.setBackgroundResource(R.drawable.safe_border_green);
                        tvProductItemSafe.setTextColor(ResourceUtils.getColor(R.color.color_safe_safe));
                    }
                }
                //设置星星
                if (item.getGrade()!=0) {
                    if (item.getGrade() == 0) {
                        rbUserGrade.setVisibility(View.GONE);
                    } else {
                        rbUserGrade.setVisibility(View.VISIBLE);
                        rbUserGrade.setRating(item.getGrade());
                    }
                } else {
                    rbUserGrade.setVisibility(View.GONE);
                }
                // The listener is replaced on each bind, so it always refers to the item now in
                // this row. Only items with a positive id and a non-empty mid open the product
                // page; the rest show a toast.
                llItemProductList.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        if(item.getId()>0 && !TextUtils.isEmpty(item.getMid())){
                            ProductDetailActivity.start(v.getContext(),item.getMid(),String.valueOf(item.getId()), aliyunLogBean);
                        }else{
                            ToastUtils.showToastWithDuration(v.getContext(),"该产品示例应用暂时未收录哦~",1000,0);
                        }
                    }
                });
            }
        }
    }

    class ContentHolder extends BaseItemHolder{
        @BindView(R.id.tv_detail_content)
        TextView tvDetailContent;

        @Override
        public void bindItem(Object object, int position) {
            UserPartDetailBean.ResultBean.UserPartDetailsBean item= (UserPartDetailBean.ResultBean.UserPartDetailsBean) object;
            bindContent(item, position);
        }

        ContentHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        public void bindContent(UserPartDetailBean.ResultBean.UserPartDetailsBean item, int position) {
            // Null or empty content hides the paragraph; a later bind with content makes it
            // visible again.
            if (item!=null && !TextUtils.isEmpty(item.getContent())) {
                tvDetailContent.setVisibility(View.VISIBLE);
                //去掉首尾空格
                String content = item.getContent().trim();
                // Any backslash selects the escaped path, where each literal backslash followed by
                // n becomes a real line break, so text written as a\nb with a literal backslash
                // shows as two lines.
                if (content.contains("\\")) {
                    content = content.replaceAll("\\\\n", "\n");
                    tvDetailContent.setText(content);
                    //去掉段落前面的空格
                    String contentNew = tvDetailContent.getText().toString().trim();
                    tvDetailContent.setText(contentNew);
                } else {
                    // Collapses runs of three or more real line breaks, even with spaces between
                    // them, to exactly two: a, three newlines, b becomes a, two newlines, b, while
                    // a pair of newlines is left unchanged.
                    content = content.replaceAll("(\n(\\s*\n\\s*\n)+)", "\n\n");
                    tvDetailContent.setText(content);
                }

            } else {
                tvDetailContent.setVisibility(View.GONE);
            }
        }
    }

    class ImageHolder extends BaseItemHolder{
        @BindView(R.id.iv_detail_image)
        SimpleDraweeView ivDetailImage;

        @Override
        public void bindItem(Object object, int position) {
            UserPartDetailBean.ResultBean.UserPartDetailsBean item= (UserPartDetailBean.ResultBean.UserPartDetailsBean) object;
            bindImage(item, position);
        }

        ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }


        public void bindImage(UserPartDetailBean.ResultBean.UserPartDetailsBean item, int position) {
            if (item!=null && !TextUtils.isEmpty(item.getImgSrc())) {
                try {
                    if(TextUtils.isEmpty(item.getImgSrc())) {
                        ivDetailImage.setVisibility(View.GONE);
                    }else{
                        ivDetailImage.setVisibility(View.VISIBLE);
                        // Tagging the view with its source lets the asynchronous size callback
                        // below check that the row still shows the same picture before it changes
                        // the layout.
                        ivDetailImage.setTag(R.id.iv_detail_image, item.getImgSrc());
                        // With many images, rows keep their default size and open the full image
                        // on tap; with few, each row is stretched to screen width instead.
                        if (manyImages) {
                            ImageLoader.loadImageWithType(ivDetailImage, item.getImgSrc(),4);
                            ivDetailImage.setOnClickListener(new SafeClickListener() {
                                @Override
                                protected void onSafeClick(View v) {
                                    ViewBigImageActivity.startWithImage(v.getContext(),item.getImgSrc());
                                }
                            });
                        }else {
                            ImageLoader.loadImageWithType(ivDetailImage, item.getImgSrc(),4);
                            // scale the view to screen width, keeping the bitmap's aspect ratio
                            FrescoLoader.with(ivDetailImage.getContext()).url(item.getImgSrc()).callback(new ImageCallback() {
                                @Override
                                public void onResult(Object result) {
                                    setBitmapSize((Bitmap) result);
                                }
                                public void setBitmapSize(Bitmap bmp) {
                                    // The callback may arrive after the row was rebound to another
                                    // item; the tag check skips resizing then. Height keeps the
                                    // bitmap's ratio: screen width 1080 and a 600 by 400 bitmap
                                    // give 1080 * 400 / 600 = 720, and multiplying before dividing
                                    // keeps integer precision.
                                    if (null != bmp && item.getImgSrc().equals(ivDetailImage.getTag(R.id.iv_detail_image))) {
                                        int newWidth = ScreenUtils.getScreenWidth();
                                        int newHeight = (newWidth * bmp.getHeight() / bmp.getWidth());
                                        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(newWidth, newHeight);
                                        ivDetailImage.setLayoutParams(para);
                                    }
                                }
                            }).load();
                        }
                    }
                } catch (Exception e) {
                }
                // Reached even when loading threw, so a row with a source stays visible either
                // way.
                ivDetailImage.setVisibility(View.VISIBLE);
            } else {
                // A recycled row that showed an image is hidden when the new item has no source.
                ivDetailImage.setVisibility(View.GONE);
            }
        }
    }
}
