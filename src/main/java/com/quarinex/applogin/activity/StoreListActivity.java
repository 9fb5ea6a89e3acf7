/*
 * Lets a signed-in user pick a store to follow from a list passed in as a JSON string, and reports
 * the outcome over EventCenter. onCreate registers for events, builds the LoginService, binds the
 * views and then loads the list from the "store_list" intent extra. StoreSelectSuccessEvent and
 * StoreSelectFailEvent later reload the list with a new city. Tapping a store row calls
 * selectStore, whose callback either finishes the activity, hands off to reLogin, retries through
 * modifyAttentionStore or shows the error. The uid and skey read once in initData are reused for
 * every request, and onDestroy cancels the presenter and unregisters from EventCenter.
 */
package com.quarinex.applogin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.applogin.R;
import com.quarinex.applogin.eventbus.EventTag;
import com.quarinex.applogin.eventbus.StoreSelectFailEvent;
import com.quarinex.applogin.eventbus.StoreSelectSuccessEvent;
import com.quarinex.applogin.model.ListResponse;
import com.quarinex.applogin.model.StoreInfo;
import com.quarinex.applogin.model.StoreNameModel;
import com.quarinex.applogin.widget.CompleteInfoHelper;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.EventCenter;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;

import app.common.util.AppUtils;
import app.common.util.DateUtils;
import app.common.util.ToastUtils;

import app.core.Internal;

import app.login.LoginService;

import image.ImageLoader2;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView storeListView;
    private StoreAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView nextStepView;
    private TextView cityNameView;
    private TextView switchCityView;

    /**
     * Created in onCreate and set to null in onDestroy after cancel; the request callback also
     * uses it for the errno 3249 retry.
     */
    private LoginService presenter;
    /**
     * Copied from the auth account only in initData and captured by every row's click handler, so
     * they stay as they were when the activity opened.
     */
    private String skey;
    private String uid;

    public static void start(Context context) {
        Intent it = new Intent(context, StoreListActivity.class);
        context.startActivity(it);
    }

    /**
     * The raw JSON goes in the "store_list" extra that initData reads; neither starter sets
     * "city_name", so these launches fall back to the app proxy's city.
     */
    public static void startWithStoreList(Context context, String storeList) {
        Intent it = new Intent(context, StoreListActivity.class);
        it.putExtra("store_list", storeList);
        context.startActivity(it);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.register(this);
        presenter = new LoginService();
        setContentView(R.layout.activity_store_list_register);
        initViews();
        initData();
    }

    private void initData() {
        String storeList = getIntent().getStringExtra("store_list");
        uid = Internal.getInstance().getAuthAccount().getUid();
        skey = Internal.getInstance().getAuthAccount().getSkey();
        // The adapter must exist before loadStoreList runs, because that method calls setItems on
        // it even on the empty and error paths.
        adapter = new StoreAdapter();
        storeListView.setAdapter(adapter);
        loadStoreList(storeList, getIntent().getStringExtra("city_name"));
    }

    /**
     * Shows the empty layout when storeList is empty or its data has no entries, and shows the
     * list otherwise. Any exception shows the empty layout and clears the list.
     */
    private void loadStoreList(String storeList, String cityName) {
        try {
            if (TextUtils.isEmpty(cityName)) {
                // With no city from the intent or the event, the app proxy's current city name is
                // shown instead.
                cityName = Internal.getInstance().getAppProxy().getCityName();
            }
            cityNameView.setText(cityName);
            if (TextUtils.isEmpty(storeList)) {
                emptyLayout.setVisibility(View.VISIBLE);
                storeListView.setVisibility(View.GONE);
                adapter.setItems(null);
            } else {
                // Parsed with fastjson and copied into a new list; the adapter treats
                // StoreNameModel entries as the attention header and every other entry as a
                // StoreInfo row. A null data list makes addAll throw, which lands in the catch
                // below.
                ListResponse response = JSON.parseObject(storeList, ListResponse.class);
                List<Object> items = new ArrayList<>();
                items.addAll(response.getData());
                // An empty data list only switches visibility; the adapter keeps whatever items it
                // held before.
                if (items.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    storeListView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    storeListView.setVisibility(View.VISIBLE);
                    adapter.setItems(items);
                }
            }
        } catch (Throwable e) {
            emptyLayout.setVisibility(View.VISIBLE);
            storeListView.setVisibility(View.GONE);
            adapter.setItems(null);
        }
    }

    private void initViews() {
        TextView title = findViewById(R.id.title);
        emptyLayout = findViewById(R.id.emptyLL);
        nextStepView = findViewById(R.id.nextStepTv);
        cityNameView = findViewById(R.id.cityNameTTv);
        switchCityView = findViewById(R.id.swicthCityTv);
        switchCityView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        title.setText(R.string.always_store);
        findViewById(R.id.title_left_action).setOnClickListener(this);
        storeListView = findViewById(R.id.store_list_view);
        // Every row, the first one included, gets a 4-pixel gap above it.
        storeListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 4;
            }
        });
        storeListView.setLayoutManager(new LinearLayoutManager(this));
        storeListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        // The title's back button goes through onBackPressed, which shows the complete-info dialog
        // instead of closing the screen.
        if (v.getId() == R.id.title_left_action) {
            onBackPressed();
        } else if (v.getId() == R.id.swicthCityTv) {
            // Logs the click with the tracking client, then opens city selection; the event
            // handlers at the end reload the list with the city those events carry.
            Internal.getInstance().getTrackClient().track("21020", "");
            Internal.getInstance().getAppProxy().selectCity(this);
        } else if (v.getId() == R.id.nextStepTv) {
            // Posts a bare EventTag, the same event that the success path of selectStore posts,
            // without choosing a store.
            EventCenter.post(new EventTag());
        }
    }

    /**
     * Mixes two row kinds in one list, decided per position by getItemViewType. items may be null,
     * which getItemCount reports as zero rows, so getItemViewType and onBindViewHolder are not
     * reached in that state.
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ATTENTION = 1;
        private static final int TYPE_STORE = 2;

        private List<Object> items;

        /**
         * Keeps the given list reference itself and redraws every row.
         */
        public void setItems(List<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ATTENTION) {
                return new AttentionViewHolder(LayoutInflater.from(StoreListActivity.this).inflate(R.layout.store_attention_tip, parent, false));
            }
            return new StoreItemViewHolder(LayoutInflater.from(StoreListActivity.this).inflate(R.layout.store_list_item_login, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (holder instanceof AttentionViewHolder) {
                // A blank store name shows the generic attention prompt; otherwise the name is put
                // into the attentioned format string.
                StoreNameModel model = (StoreNameModel) items.get(position);
                if (TextUtils.isEmpty(model.getStoreName())) {
                    ((AttentionViewHolder) holder).tipView.setText(getString(R.string.store_attention));
                } else {
                    ((AttentionViewHolder) holder).tipView.setText(getString(R.string.attentioned, model.getStoreName()));
                }
            } else if (holder instanceof StoreItemViewHolder) {
                StoreInfo info = (StoreInfo) items.get(position);
                final String storeCode = info.getStore_code();
                final String storeName = info.getStore_name();
                StoreItemViewHolder viewHolder = (StoreItemViewHolder) holder;
                viewHolder.addressView.setText(info.getAddress_street());
                viewHolder.nameView.setText(storeName);

                // The photo URL is built by ImageLoader2.buildImageUrl with the fixed arguments
                // 254, 162 and 60 before being bound to the image view.
                ImageLoader2.bindImageView(ImageLoader2.buildImageUrl(info.getPhoto(), 254, 162, 60), viewHolder.picView);
                // A distance of exactly 0 hides the label; any other value is turned into a string
                // and formatted by AppUtils.formatDistance.
                if (info.getDistance() == 0) {
                    viewHolder.distanceView.setVisibility(View.GONE);
                } else {
                    viewHolder.distanceView.setVisibility(View.VISIBLE);
                    viewHolder.distanceView.setText(AppUtils.formatDistance(String.valueOf(info.getDistance())));
                }
                // Stores whose new_store is "1" show their opening date; all others show their
                // start and end sale times.
                if (TextUtils.equals("1", info.getNew_store())) {
                    try {
                        // open_time is in seconds and is converted to milliseconds, so 1000
                        // becomes 1000000. On a parse failure timeView is cleared.
                        long openTime = Long.parseLong(info.getOpen_time()) * 1000;
                        String openTimeStr = DateUtils.formatDate(openTime);
                        ((StoreItemViewHolder) holder).timeView.setText(getString(R.string.nb_open_time, openTimeStr));
                    } catch (Exception e) {
                        viewHolder.timeView.setText("");
                    }

                } else {
                    viewHolder.timeView.setText(getString(R.string.sale_time, info.getStart_time(), info.getEnd_time()));
                }
                // Each bind sets a fresh listener, so a recycled row selects the store it
                // currently shows. isFirst is passed as true here, so the follow request goes out
                // without the confirmation dialog.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectStore(uid, skey, storeCode, storeName, true);
                        Internal.getInstance().getTrackClient().track("21021", "");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof StoreNameModel) {
                return TYPE_ATTENTION;
            }
            return TYPE_STORE;
        }

        class AttentionViewHolder extends RecyclerView.ViewHolder {
            private TextView tipView;

            public AttentionViewHolder(@NonNull View itemView) {
                super(itemView);
                tipView = itemView.findViewById(R.id.attention_tv);
            }
        }

        class StoreItemViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private ImageView picView;
            private TextView nameView;
            private TextView timeView;
            private TextView addressView;
            private TextView distanceView;

            public StoreItemViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                picView = itemView.findViewById(R.id.store_pic_iv);
                nameView = itemView.findViewById(R.id.store_name_tv);
                timeView = itemView.findViewById(R.id.open_time_tv);
                addressView = itemView.findViewById(R.id.address_tv);
                distanceView = itemView.findViewById(R.id.distance_tv);
            }
        }
    }

    /**
     * Follows storeCode for the user. With isFirst it calls setAttentionStore at once; otherwise
     * it first asks through ConfirmDialog and calls modifyAttentionStore only on the yes button.
     * Both paths share one callback, which shows the loading progress on start and hides it on
     * every outcome.
     */
    private void selectStore(String uid, String skey, String storeCode, String storeName, boolean isFirst) {

        final String finalUid = uid;
        final String finalSkey = skey;
        final String finalStoreCode = storeCode;

        RequestCallback callback = new RequestCallback<RespModel>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(RespModel resp) {
                hideLoadingProgress();
                // A null response only hides the progress, and nothing is shown to the user.
                if (resp == null) {
                    return;
                }
                switch (resp.getErrno()) {
                    // errno 0 shows a confirmation with the store name, notifies listeners with
                    // EventTag and closes the list.
                    case 0:
                        ToastUtil.showToast(StoreListActivity.this, getString(R.string.attention_ok, storeName));
                        EventCenter.post(new EventTag());
                        finish();
                        break;
                    // errno 1024 hands off to reLogin with provideId() and 0.
                    case 1024:
                        reLogin(provideId(), 0);
                        break;
                    // errno 3249 repeats the request for the same store through
                    // modifyAttentionStore, passing this same callback, so its result is handled
                    // by this switch again.
                    case 3249:
                        presenter.modifyAttentionStore(finalUid, finalSkey, finalStoreCode, this);
                        break;
                    // Any other errno is wrapped in a KidException carrying the server's message
                    // and routed through onFail, which shows it as a toast.
                    default:
                        onFail(new KidException(resp.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(StoreListActivity.this, e.getMessage());
            }
        };
        if (isFirst) {
            presenter.setAttentionStore(finalUid, finalSkey, finalStoreCode, callback);
        } else {
            ConfirmDialog.newInstance(R.string.switch_store_attention, R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.modifyAttentionStore(finalUid, finalSkey, finalStoreCode, callback);
                }
            }, R.string.no, null).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Calls cancel on the presenter before dropping it, and unregisters from EventCenter to
        // pair with the register call in onCreate.
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
        EventCenter.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; CompleteInfoHelper's dialog finishes this
        // activity only if the user chooses to give up.
        CompleteInfoHelper.showCompleteInfoDialog(this);
    }

    /**
     * Called by EventCenter while registered; reloads both the list and the city from the event.
     */
    public void onEventMainThread(StoreSelectSuccessEvent event) {
        loadStoreList(event.getStoreList(), event.getCityName());
    }

    public void onEventMainThread(StoreSelectFailEvent event) {
        // A failed selection clears the list to the empty layout but still shows the event's city.
        loadStoreList(null, event.getCityName());
    }
}
