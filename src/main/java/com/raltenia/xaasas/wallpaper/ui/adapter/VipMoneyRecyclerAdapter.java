/*
 * Renders recharge options as a two-column grid of cards, each bound from one
 * VipBean.RechargeListBean with a title, an amount and a description. The list comes through the
 * AppAdapter base, and each holder inflates its own layout. Each option's selected flag, set
 * outside this adapter, drives the selected state of three views in its card.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.response.VipBean;

public class VipMoneyRecyclerAdapter extends AppAdapter<VipBean.RechargeListBean> {


    public VipMoneyRecyclerAdapter(Context context) {
        super(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context,2);
    }

    /**
     * Holds the card's views, found once when the holder is created, so binding only sets text and
     * state.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mType;
        private ImageView imageView;
        private TextView money;
        private TextView item_preferential;
        private LinearLayout money_layout;

        private ViewHolder() {
            super(R.layout.item_vip_money_recyler_layout);
            mType = findViewById(R.id.item_type);
            imageView = findViewById(R.id.imageView);
            money = findViewById(R.id.money);
            item_preferential = findViewById(R.id.item_preferential);
            money_layout = findViewById(R.id.money_layout);
        }

        @Override
        public void onBindView(int position) {
           VipBean.RechargeListBean item = getItem(position);
           mType.setText(item.getTitle());
           // String concatenation turns the amount into text, so an int amount is never read by
           // setText as a string resource id.
           money.setText(""+item.getMoney());
           item_preferential.setText(item.getDesc());
           // Both branches set all three views because holders are recycled; without the else
           // branch, a card could keep an earlier option's highlighted look.
           if(item.isSelected()){
               imageView.setSelected(true);
               money_layout.setSelected(true);
               item_preferential.setSelected(true);
           }else{
               money_layout.setSelected(false);
               imageView.setSelected(false);
               item_preferential.setSelected(false);
           }
        }
    }
}
