package cn.zaldemex.p.home;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.activity.home.BandDescribeActivity;
import cn.zaldemex.p.bean.newbean.BandDescribeBean;

/**
 * A brand's introduction (BandDescribeActivity) shows the name, alias and HTML description that the
 * brand page hands it; the brand page opens it from its image only when a description is there,
 * which no starter of the brand page sets in this version, so the test opens it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BandDescribeTest {

    @Test
    public void showsTheBrandsIntroduction() throws Exception {
        BandDescribeBean bean = new BandDescribeBean();
        bean.setDisplayName("清研");
        bean.setAliasName("PureLab");
        bean.setImgPath("");
        bean.setDescription("<p>以简单配方著称的品牌。</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BandDescribeActivity.class)
                .putExtra("describeBean", bean);
        View root = Robolectric.buildActivity(BandDescribeActivity.class, intent).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "PureLab")
                && HomeTestSupport.findText(root, "清研") != null
                && root.findViewById(cn.zaldemex.p.R.id.tv_description) != null
                && ((android.widget.TextView) root.findViewById(cn.zaldemex.p.R.id.tv_description)).getText().toString().contains("以简单配方著称的品牌。"));
    }
}
