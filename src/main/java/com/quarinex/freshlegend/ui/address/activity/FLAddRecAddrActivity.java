/*
 * Drives a screen that creates a new delivery address or edits an existing one, chosen by the mode
 * in the intent extras. initView reads the extras, seeds city and cityCode from the current
 * location or from fallbacks, and shows five tag labels in a flow-laid RecyclerView. loadData then
 * either fetches the saved address and fills the form (edit) or starts an empty model (add). Both
 * paths then fetch the store city list, which enables or disables the address pickers. The city
 * and map pickers are opened by route and send their results back as EventBus events that change
 * receiveAddress and the shared labels list. Save validates the form and calls add or update,
 * delete comes from a title-bar action, and each success posts AddressChangedEvent and closes the
 * screen.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.model.FLAddressObjectBaseBean;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLAddressCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.address.model.FLLabelModel;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreCityListModel;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ViewClickUtils;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TextActionItem;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.quarinex.router.Router;

import usermanager.UserManager;
import ui.address.LabelAdapter;
import event.AddressChangedEvent;
import event.LabelChangedEvent;
import event.AddressSelectEvent;
import service.AddressPresenter;
import requests.StoreRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with EventBus from initView until onDestroy, so the onEventMainThread methods receive
 * results from the picker screens opened here.
 */
public class FLAddRecAddrActivity extends BaseActivity {
    /**
     * Read in initView; it picks the title and whether save calls addAddress or updateAddress.
     */
    public static final String KEY_FROM_TYPE = "from_type"; // 0 添加地址 1 编辑地址
    /**
     * Sent as addrtype when the saved address detail is requested in edit mode.
     */
    public static final String KEY_ADDR_TYPE = "addr_type";
    public static final String KEY_ADDR_ID = "addr_id"; // 用于请求数据
    /**
     * Fallback city name and code, used only when LocationManager has no location.
     */
    public static final String DEFAULT_CITY = "合肥市";
    public static final String DEFAULT_CITY_CODE = "340100";
    /**
     * Default for missing id or type extras; only edit mode checks for it.
     */
    public static final int INVALID_ID = -10086;
    public static final int MODE_EDIT = 1;
    public static final int MODE_ADD = 0;
    private Unbinder unbinder;
    /**
     * Stays MODE_ADD when the intent carries no extras.
     */
    private int fromType = MODE_ADD;
    private AddressPresenter addressApi;
    private LabelAdapter labelAdapter;
    private int addrType;
    private int addrId;
    @BindView(R2.id.tv_recAddr)
    TypeFaceTextView tvRecAddr;
    @BindView(R2.id.tv_xiaoqu)
    TypeFaceTextView tvXiaoqu;

    @BindView(R2.id.edt_phone)
    TypeFaceEditText edtPhone;
    @BindView(R2.id.edt_doornum)
    TypeFaceEditText edtDoornum;
    @BindView(R2.id.edt_receiver)
    TypeFaceEditText edtReceiver;
    @BindView(R2.id.tv_city)
    TypeFaceTextView tvCity;
    @BindView(R2.id.tv_save)
    TypeFaceTextView tvSave;
    @BindView(R2.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R2.id.titleBar)
    TitleBarLayout titleBar;
    /**
     * Null until loadData runs. Picker events fill its region id, address, coordinates and label,
     * and add, update and delete read them from here.
     */
    private FLReceiveAddressModel receiveAddress;
    private String city;
    /**
     * Compared with each citycode in the store city list to decide serviceAvailable; edit mode
     * overwrites it from the saved region id.
     */
    private String cityCode;
    /**
     * Five entries, built by initLabels and shared with labelAdapter. Index 4 is the custom slot
     * whose text gets replaced.
     */
    private List<FLLabelModel> labels = new ArrayList<>();
    private StoreRequest storeCityApi;
    /**
     * True only when the last successful store-list scan found cityCode; it gates whether the two
     * address pickers are enabled.
     */
    private boolean serviceAvailable;
    /**
     * 0 shows the address in tvRecAddr, any other value shows it in tvXiaoqu; it is sent as
     * addresssource on save.
     */
    private int addressSource;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_recaddr;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound before anything below touches titleBar, tvCity or rvTags.
        unbinder = ButterKnife.bind(this);
        // Paired with unregister in onDestroy so events stop after the screen is gone.
        EventBus.register(this);
        addressApi = new AddressPresenter();
        storeCityApi = new StoreRequest();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each key falls back to its default when absent, so add mode works with no id or
            // type.
            fromType = bundle.getInt(KEY_FROM_TYPE, MODE_ADD);
            addrId = bundle.getInt(KEY_ADDR_ID, INVALID_ID);
            addrType = bundle.getInt(KEY_ADDR_TYPE, INVALID_ID);
        }

        //防止 有时候定位信息没带回来
        if (LocationManager.getInstance().getLocation() != null) {
            city = LocationManager.getInstance().getLocation().getCity();
            cityCode = LocationManager.getInstance().getLocation().getCityCode();
        } else {
            city = DEFAULT_CITY;
            cityCode = DEFAULT_CITY_CODE;
        }


        /**
         * 当进行地址编辑的时候，如果地址信息接收失败，则跳转
         */
        if (MODE_EDIT == fromType && (INVALID_ID == addrType || INVALID_ID == addrId)) {
            ToastUtils.showToast("城市信息获取失败！");
            finish();
        }

        String title = "";
        // Any fromType other than the two modes leaves the title empty.
        switch (fromType) {
            case MODE_ADD:
                title = "新增地址";
                break;
            case MODE_EDIT:
                title = "编辑地址";
                break;
        }
        // Labels must be filled before setDataList hands the list to the adapter, which then
        // shares this same list.
        initLabels();
        titleBar.setDividerColor(ContextCompat.getColor(context, R.color.fl_color_dbdbdb));
        FreshLegendUtils.setupTitleBar(this, titleBar, title);
        tvCity.setText(city);
        labelAdapter = new LabelAdapter(context);
        labelAdapter.setDataList(labels);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // A 10dp gap converted to pixels for spacing between tags.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(context, 10));
        rvTags.addItemDecoration(itemDecoration);
        rvTags.setLayoutManager(flowLayoutManager);
        rvTags.setAdapter(labelAdapter);
        serviceAvailable = false;

        // Opens the map picker with map_type 0. Coordinates fall back to "-1" when empty, and the
        // chosen place comes back as an AddressSelectEvent.
        ViewClickUtils.setThrottledClickListener(tvRecAddr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is hidden by onStop once the picker screen covers this
                // one.
                showLoadingProgress();
                Bundle bundle = new Bundle();
                // Latitude is read from pointy and longitude from pointx; the same mapping is used
                // for the tvXiaoqu picker and the geocode handler.
                bundle.putString("lat", TextUtils.isEmpty(receiveAddress.getPointy()) ? "-1"
                        : receiveAddress.getPointy());
                bundle.putString("lng", !TextUtils.isEmpty(receiveAddress.getPointx()) ? receiveAddress.getPointx() : "-1");
                bundle.putString("cityCode", cityCode);
                bundle.putString("city", city);
                bundle.putBoolean("show_go_store", false);
                bundle.putInt("map_type", 0);
                bundle.putString("source", "1");
                Router.getInstance().openRoute(context, "sxmapsiteselect", bundle);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any progress left over from picker launches or from requests still running when
        // the screen is left.
        hideLoadingProgress();
    }

    /**
     * Order matters: indexes 0 to 3 are presets, and index 4 is the custom slot that
     * fillAddressForm and the LabelChangedEvent handler address by position.
     */
    private void initLabels() {
        FLLabelModel label1 = new FLLabelModel("家", false);
        FLLabelModel label2 = new FLLabelModel("公司", false);
        FLLabelModel label3 = new FLLabelModel("学校", false);
        FLLabelModel label4 = new FLLabelModel("父母家", false);
        FLLabelModel label5 = new FLLabelModel("自定义", false);
        labels.add(label1);
        labels.add(label2);
        labels.add(label3);
        labels.add(label4);
        labels.add(label5);
    }

    @OnClick({R2.id.tv_city, R2.id.tv_save, R2.id.tv_xiaoqu})
    public void onClick(View view) {
        int i = view.getId();
        Bundle bundle = new Bundle();
        if (i == R.id.tv_city) {
            // Passes this activity's hashCode as citySelectEventId; the chosen city returns as a
            // StoreCityEvent.
            Router.getInstance().build("sxselectcity")
                    .withInt("citySelectEventId", hashCode())
                    .withString("source", "1")
                    .navigate(context);
        } else if (i == R.id.tv_save) {
            // Checks run in order and the first failure shows its toast and stops the save.
            if (receiveAddress == null) {
                ToastUtils.showToast("请填写收货地址");
                return;
            }
            // The region id is set only by AddressSelectEvent and is cleared on a city change, so
            // after switching city an address must be picked again.
            if (TextUtils.isEmpty(receiveAddress.getRegionid())) {
                ToastUtils.showToast("请填写收货地址");
                return;
            }
            if (TextUtils.isEmpty(edtDoornum.getText())) {
                ToastUtils.showToast("请填写门牌号");
                return;
            }
            if (TextUtils.isEmpty(edtReceiver.getText())) {
                ToastUtils.showToast("请填写联系人");
                return;
            }

            // A false result from validatePhone stops the save.
            if (!FreshLegendUtils.validatePhone(edtPhone.getText().toString(), R.string.fl_tip_phone_null)) {
                return;
            }
            // Login is checked after form validation, so a logged-out user is routed to login only
            // once the form is complete.
            if (!UserManager.getInstance().isLogin()) {
                Router.getInstance().openRoute(context, "login");
                return;
            }
            switch (fromType) {
                case MODE_ADD:
                    addAddress();
                    break;
                case MODE_EDIT:
                    updateAddress();
                    break;
            }
        } else if (i == R.id.tv_xiaoqu) {
            bundle.putString("lat", TextUtils.isEmpty(receiveAddress.getPointy()) ? "-1"
                    : receiveAddress.getPointy());
            bundle.putString("lng", !TextUtils.isEmpty(receiveAddress.getPointx()) ? receiveAddress.getPointx() : "-1");
            bundle.putString("cityCode", cityCode);
            bundle.putString("city", city);
            bundle.putBoolean("show_go_store", false);
            // Same bundle as the tvRecAddr picker except map_type 1.
            bundle.putInt("map_type", 1);
            bundle.putString("source", "1");
            Router.getInstance().openRoute(context, "sxmapsiteselect", bundle);
        }

    }

    /**
     * Reached only from the confirm button of the delete dialog, which fillAddressForm adds in
     * edit mode.
     */
    private void deleteAddress() {
        Map<String, String> params = new HashMap<>(4);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("addrtype", "0");
        // The numeric address id is turned into a string by concatenation.
        params.put("addrid", receiveAddress.getAddrid() + "");

        addressApi.deleteAddress(params, new FLAddressCommonRespCallBack<FLAddressObjectBaseBean<String>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLAddressObjectBaseBean<String> flAddressObjectBaseBean, boolean fromCache) {
                hideLoadingProgress();
                // A null bean only hides progress. A business failure is routed through onFail so
                // it shares the toast path.
                if (flAddressObjectBaseBean != null) {
                    if (flAddressObjectBaseBean.isSuccess()) {
                        // The event carries this activity's hashCode, so listeners can tell where
                        // the change came from.
                        EventBus.post(new AddressChangedEvent(hashCode()));
                        ToastUtils.showToast(flAddressObjectBaseBean.getErrmsg());
                        finish();
                    } else {
                        onFail(new KidException(flAddressObjectBaseBean.getErrmsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * Builds the same fields as addAddress plus addrid, and posts to the update endpoint.
     */
    private void updateAddress() {
        Map<String, String> params = new HashMap<>(13);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("addrtype", "0");
        params.put("name", edtReceiver.getText().toString());
        params.put("mobile", edtPhone.getText().toString());
        params.put("region", receiveAddress.getRegionid());
        params.put("address", receiveAddress.getAddress());
        params.put("pointx", receiveAddress.getPointx());
        params.put("pointy", receiveAddress.getPointy());
        params.put("property", "0");
        // The last checked label wins. If none is checked, receiveAddress keeps the label from the
        // saved detail or from the last LabelChangedEvent.
        for (FLLabelModel label : labels) {
            if (label.isChecked()) {
                receiveAddress.setLabel(label.getLabel());
            }
        }
        params.put("label", receiveAddress.getLabel());
        params.put("additionaddress", edtDoornum.getText().toString());
        params.put("addresssource", addressSource + "");
        // updateAddress is only reached from the MODE_EDIT branch of save, so addrid is included
        // on each call here.
        if (MODE_EDIT == fromType) {
            params.put("addrid", receiveAddress.getAddrid() + "");
        }

        addressApi.updateAddress(params, new FLAddressCommonRespCallBack<FLAddressObjectBaseBean<String>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLAddressObjectBaseBean<String> flAddressObjectBaseBean, boolean fromCache) {
                hideLoadingProgress();
                if (flAddressObjectBaseBean.isSuccess()) {
                    EventBus.post(new AddressChangedEvent(hashCode()));
                    ToastUtils.showToast(flAddressObjectBaseBean.getErrmsg());
                    finish();
                } else {
                    onFail(new KidException(flAddressObjectBaseBean.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * Sends the form as a new address. receiveAddress supplies the region, address text and
     * coordinates set by the pickers.
     */
    private void addAddress() {
        Map<String, String> params = new HashMap<>(12);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("addrtype", "0");
        params.put("name", edtReceiver.getText().toString());
        params.put("mobile", edtPhone.getText().toString());
        params.put("region", receiveAddress.getRegionid());
        params.put("address", receiveAddress.getAddress());
        params.put("pointx", receiveAddress.getPointx());
        params.put("pointy", receiveAddress.getPointy());
        params.put("property", "0");
        // Same label rule as updateAddress: the last checked entry replaces the model's label.
        for (FLLabelModel label : labels) {
            if (label.isChecked()) {
                receiveAddress.setLabel(label.getLabel());
            }
        }
        params.put("label", receiveAddress.getLabel());
        params.put("additionaddress", edtDoornum.getText().toString());
        params.put("addresssource", addressSource + "");

        addressApi.addAddress(params, new FLAddressCommonRespCallBack<FLAddressObjectBaseBean<String>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLAddressObjectBaseBean<String> flAddressObjectBaseBean, boolean fromCache) {
                hideLoadingProgress();
                if (flAddressObjectBaseBean.isSuccess()) {
                    EventBus.post(new AddressChangedEvent(hashCode()));
                    ToastUtils.showToast(flAddressObjectBaseBean.getErrmsg());
                    finish();
                } else {
                    onFail(new KidException(flAddressObjectBaseBean.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void loadData() {
        if (fromType == MODE_EDIT) {
            // A logged-out user is sent to login and the form stays unfilled.
            if (!UserManager.getInstance().isLogin()) {
                Router.getInstance().openRoute(context, "login");
                return;
            }
            Map<String, String> params = new HashMap<>(5);
            params.put("uid", UserManager.getInstance().getUid());
            params.put("skey", UserManager.getInstance().getSkey());
            params.put("addrtype", addrType + "");
            params.put("addrid", addrId + "");
            params.put("version", "-1");
            addressApi.getAddressDetail(params, new FLAddressCommonRespCallBack<FLAddressObjectBaseBean<FLReceiveAddressModel>>(this) {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingProgress();
                }

                @Override
                public void onSuccess(FLAddressObjectBaseBean<FLReceiveAddressModel> flAddressObjectBaseBean, boolean fromCache) {
                    hideLoadingProgress();
                    if (flAddressObjectBaseBean != null) {
                        if (flAddressObjectBaseBean.isSuccess()) {
                            if (flAddressObjectBaseBean.getData() != null) {
                                // fillAddressForm runs before loadStoreCities so cityCode comes
                                // from the saved region id before it is compared.
                                receiveAddress = flAddressObjectBaseBean.getData();
                                fillAddressForm();
                                loadStoreCities();
                            } else {
                                // A successful response with no data is treated as a failure.
                                onFail(new KidException(flAddressObjectBaseBean.getErrmsg()));
                            }
                        } else {
                            onFail(new KidException(flAddressObjectBaseBean.getErrmsg()));
                        }
                    }
                }

                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                    hideLoadingProgress();
                    ToastUtils.showToast(e.getMessage());
                    // In edit mode any load failure closes the screen after the toast.
                    finish();
                }
            });
        } else {
            // An empty model lets the picker event handlers set fields on it; the store check then
            // uses the location-derived cityCode.
            receiveAddress = new FLReceiveAddressModel();
            loadStoreCities();
        }
    }

    /**
     * Fetches all store cities with no parameters and updates the availability flag and the picker
     * state.
     */
    private void loadStoreCities() {
        Map<String, String> params = new HashMap<>();

        storeCityApi.getStoreCityList(params, new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreCityListModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreCityListModel> bean, boolean fromCache) {
                hideLoadingProgress();
                if (bean != null && bean.isSuccess()) {
                    // Reset before the scan so a match from an earlier city does not carry over.
                    serviceAvailable = false;
                    if (bean.getData() != null) {
                        for (FLStoreCityListModel storeCityListModel : bean.getData()) {
                            if (storeCityListModel.getCitys() != null) {
                                for (FLStoreCityListModel.CityBean cityBean : storeCityListModel.getCitys()) {
                                    // For example, with cityCode "340100" any CityBean whose
                                    // citycode is "340100" sets true; with no match it stays
                                    // false.
                                    if (cityCode.equals(cityBean.getCitycode())) {
                                        serviceAvailable = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Also runs on a null or unsuccessful bean, where serviceAvailable keeps its
                // previous value. onFail does not call it.
                updateServiceAvailability();
            }


            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
            }
        });
    }

    /**
     * Copies the saved address into the views and labels, then adds the delete action. It does
     * something only in edit mode.
     */
    private void fillAddressForm() {
        if (MODE_EDIT == fromType) {
            city = receiveAddress.getCity();
            // The second underscore-separated segment becomes cityCode. A region id with no
            // underscore leaves the location-derived code in place.
            String[] regions = receiveAddress.getRegionid().split("_");
            if (regions.length > 1) {
                cityCode = regions[1];
            }
            tvCity.setText(city);
            addressSource = receiveAddress.getAddresssource();
            // Same display rule as AddressSelectEvent: source 0 uses tvRecAddr and other sources
            // use tvXiaoqu.
            if (addressSource == 0) {
                tvRecAddr.setText(receiveAddress.getAddress());
                tvXiaoqu.setText("");
            } else {
                tvRecAddr.setText("");
                tvXiaoqu.setText(receiveAddress.getAddress());
            }
            edtPhone.setText(receiveAddress.getMobile());
            if (!TextUtils.isEmpty(receiveAddress.getAdditionaddress())) {
                edtDoornum.setText(receiveAddress.getAdditionaddress());
                // Puts the cursor after the restored door number.
                edtDoornum.setSelection(receiveAddress.getAdditionaddress().length());
            }
            edtReceiver.setText(receiveAddress.getName());
            if (!TextUtils.isEmpty(receiveAddress.getLabel())) {
                // Presets 0 to 3 are checked on an exact text match. Slot 4 takes and checks the
                // saved label only when it matches none of the four presets.
                for (int i = 0; i < labels.size(); i++) {
                    if (i < 4) {
                        if (labels.get(i).getLabel().equals(receiveAddress.getLabel())) {
                            labels.get(i).setChecked(true);
                            continue;
                        } else {
                            labels.get(i).setChecked(false);
                            continue;
                        }
                    } else {
                        // 不属于预设标签时作为自定义标签
                        if (!"家".equals(receiveAddress.getLabel()) && !"公司".equals(receiveAddress.getLabel())
                                && !"学校".equals(receiveAddress.getLabel()) && !"父母家".equals(receiveAddress.getLabel())) {
                            labels.get(i).setLabel(receiveAddress.getLabel());
                            labels.get(i).setChecked(true);
                        } else {
                            labels.get(i).setChecked(false);
                        }
                    }

                }
            }
            // The adapter holds the same list, so a refresh shows the checked states set above.
            labelAdapter.notifyDataSetChanged();
            // Added only after the detail loads in edit mode; it asks for confirmation before
            // deleteAddress runs.
            titleBar.addAction(new TextActionItem("删除") {
                @Override
                public void onActionClick(View view) {

                    if (!UserManager.getInstance().isLogin()) {
                        Router.getInstance().openRoute(context, "login");
                    } else {
                        FLEnableDialog.create("是否要删除地址",
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        deleteAddress();
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show(getSupportFragmentManager(), "logout");
                    }
                }
            });
        }
    }

    /**
     * When the city is not served, a suffix is appended to the city text and both pickers are
     * disabled; otherwise the pickers are enabled and the text is left as is.
     */
    private void updateServiceAvailability() {
        if (!serviceAvailable) {
            String tvCityStr = city + "(当前城市尚未开通服务)";
            tvCity.setText(tvCityStr);
            tvRecAddr.setEnabled(false);
            tvXiaoqu.setEnabled(false);
        } else {
            tvRecAddr.setEnabled(true);
            tvXiaoqu.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and the event subscription ends before both request helpers are
        // cancelled.
        unbinder.unbind();
        EventBus.unregister(this);
        if (null != addressApi) {
            addressApi.cancel();
        }
        if (null != storeCityApi) {
            storeCityApi.cancel();
        }
    }

    /**
     * Handles a city chosen in the city picker. It clears the address and region id so one must be
     * picked again, rechecks store coverage, and geocodes the city to seed the map picker's
     * coordinates.
     */
    public void onEventMainThread(final StoreCityEvent event) {
        if (event != null) {
            tvCity.setText(event.getCity());
            tvRecAddr.setText("");
            cityCode = event.getCityCode();
            receiveAddress.setRegionid("");
            cityCode = event.getCityCode();
            city = event.getCity();
            loadStoreCities();
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    // The first geocode match supplies the coordinates. With no matches they
                    // become "-1", the same value the pickers get when coordinates are empty. A
                    // match with a null point leaves them unchanged.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                        if (geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint() != null) {
                            receiveAddress.setPointx(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude() + "");
                            receiveAddress.setPointy(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude() + "");
                        }

                    } else {
                        receiveAddress.setPointx("-1");
                        receiveAddress.setPointy("-1");
                    }

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                }
            });
            // 按城市名称进行地理编码，获取城市坐标
            GeocodeQuery query = new GeocodeQuery(event.getCity(), event.getCityCode());
            // The search runs asynchronously, so the coordinates update after this method returns.
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    /**
     * Handles a custom label: its text goes into slot 4, which is checked, and every other label
     * is unchecked.
     */
    public void onEventMainThread(LabelChangedEvent event) {
        if (event != null) {
            // Skipped until loadData has created or loaded the model.
            if (null == receiveAddress) {
                return;
            }
            receiveAddress.setLabel(event.getLabel());
            for (int i = 0; i < labels.size(); i++) {
                if (4 == i) {
                    labels.get(i).setLabel(receiveAddress.getLabel());
                    labels.get(i).setChecked(true);
                } else {
                    labels.get(i).setChecked(false);
                }
            }
            labelAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(final AddressSelectEvent event) {
        if (event != null && event.getFlNearAddressModel() != null) {
            // Only type 0 is handled; other types are ignored.
            if (event.getType() == 0) {
                FLNearAddressModel vo = event.getFlNearAddressModel();
                // These fields feed save: the region id passes the save check, and the coordinates
                // are sent as pointx and pointy.
                receiveAddress.setRegionid(vo.getRegion());
                receiveAddress.setAddress(vo.getRegionName());
                receiveAddress.setPointx(vo.getPointx());
                receiveAddress.setPointy(vo.getPointy());
                receiveAddress.setAddresssource(event.getAddresssource());
                addressSource = event.getAddresssource();
                if (addressSource == 0) {
                    tvRecAddr.setText(event.getFlNearAddressModel().getRegionName());
                    tvXiaoqu.setText("");
                } else {
                    tvRecAddr.setText("");
                    tvXiaoqu.setText(event.getFlNearAddressModel().getRegionName());
                }


                //地址选择后，填充到视图当中
                tvCity.setText(vo.getCityName());
            }
        }
    }
}
