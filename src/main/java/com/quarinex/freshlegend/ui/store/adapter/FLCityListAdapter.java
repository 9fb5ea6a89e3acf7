/*
 * Binds a RecyclerView of city rows of two kinds: title rows with an icon and text, and city rows
 * with a name and a store count. Tapping a city row saves it as JSON under fl_city_model and posts
 * a FLCitySelectEvent. The event carries eventId, the city name and the city code.
 */
package com.quarinex.freshlegend.ui.store.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.store.event.FLCitySelectEvent;
import com.quarinex.freshlegend.ui.store.model.FLCityBean;
import com.quarinex.freshlegend.util.PreferencesUtils;

public class FLCityListAdapter extends RecyclerListAdapter<FLCityBean> {
    /**
     * Passed unchanged into every FLCitySelectEvent, so each posted event is tagged with the
     * source this adapter was built for.
     */
    private int eventId;

    public FLCityListAdapter(Context mContext, int eventId) {
        super(mContext);
        this.eventId = eventId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new FLCityHolder(mInflater.inflate(R.layout.fl_item_store_city_list, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FLCityHolder) holder).bindView(getItem(position));
    }

    private class FLCityHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvCity;
        private TextView tvCity1, tvCount;
        private RelativeLayout relativeLayout1, relativeLayout2;
        private View itemView;

        public FLCityHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Views are looked up on every bind because the constructor keeps only itemView. Exactly
         * one of the two row layouts is made visible for each row.
         */
        public void bindView(final FLCityBean model) {
            relativeLayout1 = (RelativeLayout) itemView.findViewById(R.id.rl_type1);
            relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.rl_type2);

            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
            tvCity1 = (TextView) itemView.findViewById(R.id.tv_city1);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            if (model.isTitle()) {
                relativeLayout2.setVisibility(View.GONE);
                relativeLayout1.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(model.getPicRes());
                tvCity.setText(model.getText());
                // Clears any listener a recycled holder kept from an earlier city row, so title
                // rows stay unclickable.
                itemView.setOnClickListener(null);
            } else {
                relativeLayout1.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.VISIBLE);
                tvCity1.setText(model.getText());
                tvCount.setText(model.getStoreCount());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row whose text is the literal 定位失败 is shown but cannot be selected:
                        // nothing is saved or posted for it.
                        if (!model.getText().equals("定位失败")) {
                            PreferencesUtils.putString("fl_city_model", JSONObject.toJSONString(model));
                            Events.post(new FLCitySelectEvent(eventId, model.getText(), model.getCityCode()));
                        }
                    }
                });

            }
        }
    }
}
