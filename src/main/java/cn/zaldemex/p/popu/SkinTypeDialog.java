/*
 * Builds one tappable row for each skin type of the chosen test item. A tap sends the row's
 * position to the handler as an empty message and closes the dialog. The full-test button runs the
 * caller's click listener and does not close anything itself.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.SkinLists;

/**
 * 肤质测试的一项（如油性干性）：列出它的肤质类型，点一个把它的序号交给 handler；
 * 底部“完整测试”交给页面的点击处理
 */
public class SkinTypeDialog extends Dialog {

    public SkinTypeDialog(Activity activity, View.OnClickListener listener, List<SkinLists> skinLists, int index, final Handler handler) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_skin_type);
        // index must be a valid position in skinLists, or get throws.
        SkinLists skin = skinLists.get(index);
        ((TextView) findViewById(R.id.tv_skin_type_title)).setText(skin.getTitle());
        LinearLayout types = findViewById(R.id.ll_skin_types);
        // With no type list, only the title and the full-test button appear.
        if (skin.getSkinType() != null) {
            for (int i = 0; i < skin.getSkinType().size(); i++) {
                final int which = i;
                TextView type = new TextView(activity);
                type.setText(skin.getSkinType().get(i).getName());
                type.setPadding(40, 30, 40, 30);
                type.setOnClickListener(v -> {
                    handler.sendEmptyMessage(which);
                    dismiss();
                });
                types.addView(type);
            }
        }
        findViewById(R.id.btn_skin_test).setOnClickListener(listener);
    }
}
