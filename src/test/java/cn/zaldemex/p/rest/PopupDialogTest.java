/*
 * Exercises dialogs built on BaseFragmentDialog inside Robolectric activities. The first test
 * opens a product page against the started server, waits for the comment count, opens the more
 * menu and checks the window and the rows before clicking the comments row. The second builds a
 * FragmentImplDialog in a bare FragmentActivity through its chained setters and checks that each
 * option reached the dialog window. The dialog helper finds the shown dialog by scanning the
 * activity's support fragments, and returns null once it is gone.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.activity.home.ProductDetailNewActivity;
import cn.zaldemex.p.view.dialogfragment.BaseFragmentDialog;
import cn.zaldemex.p.view.dialogfragment.FragmentImplDialog;

/**
 * The pop-up dialogs built on BaseFragmentDialog: the product page's "more" menu comes up at the
 * bottom of the screen over a dimmed page, and picking an item closes it and does that item's job;
 * FragmentImplDialog (which nothing in the app shows yet) shows any layout with its binder and options.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

    /**
     * Starts the server once for the whole class, before any activity is built.
     */
    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    @Test
    public void productMoreMenuOpensAtTheBottomAndItsItemOpensTheComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g101").putExtra("id", "101");
        ProductDetailNewActivity product = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        TextView commentCount = product.findViewById(R.id.tv_bottom_comment_num);
        // A non-empty comment count is the sign that loading is done; the more button is clicked
        // only after that.
        RestTestSupport.waitFor(() -> commentCount.getText().length() > 0); // the product and its comments have loaded
        product.findViewById(R.id.iv_more).performClick();
        // The dialog fragment is added after the click, and its view exists only once the fragment
        // has been created, so the test waits for both.
        RestTestSupport.waitFor(() -> dialog(product) != null && dialog(product).getView() != null);

        BaseFragmentDialog menu = dialog(product);
        assertTrue(menu.getDialog().isShowing());
        assertEquals(Gravity.BOTTOM, menu.getDialog().getWindow().getAttributes().gravity);
        assertEquals(0.2f, menu.getDialog().getWindow().getAttributes().dimAmount, 0.001f);
        ListView items = menu.getView().findViewById(R.id.lv_menu);
        // Four rows. Row 1 is 点评, and clicking it must close the menu and start
        // ProductCommentListActivity.
        assertEquals(4, items.getAdapter().getCount());
        assertEquals("点评", ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());

        // performItemClick takes a view, a position and an id, so the row view for position 1 is
        // built again and given id 1.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        RestTestSupport.waitFor(() -> dialog(product) == null);
        Intent comments = shadowOf(product).getNextStartedActivity();
        assertEquals(ProductCommentListActivity.class.getName(), comments.getComponent().getClassName());
    }

    @Test
    public void dialogShowsItsBoundLayoutWithTheGivenOptions() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentImplDialog.newInstance(host.getSupportFragmentManager())
                .setLayoutRes(R.layout.item_bottom_menu)
                .setViewBinder(v -> ((TextView) v).setText("知道了"))
                .setHeight(300).setDimAmount(0.5f).setCancelableOnTouchOutside(false)
                .show();
        // show() commits a fragment transaction, which runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        BaseFragmentDialog shown = dialog(host);
        assertEquals("知道了", ((TextView) shown.getView()).getText().toString());
        WindowManager.LayoutParams window = shown.getDialog().getWindow().getAttributes();
        // No gravity was set, so TOP is what the dialog uses by default; height, dim and
        // outside-touch come from the setters above.
        assertEquals(Gravity.TOP, window.gravity);
        assertEquals(300, window.height);
        assertEquals(0.5f, window.dimAmount, 0.001f);
        assertFalse(shadowOf(shown.getDialog()).isCancelableOnTouchOutside());
    }

    /**
     * Returns the first BaseFragmentDialog among the activity's support fragments, or null if
     * there is none; the first test waits for null to know the menu has been dismissed.
     */
    private static BaseFragmentDialog dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragmentDialog) {
                return (BaseFragmentDialog) f;
            }
        }
        return null;
    }
}
