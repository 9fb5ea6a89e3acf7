/*
 * Binds a RecyclerView of stores mixed with info rows and a more row. Each row's kind comes from
 * the item's model type: 2 is an info line, 3 is a link that opens the store list route, and any
 * other value gets a store row. showPic chooses between a picture layout and a plain layout with
 * time text and a top divider. Tapping a store row saves it as JSON under fl_store_model, the key
 * SplashActivity reads to choose the main screen, and posts FLStoreSelectedEvent.
 */
package com.quarinex.freshlegend.ui.store.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.router.Router;

public class FLStoreListAdapter extends RecyclerListAdapter<FLStoreInfo> {
    /**
     * Fixed at construction. The holder constructor and bindView both branch on it, because ivPic
     * exists only in the picture layout and vLine1 only in the plain one.
     */
    private boolean showPic;

    public FLStoreListAdapter(Context mContext, boolean showPic) {
        super(mContext);
        this.showPic = showPic;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item fails the instanceof test and falls back to the base view type.
        FLStoreInfo model = getItem(position);
        if (model instanceof FLStoreInfo) {
            return ((FLStoreInfo) model).getModelType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Store rows read showPic both here and in their holder, so the inflated layout and the
        // views the holder looks up always match.
        if (viewType == 2) {
            return new FLStoreInfoHolder(mInflater.inflate(R.layout.item_store_select_info, parent, false));
        } else if (viewType == 3) {
            return new FLStoreMoreHolder(mInflater.inflate(R.layout.item_store_select_more, parent, false));
        }
        return new FLStoreHolder(mInflater.inflate(showPic ? R.layout.fl_view_item_store_list : R.layout.fl_item_store_list, parent, false));

    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only types 2 and 1 are bound here. The more row needs no data because its click handler
        // is wired in its constructor. The position == 0 flag lets the first store row show its
        // divider.
        if (getItem(position).getModelType() == 2) {
            ((FLStoreInfoHolder) holder).bindView(getItem(position));
        } else if (getItem(position).getModelType() == 1) {
            ((FLStoreHolder) holder).bindView(getItem(position), position == 0);
        }
    }

    private class FLStoreInfoHolder extends RecyclerView.ViewHolder {
        private TextView tvInfo;
        private ImageView ivInfo;

        public FLStoreInfoHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            ivInfo = (ImageView) itemView.findViewById(R.id.iv_info);
        }

        public void bindView(FLStoreInfo model) {

            // Visibility is set in both cases because holders are recycled across different info
            // items.
            if (model.isShowInfoIcon()) {
                ivInfo.setVisibility(View.VISIBLE);
            } else {
                ivInfo.setVisibility(View.GONE);
            }
            tvInfo.setText(model.getInfoText());
        }
    }

    private class FLStoreHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvName;
        private TypeFaceTextView tvTime, tvAddress;
        private TypeFaceTextView tvDistance;
        private ImageView ivPic;
        private View itemView;
        private View vLine1;

        public FLStoreHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            if (showPic) {
                ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            } else {
                vLine1 = itemView.findViewById(R.id.v_line_1);
            }
            tvName = (TypeFaceTextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            tvAddress = (TypeFaceTextView) itemView.findViewById(R.id.tv_address);
            tvDistance = (TypeFaceTextView) itemView.findViewById(R.id.tv_distance);
        }

        public void bindView(final FLStoreInfo model, boolean isFirst) {
            if (showPic) {
                ImageLoaderUtils.displayImage(ivPic, model.getPhoto(),
                        ImageLoaderUtils
                                .createDisplayImageOptionsNoCahche(R.drawable.fl_bg_holder2,
                                        null));
            } else {
                // Stores that deliver show a fixed label instead of their hours. This text is set
                // only in the plain layout.
                if (model.isSupportDeliver()) {
                    tvTime.setText("送货门店");
                } else {
                    tvTime.setText(model.getTime());
                }
                // Only the row at adapter position 0 shows the divider. Because the flag comes
                // from the position, a store row that follows an info row at 0 never shows it.
                if (isFirst) {
                    vLine1.setVisibility(View.VISIBLE);
                } else {
                    vLine1.setVisibility(View.GONE);
                }
            }

            tvName.setText(model.getStore_name());
            tvDistance.setText(model.getDistanceMeter());
            tvAddress.setText(model.getAddress_street());
            // The listener captures this model and is replaced on every bind, so a recycled holder
            // always saves the store it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.putString("fl_store_model", JSONObject.toJSONString(model));
                    Events.post(new FLStoreSelectedEvent());
                }
            });
        }
    }

    private class FLStoreMoreHolder extends RecyclerView.ViewHolder {
        public FLStoreMoreHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The sxstorelist route opens with fromStoreSelected set to false. mContext
                    // comes from the base adapter.
                    bundle.putBoolean("fromStoreSelected",false);
                    Router.getInstance().openRouter(mContext, "sxstorelist", bundle);
                }
            });
        }
    }
}
