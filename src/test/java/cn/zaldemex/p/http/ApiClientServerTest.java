/*
 * Drives the app's ApiClient service calls against an HTTP server that StubServer starts in the
 * same process, so each request and reply pass through the real client code. The class setup
 * starts that server once and puts its address in the api.base.url system property before any test
 * runs. Each test then blocks on the returned Observable with toBlocking().single() and checks the
 * decoded bean. One server serves every test in the class, so server-side effects of one call,
 * such as a posted comment, can be read back by a later call.
 */
package cn.zaldemex.p.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * The app's own ApiClient against the server stand-in started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    @BeforeClass
    public static void startServer() {
        int port = StubServer.startFresh();
        // Set before any test calls ApiClient.getApiService(), which the tests rely on to reach
        // this port.
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    @Test
    public void signInChecksThePassword() {
        // A ret of 0 marks success, and the result carries the signed-in user's profile, here the
        // nickname 小花.
        AppRegisterBean ok = ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single();
        assertEquals(0, ok.getRet());
        assertEquals("小花", ok.getResult().getNickname());

        // Same account with a wrong password: ret is nonzero, result is null and msg holds the
        // server's text.
        AppRegisterBean wrong = ApiClient.getApiService().login("86", "13800000001", "nope").toBlocking().single();
        assertNotEquals(0, wrong.getRet());
        assertNull(wrong.getResult());
        assertEquals("账号或密码错误", wrong.getMsg());
    }

    @Test
    public void compareListIsPaged() {
        // Only the middle argument differs between the two calls. With a total of 2 and one item
        // in each reply, the two replies must hold different records, which the id check confirms.
        CompareListBean first = ApiClient.getApiService().getCompareList(0, 1, 1).toBlocking().single();
        CompareListBean second = ApiClient.getApiService().getCompareList(0, 2, 1).toBlocking().single();
        assertEquals(2, first.getResult().getTotal());
        assertEquals(1, first.getResult().getList().size());
        assertEquals(1, second.getResult().getList().size());
        assertNotEquals(first.getResult().getList().get(0).getId(), second.getResult().getList().get(0).getId());
    }

    @Test
    public void productSearchFiltersByKeyword() {
        // Only the keyword 保湿 is set and the other filters are null. The total must be 2, and
        // every returned title must contain the keyword.
        ProductListBean bean = ApiClient.getApiService()
                .searchProducts("index5", "保湿", null, null, null, null, null, null, 1, 20).toBlocking().single();
        assertEquals(2, bean.getData().getTotal());
        // The title is passed as the assertion message, so a failure names the item that lacks the
        // keyword.
        for (cn.zaldemex.p.bean.search.GoodsBean.ItemsBean goods : bean.getData().getItems()) {
            assertTrue(goods.getTitle(), goods.getTitle().contains("保湿"));
        }
    }

    @Test
    public void postedCommentIsStoredAndReadBack() {
        // The first post is expected to be refused with ret -405. The post after the login below
        // succeeds.
        SendCommentBean refused = ApiClient.getApiService().sendComment("article", "202", "先评论", null, null, null, null, null)
                .toBlocking().single();
        assertEquals(-405, refused.getRet());
        // Signs in a second account and discards the reply. The read-back below expects this
        // account's nickname 阿青 on the new comment.
        ApiClient.getApiService().login("86", "qing@example.com", "pass456").toBlocking().single();
        SendCommentBean sent = ApiClient.getApiService().sendComment("article", "202", "写得很清楚", null, null, null, null, null)
                .toBlocking().single();
        assertEquals(0, sent.getRet());

        ProductCommentBean list = ApiClient.getApiService().getCommentList("article", "202", null, 1, 20, 0)
                .toBlocking().single();
        boolean found = false;
        for (CommentHotListBean c : list.getResult().getList()) {
            // The |= keeps found true once any comment matches both the content and the author, so
            // the order of the list does not matter.
            found |= "写得很清楚".equals(c.getContent()) && "阿青".equals(c.getUserInfo().getNickname());
        }
        assertTrue(found);
    }
}
