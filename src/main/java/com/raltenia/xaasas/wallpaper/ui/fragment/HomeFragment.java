/*
 * Builds the home screen: a collapsing title bar above a swipeable pager of six content tabs, plus
 * shortcut entries that open other screens. initView fills a BaseFragmentAdapter with the tab
 * fragments, each created with its own string code. It then attaches the adapter to the pager and
 * links the indicator to that pager, so the tab labels follow swipes. Clicks on the bound shortcut
 * views arrive at OnClick, which maps each view id to the activity it opens.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.layout.NestedViewPager;
import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.app.TitleBarFragment;
import com.raltenia.xaasas.wallpaper.ui.activity.ExpressionActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.SearchActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperDetailActivity;
import com.raltenia.xaasas.wallpaper.ui.fragment.home.HomeData2Fragment;
import com.raltenia.xaasas.wallpaper.ui.fragment.home.HomeData3Fragment;
import com.raltenia.xaasas.wallpaper.ui.fragment.home.HomeDataFragment;
import com.raltenia.xaasas.wallpaper.widget.XCollapsingToolbarLayout;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

/**
 * 首页Fragment
 */
public class HomeFragment extends TitleBarFragment<MainActivity> implements  XCollapsingToolbarLayout.OnScrimsListener {
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id bound below, because each binding is required and
        // a missing id makes binding fail when the view is created.
        return R.layout.fragment_home_layout;
    }
    @BindView(R.id.ctl_home_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.dynamic_pager_indicator1)
    DynamicPagerIndicator dynamicPagerIndicator;
    @BindView(R.id.tb_home_title)
    Toolbar mToolbar;
    @BindView(R.id.vp_home_pager)
    NestedViewPager vp_home_pager;
    /**
     * Holds the tab fragments in insertion order, so a page's index is the position of its
     * addFragment call in initView.
     */
    private BaseFragmentAdapter<AppFragment<?>> mPagerAdapter;
    @Override
    protected void initView() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        // The order of these calls is the pager order. The string passed to newInstance is a
        // per-tab code, not the tab position: the fifth tab gets "3" and the sixth gets "5".
        mPagerAdapter.addFragment(HomeDataFragment.newInstance("1"), "推荐");
        mPagerAdapter.addFragment(HomeDataFragment.newInstance("2"), "最新");
        mPagerAdapter.addFragment(HomeDataFragment.newInstance("4"), "静态");
        mPagerAdapter.addFragment(HomeData2Fragment.newInstance("6"), "动态");
        mPagerAdapter.addFragment(HomeDataFragment.newInstance("3"), "排行");
        mPagerAdapter.addFragment(HomeData3Fragment.newInstance("5"), "分类");
        // The adapter is attached first, so the pager already has its pages when the indicator is
        // linked to it.
        vp_home_pager.setAdapter(mPagerAdapter);
        dynamicPagerIndicator.setViewPager(vp_home_pager);
        // Pads the toolbar by the status bar height so it is not drawn beneath the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {

    }
    @OnClick({R.id.emoji_layout,R.id.tb_home_title,R.id.everyday_wallpaper,R.id.home_head_portrait_layot,R.id.home_2kor4k_layout})
    void OnClick(View view){
        // Only the three WallpaperDetailActivity cases use this Intent; the first two cases start
        // their activity by class.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.emoji_layout:
                startActivity(ExpressionActivity.class);
                break;
            case R.id.tb_home_title:
                startActivity(SearchActivity.class);
                break;
                //每日壁纸
            case R.id.everyday_wallpaper:
                // WallpaperDetailActivity receives a "type" code and a screen title as string
                // extras. The three entries differ only in these two values, with type codes 1, 3
                // and 2.
                intent.setClass(getAttachActivity(),WallpaperDetailActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("title","每日壁纸");
                startActivity(intent);
                break;
                //头像列表
                case R.id.home_head_portrait_layot:
                    intent.setClass(getAttachActivity(),WallpaperDetailActivity.class);
                    intent.putExtra("type","3");
                    intent.putExtra("title","头像");
                    startActivity(intent);
                break;
                case R.id.home_2kor4k_layout:
                    intent.setClass(getAttachActivity(),WallpaperDetailActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("title","2k/4k");
                    startActivity(intent);
                    break;
        }
    }
}
