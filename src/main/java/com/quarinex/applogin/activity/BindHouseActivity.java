/*
 * Collects the user's home binding details: the region, the house or community name, the contact
 * name and an optional store. It then submits them and continues the flow by posting a
 * BabyCompleteEvent. The region comes either from the app proxy's stored location or from a
 * CitySelectEvent, and a StoreSelectEvent or an automatic store query fills the store. Typing in
 * the house field drives a debounced address-suggestion search and a delayed store query. Choosing
 * a suggestion updates the coordinates and queries the store again. The next step unlocks only
 * when the flags hasCity, houseInputFilled and hasNameText line up. EventBus registration lasts
 * from onCreate to onDestroy.
 */
package com.quarinex.applogin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.applogin.R;
import com.quarinex.applogin.eventbus.CitySelectEvent;
import com.quarinex.applogin.eventbus.StoreSelectEvent;
import com.quarinex.applogin.model.RegionAssBean;
import com.quarinex.applogin.model.ListResponse;
import com.quarinex.applogin.model.StoreInfo;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;

import app.login.api.LoginRequests;

import app.common.util.ToastUtils;

import app.core.Internal;

import java.util.List;

/**
 * Acts as its own click listener for every tappable view and as a layout listener on the root
 * view, which it uses to detect the soft keyboard opening or closing.
 */
public class BindHouseActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Debounce window for the address search: a search fires only after typing has paused this
     * long.
     */
    private static final long SEARCH_DELAY_MS = 500L;
    /**
     * Runs the debounced search and the delayed store queries; onDestroy clears everything still
     * queued on it.
     */
    private Handler handler = new Handler();

    private FrameLayout titleBarLayout;
    private FrameLayout headLayout;
    private FrameLayout addressLayout;
    private FrameLayout nameLayout;
    private ImageView titleBackView;
    private ImageView headBackView;
    private TextView addressView;
    private EditText houseInput;
    private EditText nameInput;
    private ImageView helpView;
    private TextView nextStepView;
    private TextView storeView;

    /**
     * Set once a region is known, from the stored location or a city selection; the name watcher
     * requires it before enabling the next step.
     */
    private boolean hasCity;
    /**
     * Tracks whether the house input is non-empty; read by the name watcher to decide whether the
     * next step can be enabled.
     */
    private boolean houseInputFilled;
    private boolean hasNameText;
    /**
     * Also means non-empty house text, but the keyboard-hide branch of onLayoutChange resets it,
     * which switches the help icon from clear mode back to help mode.
     */
    private boolean houseHasText;

    private String province;
    private String city;
    private String area;
    /**
     * Set only by CitySelectEvent; its second underscore-separated part becomes cityId, e.g.
     * "a_b_c" gives "b".
     */
    private String regionId;
    private String cityId;
    /**
     * Coordinates as strings, taken from the stored location or from a tapped suggestion;
     * queryStore needs lng and both go into the BabyCompleteEvent.
     */
    private String lng;
    private String lat;
    /**
     * Null means no store is chosen; every edit of the house text clears it, and submitHouse sends
     * bindStore only when it is non-null.
     */
    private String storeCode;
    private String inviteCode;

    private View rootView;
    private LoginRequests houseApi;
    private RecyclerView suggestList;
    private SuggestAdapter suggestAdapter;

    /**
     * Starts this screen, passing the invite code that is later forwarded in the
     * BabyCompleteEvent.
     */
    public static void launch(Context context, String inviteCode) {
        Intent intent = new Intent(context, BindHouseActivity.class);
        intent.putExtra("invite_code", inviteCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);
        // Registers before the views are set up so the city and store selection events reach the
        // onEventMainThread handlers below.
        EventBus.register(this);
        initViews();
        initData();
    }

    /**
     * Handles the city-select result. setText(null) triggers the house watcher's empty branch,
     * which hides suggestions and clears the store, so any earlier house entry and store are
     * discarded when the region changes.
     */
    public void onEventMainThread(CitySelectEvent event) {
        this.province = event.getProvince();
        this.city = event.getCity();
        this.area = event.getArea();
        this.regionId = event.getRegionId();
        this.addressView.setText(
                province + " " + city + " " + area);
        this.hasCity = true;
        this.houseInput.setEnabled(true);
        this.houseInput.setText(null);
        this.nextStepView.setEnabled(false);
        try {
            // If regionId has no second part, the exception is caught and cityId keeps its
            // previous value.
            cityId = regionId.split("_")[1];
        } catch (Exception e) {
        }
    }

    /**
     * Receives the store picked in the store-select screen and replaces any store chosen by the
     * automatic query.
     */
    public void onEventMainThread(StoreSelectEvent event) {
        this.storeView.setText(event.getStoreName());
        this.storeCode = event.getStoreCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Root-view layout changes are the keyboard signal that onLayoutChange reacts to.
        rootView.addOnLayoutChangeListener(this);
    }


    private void initViews() {
        rootView = findViewById(R.id.root_view);
        titleBarLayout = findViewById(R.id.title_bar_fl);
        headLayout = findViewById(R.id.head_fl);
        addressLayout = findViewById(R.id.address_fl);
        nameLayout = findViewById(R.id.name_fl);
        titleBackView = findViewById(R.id.title_back_iv);
        headBackView = findViewById(R.id.head_back_iv);
        addressView = findViewById(R.id.address_tv);
        houseInput = findViewById(R.id.house_tv);
        nameInput = findViewById(R.id.name_tv);
        helpView = findViewById(R.id.help_iv);
        nextStepView = findViewById(R.id.next_step_tv);
        storeView = findViewById(R.id.store_tv);
        suggestList = findViewById(R.id.recycler_view);
        // A vertical list of address suggestions, hidden until a search returns results.
        suggestList.setLayoutManager(new LinearLayoutManager(this));
        suggestList.setItemAnimator(new DefaultItemAnimator());
        suggestList.setHasFixedSize(true);
    }


    private void initData() {
        // Read here so it is available to both the success path and the leave path, which post it.
        inviteCode = getIntent().getStringExtra("invite_code");
        titleBackView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        suggestAdapter = new SuggestAdapter();
        suggestList.setAdapter(suggestAdapter);
        houseInput.addTextChangedListener(houseWatcher);
        nameInput.addTextChangedListener(nameWatcher);
        // The stored location is a pipe-separated string read positionally as
        // province|city|area|lng|lat|cityId; the pipe is escaped because split takes a regular
        // expression.
        String location = Internal.getInstance().getAppProxy().getLocation();
        if (location != null) {
            String[] sequence = location.split("\\|");
            this.province = sequence[0];
            this.city = sequence[1];
            this.area = sequence[2];
            this.lng = sequence[3];
            this.lat = sequence[4];
            this.cityId = sequence[5];
            this.addressView.setText(
                    province + " " + city + " " + area);
            this.hasCity = true;
            this.houseInput.setEnabled(true);
        }
        headBackView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        storeView.setOnClickListener(this);

    }

    /**
     * Looks up stores near the current coordinates and, with result code 1001 and a non-empty
     * list, preselects the first one. It does nothing until both cityId and lng are known.
     */
    private void queryStore() {
        if (cityId == null || lng == null) {
            return;
        }
        if (houseApi == null) {
            houseApi = new LoginRequests();
        }
        houseApi.queryStores(cityId, lng, lat, new RequestCallback<ListResponse>() {
            @Override
            public void onSuccess(ListResponse model) {
                // If the house text was cleared while the request was in flight, the result is
                // dropped so no store appears for an empty address.
                if (houseInput.getText() == null
                        || houseInput.getText().length() == 0) {
                    return;
                }
                if (model != null && model.getCode() == 1001) {
                    List data = model.getData();
                    if (data.size() > 0) {
                        StoreInfo store = (StoreInfo) data.get(0);
                        storeView.setText(store.getStore_name());
                        storeCode = store.getStore_code();
                    }
                }
            }
        });
    }

    /**
     * Sends the trimmed house text as a region search keyword within the current province and
     * city, and fills the suggestion list from the returned POIs.
     */
    private void searchAddress() {
        final String keyword = this.houseInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        RequestCallback<RegionAssBean> callback = new RequestCallback<RegionAssBean>() {

            @Override
            public void onSuccess(RegionAssBean model) {
                if (model != null) {
                    if (model.getErrno() == 0) {
                        try {
                            List<RegionAssBean.RegionData.RegionPoi> poi = model.getData().getPList();
                            if (poi != null && poi.size() > 0) {
                                // The keyword must be set before setData, because setData triggers
                                // a rebind and binding uses the keyword for highlighting.
                                suggestAdapter.setKeyWord(keyword);
                                suggestAdapter.setData(poi);
                                suggestList.setVisibility(View.VISIBLE);
                            } else {
                                // An empty or missing POI list hides the suggestions instead of
                                // showing stale ones.
                                suggestList.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

        };
        if (houseApi == null) {
            houseApi = new LoginRequests();
        } else {
            // The shared instance is cancelled before the new search is sent, so only the newest
            // keyword's request is outstanding on it.
            houseApi.cancel();
        }
        houseApi.searchRegion(keyword, province, city, callback);
    }

    /**
     * Debounces the search: each call removes the pending run and reposts it. For example,
     * keystrokes at 0, 200 and 400 ms give a single search at 900 ms.
     */
    private void scheduleSearch() {
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This only hides the keyboard; the resulting layout change restores the full header
        // through onLayoutChange.
        if (id == R.id.title_back_iv) {
            hideKeyboard();

        } else if (id == R.id.help_iv) {
            // The help icon doubles as a clear button while the house field has text in clear
            // mode.
            if (houseHasText) {
                houseInput.setText(null);
            } else {
                ConfirmDialog
                        .createAlert(R.string.login_alert_title, R.string.login_alert_msg
                                        , R.string.login_alert_pos, null)
                        .show(getSupportFragmentManager(), null);
            }
        } else if (id == R.id.address_tv) {
            Internal.getInstance().getAppProxy().openCitySelect(this, province, city, area);

        } else if (id == R.id.head_back_iv) {
            onBackPressed();

        } else if (id == R.id.store_tv) {
            // Opening the store picker requires both a region and house text; otherwise a warning
            // toast explains which one is missing.
            if (addressView.getText() != null && addressView.getText().length() != 0) {
                if (houseInput.getText() != null && houseInput.getText().length() != 0) {
                    String param = city;
                    // For either of two fixed city names, the province name is passed to the store
                    // picker instead of the city.
                    if (TextUtils.equals(city, "市辖区") || TextUtils.equals(city, "县")) {
                        param = province;
                    }
                    Internal.getInstance().getAppProxy().openStoreSelect(this, param, cityId, true);
                } else {
                    ToastUtils.showToast(this, R.string.login_house_empty_warn);
                }
            } else {
                ToastUtils.showToast(this, R.string.login_city_empty_warn);
            }

        } else if (id == R.id.next_step_tv) {
            submitHouse();

        }
    }

    /**
     * Binds the house with the signed-in account's uid and skey. On success it also binds the
     * chosen store, then posts the completion event and closes the screen.
     */
    private void submitHouse() {
        final String uid = Internal.getInstance().getAuthAccount().getUid();
        final String skey = Internal.getInstance().getAuthAccount().getSkey();
        if (houseApi == null) {
            houseApi = new LoginRequests();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        // regionId is set only by a city selection, so a screen using only the stored location
        // sends no regionid.
        if (!TextUtils.isEmpty(regionId)) {
            params.put("regionid", regionId);
        }
        // The full address joins the region parts and the house text with no separator; community
        // carries the house text alone.
        params.put("address", province + city + area + houseInput.getText().toString().trim());
        params.put("community", houseInput.getText().toString().trim());
        params.put("name", nameInput.getText().toString().trim());
        houseApi.bindHouse(params, new RequestCallback<RespModel>() {

            @Override
            public void onStart() {
                // The progress indicator shown here is hidden in both onSuccess and onFail.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(RespModel model) {
                // bindStore is sent only when a store is selected and the house bind succeeded,
                // with no callback.
                if (storeCode != null && model != null && model.getErrno() == 0) {
                    if (houseApi == null) {
                        houseApi = new LoginRequests();
                    }
                    // Sent with no callback, so the screen finishes without waiting for its
                    // result.
                    houseApi.bindStore(uid, skey, storeCode, null);
                }
                try {
                    hideLoadingProgress();
                    if (model != null) {
                        if (model.getErrno() == 0) {
                            // The event carries the current coordinates and the invite code to
                            // whatever subscriber continues the flow.
                            BabyCompleteEvent event = new BabyCompleteEvent(null);
                            event.setLng(lng);
                            event.setLat(lat);
                            event.setInviteCode(inviteCode);
                            EventBus.post(event);
                            finish();

                        } else {
                            ToastUtils.showToast(BindHouseActivity.this, model.getErrmsg());
                        }
                    } else {
                        // A null response is routed through onFail with the generic network error
                        // text, so the user sees a toast.
                        onFail(new KidException(getString(R.string.base_error_net)));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(KidException e) {
                try {
                    hideLoadingProgress();
                    ToastUtils.showToast(BindHouseActivity.this, e.getMessage());
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the name input's window token, which belongs to the same
     * window as the house input.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) BindHouseActivity.this
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reacts only while the house input has focus. A shrinking bottom means the keyboard opened,
     * so the header, address and name rows collapse behind a compact title bar to leave room for
     * suggestions. A growing bottom means it closed, so the rows come back.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (houseInput.isFocused()) {
            if (oldBottom > bottom) {// show
                titleBarLayout.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);

            } else if (oldBottom < bottom) {// hide
                titleBarLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                // Suggestions are hidden whenever the keyboard closes.
                suggestList.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                // After the keyboard closes, the help icon returns to help mode even if text
                // remains, so a tap shows the help alert rather than clearing.
                if (houseHasText) {
                    houseHasText = false;
                    helpView.setImageResource(R.drawable.login_icon_qa);
                }
            }
        }
    }

    /**
     * Any edit to the house text invalidates the store, because the store depends on the address.
     */
    private TextWatcher houseWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            storeView.setText(null);
            storeCode = null;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the field resets the whole dependent state: suggestions, icon, both house
            // flags, the next-step button and the store.
            if (s.length() == 0) {
                suggestList.setVisibility(View.GONE);
                helpView.setImageResource(R.drawable.login_icon_qa);
                houseHasText = false;
                houseInputFilled = false;
                nextStepView.setEnabled(false);
                storeView.setText(null);
                storeCode = null;
            } else {
                helpView.setImageResource(R.drawable.icon_delete_cross);
                houseHasText = true;
                houseInputFilled = true;
                // Restarts the debounce timer, so suggestions reflect only the latest text.
                scheduleSearch();
                // Enables the next step only if a name is already present.
                nextStepView.setEnabled(hasNameText);

                // Each non-empty edit posts its own store query 500 ms later. These runs are not
                // removed by later edits, only in onDestroy, and queryStore then drops results for
                // an emptied field.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryStore();
                    }
                }, 500);

            }

        }
    };

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The next step needs a name, a region and house text; clearing the name disables it
            // at once.
            int len = s.length();
            if (len == 0) {
                hasNameText = false;
                nextStepView.setEnabled(false);
            } else {
                hasNameText = true;
                nextStepView.setEnabled(hasCity && houseInputFilled);
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            searchAddress();
        }
    };


    /**
     * Shows suggestions as "name-address" lines, with the typed keyword highlighted. Tapping a
     * line copies it into the house field and adopts that POI's coordinates.
     */
    private class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RegionAssBean.RegionData.RegionPoi> items;
        private String keyWord;

        public void setData(List<RegionAssBean.RegionData.RegionPoi> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestViewHolder(LayoutInflater.from(BindHouseActivity.this).inflate(R.layout.item_auto_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SuggestViewHolder) {
                final TextView titleView = ((SuggestViewHolder) holder).titleView;
                RegionAssBean.RegionData.RegionPoi poi = items.get(position);
                final String text = poi.getName() + "-" + poi.getAdress();
                // Highlights the first exact, case-sensitive match. For example, keyword "Park" in
                // "Oak Park-1 Main St" gives index 4, so characters 4 to 8 are colored.
                int index = text.indexOf(keyWord);
                if (index == -1) {
                    titleView.setText(text);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._FF397E)), index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(builder);
                }
                String lng0 = null;
                String lat0 = null;
                try {
                    // POI coordinates are scaled by 100000
                    lng0 = String.valueOf(Double.parseDouble(poi.getPoiX()) / 100000.0);
                    lat0 = String.valueOf(Double.parseDouble(poi.getPoiY()) / 100000.0);
                } catch (Exception e) {
                }
                // Copied to finals for the click listener; each stays null if the POI coordinate
                // fails to parse.
                final String lng = lng0;
                final String lat = lat0;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindHouseActivity.this.lng = lng;
                        BindHouseActivity.this.lat = lat;
                        // The watcher is detached while setting the text, so the tap does not
                        // clear the store or start a new search. It is reattached afterwards, and
                        // queryStore runs with the tapped coordinates.
                        houseInput.removeTextChangedListener(houseWatcher);
                        houseInput.setText(text);
                        houseInput.setSelection(text.length());
                        suggestList.setVisibility(View.GONE);
                        houseInput.addTextChangedListener(houseWatcher);
                        queryStore();
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first search, counts as empty.
            return items == null ? 0 : items.size();
        }


        class SuggestViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;

            public SuggestViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_tv);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; confirming posts the same completion event as a
        // successful bind but without binding, then finishes.
        suggestList.setVisibility(View.GONE);
        ConfirmDialog.createConfirm(R.string.login_leave_warn, R.string.login_go_on, null, R.string.login_go_away
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BabyCompleteEvent event = new BabyCompleteEvent(null);
                        event.setLng(lng);
                        event.setLat(lat);
                        event.setInviteCode(inviteCode);
                        EventBus.post(event);
                        finish();
                    }

                }).show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending search or store query so none runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.unregister(this);
    }
}
