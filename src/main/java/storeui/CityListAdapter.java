/*
 * Renders a city list where each FLCityBean is either a title row, showing an icon and text, or a
 * city row, showing the name and store count. Tapping a city row saves the bean as JSON under
 * fl_city_model and posts a StoreCityEvent carrying this adapter's cityType, so the receiver can
 * tell which list the choice came from.
 */
package storeui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.ui.store.model.FLCityBean;
import com.quarinex.freshlegend.util.SpUtil;

import adapter.BaseRecyclerAdapter;

public class CityListAdapter extends BaseRecyclerAdapter<FLCityBean> {

    /**
     * Not used for layout; it is only copied into every StoreCityEvent this adapter posts.
     */
    private int cityType;

    public CityListAdapter(Context context, int cityType) {
        super(context);
        this.cityType = cityType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(inflater.inflate(R.layout.fl_item_store_city_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CityViewHolder) holder).bind(getItem(position));
    }

    private class CityViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private RelativeLayout typeOneLayout;
        private RelativeLayout typeTwoLayout;
        private ImageView icon;
        private TextView cityName;
        private TextView cityNameAlt;
        private TextView storeCount;

        public CityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        /**
         * Views are looked up again on every bind, so the holder fields always match the row
         * currently shown.
         */
        public void bind(final FLCityBean city) {
            typeOneLayout = rootView.findViewById(R.id.rl_type1);
            typeTwoLayout = rootView.findViewById(R.id.rl_type2);
            cityName = rootView.findViewById(R.id.tv_city);
            cityNameAlt = rootView.findViewById(R.id.tv_city1);
            icon = rootView.findViewById(R.id.iv_icon);
            storeCount = rootView.findViewById(R.id.tv_count);
            if (city.isTitle()) {
                // Holders are recycled, so a title row must drop any click listener left over from
                // an earlier city row.
                rootView.setOnClickListener(null);
                typeTwoLayout.setVisibility(View.GONE);
                typeOneLayout.setVisibility(View.VISIBLE);
                icon.setImageResource(city.getPicRes());
                cityName.setText(city.getText());
            } else {
                typeOneLayout.setVisibility(View.GONE);
                typeTwoLayout.setVisibility(View.VISIBLE);
                cityNameAlt.setText(city.getText());
                storeCount.setText(city.getStoreCount());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row whose text is the location-failure message is shown but cannot be
                        // selected.
                        if (city.getText().equals("获取位置信息失败")) {
                            return;
                        }
                        // The bean is saved before the event is posted, so subscribers that read
                        // fl_city_model see the newly chosen city.
                        SpUtil.putString("fl_city_model", JSONObject.toJSONString(city));
                        EventBus.post(new StoreCityEvent(cityType, city.getText(), city.getCityCode()));
                    }
                });
            }
        }

    }

}
