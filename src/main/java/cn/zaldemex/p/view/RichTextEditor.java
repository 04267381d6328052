/*
 * Runs a vertical rich-text editor whose children are text fields, image blocks (RelativeLayout)
 * and goods cards (LinearLayout). A shared focus listener keeps mCurrentEditText pointing at the
 * focused field. Each insert method splits that field's text at the cursor. The trimmed text
 * before the cursor stays in place, and the trimmed text after it moves to a new field just below.
 * The new block then goes either right after the cursor or at the position held by the shared
 * index counter. Removing a block records its position in disappearingImageIndex, and when the
 * disappearing layout change ends, the text fields on either side are merged. getEditorItems and
 * getRichEditData walk the children in order and tell them apart by view class.
 */
package cn.zaldemex.p.view;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.UpdateGoods;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SpUtils;
import p.jing.cn.frescohelper.FrescoLoader;
import p.jing.cn.frescohelper.listener.ImageCallback;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends InterceptLinearLayout {


    /**
     * Side padding in dp for text fields; init converts it to pixels into editNormalPadding, which
     * createEditText and insertText apply.
     */
    private static final int EDIT_PADDING = 0;

    private static final int EDIT_FIRST_PADDING_TOP = 0;

    /**
     * Field that the insert methods split and that hideKeyboard uses for its window token. Set by
     * focusListener on focus gain, by the backspace merge path, and first by init, so after
     * construction it is never null.
     */
    private EditText mCurrentEditText;

    private LayoutInflater mInflater;

    /**
     * Shared by the text fields: a delete key-down goes to onBackspacePress, and returning false
     * still lets the field apply the delete itself.
     */
    private OnKeyListener keyListener;

    /**
     * Attached to each image block's close view; the close view's parent is the whole block, and
     * that block is removed.
     */
    private OnClickListener btnListener;

    private OnFocusChangeListener focusListener;

    public void setLayoutClickListener(LayoutClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    /**
     * Optional; onInterceptTouchEvent calls it on touch-up and skips it while null.
     */
    private LayoutClickListener layoutClickListener;

    /**
     * Animates child adds and removes. Several methods detach it around one add or remove so that
     * step happens instantly, then attach it again.
     */
    private LayoutTransition mTransitioner;


    /**
     * Next tag to hand out. createEditText, createImageLayout and createGoodsLayout each take the
     * current value and increment it, so tags start at 1 and are not reused within one editor.
     */
    private int viewTagIndex = 1;

    private LinearLayout allLayout;

    private int editNormalPadding = EDIT_PADDING;
    /**
     * Child position of the last removed block, or of the last block placed by insertGoods or
     * insertImageByUrlWithEdit. mergeAdjacentEditTexts reads the children at this index and the
     * one before it.
     */
    private int disappearingImageIndex = 0;

    public RichTextEditor(Context context) {
        this(context, null);

    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    public void setIntercept(boolean intercept) {
        super.setIntercept(intercept);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(context);
        // Display width in pixels, read once here; insertImageByUrl scales image heights to it.
        width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // allLayout is this view itself, so every child operation acts on the editor directly.
        allLayout = (LinearLayout) this;
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setBackgroundColor(0xffffffff);
        initTransition();

        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press of delete triggers one removal or merge
                // rather than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        EditText edit = (EditText) v;
                        onBackspacePress(edit);
                    }
                }
                return false;
            }
        };

        btnListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cast holds only while the close view sits directly inside the image block's
                // RelativeLayout.
                RelativeLayout parentView = (RelativeLayout) v.getParent();
                removeChildView(parentView);
            }
        };

        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrentEditText = (EditText) v;
                }
            }
        };

        String str = SpUtils.getString("create_imageUpUrl", "");
        String titleText = SpUtils.getString("create_title", "");
        String detailsText = SpUtils.getString("create_details", "");
        String updateContent = SpUtils.getString("update_details_userpart", "");
        // The four stored values only choose the first field's hint: the placeholder appears when
        // all four are empty, and both branches otherwise build the same first field filling the
        // editor.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(titleText) && TextUtils.isEmpty(detailsText) && TextUtils.isEmpty(updateContent)) {
            LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            editNormalPadding = dip2px(EDIT_PADDING);
            EditText firstEdit = createEditText("请输入内容...", dip2px(EDIT_FIRST_PADDING_TOP));
            allLayout.addView(firstEdit, firstEditParam);
            mCurrentEditText = firstEdit;
        } else {
            LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            editNormalPadding = dip2px(EDIT_PADDING);
            EditText firstEdit = createEditText("", dip2px(EDIT_FIRST_PADDING_TOP));
            allLayout.addView(firstEdit, firstEditParam);
            mCurrentEditText = firstEdit;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reports a layout click on each ACTION_UP that reaches this interception step. The result
        // still comes from the superclass, so the event is not consumed here.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (layoutClickListener != null) {
                layoutClickListener.onLayoutClick();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface LayoutClickListener {
        void onLayoutClick();
    }


    @SuppressLint("NewApi")
    private void onBackspacePress(EditText et) {
        // Acts only when the cursor is at the very start of the field, and the child directly
        // above decides what happens. For the first child, getChildAt(-1) returns null, so nothing
        // changes.
        final int selectionStart = et.getSelectionStart();
        int startIndex = allLayout.indexOfChild(et);
        final View view = allLayout.getChildAt(startIndex - 1);
        if (selectionStart == 0) {

            if (view != null) {
                if (view instanceof RelativeLayout) {
                    // An image block above is removed through removeChildView, which records its
                    // position so the fields around it merge once the animation ends.
                    removeChildView(view);
                } else if (view instanceof EditText) {
                    // Two adjacent fields are joined directly, with the cursor placed at the join
                    // point. For example, a previous field "ab" and current field "cd" give "abcd"
                    // with the cursor at 2.
                    String editText1String = et.getText().toString();
                    EditText editTextPrev = (EditText) view;
                    String editTextPrevString = editTextPrev.getText().toString();

                    // With the transition detached, the field disappears at once and no
                    // disappearing transition, and so no second merge, follows.
                    allLayout.setLayoutTransition(null);
                    allLayout.removeView(et);
                    allLayout.setLayoutTransition(mTransitioner);

                    editTextPrev.setText(MessageFormat.format("{0}{1}", editTextPrevString, editText1String));
                    editTextPrev.requestFocus();
                    editTextPrev.setSelection(editTextPrevString.length(), editTextPrevString.length());
                    mCurrentEditText = editTextPrev;
                } else if (view instanceof LinearLayout) {
                    removeChildView(view);
                }
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mInputMethodManager) {
            mInputMethodManager.hideSoftInputFromWindow(mCurrentEditText.getWindowToken(), 0);
        }
    }

    @SuppressLint("NewApi")
    private void removeChildView(View childView) {
        // Skipped while any transition is running, so a second removal within the 300 ms animation
        // does nothing. The index is recorded before removal because the merge needs the slot the
        // view left: afterwards the views around the gap sit at index - 1 and index.
        if (!mTransitioner.isRunning()) {
            disappearingImageIndex = allLayout.indexOfChild(childView);
            allLayout.removeView(childView);
        }
    }

    private EditText createEditText(String placeHolderText, int paddingTop) {
        // Inflated without a parent, so the field takes the layout params given to addView, or the
        // defaults.
        EditText editText = (EditText) mInflater.inflate(R.layout.richtextedit_textview, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(viewTagIndex++);
        // Top padding depends on the caller: 0 for a field added after a block, a dimension
        // resource for a split-off field, and EDIT_FIRST_PADDING_TOP for the first field.
        editText.setPadding(editNormalPadding, paddingTop, editNormalPadding, 0);
        editText.setHint(placeHolderText);
        editText.setTextSize(15);
        editText.setHintTextColor(ResourceUtils.getColor(R.color.hole_text_huise));
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    private RelativeLayout createImageLayout() {
        RelativeLayout imageLayout = (RelativeLayout) mInflater.inflate(R.layout.richtextedit_imageview, null);
        imageLayout.setTag(viewTagIndex++);
        View closeView = imageLayout.findViewById(R.id.image_close);
        // The close view shares its block's tag.
        closeView.setTag(imageLayout.getTag());
        closeView.setOnClickListener(btnListener);
        return imageLayout;
    }

    private LinearLayout createGoodsLayout() {
        LinearLayout imageLayout = (LinearLayout) mInflater.inflate(R.layout.richtextedit_goods, null);

        // Goods cards have no close view; only backspace from the field below removes them.
        imageLayout.setTag(viewTagIndex++);
        return imageLayout;
    }


    /**
     * Scales the image to the editor width while keeping its aspect ratio; for a 1080-pixel editor
     * and a 400x300 bitmap the height is 1080*300/400 = 810. The block is added 200 ms later at
     * the given index, so child changes made in between shift where it lands.
     */
    private void insertImageView(final int index, Bitmap bitmap, final String imagePath) {
        final RelativeLayout imageLayout = createImageLayout();
        final DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        imageView.setImageBitmap(bitmap);
        imageView.setBitmap(bitmap);
        imageView.setAbsolutePath(imagePath);
        final int imageHeight = getWidth() * bitmap.getHeight() / bitmap.getWidth();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, imageHeight);
        imageView.setLayoutParams(lp);
        allLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                allLayout.addView(imageLayout, index);
            }
        }, 200);
    }

    /**
     * Places the card right after the focused field, then adds an empty field after the card and
     * focuses it so typing can continue below. Example: "ab|cd" at child 0 gives
     * [ab][card][empty][cd]. Returns with no change for a null bean.
     */
    public void insertGoods(GoodsBean goodsBean) {
        if (goodsBean == null) {
            return;
        }

        final LinearLayout layout = createGoodsLayout();
        DataImageView ivGoodsImageView = (DataImageView) layout.findViewById(R.id.iv_goods_img);
        TextView tvGoodsName = (TextView) layout.findViewById(R.id.edit_goods_name);
        TextView tvGoodsAli = (TextView) layout.findViewById(R.id.tv_goods_alis);
        tvGoodsName.setText(goodsBean.getTitle());
        tvGoodsAli.setText(goodsBean.getAlias());
        // The image loads from the source plus a style suffix, while the bare source is stored on
        // the view for export.
        ImageUtils.ImageLoader.loadImageWithType(ivGoodsImageView, goodsBean.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
        // The goods id becomes the image view's view id; getRichEditData reads it back and treats
        // 0 as no goods.
        ivGoodsImageView.setId(goodsBean.getId());
        ivGoodsImageView.setTitle(goodsBean.getTitle());
        ivGoodsImageView.setAlias(goodsBean.getAlias());
        ivGoodsImageView.setImageSrc(goodsBean.getImageSrc());
        final String editStr = mCurrentEditText.getText().toString();
        String textBefore = "";
        String textAfter = "";
        final int selectionStart = mCurrentEditText.getSelectionStart();

        // Both halves are trimmed, so spaces and line breaks around the cursor are dropped.
        textBefore = editStr.substring(0, selectionStart).trim();
        int index = allLayout.indexOfChild(mCurrentEditText);
        mCurrentEditText.setText(textBefore);
        textAfter = editStr.substring(selectionStart).trim();
        insertEditTextAt(index + 1, textAfter);
        // Added at index + 1 after the split-off field, which pushes that field down to index + 2.
        allLayout.addView(layout, index + 1);
        mCurrentEditText.setSelection(textBefore.length());
        hideKeyboard();

        disappearingImageIndex = allLayout.indexOfChild(layout);
        View views = allLayout.getChildAt(disappearingImageIndex);
        if (views != null && views instanceof LinearLayout) {
            EditText textView = createEditText("", 0);
            // Detached so the extra field appears without animation; it goes between the card and
            // the split-off text.
            allLayout.setLayoutTransition(null);
            allLayout.addView(textView, index + 2);
            textView.setText("");
            textView.requestFocus();
            textView.setSelection(0);
            allLayout.setLayoutTransition(mTransitioner);
        }

    }

    /**
     * Shared insertion position for appendGoods, insertText and insertImageByUrl. Each one adds
     * its view at this index, clamped to the child count, and then increments it, so successive
     * calls stack new blocks from the top in call order. It starts at 0 and nothing in this class
     * resets it.
     */
    private int index = 0;


    /**
     * Splits the focused text at the cursor like insertGoods. The card, however, is placed at the
     * shared counter position rather than beside the cursor. Id, title, alias and image source are
     * copied onto the image view.
     */
    public void appendGoods(GoodsBean goodsBean) {
        if (goodsBean == null) {
            return;
        }

        final LinearLayout layout = createGoodsLayout();
        DataImageView ivGoodsImageView = (DataImageView) layout.findViewById(R.id.iv_goods_img);
        TextView tvGoodsName = (TextView) layout.findViewById(R.id.edit_goods_name);
        TextView tvGoodsAli = (TextView) layout.findViewById(R.id.tv_goods_alis);
        tvGoodsName.setText(goodsBean.getTitle());
        tvGoodsAli.setText(goodsBean.getAlias());
        LogUtils.debug("---imageUrl: " + (goodsBean.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX));
        ImageUtils.ImageLoader.loadImageWithType(ivGoodsImageView, goodsBean.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
        ivGoodsImageView.setId(goodsBean.getId());
        ivGoodsImageView.setTitle(goodsBean.getTitle());
        ivGoodsImageView.setAlias(goodsBean.getAlias());
        ivGoodsImageView.setImageSrc(goodsBean.getImageSrc());

        final String editStr = mCurrentEditText.getText().toString();
        String textBefore = "";
        String textAfter = "";
        final int selectionStart = mCurrentEditText.getSelectionStart();
        textBefore = editStr.substring(0, selectionStart).trim();

        int index = allLayout.indexOfChild(mCurrentEditText);
        mCurrentEditText.setText(textBefore);
        textAfter = editStr.substring(selectionStart).trim();
        insertEditTextAt(index + 1, textAfter);
        // Example: the focused field "xy" at child 0 with the cursor at 1 and the counter at 0
        // becomes [card][x][y], and the counter becomes 1.
        allLayout.addView(layout, Math.min(this.index, allLayout.getChildCount()));
        RichTextEditor.this.index++;
        mCurrentEditText.requestFocus();
        mCurrentEditText.setSelection(textBefore.length(), textBefore.length());
        LogUtils.debug("---insertGoodsByBeanBack: " + RichTextEditor.this.index);
    }

    /**
     * Builds its field directly, without createEditText, so it gets no tag, hint, text size or
     * hint color, but it does get the same key and focus listeners. The split of the focused field
     * and the counter placement match appendGoods.
     */
    public void insertText(String text) {

        EditText editText = (EditText) mInflater.inflate(R.layout.richtextedit_textview, null);
        editText.setPadding(editNormalPadding, 0, editNormalPadding, 0);
        editText.setText(text);
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);

        String editStr = mCurrentEditText.getText().toString();
        int selectionStart = mCurrentEditText.getSelectionStart();
        String textBefore = editStr.substring(0, selectionStart).trim();
        int index = allLayout.indexOfChild(mCurrentEditText);
        mCurrentEditText.setText(textBefore);
        String textAfter = editStr.substring(selectionStart).trim();
        insertEditTextAt(index + 1, textAfter);
        allLayout.addView(editText, Math.min(this.index, allLayout.getChildCount()));
        RichTextEditor.this.index++;
        mCurrentEditText.requestFocus();
        mCurrentEditText.setSelection(textBefore.length(), textBefore.length());
        LogUtils.debug("---insertTextBack: " + RichTextEditor.this.index);
    }

    /**
     * Returns with no change for an empty thumbnail URL. The block goes at the shared counter, as
     * in appendGoods. The view shows the thumbnail but stores imageUrl, which getRichEditData
     * exports.
     */
    public void insertImageByUrl(String thumbImageUrl, String imageUrl) {
        if (TextUtils.isEmpty(thumbImageUrl)) {
            return;
        }

        final RelativeLayout imageLayout = createImageLayout();
        final DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        String textBefore = "";
        String textAfter = "";
        String editStr = mCurrentEditText.getText().toString();
        int selectionStart = mCurrentEditText.getSelectionStart();
        textBefore = editStr.substring(0, selectionStart).trim();

        int index = allLayout.indexOfChild(mCurrentEditText);
        mCurrentEditText.setText(textBefore);
        textAfter = editStr.substring(selectionStart).trim();
        insertEditTextAt(index + 1, textAfter);
        allLayout.addView(imageLayout, Math.min(this.index, allLayout.getChildCount()));
        RichTextEditor.this.index++;
        mCurrentEditText.requestFocus();
        mCurrentEditText.setSelection(textBefore.length(), textBefore.length());
        LogUtils.debug("---insertImageByURLBack: " + RichTextEditor.this.index);
        imageView.setUrl(imageUrl);
        ImageUtils.ImageLoader.loadImageWithType(imageView, thumbImageUrl, 4);


        // This second load of the thumbnail only sizes the view: height = width * bitmapHeight /
        // bitmapWidth, so a 1080-pixel width and a 600x400 bitmap give 720.
        FrescoLoader.with(context)
                .url(thumbImageUrl)
                .callback(new ImageCallback() {
                    @Override
                    public void onResult(Object bitmapDrawable) {
                        applyBitmap((Bitmap) bitmapDrawable);
                    }

                    public void applyBitmap(Bitmap bitmap) {
                        final int imageHeight = width * bitmap.getHeight() / bitmap.getWidth();
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, imageHeight);
                        imageView.setLayoutParams(lp);
                    }
                })
                .load();


    }

    private int width;
    private Context context;

    /**
     * Returns with no change for an empty URL. Placement follows insertGoods: the block goes right
     * after the cursor, and a focused empty field follows it. The view shows absoluteUrl and
     * stores url for export.
     */
    public void insertImageByUrlWithEdit(String absoluteUrl, String url) {
        LogUtils.debug("----url: " + absoluteUrl);
        if (TextUtils.isEmpty(absoluteUrl)) {
            return;
        }

        final RelativeLayout imageLayout = createImageLayout();
        final DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        final String editStr = mCurrentEditText.getText().toString();
        String textBefore = "";
        String textAfter = "";
        int selectionStart = mCurrentEditText.getSelectionStart();
        textBefore = editStr.substring(0, selectionStart).trim();

        int index = allLayout.indexOfChild(mCurrentEditText);
        mCurrentEditText.setText(textBefore);
        textAfter = editStr.substring(selectionStart).trim();
        insertEditTextAt(index + 1, textAfter);
        allLayout.addView(imageLayout, index + 1);
        mCurrentEditText.setSelection(textBefore.length());
        LogUtils.debug("----editStr1.length(): " + textBefore.length());
        hideKeyboard();

        disappearingImageIndex = allLayout.indexOfChild(imageLayout);
        View views = allLayout.getChildAt(disappearingImageIndex);
        if (views != null && views instanceof RelativeLayout) {

            EditText textView = createEditText("", 0);
            allLayout.setLayoutTransition(null);
            allLayout.addView(textView, index + 2);
            textView.setText("");
            textView.requestFocus();
            textView.setSelection(0);
            allLayout.setLayoutTransition(mTransitioner);
        }
        LogUtils.debug("---insertImageByURL: " + index + "1");
        imageView.setUrl(url);
        ImageUtils.ImageLoader.loadImageWithType(imageView, absoluteUrl, 4);


        FrescoLoader.with(context)
                .url(absoluteUrl)
                .callback(new ImageCallback() {
                    @Override
                    public void onResult(Object bitmapDrawable) {
                        applyBitmap((Bitmap) bitmapDrawable);
                    }

                    public void applyBitmap(Bitmap bitmap) {
                        // A null bitmap leaves the view's layout params as they were. The display
                        // width is read again at callback time instead of using the cached width.
                        if (bitmap != null) {
                            final int imageHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * bitmap.getHeight() / bitmap.getWidth();
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT, imageHeight);
                            imageView.setLayoutParams(lp);
                        }
                    }
                })
                .load();
    }


    @SuppressLint("NewApi")
    private void initTransition() {
        mTransitioner = new LayoutTransition();
        allLayout.setLayoutTransition(mTransitioner);
        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {

            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @SuppressLint("NewApi")
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // The merge runs only when a CHANGE_DISAPPEARING animation ends and no other part
                // of the transition is still running, that is, after the siblings have finished
                // closing the gap left by a removal.
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    mergeAdjacentEditTexts();
                }
            }
        });
        // Sets 300 ms for every animation type; removeChildView ignores removals during this time.
        mTransitioner.setDuration(300);
    }

    // Joins the two text fields left on either side of a removed view into one.
    @SuppressLint("NewApi")
    private void mergeAdjacentEditTexts() {
        View viewBefore = allLayout.getChildAt(disappearingImageIndex - 1);
        View viewAfter = allLayout.getChildAt(disappearingImageIndex);
        // With disappearingImageIndex 0, the view before is null and nothing merges.
        if (null == viewBefore || null == viewAfter) return;
        if (viewBefore instanceof EditText && viewAfter instanceof EditText) {
            EditText preEditText = (EditText) viewBefore;
            EditText nextEditText = (EditText) viewAfter;
            String preEditString = preEditText.getText().toString();
            String nextEditString = nextEditText.getText().toString();

            // A line break joins the texts unless the lower one is empty. Example: "ab" and "cd"
            // give "ab\ncd" with the cursor at 2.
            String mergedString = preEditString;
            if (nextEditString.length() > 0) {
                mergedString = preEditString + "\n" + nextEditString;
            }
            // Detached so that removing the lower field starts no new disappearing transition and
            // so cannot trigger the merge again.
            allLayout.setLayoutTransition(null);
            allLayout.removeView(nextEditText);
            preEditText.setText(mergedString);
            preEditText.requestFocus();
            preEditText.setSelection(preEditString.length(), preEditString.length());
            allLayout.setLayoutTransition(mTransitioner);
        }
    }

    @SuppressLint("NewApi")
    private void insertEditTextAt(int index, String textAfter) {
        EditText editText2 = createEditText("", getResources().getDimensionPixelSize(R.dimen.richtextedit_padding_top));
        editText2.setText(textAfter);
        editText2.setOnKeyListener(keyListener);

        // The split-off field is added without animation and is in place before the caller adds
        // its block above it.
        allLayout.setLayoutTransition(null);
        allLayout.addView(editText2, index);
        allLayout.setLayoutTransition(mTransitioner);
    }

    public int dip2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Content of one child: text for a field, or imagePath and bitmap for an image block. A goods
     * card yields an item with all three null.
     */
    class EditorItem {
        String text;
        String imagePath;
        Bitmap bitmap;
    }

    /**
     * Returns one item per child in layout order, empty fields included.
     */
    public List<EditorItem> getEditorItems() {

        List<EditorItem> editorItems = new ArrayList<>();
        int childCount = allLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = allLayout.getChildAt(i);
            EditorItem editorItem = new EditorItem();
            if (itemView instanceof EditText) {
                String itemStr = ((EditText) itemView).getText().toString();
                editorItem.text = itemStr;
            } else if (itemView instanceof RelativeLayout) {
                DataImageView imageView = (DataImageView) itemView.findViewById(R.id.edit_imageView);
                editorItem.imagePath = imageView.getAbsolutePath();
                editorItem.bitmap = imageView.getBitmap();
            }
            editorItems.add(editorItem);
        }
        return editorItems;
    }


    /**
     * Serializes the children in order as a JSON list of UpdateGoods, typed "2" for text, "3" for
     * images and "1" for goods. Returns the empty string rather than an empty array when nothing
     * qualifies.
     */
    public String getRichEditData() {
        List<UpdateGoods> list = new ArrayList<>();
        int childCount = allLayout.getChildCount();
        Log.i("demo", "子控件数量=" + childCount);
        for (int i = 0; i < childCount; i++) {
            View view = allLayout.getChildAt(i);
            if (view instanceof EditText) {
                UpdateGoods edit = new UpdateGoods();
                EditText child = (EditText) view;
                // Blank fields are skipped, and stored text is trimmed.
                if (!TextUtils.isEmpty(child.getText().toString().trim())) {
                    edit.setType("2");
                    edit.setContent(child.getText().toString().trim());
                    list.add(edit);
                }
            } else if (view instanceof RelativeLayout) {
                UpdateGoods img = new UpdateGoods();
                DataImageView child = (DataImageView) view.findViewById(R.id.edit_imageView);
                // Image blocks without a stored url, such as those from insertImageView, are
                // skipped.
                if (!TextUtils.isEmpty(child.getUrl())) {
                    img.setType("3");
                    img.setImage(child.getUrl());
                    list.add(img);
                }
            } else if (view instanceof LinearLayout) {
                UpdateGoods goo = new UpdateGoods();
                // The card's image view carries the goods id as its view id, so it is found by
                // its place in the card, not by R.id.iv_goods_img.
                DataImageView child = (DataImageView) ((LinearLayout) view).getChildAt(0);
                // A card whose image view id is 0 is skipped.
                if (child.getId() != 0) {
                    goo.setType("1");
                    goo.setTname("goods");
                    goo.setTitle(child.getTitle());
                    goo.setId(String.valueOf(child.getId()));
                    goo.setImage(child.getImageSrc());
                    goo.setAlias(child.getAlias());
                    list.add(goo);
                }
            }
        }
        if (list.size() == 0) {
            return "";
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            Log.i("demo", "json字符串=" + json);
            return json;
        }
    }
}
