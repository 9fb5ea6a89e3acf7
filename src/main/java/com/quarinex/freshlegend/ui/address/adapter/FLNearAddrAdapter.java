/*
 * Lists nearby addresses and marks each one deliverable or not by testing its coordinates against
 * the delivery fences of the stores passed to setStoreList. Each bind checks the address against
 * every store's fence and greys out rows that fall inside none. A click on a deliverable row posts
 * FLNearAddrSelectEvent, while any other row only shows a toast. The store list can arrive after
 * the items, so setStoreList redraws rows that are already shown.
 */
package com.quarinex.freshlegend.ui.address.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.LatLng;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.ui.address.activity.FLAddressSearchActivity;
import com.quarinex.freshlegend.ui.address.event.FLNearAddrSelectEvent;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地址
 */
public class FLNearAddrAdapter extends RecyclerListAdapter<FLNearAddressModel> {
    /**
     * Stores whose fences are tested on every bind. It stays null until setStoreList runs, and
     * while it is null every address counts as outside.
     */
    private List<FLStoreInfo> storeInfoList;
    public FLNearAddrAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new NearAddrViewHodler(mInflater.inflate(R.layout.fl_item_nearaddr, parent, false));

    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NearAddrViewHodler) holder).bindView(mItemList.get(position));
    }


    public class NearAddrViewHodler extends RecyclerView.ViewHolder {

        private TypeFaceTextView tvCurrentLocation;
        private TypeFaceTextView tvLocationName;
        private TypeFaceTextView tvRegionName;
        /**
         * Holds the result of the latest bind and is read by the click listener at click time. The
         * listener is replaced on each bind, so it always matches the row now shown.
         */
        private boolean inFence;

        private NearAddrViewHodler(View itemView) {
            super(itemView);
            tvCurrentLocation = (TypeFaceTextView) itemView.findViewById(R.id.tv_current_location);
            tvLocationName = (TypeFaceTextView) itemView.findViewById(R.id.tv_location_name);
            tvRegionName = (TypeFaceTextView) itemView.findViewById(R.id.tv_region_name);
        }

        public void bindView(FLNearAddressModel flNearAddressModel) {
            if (flNearAddressModel.isCurrentLocation()) {
                tvCurrentLocation.setVisibility(View.VISIBLE);
            } else {
                tvCurrentLocation.setVisibility(View.GONE);
            }
            tvLocationName.setText(flNearAddressModel.getPointName());
            tvRegionName.setText(flNearAddressModel.getRegionName());
            // This must be reset first because holders are recycled. Without it, a row outside
            // every fence would keep true from an earlier address.
            inFence = false;
            // pointy is used as latitude and pointx as longitude, matching LatLng(lat, lng).
            LatLng latLng = new LatLng(Double.valueOf(flNearAddressModel.getPointy()),Double.valueOf(flNearAddressModel.getPointx()));
            if (storeInfoList != null) {
                // The loop never breaks, so every store is checked and a true from any one store
                // is kept. An address is deliverable if it lies inside at least one fence.
                for (FLStoreInfo flStoreInfo : storeInfoList) {
                    if (flStoreInfo.getLink() != null && !TextUtils.isEmpty(flStoreInfo.getLink().getType())) {
                        switch (flStoreInfo.getLink().getType()) {
                            // Polygon and rectangle fences both come as a vertex list and are
                            // tested the same way with LocationManager.ptInPolygon. A null point
                            // list skips this store.
                            case "polygon":
                            case "rectangle":
                                if (flStoreInfo.getLink().getPoints() != null) {
                                    List<LatLng> fenceList = new ArrayList<>();
                                    for (FLStoreInfo.LinkBean.PointBean pointBean : flStoreInfo.getLink().getPoints()) {
                                        LatLng fenceLatLng = new LatLng(pointBean.getLat(), pointBean.getLng());
                                        fenceList.add(fenceLatLng);
                                    }
                                    if (LocationManager.ptInPolygon(latLng, fenceList)) {
                                        inFence = true;
                                    }
                                }
                                break;
                            case "circle":
                                // A circle fence needs a centre point, and the radius is passed as
                                // stored.
                                if (flStoreInfo.getLink().getPoint() != null && LocationManager.ptInCircle(latLng, new LatLng(flStoreInfo.getLink().getPoint().getLat(), flStoreInfo.getLink().getPoint().getLng())
                                        , flStoreInfo.getLink().getRadius())) {
                                    inFence = true;
                                }
                                break;
                            default:
                                // An unknown fence type tests nothing, so a match found in an
                                // earlier store's fence stays.
                                break;
                        }
                    }
                }
            }
            if (inFence) {
                tvLocationName.setTextColor(ContextCompat.getColor(mContext, R.color.fl_color_333333));
            } else {
                tvLocationName.setTextColor(ContextCompat.getColor(mContext, R.color.fl_color_999999));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inFence) {
                        if (mContext instanceof FLAddressSearchActivity) {
                            // hashCode() here is the anonymous listener's own, not the holder's or
                            // the adapter's. Inside FLAddressSearchActivity the event also carries
                            // 1 as an extra argument.
                            Events.post(new FLNearAddrSelectEvent(hashCode(), flNearAddressModel, 1));
                        } else {
                            Events.post(new FLNearAddrSelectEvent(hashCode(), flNearAddressModel));
                        }
                    } else {
                        // Rows outside every fence stay clickable, but they only show a toast and
                        // post no event.
                        ToastUtils.showToast("当前地址不在配送范围");
                    }

                }
            });
        }
    }

    /**
     * Keeps the given list reference and redraws all rows so fence colours and click rules are
     * worked out again. The redraw is skipped while no items are set.
     */
    public void setStoreList(List<FLStoreInfo> data) {
        storeInfoList = data;
        if (mItemList != null) {
            notifyDataSetChanged();
        }
    }


}
