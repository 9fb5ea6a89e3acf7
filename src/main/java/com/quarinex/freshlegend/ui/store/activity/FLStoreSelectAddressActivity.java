/*
 * Shows a store-address selection screen on top of FLBaseStoreMapActivity. It puts an
 * FLAddressListFragment into its content area and hides the location row and the change-city row.
 * The add-address button opens the address editor. A StoreCityEvent updates the city and closes
 * the screen when its id is 2, the value this class returns from getCitySelectEventId.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.fragment.FLAddressListFragment;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.router.Router;

public class FLStoreSelectAddressActivity extends FLBaseStoreMapActivity {

    @BindView(R.id.tv_add_addr)
    TypeFaceTextView tvAddAddr;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_stroe_select_address;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        titleBar.setDividerColor(getResources().getColor(R.color.fl_color_dbdbdb));
        FreshLegendUtils.setupTitleBar(this, titleBar, "选择门店");

        // Adds the fragment only when none is present, so a recreated activity does not stack a
        // second list.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, FLAddressListFragment.newInstance(0, ""))
                    .commit();
        }

        rlLocation.setVisibility(View.GONE);
        llChangeCity.setVisibility(View.GONE);

    }

    @OnClick(R.id.tv_add_addr)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_addr) {
            Router.getInstance().openUri(context, "sxaddressedit");
        }
    }

    /**
     * The fields are set before the id check. finish does not return early, so the district
     * rebuild and the title update still run.
     */
    public void onEventMainThread(StoreCityEvent event) {
        cityCode = event.getCityCode();
        city = event.getCity();
        if (event.getEventid() == 2) {
            finish();
        }
        onLocationResolved();
        setTitle(event.getCity());
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getCitySelectEventId() {
        return 2;
    }

}
