/*
 * Lists nearby addresses, marks the current location and colours each entry by whether its city is
 * served, then posts the tapped served address as an AddressSelectEvent. How an address is judged
 * served depends on the hosting context. Inside FLAddressSearchActivity, its city code must appear
 * in any city of the setCityList list. Elsewhere, it must equal the city of the first store from
 * setStoreList. Either setter stores its list and refreshes existing rows, so a list supplied
 * later recolours rows already on screen.
 */
package ui.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.activity.FLAddressSearchActivity;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreCityListModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.ToastUtils;

import event.AddressSelectEvent;
import adapter.BaseRecyclerAdapter;

import java.util.List;

public class NearAddressAdapter extends BaseRecyclerAdapter<FLNearAddressModel> {
    private List<FLStoreCityListModel> cityList;
    private List<FLStoreInfo> storeList;
    private Context context;
    /**
     * Passed unchanged into every posted event.
     */
    private int sourceType ;

    public NearAddressAdapter(Context context ,int sourceType) {
        super(context);
        this.sourceType = sourceType;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new NearAddressHolder(inflater.inflate(R.layout.fl_item_nearaddr, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((NearAddressHolder) holder).bind(items.get(position));
    }

    /**
     * When there are no items nothing is refreshed, and the list is kept for the first bind.
     */
    public void setStoreList(List<FLStoreInfo> list) {
        this.storeList = list;
        if (items != null) {
            notifyDataSetChanged();
        }
    }

    public void setCityList(List<FLStoreCityListModel> list) {
        this.cityList = list;
        if (items != null) {
            notifyDataSetChanged();
        }
    }

    public class NearAddressHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView currentLocationView;
        private TypeFaceTextView pointNameView;
        private TypeFaceTextView regionNameView;
        /**
         * bind writes this flag and the click listener reads it, so a tap judges the address of
         * the most recent bind. bind resets it to false first, because a reused holder would
         * otherwise carry the previous row's result.
         */
        private boolean matched ; //判断是否城市匹配

        private NearAddressHolder(View itemView) {
            super(itemView);
            currentLocationView = itemView.findViewById(R.id.tv_current_location);
            pointNameView = itemView.findViewById(R.id.tv_location_name);
            regionNameView = itemView.findViewById(R.id.tv_region_name);
        }

        public void bind(final FLNearAddressModel address) {
            // Both visibility branches are set because holders are reused.
            if (address.isCurrentLocation()) {
                currentLocationView.setVisibility(View.VISIBLE);
            } else {
                currentLocationView.setVisibility(View.GONE);
            }
            pointNameView.setText(address.getPointName());
            regionNameView.setText(address.getRegionName());
            matched = false;

            if (context instanceof FLAddressSearchActivity) {
                if (cityList != null) {
                    // The break below exits only the inner loop. The outer loop keeps going but
                    // cannot reset matched, so one hit anywhere is enough. City models with null
                    // citys are skipped.
                    for (FLStoreCityListModel cityModel : cityList) {
                        if (cityModel.getCitys() == null) {
                            continue;
                        }
                        for (FLStoreCityListModel.CityBean bean : cityModel.getCitys()) {
                            if (TextUtils.equals(bean.getCitycode(), address.getCityCode())) {
                                matched = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                // A missing or empty store list leaves every address unmatched.
                if (storeList != null && storeList.size() != 0) {
                    // Appending "" turns the store city into a string, so a city of 5 equals only
                    // the code "5".
                    if (TextUtils.equals(address.getCityCode(),storeList.get(0).getCity() + "")) {
                        matched = true;
                    }
                }
            }
            if (matched) {
                pointNameView.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
            } else {
                pointNameView.setTextColor(ContextCompat.getColor(context, R.color.fl_color_999999));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (matched) {
                        if (context instanceof FLAddressSearchActivity) {
                            // hashCode() here belongs to the anonymous listener, which inherits it
                            // from Object, so it identifies this listener rather than the adapter.
                            // The third argument is 1 for the search activity and 0 elsewhere.
                            EventBus.post(new AddressSelectEvent(hashCode(), address, 1,sourceType));
                        } else {
                            EventBus.post(new AddressSelectEvent(hashCode(), address, 0,sourceType));
                        }
                    } else {
                        // Unmatched addresses only show a toast and post nothing.
                        ToastUtils.showToast("当前地址不在配送范围");
                    }

                }
            });
        }
    }


}
