/*
 * Builds a share dialog that offers four targets in a four-column grid (QQ friends, WeChat
 * friends, QQ Zone and WeChat Moments) and sends the configured title, description and link to the
 * one the user picks. The constructor creates the Tencent and WeChat API handles and registers the
 * WeChat app ID before any item can be tapped. The setters only store values in builder fields,
 * which the share methods read when an item is clicked, so they must be called before the user
 * taps. A click maps the grid position to a share call and then dismisses the dialog. QQ results
 * go to MyUIListener, which shows a toast on success and logs the error code on failure.
 */
package com.raltenia.xaasas.wallpaper.ui.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyLog;
import com.hjq.toast.ToastUtils;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.http.response.ShareLayoutBean;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.ui.adapter.ShareRecyclerAdapter;
import com.raltenia.xaasas.wallpaper.util.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 分享弹窗
 */
public class ShareDialog {

    /**
     * Only onSucceed must be implemented; onCancel and onError default to doing nothing.
     */
    public interface OnShareListener {

        default void onCancel() {
        }

        void onSucceed();

        default void onError(Throwable error) {
        }
    }

    /**
     * Acts as the adapter's item-click listener, so taps on the share grid arrive directly in
     * onItemClick.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {


        private IWXAPI mWxApi;

        private ShareRecyclerAdapter mAdapter;

        /**
         * QQ对象
         */
        private Tencent mTencent;
        /**
         * 分享标题
         */
        private String title;
        /**
         * 分享描述
         */
        private String doc;
        /**
         * 分享链接
         */
        private String url;

        /**
         * 分享监听
         */
        OnShareListener mListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.activity_share);

            // Each builder creates its own Tencent and IWXAPI handles from the app IDs in
            // Constant, so no SDK state is shared between dialog instances.
            mTencent = Tencent.createInstance(Constant.QQ_APP_ID, activity);

            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            mWxApi = WXAPIFactory.createWXAPI(activity, Constant.WX_APP_ID, true);
            // 将应用的appId注册到微信
            mWxApi.registerApp(Constant.WX_APP_ID);
            // The order of this list is the contract with onItemClick: index 0 is QQ, 1 WeChat, 2
            // QQ Zone and 3 Moments, so reordering entries here means changing the position checks
            // too.
            List<ShareLayoutBean> list = new ArrayList<>();
            list.add(new ShareLayoutBean("QQ", R.mipmap.white_qq));
            list.add(new ShareLayoutBean("微信", R.mipmap.white_wx));
            list.add(new ShareLayoutBean("QQ空间", R.mipmap.share_qzone_ic));
            list.add(new ShareLayoutBean("朋友圈", R.mipmap.white_pyq));
            mAdapter = new ShareRecyclerAdapter(activity);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setData(list);

            RecyclerView contentRv = findViewById(R.id.content_rv);
            // Four columns match the four entries, so all targets sit in a single row.
            contentRv.setLayoutManager(new GridLayoutManager(activity, 4));
            contentRv.setAdapter(mAdapter);

            TextView mCancel = findViewById(R.id.cancel_tv);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without sending anything to either SDK.
                    dismiss();
                }
            });
        }

        /**
         * Stored only; the value is read when a share item is tapped, so it can be set at any
         * point before the user clicks.
         */
        public Builder setShareTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareDescription(String doc) {
            this.doc = doc;
            return this;
        }

        public Builder setShareUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(OnShareListener listener) {
            mListener = listener;
            return this;
        }


        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            // A position outside 0 to 3 shares nothing but still reaches dismiss() below.
            if (position == 0) {
                // QQ好友
                shareToQQ(1);
            } else if (position == 1) {
                // 微信好友
                shareWxTitle(false);
            } else if (position == 2) {
                // QQ空间
                shareToQZone();
            } else if (position == 3) {
                // 朋友圈
                shareWxTitle(true);
            }
            // 关闭对话框
            dismiss();

        }

        /**
         * 分享到微信（好友或朋友圈）
         */
        private void shareWxTitle(boolean toTimeline) {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpageObject = new WXWebpageObject();
            // 填写网页的url
            webpageObject.webpageUrl = url;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            // 填写网页标题，描述，位图
            msg.title = title;
            msg.description = doc;
            // The logo resource is decoded again on every WeChat share and passed through
            // BitmapUtil.getImageThumbnail before it is attached as the message thumbnail.
            msg.setThumbImage(BitmapUtil.getImageThumbnail(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.logo)));
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // transaction用于唯一标识一个请求（可自定义）
            req.transaction = String.valueOf(System.currentTimeMillis());
            // 上文的WXMediaMessage对象
            req.message = msg;
            // 设置发送场景：朋友圈或好友
            req.scene = (toTimeline) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession ;
            // 向微信发送请求
            mWxApi.sendReq(req);
        }


        /**
         * 分享给QQ好友
         */
        private void shareToQQ(int type) {
            Bundle params = new Bundle();
            // onItemClick always passes 1, so this branch is the one taken from the grid.
            if (type == 1) {
                params.putString("title", title);
                // 这条分享消息被好友点击后的跳转URL。
                params.putString("targetUrl", url);
                // 分享的消息摘要
                params.putString("summary", doc);
                // Each call gets a fresh MyUIListener to receive the QQ result.
                mTencent.shareToQQ(getActivity(), params, new MyUIListener());
            } else {
                params.putInt("req_type", 5);
                params.putInt("cflag", 6);
            }
        }

        /**
         * 分享到QQ空间
         */
        private void shareToQZone() {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // 标题
            params.putString("title", title);
            // 描述
            params.putString("summary", doc);
            // 网址链接
            params.putString("targetUrl", url);
            // 设置QQ空间分享的图像列表
            ArrayList<String> strings = new ArrayList<>();
            params.putStringArrayList("imageUrl", strings);
            // Uses the same listener type as the QQ friend share, so both QQ paths report results
            // the same way.
            mTencent.shareToQzone(getActivity(), params, new MyUIListener());
        }


        /**
         * QQ的监听回调
         */
        public static class MyUIListener implements IUiListener {

            @Override
            public void onComplete(Object o) {
                // Success is reported only as a toast.
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(UiError e) {
                // Only the numeric error code is logged, converted to a string by concatenation.
                EasyLog.print(e.errorCode + "");
            }

            /**
             * Cancellation is ignored with no toast or log.
             */
            @Override
            public void onCancel() {
            }
        }

    }
}
