/*
 * Lays out one tappable option per entry of SCORES in a single row inside a dialog. The score of
 * the tapped option goes to the listener. A tap does not close the dialog.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 打赏：选一个积分数，交给 OnScoreSelectedListener
 */
public class RewardDialog extends Dialog {

    public interface OnScoreSelectedListener {
        void onScoreSelected(int score);
    }

    /**
     * The order here is the left-to-right order on screen. Each value also becomes its label, so 5
     * shows as "5积分".
     */
    private static final int[] SCORES = {1, 5, 10, 50};

    private OnScoreSelectedListener listener;

    public RewardDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (final int score : SCORES) {
            TextView option = new TextView(activity);
            option.setText(score + "积分");
            // This padding is in raw pixels, not dp, so it looks smaller on denser screens.
            option.setPadding(30, 30, 30, 30);
            option.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onScoreSelected(score);
                }
            });
            // Width 0 with weight 1 gives each option an equal share of the row, so four scores
            // get a quarter each.
            layout.addView(option, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(layout);
    }

    public void setOnScoreSelectedListener(OnScoreSelectedListener listener) {
        this.listener = listener;
    }
}
