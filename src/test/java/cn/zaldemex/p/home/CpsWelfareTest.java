package cn.zaldemex.p.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.CpsWelfareActivity;

/**
 * The CPS welfare list ("优惠福利") shows the offers with a coupon and sorts them by price.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class CpsWelfareTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /** The shown texts in layout order. */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @Test
    public void offersSortByPriceLowToHigh() throws Exception {
        Activity activity = Robolectric.buildActivity(CpsWelfareActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "满128减12"));
        activity.findViewById(R.id.sort_layout).performClick();
        Field popup = CpsWelfareActivity.class.getDeclaredField("sortPopup");
        popup.setAccessible(true);
        HomeTestSupport.findText(((PopupWindow) popup.get(activity)).getContentView(), "价格从低到高").performClick();
        HomeTestSupport.waitForFrames(() -> {
            List<String> shown = texts(root, new ArrayList<>());
            return shown.contains("¥53") && shown.indexOf("¥53") < shown.indexOf("¥151");
        });
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.indexOf("¥71") < shown.indexOf("¥115"));
    }
}
