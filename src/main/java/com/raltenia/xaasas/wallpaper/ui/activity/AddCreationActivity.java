/*
 * Shows a two-page pager of CreationFragment pages with a tab indicator, and keeps the title bar's
 * right-hand label in step with the shown page's editorStatus. The floating button takes a
 * logged-in user through a two-entry menu, then an image picker whose limit depends on the entry,
 * then ImageSettingActivity or VoideSettingActivity. Both listeners in initView share the adapter
 * and cast its pages to CreationFragment, so every page added to it must be one.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.widget.layout.NestedViewPager;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.dialog.MenuDialog;
import com.raltenia.xaasas.wallpaper.ui.fragment.CreationFragment;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class AddCreationActivity extends AppActivity {


    /**
     * Both views are filled in by AddCreationActivity_ViewBinding before initView runs; they are
     * null again after unbind.
     */
    @BindView(R.id.vp_home_pager)
    NestedViewPager vp_home_pager;
    @BindView(R.id.dynamic_pager_indicator1)
    DynamicPagerIndicator dynamicPagerIndicator;
    /**
     * Created in initView and read later by the title-bar and tab listeners through
     * getShowFragment and getItem.
     */
    private BaseFragmentAdapter<AppFragment<?>> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_creation;
    }

    @Override
    protected void initView() {

        mPagerAdapter = new BaseFragmentAdapter<>(this);


        // Page order fixes the tab indexes: the fragment built with "1" is index 0 and the one
        // built with "2" is index 1.
        mPagerAdapter.addFragment(CreationFragment.newInstance("1"),"静态壁纸");
        mPagerAdapter.addFragment(CreationFragment.newInstance("2"),"动态壁纸");

        vp_home_pager.setAdapter(mPagerAdapter);
        mPagerAdapter.setLazyMode(true);
        dynamicPagerIndicator.setViewPager(vp_home_pager);
        //**必须设置，为DynamicPagerIndicator设置关联的ViewPager**
        //给getRightView设置点击事件
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!((CreationFragment)mPagerAdapter.getShowFragment()).editorStatus){
                    getTitleBar().getRightView().setText("取消");
                }else {
                    getTitleBar().getRightView().setText("编辑");
                }
                ((CreationFragment)mPagerAdapter.getShowFragment()).getEdit();
            }
        });
        //**设置Item中tab在onClick状态下对应的ViewPager中Item页面的position**
        dynamicPagerIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int index) {

                if (((CreationFragment)mPagerAdapter.getItem(index)).editorStatus){
                    getTitleBar().getRightView().setText("取消");
                }else {
                    getTitleBar().getRightView().setText("编辑");
                }
                ((CreationFragment)mPagerAdapter.getItem(index)).smartRefreshLayout.autoRefresh();
            }
        });


    }

    @Override
    protected void initData() {

    }
    /**
     * Wired to the floating button by the view binding through a debouncing listener, so rapid
     * repeat taps reach this method once.
     */
    @OnClick({R.id.fab_image_select_floating})
    void OnClick(View view){
        switch (view.getId()){
            case R.id.fab_image_select_floating:
                // A stored user id equal to "0" sends the user to LoginActivity and skips the
                // menu. equals is called on the returned id, so it must not be null.
                if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                    startActivity(LoginActivity.class);
                    break;
                }
                // The list order fixes the positions passed to onSelected: the first entry is 0
                // and the second is 1.
                List<String> list = new ArrayList<>();
                list.add("创作静态壁纸");
                list.add("创作动态壁纸");
                new MenuDialog.Builder(this)
                        .setList(list)
                        .setListener(new MenuDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String text) {
                                // Position 0 allows one image and any other position allows nine.
                                // For example, choosing the second entry (position 1) gives
                                // maxSelect 9.
                                int maxSelect = 0;
                                if (position == 0){
                                    maxSelect = 1;
                                }else {
                                    maxSelect = 9;
                                }
                                // The picker is started from this activity. Its onCancel does
                                // nothing, so backing out of selection leaves the user here with
                                // no further step.
                                ImageSelectActivity.start(AddCreationActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {

                                    @Override
                                    public void onSelected(List<String> data) {
                                        // Copies into an ArrayList because putStringArrayListExtra
                                        // accepts only that type, while the picker hands back a
                                        // List.
                                        ArrayList<String> list1 = new ArrayList<>();
                                        list1.addAll(data);
                                        // The still entry (position 0) opens ImageSettingActivity,
                                        // the live one VoideSettingActivity, however many paths
                                        // were picked. Both get the paths under the "file" extra.
                                        if (position == 0){
                                            Intent intent1 = new Intent(AddCreationActivity.this, ImageSettingActivity.class);
                                            intent1.putStringArrayListExtra("file",list1);
                                            startActivity(intent1);
                                        }else {
                                            Intent intent2 = new Intent(AddCreationActivity.this, VoideSettingActivity.class);
                                            intent2.putStringArrayListExtra("file",list1);
                                            startActivity(intent2);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                },maxSelect);
                            }

                            // Dismissing the menu without a choice does nothing.
                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
        }
    }
}
