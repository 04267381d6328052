/*
 * Shows the ingredient groups of one cached product as a row of tabs and a grid, with a detail
 * list and a description line for the selected group. Intent extras set by start() choose which
 * group lists are loaded from UserUtils. onCreate runs readIntentExtras, bindViews, refreshContent
 * and then the grid setup in that order, because each step reads fields that the step before it
 * filled. Safety, effect and skin-match groups share one ListView, one tag row and one description
 * view, so when more than one flag is set, the group processed last decides what stays on screen.
 * Picking a tab or a grid item either swaps the bean behind the detail adapter or builds a new
 * adapter.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.adapter.SafetyDetailAdapter;
import cn.zaldemex.p.adapter.EffectDetailAdapter;
import cn.zaldemex.p.adapter.SkinMatchDetailAdapter;
import cn.zaldemex.p.adapter.EffectGroupAdapter;
import cn.zaldemex.p.adapter.SafetyGroupAdapter;
import cn.zaldemex.p.base.old.BaseOldActivity;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.SkinMatchBean;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.WordWrapView;

import com.custom.vg.list.CustomListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one group of a product's ingredients. The intent flags choose which lists are
 * loaded: safety, effect or skin match. The lists come from UserUtils, not from the intent, and
 * typeId picks the entry shown first.
 */
public class EffectActivity extends BaseOldActivity implements View.OnClickListener  {

    /**
     * Detail list shared by all three group kinds. Its adapter is replaced whenever a different
     * group or entry is selected.
     */
    private ListView effectListView;
    private TextView effectContent;
    /**
     * Shown and hidden together with effectListView. effectContent takes their place when the
     * selected entry is null.
     */
    private LinearLayout effectIncludeLayout;
    private EffectDetailAdapter effectAdapter;
    private SkinMatchDetailAdapter skinMatchAdapter;
    private SafetyDetailAdapter safetyAdapter;
    private ImageButton topBackButton;
    private ImageView shareButton;
    private TextView topTitle;
    private WordWrapView tagView;
    private TextView elementDesc;
    private ImageView topBtnImage;
    private LinearLayout effectClassification;
    private CustomListView customListView;
    private TextView topRightText;
    /**
     * Copy of safety, filled in refreshContent. It starts as an empty list rather than null, and
     * both the safety tabs and the safety grid index into it.
     */
    private List<GoodsInfoResultBean.SafetyBean> safetyList=new ArrayList<>();
    private List<cn.zaldemex.p.bean.CompositionBean> composition;
    private List<SkinMatchBean> skinMatchList; //肤质
    private List<GoodsInfoResultBean.SafetyBean> safety;//安全性
    private List<EffectBean> effect;//功效性
    /**
     * Index of the entry selected on open, or 0 when the extra is missing. It is used directly as
     * an index into each loaded list, so it must be below that list's size. For safety, index 0
     * has no tab, so typeId 0 leaves every safety tab unhighlighted.
     */
    private int typeId;
    /**
     * Used as the screen title, and description is handed to AllEffectActivity from the top-right
     * button. Both become null if their extras are absent.
     */
    private String effectType="";
    private String description="";
    /**
     * Adapters for the grid in customListView. Only one of them ends up attached, because both
     * setup methods target the same view.
     */
    private EffectGroupAdapter effectGroupAdapter;
    private SafetyGroupAdapter safetyGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this line has
        // to stay above the next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.effect_main_layout);
        // readIntentExtras must run first: bindViews reads effectType for the title, and
        // refreshContent reads the loaded lists and typeId.
        readIntentExtras();
        bindViews();
        refreshContent();
        // safetyList is created at declaration, so this condition holds even when no safety data
        // was loaded, and the safety grid is set up with whatever safetyList holds.
        if (safetyList!=null) {
            setupSafetyList();
        }
        // When effect data is present, this call replaces the safety grid's adapter and click
        // listener, since both use customListView.
        if (effect!=null) {
            setupEffectList();
        }

    }
    private void readIntentExtras() {
        if (getIntent() != null) {
            // getStringExtra returns null for a missing key, which replaces the "" defaults.
            effectType= getIntent().getStringExtra("effectType");
            description= getIntent().getStringExtra("des");
            typeId=getIntent().getIntExtra("typeId",0);
            boolean isSafety = getIntent().getBooleanExtra("safety", false);
            boolean isEffect = getIntent().getBooleanExtra("effect", false);
            boolean isSkinMatchBeen = getIntent().getBooleanExtra("skinMatchBeen", false);
            // Each flag loads its list on its own, so several lists can be loaded at once.
            // refreshContent then handles them in the order safety, effect, skin match.
            if (isSafety) {
                // Requires UserUtils to already hold the cached goods info; the call chains
                // straight into getSafety().
                safety =UserUtils.getCachedGoodsInfo().getSafety();
            }
            if (isEffect) {
                effect = UserUtils.getEffectList();
            }
            if (isSkinMatchBeen) {
                skinMatchList =UserUtils.getSkinMatchList();
            }
        }



        // This runs whether or not an intent is present, so UserUtils must already hold goods
        // info when the screen opens.
        composition = UserUtils.getCachedGoodsInfo().getComposition();
    }

    /**
     * Looks up the views from effect_main_layout, so it must run after setContentView. It also
     * wires this activity as the click handler for the back button and the top-right text.
     */
    private void bindViews() {
        topBackButton = (ImageButton) findViewById(R.id.top_back);
        topBackButton.setOnClickListener(this);
        effectClassification = (LinearLayout) findViewById(R.id.effect_classification);
        effectClassification.setVisibility(View.VISIBLE);
        customListView = (CustomListView) findViewById(R.id.effect_customlistview);
        effectListView = (ListView) findViewById(R.id.effect_listview);
        effectIncludeLayout= (LinearLayout) findViewById(R.id.effect_include_linearlayout);
        topTitle = (TextView) findViewById(R.id.top_txt);
        topBtnImage = (ImageView) findViewById(R.id.top_btn);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        topRightText = (TextView) findViewById(R.id.tv_top_btn);
        // The top bar shows the text button in place of the image button, and the share icon is
        // hidden below.
        topRightText.setVisibility(View.VISIBLE);
        topBtnImage.setVisibility(View.GONE);
        tagView = (WordWrapView) findViewById(R.id.wwv_element_tag);
        elementDesc = (TextView) findViewById(R.id.tv_element_des);
        effectContent = (TextView) findViewById(R.id.effect_context);
        topTitle.setText(effectType);
        topRightText.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
    }
    /**
     * Fills the tag row, description and detail list for each loaded group, in the order safety,
     * effect, skin match. Each block resets the tags with removeAllViews and sets a new list
     * adapter, so a later block overwrites an earlier one. Example: with safety and effect both
     * loaded, the effect tabs and effect details remain.
     */
    private void refreshContent() {
        if (safety!=null) {
            // The entries are copied one by one into safetyList so that the tabs, grid and click
            // handlers all read the same list.
            for (int i = 0; i < safety.size(); i++) {
                safetyList.add(safety.get(i));
            }
            // The opening description comes from the entry at typeId. The list must hold that
            // index, or get() fails before the null check is reached.
            showDescription(safety.get(typeId) != null ? safety.get(typeId).getDesc() : null);
            buildSafetyTabs(safetyList);
            // A null entry at typeId hides the list and its header and shows effectContent in
            // their place.
            if (safetyList.get(typeId) != null) {
                effectListView.setVisibility(View.VISIBLE);
                effectIncludeLayout.setVisibility(View.VISIBLE);

                // Because refreshContent runs once per onCreate, the adapter is still null here.
                // The safety tab clicks later reuse this instance through setData.
                if (safetyAdapter == null) {
                    safetyAdapter = new SafetyDetailAdapter(this, safetyList.get(typeId));
                }
                effectListView.setAdapter(safetyAdapter);
                effectContent.setVisibility(View.GONE);
            } else {
                effectListView.setVisibility(View.GONE);
                effectIncludeLayout.setVisibility(View.GONE);
                effectContent.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the safety block, so an effect list replaces the safety description, tags and
        // adapter when both are loaded.
        if (effect!=null) {
            showDescription(effect.get(typeId) != null ? effect.get(typeId).getDesc() : null);
            buildEffectTabs(effect);
            if (effect.get(typeId) != null) {
                effectListView.setVisibility(View.VISIBLE);
                effectIncludeLayout.setVisibility(View.VISIBLE);

                // This adapter is the one that the effect tab clicks later update through setData.
                effectAdapter = new EffectDetailAdapter(this, effect.get(typeId));
                effectListView.setAdapter(effectAdapter);
                effectContent.setVisibility(View.GONE);
            } else {
                effectListView.setVisibility(View.GONE);
                effectIncludeLayout.setVisibility(View.GONE);
                effectContent.setVisibility(View.VISIBLE);
            }
        }
        // Skin-match entries get no description here, so any text shown by the earlier blocks is
        // hidden.
        if (skinMatchList!=null) {
            elementDesc.setVisibility(View.GONE);
            buildSkinMatchTabs(skinMatchList);

            if (skinMatchList.get(typeId) != null) {
                effectListView.setVisibility(View.VISIBLE);
                effectIncludeLayout.setVisibility(View.VISIBLE);

                // The skin-match tab clicks later push new data into this instance through
                // setData.
                skinMatchAdapter = new SkinMatchDetailAdapter(this, skinMatchList.get(typeId));
                effectListView.setAdapter(skinMatchAdapter);
                effectContent.setVisibility(View.GONE);
            } else {
                effectListView.setVisibility(View.GONE);
                effectIncludeLayout.setVisibility(View.GONE);
                effectContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the effect grid. A tap builds a fresh EffectDetailAdapter for the tapped entry, while
     * the tag highlight and the description text stay as they were.
     */
    private void setupEffectList() {

        effectGroupAdapter = new EffectGroupAdapter(this, effect);
        // Sets spacing between grid items, both vertically and horizontally.
        customListView.setDividerHeight(10);
        customListView.setDividerWidth(10);
        customListView.setAdapter(effectGroupAdapter);
        customListView.setOnItemClickListener(new com.custom.vg.list.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows a short toast containing the tapped position.
                Toast.makeText(EffectActivity.this, "点击了 : " + position, Toast.LENGTH_SHORT).show();
                // The grid adapter is built from the same effect list, so position indexes it
                // directly.
                if (effect.get(position) != null) {
                    effectListView.setVisibility(View.VISIBLE);
                    effectIncludeLayout.setVisibility(View.VISIBLE);

                    effectAdapter = new EffectDetailAdapter(EffectActivity.this, effect.get(position));
                    effectListView.setAdapter(effectAdapter);
                    effectContent.setVisibility(View.GONE);
                } else {
                    effectListView.setVisibility(View.GONE);
                    effectIncludeLayout.setVisibility(View.GONE);
                    effectContent.setVisibility(View.VISIBLE);
                }
            }
        });


    }
    /**
     * Binds the safety grid, which works like the effect grid but reads safetyList, including
     * entry 0, which the safety tabs skip.
     */
    private void setupSafetyList(){
        safetyGroupAdapter = new SafetyGroupAdapter(this, safetyList);
        customListView.setDividerHeight(10);
        customListView.setDividerWidth(10);
        customListView.setAdapter(safetyGroupAdapter);
        customListView.setOnItemClickListener(new com.custom.vg.list.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(EffectActivity.this, "点击了 : " + position, Toast.LENGTH_SHORT).show();

                // A null entry shows effectContent and hides the list, the same rule
                // refreshContent applies.
                if (safetyList.get(position) != null) {
                    effectListView.setVisibility(View.VISIBLE);
                    effectIncludeLayout.setVisibility(View.VISIBLE);

                    safetyAdapter = new SafetyDetailAdapter(EffectActivity.this, safetyList.get(position));
                    effectListView.setAdapter(safetyAdapter);
                    effectContent.setVisibility(View.GONE);
                } else {
                    effectListView.setVisibility(View.GONE);
                    effectIncludeLayout.setVisibility(View.GONE);
                    effectContent.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Builds one tab per skin-match entry, so child index j of tagView matches list index j. The
     * tab at typeId starts highlighted.
     */
    private void buildSkinMatchTabs(final List<SkinMatchBean> skinMatches) {
        if (skinMatches != null && skinMatches.size() != 0) {
            tagView.setVisibility(View.VISIBLE);
            tagView.removeAllViews();
            for (int i = 0; i < skinMatches.size(); i++) {
                final TextView view = new TextView(tagView.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Puts a 5dp gap after each tab, converted to pixels for the current screen.
                params.setMargins(0, 0, ScreenUtils.dip2px(tagView.getContext(), 5), 0);
                view.setLayoutParams(params);
                // Label is name plus count. Example: display name "Dry" with num 3 gives "Dry(3)".
                // A null entry gets an empty label.
                view.setText(skinMatches.get(i) == null ? "" : skinMatches.get(i).getDisplayName() + "(" + skinMatches.get(i).getNum() + ")");
                view.setTextSize(14);
                // The loop index is copied into a final local so the click listener captures the
                // value for this tab.
                final int position = i;
                if (typeId == i) {
                    view.setTextColor(tagView.getContext().getResources().getColor(R.color.colorWhite));
                    view.setBackgroundResource(R.drawable.effect_type_button_full);
                } else {
                    view.setTextColor(tagView.getContext().getResources().getColor(R.color.hole_text));
                    view.setBackgroundResource(R.drawable.effect_type_button_empty);
                }
                view.setGravity(Gravity.CENTER);
                tagView.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On click, every tab is restyled: the clicked one gets the filled style
                        // and the rest get the empty style, so only one tab stays highlighted.
                        for (int j = 0; j < skinMatches.size(); j++) {
                            if (position == j) {
                                TextView textView = (TextView) tagView.getChildAt(j);
                                if (textView != null) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
                                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.effect_type_button_full));
                                }
                            } else {
                                TextView textView = (TextView) tagView.getChildAt(j);
                                if (textView != null) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.hole_text));
                                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.effect_type_button_empty));
                                }
                            }
                        }

                        // Reuses the adapter created in refreshContent and swaps its data, instead
                        // of building a new adapter. No description is shown for skin-match tabs.
                        skinMatchAdapter.setData(skinMatches.get(position));
                        skinMatchAdapter.notifyDataSetChanged();

                    }
                });
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds effect tabs the same way as the skin-match tabs, with child index equal to list
     * index. A click here also refreshes the description line.
     */
    private void buildEffectTabs(final List<EffectBean> effects) {
        if (effects != null && effects.size() != 0) {
            tagView.setVisibility(View.VISIBLE);

            tagView.removeAllViews();

            for (int i = 0; i< effects.size(); i++) {
                final TextView view = new TextView(tagView.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, ScreenUtils.dip2px(tagView.getContext(), 5), 0);
                view.setLayoutParams(params);
                // Same label format as the skin-match tabs: display name followed by the count in
                // brackets.
                view.setText(effects.get(i) == null ? "" : effects.get(i).getDisplayName() + "(" + effects.get(i).getNum() + ")");
                view.setTextSize(14);
                final int position = i;
                if (typeId==i) {
                    view.setTextColor(tagView.getContext().getResources().getColor(R.color.colorWhite));
                    view.setBackgroundResource(R.drawable.effect_type_button_full);
                } else {
                    view.setTextColor(tagView.getContext().getResources().getColor(R.color.hole_text));
                    view.setBackgroundResource(R.drawable.effect_type_button_empty);
                }
                view.setGravity(Gravity.CENTER);
                tagView.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int j = 0; j < effects.size(); j++) {
                            if (position == j) {
                                TextView textView = (TextView) tagView.getChildAt(j);
                                if (textView != null) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
                                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.effect_type_button_full));
                                }
                            } else {
                                TextView textView = (TextView) tagView.getChildAt(j);
                                if (textView != null) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.hole_text));
                                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.effect_type_button_empty));
                                }
                            }
                        }

                        // Swaps the data in the adapter built in refreshContent and redraws the
                        // list.
                        effectAdapter.setData(effects.get(position));
                        effectAdapter.notifyDataSetChanged();
                        // Reads desc from the clicked entry directly, so this expects the entry to
                        // be non-null.
                        String desc =effects.get(position).getDesc();
                        showDescription(desc);
                    }
                });
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
    /**
     * Formats desc with the first composition description from the init info via
     * UserUtils.getCompositionText and shows it. A null or empty desc hides the line instead. The
     * init info must hold at least one composition description when desc is non-empty.
     */
    private void showDescription(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            String formatDescription = UserUtils.getCompositionText(UserUtils.getInitInfo().getCompositionDesc().get(0), desc);
            elementDesc.setVisibility(View.VISIBLE);
          elementDesc.setText(formatDescription);
        } else {
            elementDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Builds safety tabs for entries 1 onward only. Example: four entries give three tabs for
     * indices 1, 2 and 3, and entry 2 sits at child 1. Labels use getName rather than a display
     * name.
     */
    private void buildSafetyTabs(final List<GoodsInfoResultBean.SafetyBean> safeties) {
        if (safeties != null && safeties.size() != 0) {
            tagView .setVisibility(View.VISIBLE);
            tagView. removeAllViews();
            // The first entry gets no tab, so tab children are offset by one
            for (int i =1; i< safeties.size(); i++) {
                final TextView view = new TextView(tagView.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, ScreenUtils.dip2px(tagView.getContext(), 5), 0);
                view.setLayoutParams(params);
                view.setText(safeties.get(i) == null ? "" : safeties.get(i).getName() + "(" + safeties.get(i).getNum() + ")");
                view.setTextSize(14);
                final int position = i;
                // Compares against the list index, not the child index, so typeId 2 highlights
                // child 1.
                if (typeId==i) {
                    view.setTextColor(tagView.getContext().getResources().getColor(R.color.colorWhite));
                    view.setBackgroundResource(R.drawable.effect_type_button_full);
                } else {
                    view.setTextColor(tagView.getContext().getResources().getColor(R.color.hole_text));
                    view.setBackgroundResource(R.drawable.effect_type_button_empty);
                }

                view.setGravity(Gravity.CENTER);
                tagView.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks list indices from 1 and maps each one to child j - 1, matching the
                        // offset used when the tabs were added.
                        for (int j = 1; j < safeties.size(); j++) {
                            if (position == j) {
                                TextView textView = (TextView) tagView.getChildAt(j - 1);
                                if (textView != null) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.colorWhite));
                                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.effect_type_button_full));
                                }
                            } else {
                                TextView textView = (TextView) tagView.getChildAt(j - 1);
                                if (textView != null) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.hole_text));
                                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.effect_type_button_empty));
                                }
                            }
                        }

                        // Reuses the adapter built in refreshContent, which it creates whenever
                        // the safety entry at typeId is non-null.
                        safetyAdapter.setData(safeties.get(position));
                        safetyAdapter.notifyDataSetChanged();
                        // safetyList is the same list passed in as safeties from refreshContent,
                        // so position picks the same entry.
                        String desc =safetyList.get(position).getDesc();
                        showDescription(desc);
                    }
                });
            }
        } else {
            tagView .setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two buttons wired in bindViews: back closes the screen, and the top-right
        // text opens AllEffectActivity with the description extra.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_top_btn:
                AllEffectActivity.start(this,description);
                break;
        }
    }

    /**
     * Starts this screen with the extras that readIntentExtras reads back. The keys on both sides
     * must match. typeId must be a valid index into each list whose flag is set.
     */
    public static void start(Context context,boolean isSafety,boolean isEffect,boolean isSkinMatchBeen,String effectType,int typeId,String des){
        Intent intent=new Intent(context,EffectActivity.class);
        intent.putExtra("safety",isSafety);
        intent.putExtra("effect",isEffect);
        intent.putExtra("skinMatchBeen",isSkinMatchBeen);
        intent.putExtra("effectType",effectType);
        intent.putExtra("typeId",typeId);
        intent.putExtra("des",des);
        context.startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause, and both must use
        // the same page name.
        MobclickAgent.onPageStart("成分列表页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page session opened in onResume before the session pause is recorded.
        MobclickAgent.onPageEnd("成分列表页");
        MobclickAgent.onPause(this);
    }
}
