/*
 * Signs in the seeded account, reads its balance from the server, then signs in through the page.
 * Afterwards the page must show the new balance with a disabled button, the server must refuse a
 * second sign-in, and the points record must hold exactly one entry.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.IntegralRecordsActivity;
import cn.zaldemex.p.activity.mine.SignInActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * Points: the daily sign-in adds 5 points once a day, and the points record lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Before
    public void signIn() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    @Test
    public void dailySignInAddsPointsOnce() throws Exception {
        // Reading the balance first keeps the test independent of the account's seeded points.
        int before = ApiClient.getApiService().getUserIntegral().toBlocking().single().getResult();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.tv_sign_in);
        // The page counts as loaded once its balance field shows that same number.
        MineTestSupport.waitFor(() -> String.valueOf(before).contentEquals(((TextView) activity.findViewById(R.id.tv_integral)).getText()));
        button.performClick();
        // The button is disabled once the sign-in answer is handled, which marks the end of the
        // request.
        MineTestSupport.waitFor(() -> !button.isEnabled());
        assertEquals("今日已签到", button.getText().toString());
        assertEquals(String.valueOf(before + 5), ((TextView) activity.findViewById(R.id.tv_integral)).getText().toString());
        // A second sign-in through the API on the same day must come back with a nonzero ret.
        assertFalse(ApiClient.getApiService().signIn().toBlocking().single().getRet() == 0);

        IntegralRecordsActivity records = Robolectric.buildActivity(IntegralRecordsActivity.class).setup().get();
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(records.findViewById(R.id.recycler_view), "每日签到"));
        // Exactly one record is expected, so the account must have no other records on this
        // server.
        assertEquals(1, ApiClient.getApiService().getIntegralRecords().toBlocking().single().getResult().size());
    }
}
