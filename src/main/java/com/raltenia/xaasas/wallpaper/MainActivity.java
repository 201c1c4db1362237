/*
 * Hosts a two-page, non-swiping pager with home and "me" fragments, switched by two bottom tab
 * layouts. initData builds the adapter and marks the home tab selected. The click handler keeps
 * three things in step on each tab tap: the pager position, the tab highlight and the status bar
 * font colour. A third button opens the creation screen instead.
 */
package com.raltenia.xaasas.wallpaper;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.widget.layout.NoScrollViewPager;
import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.aop.SingleClick;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.ui.activity.AddCreationActivity;
import com.raltenia.xaasas.wallpaper.ui.fragment.HomeFragment;
import com.raltenia.xaasas.wallpaper.ui.fragment.MeFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppActivity {

    public static List<HomeTypeBean.WallpaperListBean> datas = new ArrayList<>();
    @BindView(R.id.vp_home_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.ll_home)
    LinearLayout ll_home;
    @BindView(R.id.ll_mine)
    LinearLayout ll_mine;

    public static int initPos = 0;
    private BaseFragmentAdapter<AppFragment> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Fragments are added before the adapter is attached. Their add order fixes the page
        // indices used in OnClick: 0 is home and 1 is me.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance()); // 首页
        mPagerAdapter.addFragment(MeFragment.newInstance()); // 我的
        mPagerAdapter.setLazyMode(true);
        mViewPager.setAdapter(mPagerAdapter);

        // The pager starts on page 0, so the home tab is highlighted to match.
        ll_home.setSelected(true);
    }

    @SingleClick
    @OnClick({R.id.ll_home, R.id.ll_mine, R.id.add_creation})
    void OnClick(View view) {
        // Each tab branch sets the page, then the highlight, then the status bar style.
        switch (view.getId()) {
            case R.id.ll_home:
                mViewPager.setCurrentItem(0);
                tabSelected(ll_home);
                // getStatusBarConfig can return null, so it is checked first. The home page uses
                // dark status bar text and the me page uses light text.
                if (getStatusBarConfig() != null) {
                    getStatusBarConfig().statusBarDarkFont(true).init();
                }
                break;
            case R.id.ll_mine:
                mViewPager.setCurrentItem(1);
                tabSelected(ll_mine);
                if (getStatusBarConfig() != null) {
                    getStatusBarConfig().statusBarDarkFont(false).init();
                }
                break;
            case R.id.add_creation:
                startActivity(AddCreationActivity.class);
                break;
        }
    }

    /**
     * Both tabs are cleared before the chosen one is set, so exactly one tab ends up selected
     * whichever layout is passed.
     */
    private void tabSelected(LinearLayout ll) {
        ll_home.setSelected(false);
        ll_mine.setSelected(false);
        ll.setSelected(true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached on destroy, so the pager no longer references the adapter or its
        // fragments.
        mViewPager.setAdapter(null);
    }
}
