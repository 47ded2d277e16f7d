/*
 * Supplies the tab strip of a MagicIndicator-style navigator from a list of TabInfoEntity items:
 * getCount sizes the strip from the list, and getTitleView inflates one tab item per index, fills
 * it with the entity's unselected icon and name, and wires it both ways. A click on a tab moves
 * the ViewPager to that index, and the navigator's select and deselect callbacks swap the icon,
 * indicator visibility, text colour and weight. The list must stay non-null and unchanged in size
 * while the navigator uses it, since every index is looked up directly.
 */
package com.lanrania.module_host.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanrania.module_host.R;
import com.lanrania.module_host.entity.TabInfoEntity;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 首页tab
 */
public class MainTabAdapter extends CommonNavigatorAdapter {
    private List<TabInfoEntity> tabTitleList;
    private IPagerIndicator iPagerIndicator;
    /**
     * Gray text colour applied in onDeselected; parseColor reads the #RRGGBB form into an opaque
     * ARGB int.
     */
    private int unselectColor = Color.parseColor("#667085");
    /**
     * Blue text colour applied in onSelected.
     */
    private int selectColor = Color.parseColor("#0B6BFF");
    private FragmentActivity activity;
    private ViewPager viewPager;

    public MainTabAdapter(FragmentActivity activity, ViewPager viewPager, List<TabInfoEntity> tabTitleList) {
        this.activity = activity;
        this.tabTitleList = tabTitleList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return tabTitleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Each call builds a fresh title view, and the listeners below capture this call's index,
        // entity and child views, so each tab restyles only itself.
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.module_host_tab_item_layout);
        final FrameLayout flIconBg = commonPagerTitleView.findViewById(R.id.flIconBg);
        final View activeIndicator = commonPagerTitleView.findViewById(R.id.vActiveIndicator);
        final ImageView ivTabIcon = commonPagerTitleView.findViewById(R.id.ivTabIcon);
        final TextView tvTabName = commonPagerTitleView.findViewById(R.id.tvTabName);
        // Throws if index is outside the list; the navigator asks for indexes from 0 up to
        // getCount() - 1.
        final TabInfoEntity tabInfo = tabTitleList.get(index);
        ivTabIcon.setImageResource(tabInfo.getUnSelIcon());
        tvTabName.setText(tabInfo.getName());
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // Passing false jumps straight to the page with no smooth-scroll animation.
                    viewPager.setCurrentItem(index, false);
                }
            }
        });
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                ivTabIcon.setImageResource(tabInfo.getSelIcon());
                // Both states clear the icon background to transparent, so the selected look comes
                // only from the icon, the indicator and the text.
                flIconBg.setBackgroundResource(android.R.color.transparent);
                activeIndicator.setVisibility(View.VISIBLE);
                tvTabName.setTextColor(selectColor);
                // Passing BOLD makes TextView derive or fake a bold face from the current one.
                tvTabName.setTypeface(tvTabName.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                ivTabIcon.setImageResource(tabInfo.getUnSelIcon());
                flIconBg.setBackgroundResource(android.R.color.transparent);
                activeIndicator.setVisibility(View.GONE);
                tvTabName.setTextColor(unselectColor);
                // Typeface.create with NORMAL returns a non-bold variant of the current face; this
                // undoes the bold set in onSelected, which passing NORMAL straight to setTypeface
                // would leave in place.
                tvTabName.setTypeface(Typeface.create(tvTabName.getTypeface(), Typeface.NORMAL));
            }

            // Left empty, so nothing changes while a swipe is in progress; the look switches only
            // when a tab is selected or deselected.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return iPagerIndicator;
    }
}
