/*
 * Shows the payment-success screen as a paged list: an order summary item first, then on the first
 * page a separator, recommended products in a two-column grid, and a closing tip item once paging
 * ends. Order fields come from the fragment arguments into redInfo, and the coupon and dianzong
 * setters only reach that item if called before onActivityCreated, where showCouponDialog reads
 * them. Recommend pages flow from createService through the presenter into showRecommend.
 * Red-envelope share info is stored by setRedShareInfo and attached to the order item on a
 * PayPacketEvent. The resumed flag and view attach/detach events drive exposure start and end
 * reports.
 */
package com.quarinex.appcashier.list;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.appcashier.activity.PaySuccessActivity;
import com.quarinex.appcashier.adapter.CashierRecommendAdapter;
import com.quarinex.appcashier.dialog.PayPacketDialog;
import com.quarinex.appcashier.dialog.PaySuccessCouponDialog;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.eventbus.PayPacketEvent;
import com.quarinex.appcashier.model.CashierPaySuccessDianZongModel;
import com.quarinex.appcashier.model.CashierSiteInfoModel;
import com.quarinex.appcashier.model.KwStringRespModel;
import com.quarinex.appcashier.model.RecommendRespModel;
import com.quarinex.appcashier.network.EncodeStringApi;
import com.quarinex.appcashier.presenter.CashierPresenter;
import com.quarinex.appcashier.presenter.CashierRecommendView;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageService;
import com.quarinex.component.base.PageCallback;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.component.function.statistic.TrackModel;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.component.view.recommend.RecommendModel;

import app.core.Internal;

import app.social.ShareModule;
import util.LastLoginPhoneStore;
import util.AnalyticsUtil;
import util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own adapter click listener for products, the order item's buttons and the
 * presenter's view callbacks.
 */
public class PaySuccessFragment extends RefreshListFragment<ItemPlaceHolder> implements CashierRecommendAdapter.OnSkuClickListener, CashierRecommendAdapter.OnPayInfoClickListener, CashierRecommendView {

    private CashierPresenter presenter;
    /**
     * Order summary item built in onCreate; it is the first adapter item and later carries coupon,
     * dianzong and red share data.
     */
    private RecommendRespModel.PaymentRecordItem redInfo;
    /**
     * Stays null until setRedShareInfo is called, and onRedClick and the PayPacketEvent handler
     * both do nothing while it is null.
     */
    private RecommendRespModel.RedShareInfo redShareInfo;
    /**
     * True between loadDone/onResume and onPause; it decides whether a visible tagged item is
     * reported as exposure start or end.
     */
    private boolean resumed;
    private RecyclerView recyclerView;
    /**
     * Latest recommend response; its msgid and its whole JSON form go into every exposure report.
     */
    private RecommendRespModel recommendResp;

    private CashierSiteInfoModel.BannerModel couponBannerInfo = null;
    private CashierSiteInfoModel.BannerModel couponDialogInfo = null;
    private CashierPaySuccessDianZongModel dianZongModel = null;

    public static PaySuccessFragment newInstance(Bundle bundle) {
        PaySuccessFragment paySuccessFragment = new PaySuccessFragment();
        // With a null bundle no arguments are set, so onCreate leaves redInfo with its default
        // field values.
        if (null != bundle) {
            paySuccessFragment.setArguments(bundle);
        }
        return paySuccessFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CashierPresenter();
        presenter.attachView(this);

        // Registration is undone in onDestroy; while registered, onEventMainThread receives
        // PayPacketEvent.
        EventBus.register(this);
        redInfo = new RecommendRespModel.PaymentRecordItem();
        Bundle bundle = getArguments();
        // Missing keys fall back to Bundle defaults (0 for the ints and the long, null for the
        // order code).
        if (null != bundle) {
            redInfo.setPrice(bundle.getInt("key_orderprice"));
            redInfo.setOrdercode(bundle.getString("key_ordercode"));
            redInfo.setTime(bundle.getLong("key_ordertime"));
            redInfo.setPayment(bundle.getInt("key_orderpayment"));
            redInfo.setDiscount(bundle.getInt("key_orderdiscount"));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the order item before any recommend page arrives, so it stays at adapter position
        // 0.
        addOrderInfo();

        recyclerView = getRecyclerView();
        // Two spans per row; the lookup below decides which items share a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // recommend items (view type 17) take one of the two columns
                if (getAdapter().getItemViewType(i) == 17) {
                    // Type 17 items take one span each, so two recommends fit in a row, while the
                    // order item, separator and tip take the full width of 2.
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Reports exposure start when a tagged child is attached and exposure end when it is
        // detached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Object object = view.getTag();
                if (object != null) {
                    new ExposureTask(object, true).run();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // While paused, detaching reports nothing, because onPause has already reported
                // the end for every visible item.
                if (resumed) {
                    Object object = view.getTag();
                    if (object != null) {
                        new ExposureTask(object, false).run();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDone() {
        super.loadDone();
        // Treats the first finished load like a resume, so items already on screen get their start
        // report.
        resumed = true;
        trackVisibleItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before trackVisibleItems so the visible items are reported as ended.
        resumed = false;
        trackVisibleItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        trackVisibleItems();
    }

    @Override
    protected boolean isRefreshEnable() {
        return false;
    }

    @Override
    protected int getPageSize() {
        // Six items per page, which is three grid rows of two recommends.
        return 6;
    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        return new CashierRecommendAdapter(getActivity(), this, this);
    }

    private void addOrderInfo() {
        ItemAdapter<ItemPlaceHolder> adapter = getAdapter();
        if (adapter != null && redInfo != null) {
            // Runs before addItem so redInfo already holds any coupon or dianzong data when it is
            // first bound.
            showCouponDialog();

            adapter.addItem(redInfo);
            adapter.notifyDataSetChanged();
            if (getActivity() instanceof PaySuccessActivity) {
                ((PaySuccessActivity) getActivity()).playEntryAnimation();
            }
        }
    }

    private void showCouponDialog() {
        if (redInfo == null) {
            return;
        }
        if (dianZongModel != null) {
            redInfo.setCashierPaySuccessDianZongModel(dianZongModel);
        }
        // If either coupon model was set, local data is used and no share info is requested. Only
        // when both are null does the presenter load share info for the order code.
        if (couponBannerInfo != null || couponDialogInfo != null) {
            if (couponBannerInfo != null) {
                redInfo.setCouponInfo(couponBannerInfo);
            }
            if (couponDialogInfo != null) {
                PaySuccessCouponDialog dialog = PaySuccessCouponDialog.newInstance(couponDialogInfo.getLink(), couponDialogInfo.getPic(), redInfo.getOrdercode());
                dialog.show(getFragmentManager(), null);
            }
        } else {
            presenter.loadShareInfo(redInfo.getOrdercode());
        }
    }

    /**
     * Attaches the stored red share info to the order item and redraws the list. An event that
     * arrives before share info has been set is ignored.
     */
    public void onEventMainThread(PayPacketEvent event) {
        if (redShareInfo != null) {
            ItemAdapter<ItemPlaceHolder> adapter = getAdapter();
            redInfo.setRedShareInfo(redShareInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected PageService<ItemPlaceHolder> createService() {
        return new PageService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int pageIndex, int pageSize, PageCallback<ItemPlaceHolder> callback) {
                // A null presenter means no data is loaded and the callback is never called for
                // that page.
                if (presenter != null) {
                    presenter.loadRecommend(pageIndex, pageSize, callback);
                }
            }
        };
    }

    @Override
    public void showRecommend(int pageIndex, int pageSize, RecommendRespModel recommendResp, PageCallback<ItemPlaceHolder> callback) {
        List<RecommendModel> recommends = recommendResp.getRmdlist();
        this.recommendResp = recommendResp;

        List<ItemPlaceHolder> placeHolders = new ArrayList<>();
        // The separator between the order item and the recommends is added only on the first page.
        if (pageIndex == 0) {
            placeHolders.add(new RecommendRespModel.SeparatorItem());

        }
        int count = recommends.size();
        for (int i = 0; i < count; i++) {
            // The position is the index within this page, so it restarts at 0 on every page, and
            // ExposureTask derives the row and column from it.
            recommends.get(i).setPosition(i);
            recommends.get(i).setMsgid(recommendResp.getMsgid());
        }
        placeHolders.addAll(recommends);

        // Paging ends when the pages so far reach the server count or the page came back short.
        // For example, pageIndex 1 with pageSize 6 and count 10 gives 12 >= 10, which ends it, and
        // so does a page of 4 items.
        boolean loadDone = (pageIndex + 1) * pageSize >= recommendResp.getCount() || recommends.size() < pageSize;
        if (loadDone) {
            placeHolders.add(new RecommendRespModel.CouponTipItem());
        }
        // When paging is done the current index is passed as the next one; otherwise the following
        // index is passed.
        callback.onSuccess(pageIndex, loadDone ? pageIndex : (pageIndex + 1), placeHolders);
    }

    @Override
    public void onSkuClick(String sku) {
        // Opens the product page for the clicked SKU only when the router is available.
        if (Internal.getInstance() != null && Internal.getInstance().getRouter() != null) {
            RouterParamsBuilder builder = new RouterParamsBuilder();
            builder.setSkuId(sku);
            Internal.getInstance().getRouter().navigate(getActivity(), "kwproduct", builder.build());
        }
    }

    @Override
    public void onRedClick() {
        // Without share info or a share module, the click does nothing.
        if (redShareInfo == null) {
            return;
        }
        if (Internal.getInstance() == null || Internal.getInstance().getShare() == null) {
            return;
        }
        String shareQuery;
        // The link's own query string is used when there is a link; otherwise one is built from
        // the cid, the order code and the token.
        if (!TextUtils.isEmpty(redShareInfo.getLink())) {
            shareQuery = Uri.parse(redShareInfo.getLink()).getQuery();
        } else {
            shareQuery = String.format(Locale.CHINA, "cid=%s&object_id=%s&token=%s", redShareInfo.getCid(), redInfo.getOrdercode(), redShareInfo.getToken());
        }

        final String finalShareQuery = shareQuery;
        // The query is sent on the io scheduler to be encoded into an id. A nonzero response code
        // or a failed request becomes StringUtil.safeString(null) instead of an error, so sharing
        // still happens on the main thread, and the stream is tied to this fragment's lifecycle.
        Observable.just(shareQuery)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String data) throws Exception {
                        Map<String, String> map = new HashMap<>(16);
                        map.put("data", data);
                        return NetClient.create(EncodeStringApi.class).encodeString(map)
                                .map(new Function<KwStringRespModel, String>() {
                                    @Override
                                    public String apply(KwStringRespModel kwStringRespModel) throws Exception {
                                        if (kwStringRespModel.getCode() != 0) {
                                            return StringUtil.safeString(null);
                                        }
                                        return kwStringRespModel.getData().getId();
                                    }
                                }).onErrorReturn(new Function<Throwable, String>() {
                                    @Override
                                    public String apply(Throwable throwable) throws Exception {
                                        return StringUtil.safeString(null);
                                    }
                                });
                    }
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The mini program path carries the raw query, not the encoded id.
                        String path = String.format(Locale.CHINA, "pages/red-envelope/index?%s", finalShareQuery);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("share_key_hide_user", true);
                        bundle.putBoolean("share_poster_first_when_wechat_circle", true);
                        ShareModule shareModule = Internal.getInstance().getShare()
                                .setTitle(redShareInfo.getTitle())
                                .setContent(redShareInfo.getContent())
                                .setLink(redShareInfo.getLink())
                                .setIcon(redShareInfo.getIcon())
                                .setBigIcon(redShareInfo.getBigIcon())
                                .setExtras(bundle);
                        // Mini program fields are set only when that share switch is on. The
                        // mini-code query also needs its own switch and a non-empty encoded id.
                        if (Internal.getInstance() != null && Internal.getInstance().getAppProxy() != null && Internal.getInstance().getAppProxy().isMiniWechatShareOpen()) {
                            // 0: release version of the mini program
                            shareModule.setMiniProgramId("YOUR_MINI_PROGRAM_ID").setMiniProgramPath(path).setMiniProgramType(0);
                            if (Internal.getInstance().getAppProxy().isMiniCodeShareOpen() && !TextUtils.isEmpty(s)) {
                                shareModule.setMiniCodePath("pages/red-envelope/index").setMiniCodeQuery(String.format("q=%s", s));
                            }
                        }
                        shareModule.share(getFragmentManager());
                        AnalyticsUtil.trackClick("130101", "001", "10020", "", "200059", "1");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    public void onCouponClick() {
        // The order code is put into the banner link before it is opened. Any exception is printed
        // and the click is then ignored.
        if (redInfo != null && couponBannerInfo != null && !TextUtils.isEmpty(couponBannerInfo.getLink())) {
            try {
                PayUtils.openUrl(getActivity(), PayUtils.replaceBdealcodeSafe(couponBannerInfo.getLink(), redInfo.getOrdercode()));
                AnalyticsUtil.trackClick("130101", "001", "10020", "", "200059", "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDianZongClick() {
        if (getContext() == null) {
            return;
        }
        // A null stored URL is replaced with an empty string before it is opened.
        PayUtils.openUrl(getContext(), LastLoginPhoneStore.getDianZongUrl(getContext()) == null ? "" : LastLoginPhoneStore.getDianZongUrl(getContext()));
    }

    private void trackVisibleItems() {
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View view = recyclerView.getLayoutManager().findViewByPosition(i);
            // A position without a view ends the whole scan, so later positions in the range are
            // not reported.
            if (view == null) {
                return;
            }
            // Sends the same event as the attach listener: a start report when resumed, an end
            // report when paused.
            if (resumed) {
                Object object = view.getTag();
                if (object != null) {
                    new ExposureTask(object, true).run();
                }
            } else if (!resumed) {
                Object object = view.getTag();
                if (object != null) {
                    new ExposureTask(object, false).run();
                }
            }
        }
    }

    @Override
    public void showShare(String code, String orderCode, String title, String payMsg, String payDetail) {
        // Opening the packet in the dialog goes down the same share path as tapping the red item.
        PayPacketDialog dialog = PayPacketDialog.newInstance(code, orderCode, title, payMsg, payDetail, new PayPacketDialog.PayPacketListener() {
            @Override
            public void onPacketOpened() {
                PaySuccessFragment.this.onRedClick();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void setRedShareInfo(RecommendRespModel.RedShareInfo redShareInfo) {
        this.redShareInfo = redShareInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the view from the presenter and unregisters from the event bus, which pairs
            // with the setup in onCreate.
            presenter.detachView();
        }
        EventBus.unregister(this);
        if (redShareInfo != null) {
            redShareInfo = null;
        }
    }

    /**
     * Only takes effect on the order item if set before onActivityCreated calls showCouponDialog.
     */
    public void setCashierPaySuccessDianZongModel(CashierPaySuccessDianZongModel cashierPaySuccessDianZongModel) {
        this.dianZongModel = cashierPaySuccessDianZongModel;
    }

    /**
     * Read in showCouponDialog and again on each coupon click, so a later value changes where the
     * click goes.
     */
    public void setCouponBannerInfo(CashierSiteInfoModel.BannerModel couponBannerInfo) {
        this.couponBannerInfo = couponBannerInfo;
    }

    /**
     * Only shown as a dialog if set before onActivityCreated.
     */
    public void setCouponDialogInfo(CashierSiteInfoModel.BannerModel couponDialogInfo) {
        this.couponDialogInfo = couponDialogInfo;
    }

    /** Reports exposure start or end of a recommend item with its row and column in the grid. */
    private class ExposureTask implements Runnable {

        /**
         * The view's tag, and only a RecommendModel tag produces a report.
         */
        private Object target;
        /**
         * True sends an exposure start time and false sends an end time; all other report fields
         * are the same.
         */
        private boolean attached;

        private ExposureTask(Object target, boolean attached) {
            this.target = target;
            this.attached = attached;
        }

        @Override
        public void run() {
            if (target instanceof RecommendModel) {
                // Turns the page position into a zero-based grid cell. For example, position 5
                // gives row 2 and column 1, which are reported as row 3 and column 2.
                int row = ((RecommendModel) target).getPosition() / 2;
                int col = ((RecommendModel) target).getPosition() % 2;

                // The whole latest response is serialized for each report, not just this item.
                String content = JSON.toJSONString(recommendResp);
                if (attached) {
                    // Start report with the current time in milliseconds as a string, a 1-based
                    // row and column, and a column count of 2.
                    Internal.getInstance().getTrackClient().report(new TrackModel.Builder()
                            .setPlatformId("001").setEventId("20482").setContent(content).setBusinessType("130101").setExposureStartTime(System.currentTimeMillis() + "").setPageId("10024").setRow(row + 1).setColumn(col + 1).setColumnCount(2).setMsgId(recommendResp.getMsgid())
                            .build());
                } else {
                    // End report with the same fields, except that the current time goes in the
                    // exposure end time field.
                    Internal.getInstance().getTrackClient().report(new TrackModel.Builder()
                            .setPlatformId("001").setEventId("20482").setContent(content).setBusinessType("130101").setExposureEndTime(System.currentTimeMillis() + "").setPageId("10024").setRow(row + 1).setColumn(col + 1).setColumnCount(2).setMsgId(recommendResp.getMsgid())
                            .build());
                }
            }
        }
    }
}
