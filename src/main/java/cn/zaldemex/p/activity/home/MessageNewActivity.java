/*
 * Shows messages in three fixed tabs backed by a ViewPager whose fragments come from getFragment.
 * updateTabTitles draws the unread counts stored in the saved UserInfo into the tab titles. It
 * runs at creation and again after clearBadge zeroes one count and saves the user info. The title
 * bar's edit button broadcasts edit mode over RxBus to the fragments of the second and third tabs.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.databinding.ActivityMessageNewBinding;
import cn.zaldemex.p.fragment.home.OfficialFragment;
import cn.zaldemex.p.fragment.home.OtherMessageFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.view.original.TabPagerAdapter;

/**
 * 消息：官方广播、评论、赞和收藏三个标签（消息类型 1、2、3）。
 * 标签上显示未读数，某一类消息第一页加载后清掉它的未读数。
 */
public class MessageNewActivity extends BaseLoadActivity<ActivityMessageNewBinding> implements TabPagerAdapter.FragmentProvider {

    private final List<String> tabTitles = Arrays.asList("官方广播", "评论", "赞和收藏");

    /**
     * Opens on the first tab.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        start(context, 0, logBean);
    }

    /**
     * @param messageType 打开时选中的标签：0 官方广播，1 评论，2 赞和收藏
     */
    public static void start(Context context, int messageType, AliyunLogBean logBean) {
        Intent intent = new Intent(context, MessageNewActivity.class);
        intent.putExtra("messageType", messageType);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_new);
        setImmersionBar();
        setTitle("消息");
        showContent();
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("message");
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles.size(), tabTitles, this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        // The page limit equals the tab count, so none of the three fragments is destroyed when
        // switching tabs.
        contentBinding.viewPager.setOffscreenPageLimit(tabTitles.size());
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Runs after setupWithViewPager, which creates the tabs that updateTabTitles renames.
        updateTabTitles();
        int messageType = getIntent().getIntExtra("messageType", 0);
        // Only 1 and 2 move the pager, because 0 is already the current page and anything out of
        // range is ignored.
        if (messageType > 0 && messageType < tabTitles.size()) {
            contentBinding.viewPager.setCurrentItem(messageType);
        }
    }

    /** 标题栏右侧的“编辑”：评论、赞和收藏两个标签进入或退出编辑模式（RxBus 45），官方广播不能编辑。 */
    @Override
    protected void setupBackButton(LinearLayout titleLayout) {
        super.setupBackButton(titleLayout);
        TextView editButton = titleLayout.findViewById(R.id.tv_base_right_one);
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(v -> {
            // The first tab has no edit mode, so the click is ignored and the label is left
            // unchanged.
            if (contentBinding.viewPager.getCurrentItem() == 0) {
                return;
            }
            // The label itself holds the state. Tapping "编辑" posts true and shows "取消", and
            // tapping "取消" posts false and restores "编辑".
            boolean edit = "编辑".equals(editButton.getText().toString());
            editButton.setText(edit ? "取消" : "编辑");
            RxBus.getInstance().post(45, edit);
        });
    }

    @Override
    public Fragment getFragment(int position) {
        if (position == 0) {
            return OfficialFragment.newInstance(1, secondLogBean);
        }
        // Tab positions map to message types, so position 1 gives type 2 and position 2 gives type
        // 3.
        return OtherMessageFragment.newInstance(position + 1, secondLogBean);
    }

    /**
     * 某类消息已读：typeId 1 官方广播，2 评论，3 赞和收藏
     */
    public void clearBadge(int typeId) {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Any other typeId saves the user info unchanged and only refreshes the titles.
        if (typeId == 1) {
            userInfo.setNewBroadCastMsgNum(0);
        } else if (typeId == 2) {
            userInfo.setNewCommentLikeMsgNum(0);
        } else if (typeId == 3) {
            userInfo.setNewPriseAndColMsgNum(0);
        }
        UserUtils.saveUserInfo(userInfo);
        updateTabTitles();
    }

    private void updateTabTitles() {
        UserInfo userInfo = UserUtils.getUserInfo();
        // With no user every count is 0, so the plain titles show.
        int[] counts = userInfo == null ? new int[3] : new int[]{userInfo.getNewBroadCastMsgNum(),
                userInfo.getNewCommentLikeMsgNum(), userInfo.getNewPriseAndColMsgNum()};
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = contentBinding.tabLayout.getTabAt(i);
            if (tab != null) {
                // A count of 5 on the second tab shows "评论(5)".
                tab.setText(counts[i] > 0 ? tabTitles.get(i) + "(" + counts[i] + ")" : tabTitles.get(i));
            }
        }
    }
}
