/*
 * Shows support contact details passed in by the launching intent. The qq and business extras are
 * written into two text views during view setup, and a tap on clear_cache_tv opens a QQ chat with
 * the same qq value through CodeUtil.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.util.CodeUtil;

public class RelationActivity extends AppActivity {

    @BindView(R.id.one_tv)
    TextView one_tv;
    @BindView(R.id.business_tv)
    TextView business_tv;


    @Override
    protected void initView() {
        // If an extra is absent, getStringExtra returns null and the concatenation shows the text
        // "null" after the label.
        one_tv.setText("联系客服： QQ "+ getIntent().getStringExtra("qq"));
        business_tv.setText("商务合作 ："+ getIntent().getStringExtra("business"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation;
    }



    @OnClick(R.id.clear_cache_tv)
    void OnClick(View view){
       switch (view.getId()){
           case R.id.clear_cache_tv:
               CodeUtil.jumpToQQ(this, getIntent().getStringExtra("qq"));
               break;
       }

    }
}
