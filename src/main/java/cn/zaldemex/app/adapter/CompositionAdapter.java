/*
 * Backs the ingredient table page with three kinds of rows, chosen by flags on each bean: ordinary
 * ingredient rows, an empty-state row and a footer. Ordinary and empty rows share the row layout.
 * Only the footer has its own layout, which shows the description for the current type, the data
 * source, the QR code and the report and long-image buttons. Footer settings are held in fields
 * and read at bind time. Only setList and setQrBitmap redraw, so the other setters take effect on
 * the next refresh.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 成分表页的列表：每行一个成分的名称和安全风险；empty 行显示“暂无成分”，footer 行显示成分说明
 * （全部成分时是全部成分的说明，其它分类时是该分类的说明）、数据来源、二维码和“报错”“生成长图”。
 * type：1 全部成分，2 安全，3 功效，4 肤质匹配。
 */
public class CompositionAdapter extends RecyclerView.Adapter<CompositionAdapter.Holder> {
    /**
     * Values returned by getItemViewType and used to choose the layout to inflate.
     */
    private static final int VIEW_ROW = 0;
    private static final int VIEW_EMPTY = 1;
    private static final int VIEW_FOOTER = 2;

    private final Context context;
    private final List<CompositionBean> data = new ArrayList<>();
    /**
     * Chooses the footer text: 1 shows allEffectDes, and any other value shows effectDes.
     */
    private int type = 1;
    private String dataTypeStr;
    private String allEffectDes;
    private String effectDes;
    private Bitmap qrBitmap;
    private AliyunLogBean pageLogBean;
    private AliyunLogBean logBean;
    private View.OnClickListener onErrorClickListener;
    private View.OnClickListener onScreenshotClickListener;

    public CompositionAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDataTypeStr(String dataTypeStr) {
        this.dataTypeStr = dataTypeStr;
    }

    public void setAllEffectDes(String allEffectDes) {
        this.allEffectDes = allEffectDes;
    }

    public void setEffectDes(String effectDes) {
        this.effectDes = effectDes;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
        notifyDataSetChanged();
    }

    public void setLogBean(AliyunLogBean pageLogBean, AliyunLogBean logBean) {
        this.pageLogBean = pageLogBean;
        this.logBean = logBean;
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        this.onErrorClickListener = listener;
    }

    public void setOnScreenshotClickListener(View.OnClickListener listener) {
        this.onScreenshotClickListener = listener;
    }

    /**
     * 换成新的列表并刷新
     */
    public void setList(List<CompositionBean> list) {
        // The adapter keeps its own list of the items, so later changes to the caller's list are
        // not seen; a null list gives an empty table.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it show only after a refresh.
     */
    public List<CompositionBean> getData() {
        return data;
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    public CompositionBean getItemBean(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        CompositionBean bean = data.get(position);
        // The empty flag is tested first, so a bean flagged as both empty and footer gets the
        // empty row.
        return bean.isEmpty() ? VIEW_EMPTY : bean.isFooter() ? VIEW_FOOTER : VIEW_ROW;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_ROW and VIEW_EMPTY both inflate the row layout, so the empty row reuses the title
        // and safety views.
        int layout = viewType == VIEW_FOOTER ? R.layout.item_composition_footer : R.layout.item_composition_row;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CompositionBean bean = data.get(position);
        int viewType = getItemViewType(position);
        if (viewType == VIEW_FOOTER) {
            holder.effectDesText.setText(type == 1 ? allEffectDes : effectDes);
            holder.dataTypeText.setText(dataTypeStr);
            holder.dataTypeText.setVisibility(TextUtils.isEmpty(dataTypeStr) ? View.GONE : View.VISIBLE);
            // The QR view is hidden when no bitmap is set. The null bitmap is still passed on, so
            // a recycled footer drops any old image.
            holder.qrImage.setVisibility(qrBitmap == null ? View.GONE : View.VISIBLE);
            holder.qrImage.setImageBitmap(qrBitmap);
            holder.errorText.setOnClickListener(onErrorClickListener);
            holder.screenshotText.setOnClickListener(onScreenshotClickListener);
        } else if (viewType == VIEW_EMPTY) {
            // The empty row clears the safety text so a recycled row shows no leftover risk.
            holder.titleText.setText("暂无成分");
            holder.safetyText.setText("");
        } else {
            holder.titleText.setText(bean.getTitle());
            // Prefixes the safety value with the risk label; an empty or null safety value shows
            // nothing.
            holder.safetyText.setText(TextUtils.isEmpty(bean.getSafety()) ? "" : "安全风险 " + bean.getSafety());
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView safetyText;
        TextView effectDesText;
        TextView dataTypeText;
        ImageView qrImage;
        TextView errorText;
        TextView screenshotText;

        Holder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_composition_title);
            safetyText = view.findViewById(R.id.tv_composition_safety);
            effectDesText = view.findViewById(R.id.tv_effect_des);
            dataTypeText = view.findViewById(R.id.tv_data_type);
            qrImage = view.findViewById(R.id.iv_qr);
            errorText = view.findViewById(R.id.tv_error);
            screenshotText = view.findViewById(R.id.tv_screenshot);
        }
    }
}
