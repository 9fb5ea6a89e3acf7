/*
 * Lists nearby communities by region name, each with a note on whether a delivery department
 * serves it, and colours and enables rows by city match. Inside FLAddressSearchActivity, the
 * address city code must appear among the setCityList cities. Elsewhere, it must equal the city of
 * the first setStoreList store. Tapping a matched row posts an AddressSelectEvent flagged 1 or 0
 * depending on the host, while tapping an unmatched row only shows a toast.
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

public class NearCommunityAdapter extends BaseRecyclerAdapter<FLNearAddressModel> {
    private List<FLStoreCityListModel> cityList;
    private List<FLStoreInfo> storeList;
    private Context context;
    private int sourceType;

    public NearCommunityAdapter(Context context,int sourceType) {
        super(context);

        this.context = context;
        this.sourceType = sourceType ;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CommunityHolder(inflater.inflate(R.layout.fl_item_near_xiaoqu, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommunityHolder) holder).bind(items.get(position));
    }

    /**
     * Refreshes only when items exist; otherwise the list waits for the first bind.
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

    private class CommunityHolder extends RecyclerView.ViewHolder {
        /**
         * bind sets this flag and the row's click listener reads it later. It is reset to false at
         * the start of each bind, so a reused holder does not keep the previous row's result.
         */
        private boolean matched;
        private TypeFaceTextView nameView;

        public CommunityHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_xiaoqu);

        }

        public void bind(final FLNearAddressModel address) {
            matched = false;
            if (context instanceof FLAddressSearchActivity) {
                if (cityList != null) {
                    // break exits only the inner loop, but one hit keeps matched true through the
                    // remaining cities. Entries with null citys are skipped.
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
                if (storeList != null && storeList.size() != 0) {
                    // Appending "" turns the numeric store city into a string, so city 7 matches
                    // only the code "7".
                    if (TextUtils.equals(address.getCityCode(),storeList.get(0).getCity() + "")) {
                        matched = true;
                    }
                }
            }
            // name stays empty only when there is no department name, which is exactly the case
            // that takes the first text branch below.
            String name = "";
                if (!TextUtils.isEmpty(address.getDeptName())) {
                    name = address.getDeptName();
                }
            if (matched) {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
            } else {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.fl_color_999999));
            }
            // The deliverable wording depends only on the department name, while the colour and
            // the click depend on matched, so the two are decided separately. With region R and
            // department D, the text is R followed by a parenthesis holding D and the deliverable
            // wording.
            if(TextUtils.isEmpty(address.getDeptName())){
                nameView.setText(address.getRegionName()+"("+name+"不可送货)");
            }else{
                nameView.setText(address.getRegionName()+"("+name+"可送货)");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (matched) {
                        if (context instanceof FLAddressSearchActivity) {
                            // hashCode() resolves to the anonymous listener's own, inherited from
                            // Object.
                            EventBus.post(new AddressSelectEvent(hashCode(), address, 1,sourceType));
                        } else {
                            EventBus.post(new AddressSelectEvent(hashCode(), address, 0,sourceType));
                        }
                    } else {
                        ToastUtils.showToast("当前地址不在配送范围");
                    }
                }
            });
        }
    }
}
