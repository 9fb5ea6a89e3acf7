/*
 * Shows a store-selection list that mixes three kinds of FLStoreInfo rows, picked by getModelType:
 * 1 is a store, 2 is an info line with an optional icon, and 3 is a button that opens the full
 * store list through the router. Store rows use either a photo layout or a compact layout with
 * hours and a divider, and showPic fixes that choice for the whole adapter. Tapping a store saves
 * it as JSON under fl_store_model and posts an FLStoreSelectedEvent.
 */
package storeui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.router.Router;

import adapter.BaseRecyclerAdapter;

public class StoreListAdapter extends BaseRecyclerAdapter<FLStoreInfo> {

    private boolean showPic;
    /**
     * Captured when a more-row holder is created; holders made earlier keep the value they had.
     */
    private boolean needGoMain = true;

    public StoreListAdapter(Context context, boolean showPic) {
        super(context);
        this.showPic = showPic;
    }

    public void setNeedGoMain(boolean needGoMain) {
        this.needGoMain = needGoMain;
    }

    /**
     * The row type comes from the model's own type field, so the data list decides the layouts.
     */
    @Override
    public int getItemViewType(int position) {
        FLStoreInfo item = getItem(position);
        if (item instanceof FLStoreInfo) {
            return item.getModelType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 2 gets the info layout and type 3 the more layout; every other type, including 1,
        // falls through to a store row.
        if (viewType == 2) {
            return new InfoViewHolder(inflater.inflate(R.layout.item_store_select_info, parent, false));
        } else if (viewType == 3) {
            return new MoreViewHolder(inflater.inflate(R.layout.item_store_select_more, parent, false), needGoMain);
        }
        return new StoreViewHolder(inflater.inflate(showPic ? R.layout.fl_view_item_store_list : R.layout.fl_item_store_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 3 rows carry no per-item data, so only types 1 and 2 are bound.
        if (getItem(position).getModelType() == 2) {
            ((InfoViewHolder) holder).bind(getItem(position));
            return;
        }
        if (getItem(position).getModelType() == 1) {
            ((StoreViewHolder) holder).bind(getItem(position), position == 0 ? true : false);
        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView, final boolean needGoMain) {
            super(itemView);
            itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extra = new Bundle();
                    // Opens the store list route with fromStoreSelected set to false and goMain
                    // taken from the adapter setting at holder creation.
                    extra.putBoolean("fromStoreSelected", false);
                    extra.putBoolean("goMain", needGoMain);
                    Router.getInstance().open(context, "sxstorelist", extra);
                }
            });
        }

    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {

        private TextView infoText;
        private ImageView infoIcon;

        public InfoViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.tv_info);
            infoIcon = itemView.findViewById(R.id.iv_info);
        }

        public void bind(FLStoreInfo info) {
            if (info.isShowInfoIcon()) {
                infoIcon.setVisibility(View.VISIBLE);
            } else {
                infoIcon.setVisibility(View.GONE);
            }
            infoText.setText(info.getInfoText());
        }

    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView photo;
        private View line;
        private TypeFaceTextView nameView;
        private TypeFaceTextView timeView;
        private TypeFaceTextView addressView;
        private TypeFaceTextView distanceView;

        public StoreViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Only one of photo and line is looked up and the other stays null; bind relies on
            // this by branching on the same showPic.
            if (showPic) {
                photo = itemView.findViewById(R.id.iv_pic);
            } else {
                line = itemView.findViewById(R.id.v_line_1);
            }
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            addressView = itemView.findViewById(R.id.tv_address);
            distanceView = itemView.findViewById(R.id.tv_distance);
        }

        /**
         * Compact rows show the opening hours and the divider, while photo rows load the store
         * picture with a cached placeholder drawable instead.
         */
        public void bind(final FLStoreInfo info, boolean showLine) {
            if (showPic) {
                ImageLoaderUtils.displayOriginal(photo, info.getPhoto(), ImageLoaderUtils.createCachedOptions(R.drawable.fl_bg_holder2, null));
            } else {
                // The hours line is hidden when either the start or end time is empty, e.g. start
                // 08:00 with an empty end shows no time.
                if (TextUtils.isEmpty(info.getStart_time()) || TextUtils.isEmpty(info.getEnd_time())) {
                    timeView.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(info.getTime());
                }
                // The divider is visible only on the row at adapter position 0.
                if (showLine) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            }
            nameView.setText(info.getStore_name());
            distanceView.setText(info.getDistanceMeter());
            addressView.setText(info.getAddress_street());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving before posting lets event subscribers read the chosen store from
                    // fl_store_model.
                    SpUtil.putString("fl_store_model", JSONObject.toJSONString(info));
                    EventBus.post(new FLStoreSelectedEvent());
                }
            });
        }

    }

}
