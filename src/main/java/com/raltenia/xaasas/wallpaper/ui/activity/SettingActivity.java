/*
 * Both rows register this activity as their click listener in initView, and onClick tells them
 * apart by view id; logout clears the stored id, the static VIP flag and the static user info
 * before closing the screen.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import com.raltenia.xaasas.wallpaper.BuildConfig;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.response.UserInfoBean;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;

/**
 * 设置: 帮助中心 opens the help page, 退出登录 forgets the user and closes.
 */
public class SettingActivity extends AppActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // findViewById returns null for an id that is not in the current layout, so both ids must
        // be present in activity_setting.
        findViewById(R.id.setting_help_center).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_help_center:
                // The help address is the build's host URL with "help" appended, so HOST_URL must
                // end with a slash for this to form a path segment.
                HelpCenterActivity.start(this, BuildConfig.HOST_URL + "help");
                break;
            case R.id.setting_logout:
                // User id "0" means not logged in; the Me page shows 点击登录 on its next resume.
                SharedPreferenceHelper.saveUserID(this, "0");
                // The static VIP flag and user info are reset along with the stored id, so the
                // in-memory state matches the cleared login.
                AppApplication.IsVip = false;
                AppApplication.userInfoBean = new UserInfoBean();
                finish();
                break;
        }
    }
}
