/*
 * Shows one product's details and lets the user pick a variant, set a quantity, add the product to
 * the cart, follow it, share it or open customer chat. initView wires the views and initData asks
 * the presenter for the details. setProductDeatails then stores the result, requests comments, the
 * CMS banner, FAQ, cart count and follow status, and redraws a three-row RecyclerView: info,
 * comments, and a two-page tab of picture details and FAQ. The other presenter callbacks feed
 * shared fields (productDetails, specList, detailPics, cmsAdvImage, followed) that the rows read
 * when they bind. A scroll listener fades between two top-bar modes and highlights the tab of the
 * row under the bar.
 */
package com.quarinex.freshlegend.product.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import usermanager.UserManager;
import app.product.gift.ImageBannerAdapter;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.quarinex.component.view.banner.BannerItemClickListener;
import com.quarinex.component.view.banner.BannerLayout;
import com.quarinex.component.view.banner.CircleIndicator;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.KeyInfo;
import com.quarinex.freshlegend.product.ui.model.ProductBannerPic;
import com.quarinex.freshlegend.product.ui.model.ProductCmsAdvBean;
import com.quarinex.freshlegend.product.ui.model.ProductCommentBean;
import com.quarinex.freshlegend.product.ui.model.ProductCommentInfo;
import com.quarinex.freshlegend.product.ui.model.ProductDesInfo;
import com.quarinex.freshlegend.product.ui.model.ProductDetails;
import com.quarinex.freshlegend.product.ui.model.ProductFAQBean;
import com.quarinex.freshlegend.product.ui.model.ProductPminfo;
import com.quarinex.freshlegend.product.ui.model.ProductSpecInfo;
import com.quarinex.freshlegend.product.ui.model.ProductTypeDesc;
import com.quarinex.freshlegend.product.ui.model.ShareKeyRequest;
import com.quarinex.freshlegend.product.ui.view.AutofitViewPager;
import com.quarinex.freshlegend.product.ui.view.ProductCommentView;
import com.quarinex.freshlegend.product.ui.view.ProductPminfoView;
import com.quarinex.freshlegend.product.ui.view.ResizeLayout;
import com.quarinex.freshlegend.product.ui.view.RoundFrameLayout;
import com.quarinex.freshlegend.product.ui.view.SnappingLinearLayoutManager;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import app.config.ConfigManager;
import app.core.Internal;
import de.greenrobot.event.EventBus;
import app.product.giftdialog.GiftDialog;
import display.ScreenUtil;
import event.ProductChangeEvent;
import app.social.ShareModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the View side of ProductCommentContract: the presenter receives request parameter maps
 * from this class and answers through the View2 callbacks further down, and this class also
 * handles every click on the top bar and bottom bar.
 */
public class FLProductDetailsActivity extends BaseActivity<ProductCommentContract.Presenter> implements View.OnClickListener, ProductCommentContract.View2 {

    private static Pattern imgPattern = Pattern.compile("img\\ssrc=\"((http|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&amp;:/~+#]*[\\w\\-@?^=%&amp;/~+#])?)\"");

    /**
     * Each call builds a new ProductDetailPresenter; this class reaches it through the inherited
     * presenter field.
     */
    @Override
    public ProductCommentContract.Presenter getPresenter() {
        return new ProductDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_details_activity;
    }

    /**
     * SKU from the "skuid" intent extra. setProductDeatails overwrites it with selectedSkuId once
     * a variant's details arrive, so comments, sharing and cart calls follow the chosen variant.
     */
    private String skuId;
    /**
     * Set only by a spec-tag click. While it is non-empty, it replaces skuId in the detail request
     * and decides which spec tag is marked as chosen.
     */
    private String selectedSkuId;
    private String barcode;
    private String storeCode;
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyView;
    protected ImageView scrollTopBtn;
    private ImageView cartAnimIcon;
    private Animation cartAnim;
    /**
     * Cleared by the first successful detail load, so onResume refreshes the cart badge only after
     * setProductDeatails has already requested it once.
     */
    private boolean firstLoad = true;
    private Snackbar snackbar;
    private InputMethodManager inputMethodManager;

    /**
     * Registers with EventBus (undone in onDestroy) and reads the intent extras. loadLaunchInfo
     * has to come before initTopBar because initTopBar reads canShare to decide whether the share
     * buttons appear.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        skuId = getIntent().getStringExtra("skuid");
        // Takes the store code from StoreUtils when no value has been set yet; it becomes the
        // "entityid" of every request.
        if (TextUtils.isEmpty(storeCode)) {
            storeCode = StoreUtils.getQzcStoreCode();
        }
        barcode = getIntent().getStringExtra("barcode");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        loadLaunchInfo();
        initTopBar();
        resizeLayout = findViewById(R.id.resize_layout);
        // Only the keyboard-changed callback does anything. It returns the quantity widget to its
        // text form when the layout reports state -2 and the detail row already exists.
        resizeLayout.setOnKeyBoradChangeListener(new ResizeLayout.KeyboardChangeListener() {
            @Override
            public void onKeyboardMeasured() {

            }

            @Override
            public void onKeyboardChanged(int keyboardState, int screenHeight, int displayHeight, int keyboardHeight) {
                // switch the quantity back from the input field to the text view
                if (keyboardState != -3 && keyboardState == -2 && detailHolder != null) {
                    detailHolder.numberText.setVisibility(View.VISIBLE);
                    detailHolder.numberInput.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout = findViewById(R.id.refresh);
        // A pull-to-refresh reload goes through the refreshing path: a progress indicator instead
        // of the empty view, and setRefreshing(false) when the result arrives.
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProductDetails(true);
            }
        });

        recyclerView = findViewById(R.id.recycler);
        initRecyclerView();

        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmptyImageRes(R.drawable.product_no_info);
        emptyView.setEmptyText("暂无该商品信息");
        emptyView.setButtonBackground(getResources().getDrawable(R.drawable.rect_green));
        // The empty-view button size is given in dp and converted to pixels, while the margins are
        // passed as raw pixel values.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 120), DensityUtil.dip2px(context, 45));
        layoutParams.setMargins(30, 50, 30, 0);
        emptyView.setButtonLayoutParams(layoutParams);
        emptyView.setEmptyButtonText("再逛逛");
        emptyView.setButtonTextColor(getResources().getColor(com.quarinex.freshlegend.R.color.fl_color_ffffff));
        emptyView.setButtonTextSize(15);
        // The empty view's button closes the screen rather than retrying the request.
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int i) {
                finish();
            }
        });

        scrollTopBtn = findViewById(R.id.img_xf);
        // Jumps to the first row without animation and hides itself; the scroll listener shows the
        // button again whenever the list settles away from row 0.
        scrollTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                scrollTopBtn.setVisibility(View.GONE);
            }
        });
        cartAnimIcon = findViewById(R.id.cart_anim_icon);

        serviceBtn = findViewById(R.id.service);
        serviceBtn.setOnClickListener(this);
        followBtn = findViewById(R.id.follow);
        followBtn.setOnClickListener(this);
        cartNumberFrame = findViewById(R.id.cart_number_frame);
        cartNumber = findViewById(R.id.cart_number);
        cartNumber.setOnClickListener(this);
        cartBtn = findViewById(R.id.cart);
        cartBtn.setOnClickListener(this);
        addCartBtn = findViewById(R.id.add_cart_btn);
        addCartBtn.setOnClickListener(this);
        cartAnim = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        // The flying cart icon is made visible in onAddedToCart and hidden again here when the
        // animation ends.
        cartAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cartAnimIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Sent as the "outstore" parameter of the detail request: 1 inside a store, 2 otherwise.
        outStore = StoreUtils.isInsideStore() ? 1 : 2;
        // The handler holds the activity only through a WeakReference, so delayed messages do not
        // keep it reachable after it is gone.
        handler = new WeakHandler(this);
        // The snackbar exists only in Qzc mode. It is created once with an indefinite duration,
        // and onResume shows or dismisses it each time from the current delivery flag.
        if (StoreUtils.isQzc()) {
            snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), "当前位置不在配送范围内", Snackbar.LENGTH_INDEFINITE);
            View view = snackbar.getView();
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
            textView.setMaxLines(1);
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.snakebar_tips);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(5);
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setGravity(Gravity.CENTER);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_fbf5e7));
        }
    }

    @Override
    public void initData() {
        loadProductDetails(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the very first resume the cart count is skipped, because setProductDeatails asks for
        // it after the details arrive. Later resumes, such as a return from the cart screen,
        // refresh it here.
        if (!firstLoad) {
            presenter.getCartNumber();
        }
        if (StoreUtils.isQzc()) {
            // The snackbar is shown when Qzc info is missing or its delivery flag is false, and
            // dismissed when the flag is true.
            if (StoreUtils.getQzcInfo() != null && StoreUtils.getQzcInfo().isDeliveryFlag()) {
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            } else {
                if (snackbar != null) {
                    snackbar.show();
                }
            }
        }
        // Reports entry with the current skuid and entityid JSON. onPause sends the matching exit
        // report with the same arguments.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity", "com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity", "onResume", false, new Object[0], null, Void.TYPE, 0, "13000", "10001", "001", new String[]{"param"}, new String[]{String.valueOf(getEventParams())}, new String[]{"this.getEventParams()"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running cart animation and drops the EventBus registration made in initView.
        cartAnimIcon.clearAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity", "com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity", "onPause", false, new Object[0], null, Void.TYPE, 0, "13000", "10001", "001", new String[]{"param"}, new String[]{String.valueOf(getEventParams())}, new String[]{"this.getEventParams()"});
    }

    /**
     * Builds the monitor payload, a JSON object with keys "skuid" and "entityid" taken from the
     * current skuId and storeCode.
     */
    public String getEventParams() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("skuid", skuId);
        jsonObject.put("entityid", storeCode);
        return jsonObject.toJSONString();
    }

    private View topBg;
    /**
     * Set from 48 dp in pixels. It is the threshold for tab highlighting and the distance that tab
     * clicks scroll back.
     */
    private int topBarHeight;
    /**
     * back1 and share1 belong to the transparent bar shown over the banner; back2 and share2
     * appear together with the tabs once the page has scrolled past the threshold.
     */
    private ImageView back1;
    private ImageView back2;

    private RelativeLayout shareLayout;
    private ImageView share1;
    private ImageView share2;
    private TextView productInfoTab;
    private TextView productCommentTab;
    private TextView productPicTab;
    private DetailViewHolder detailHolder;
    /**
     * Variant tags built from the related SKUs of the first load and kept across reloads, so a
     * variant switch only changes which entry is marked as chosen.
     */
    private ArrayList<ProductSpecInfo> specList;
    private TagAdapter<ProductSpecInfo> specAdapter;
    private CommentAreaViewHolder commentHolder;
    private CommentListAdapter commentAdapter;
    private PicTabViewHolder picHolder;
    private RecyclerView faqRecyclerView;
    private RoundFrameLayout cartNumberFrame;
    private TextView cartNumber;
    private DescAdapter descAdapter;
    private FaqAdapter faqAdapter;
    /**
     * WeakHandler; carries the delayed scroll correction (what 1000) and the quantity-input focus
     * (what 98).
     */
    private Handler handler;

    /**
     * The background starts fully transparent and the share layout appears only when launch config
     * canShare equals "1". Both top-bar button sets and all three tabs route their clicks to
     * onClick.
     */
    protected void initTopBar() {
        topBarHeight = ScreenUtil.dip2px(this, 48);
        topBg = findViewById(R.id.top_bg);
        topBg.setAlpha(0);
        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(this);
        back2 = findViewById(R.id.back2);
        back2.setOnClickListener(this);

        shareLayout = findViewById(R.id.share_layout);
        if (TextUtils.equals("1", canShare)) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        share1 = findViewById(R.id.share1);
        share1.setOnClickListener(this);
        share2 = findViewById(R.id.share2);
        share2.setOnClickListener(this);
        productInfoTab = findViewById(R.id.product_info);
        productInfoTab.setOnClickListener(this);
        productCommentTab = findViewById(R.id.product_comment);
        productCommentTab.setOnClickListener(this);
        productPicTab = findViewById(R.id.product_pic);
        productPicTab.setOnClickListener(this);
    }

    /**
     * Both come from the cached launch info; only the exact string "1" turns the related share
     * feature on, and null leaves it off.
     */
    private String canMiniProgramShare;
    private String canShare;

    /**
     * Reads the launch info cached under "key_launch_info". Any parse failure is swallowed and
     * leaves both flags null, which hides the share layout and skips the mini program share.
     */
    private void loadLaunchInfo() {
        try {
            LaunchInfoModel data = JSONObject.parseObject(SpUtil.getString("key_launch_info"), LaunchInfoModel.class);
            if (data != null && data.getData() != null && data.getData().getConfig() != null) {
                canShare = data.getData().getConfig().getCanShare();
                canMiniProgramShare = data.getData().getConfig().getCanMiniPShare();
            }
        } catch (Exception e) {

        }
    }

    private DetailAdapter mainAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * The snapping layout manager backs the three fixed rows. The listener highlights a tab and
     * toggles the scroll-to-top button when scrolling stops, and updates the top-bar fade while
     * scrolling.
     */
    private void initRecyclerView() {
        layoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mainAdapter = new DetailAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mainAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Row 0 highlights the comment tab once its bottom edge is within topBarHeight + 3
                // px of the top. For example, with a 144 px bar, a row top of -1000 and a height
                // of 1100 give a bottom at 100 < 147, so the comment tab turns green.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = manager.findFirstVisibleItemPosition();
                    if (position == 0) {
                        View itemView = recyclerView.getChildAt(0);
                        int offset = itemView.getTop();
                        if (offset + itemView.getHeight() < topBarHeight + 3) {
                            updateTabColor(1);
                        } else {
                            updateTabColor(0);
                        }
                    } else if (position == 1) {
                        View itemView = recyclerView.getChildAt(0);
                        int offset = itemView.getTop();
                        if (offset + itemView.getHeight() < topBarHeight + 3) {
                            updateTabColor(2);
                        } else {
                            updateTabColor(1);
                        }
                    } else if (position == 2) {
                        updateTabColor(2);
                    }
                    if (position == 0) {
                        scrollTopBtn.setVisibility(View.GONE);
                    } else {
                        scrollTopBtn.setVisibility(View.VISIBLE);
                    }

                    // When scrolling stops, the alpha is applied even when row 0 is off screen. In
                    // that case the sentinel offset drives the fully scrolled branch, so the tabs
                    // and second button set stay visible.
                    int offset = getScrollOffset(recyclerView);
                    updateTopBarAlpha(offset);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The alpha changes during a scroll only while row 0 is visible and its top is
                // above -600, the offset at which the background is already fully opaque.
                int offset = getScrollOffset(recyclerView);
                if (offset > -600) {
                    updateTopBarAlpha(offset);
                }
            }
        });
    }

    /**
     * Returns the top of row 0 (0 or negative once scrolled), or 0 when the list is empty. When
     * row 0 is off screen it returns Integer.MIN_VALUE + 1; Math.abs of that value is
     * Integer.MAX_VALUE, whereas Math.abs(Integer.MIN_VALUE) stays negative and would break the
     * alpha clamp.
     */
    private int getScrollOffset(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return 0;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        if (position == 0) {
            View itemView = recyclerView.getLayoutManager().getChildAt(0);
            return itemView.getTop();
        } else {
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * Distance in pixels, measured from the top of row 0, at which the bar switches from the
     * over-banner buttons to the tabbed bar.
     */
    private final int offsetThreshold = 300;

    /**
     * The background alpha is |offset|/600, capped at 1; for example -150 gives 0.25. Above -300
     * the first button set fades out as 1 - |offset|/300, so -150 gives 0.5. Below -300 the second
     * set and the tabs fade in as |offset + 300|/300, so -450 gives 0.5 and -600 gives 1.
     */
    private void updateTopBarAlpha(int offset) {
        float alpha = 1.0f * Math.abs(offset) / 600;
        alpha = alpha > 1 ? 1 : alpha;
        topBg.setAlpha(alpha);
        if (offset > -offsetThreshold) {
            back1.setVisibility(View.VISIBLE);
            share1.setVisibility(View.VISIBLE);

            back2.setVisibility(View.GONE);
            share2.setVisibility(View.GONE);

            productInfoTab.setVisibility(View.GONE);
            productCommentTab.setVisibility(View.GONE);
            productPicTab.setVisibility(View.GONE);

            alpha = 1 - 1.0f * Math.abs(offset) / offsetThreshold;
            alpha = alpha > 1 ? 1 : alpha;
            back1.setAlpha(alpha);
            share1.setAlpha(alpha);


        } else {
            back1.setVisibility(View.GONE);
            share1.setVisibility(View.GONE);

            back2.setVisibility(View.VISIBLE);
            share2.setVisibility(View.VISIBLE);

            productInfoTab.setVisibility(View.VISIBLE);
            productCommentTab.setVisibility(View.VISIBLE);
            productPicTab.setVisibility(View.VISIBLE);

            alpha = 1.0f * Math.abs(offset + offsetThreshold) / offsetThreshold;

            back2.setAlpha(alpha);
            share2.setAlpha(alpha);
            productInfoTab.setAlpha(alpha);
            productCommentTab.setAlpha(alpha);
            productPicTab.setAlpha(alpha);
        }
    }

    /**
     * 0, 1 and 2 stand for the info, comment and picture tabs. The chosen tab turns green and the
     * other two dark gray; any other index leaves the colors unchanged.
     */
    private void updateTabColor(int index) {
        if (index == 0) {
            productInfoTab.setTextColor(Color.parseColor("#42C138"));
            productCommentTab.setTextColor(Color.parseColor("#333333"));
            productPicTab.setTextColor(Color.parseColor("#333333"));
        } else if (index == 1) {
            productInfoTab.setTextColor(Color.parseColor("#333333"));
            productCommentTab.setTextColor(Color.parseColor("#42C138"));
            productPicTab.setTextColor(Color.parseColor("#333333"));
        } else if (index == 2) {
            productInfoTab.setTextColor(Color.parseColor("#333333"));
            productCommentTab.setTextColor(Color.parseColor("#333333"));
            productPicTab.setTextColor(Color.parseColor("#42C138"));
        }
    }

    /**
     * Always three rows whose type follows only the position: 0 info, 1 comments, 2 picture/FAQ
     * tabs. Created holders are stored in activity fields so the keyboard listener, the handler
     * and the click code can reach the current views.
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int typeDetail = 100;
        private final int typeComment = 101;
        private final int typePic = 102;
        private Context context;
        protected LayoutInflater inflater;
        ProductCommentBean commentBean;

        public DetailAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Stores the latest comment result and rebinds every row, not only the comment row.
         */
        public void setCommentInfo(ProductCommentBean commentBean) {
            this.commentBean = commentBean;
            mainAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == typeDetail) {
                detailHolder = new DetailViewHolder(inflater.inflate(R.layout.product_details_info_layout, parent, false));
                return detailHolder;
            } else if (viewType == typeComment) {
                commentHolder = new CommentAreaViewHolder(inflater.inflate(R.layout.product_details_comment_layout, parent, false));
                return commentHolder;
            } else if (viewType == typePic) {
                picHolder = new PicTabViewHolder(inflater.inflate(R.layout.product_details_pic_layout, parent, false));
                return picHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DetailViewHolder) {
                // The rows are bound once before any details arrive; the info and picture rows
                // then return early and are filled on the notifyDataSetChanged in
                // setProductDeatails.
                if (productDetails == null) {
                    return;
                }
                DetailViewHolder viewHolder = (DetailViewHolder) holder;
                // The banner adapter is replaced only when the picture list is non-empty, so an
                // empty list keeps the previous banner. Clicks on banner items do nothing.
                if (productDetails.getPic_list() != null && !productDetails.getPic_list().isEmpty()) {
                    viewHolder.banner.setBannerAdapter(new ImageBannerAdapter<>(productDetails.getPic_list(), new BannerItemClickListener<ProductBannerPic>() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, ProductBannerPic model) {

                        }
                    }));
                }
                if (productDetails.getPminfo() != null) {
                    viewHolder.pminfoAdapter.setData(productDetails.getPminfo());
                    // Both tags are hidden when there are no promotions and the product is not a
                    // type-6 product with a non-empty gift list.
                    if ((productDetails.getPminfo().getPromotion_list() == null || productDetails.getPminfo().getPromotion_list().isEmpty()) && !(productDetails.getPminfo().getSingle_type() == 6 && productDetails.getPminfo().getGift_list() != null && !productDetails.getPminfo().getGift_list().isEmpty())) {
                        viewHolder.tagView.setVisibility(View.GONE);
                        viewHolder.secondTagView.setVisibility(View.GONE);
                    } else {
                        // A type-6 gift product shows its single label as the first tag and the
                        // first promotion's rule description, if any, as the second.
                        if (productDetails.getPminfo().getSingle_type() == 6 && productDetails.getPminfo().getGift_list() != null && !productDetails.getPminfo().getGift_list().isEmpty()) {
                            if (!TextUtils.isEmpty(productDetails.getPminfo().getSingle_label())) {
                                viewHolder.tagView.setText(productDetails.getPminfo().getSingle_label());
                                viewHolder.tagView.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.tagView.setVisibility(View.GONE);
                            }
                            if (productDetails.getPminfo().getPromotion_list() != null && productDetails.getPminfo().getPromotion_list().size() > 0 && !TextUtils.isEmpty(productDetails.getPminfo().getPromotion_list().get(0).getPm_ruletypedesc())) {
                                viewHolder.secondTagView.setText(productDetails.getPminfo().getPromotion_list().get(0).getPm_ruletypedesc());
                                viewHolder.secondTagView.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.secondTagView.setVisibility(View.GONE);
                            }

                        } else {
                            // Otherwise the non-empty rule descriptions are collected without
                            // duplicates in list order and at most the first two are shown. For
                            // example A, A, B shows A then B. If none is non-empty, neither branch
                            // runs and the tags keep their earlier visibility.
                            List<String> tags = new ArrayList<>();
                            for (ProductPminfo.Promotion promotion : productDetails.getPminfo().getPromotion_list()) {
                                if (!tags.contains(promotion.getPm_ruletypedesc()) && !TextUtils.isEmpty(promotion.getPm_ruletypedesc())) {
                                    tags.add(promotion.getPm_ruletypedesc());
                                }
                            }
                            if (tags.size() == 1) {
                                viewHolder.tagView.setText(tags.get(0));
                                viewHolder.tagView.setVisibility(View.VISIBLE);
                                viewHolder.secondTagView.setVisibility(View.GONE);
                            } else if (tags.size() > 1) {
                                viewHolder.tagView.setText(tags.get(0));
                                viewHolder.tagView.setVisibility(View.VISIBLE);
                                viewHolder.secondTagView.setText(tags.get(1));
                                viewHolder.secondTagView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Prices are in cents and shown with two decimals: a multiprice of 1290
                    // renders as ¥12.90. The struck-through original price appears only when
                    // multiprice differs from the list price.
                    double price = productDetails.getPminfo().getMultiprice();
                    viewHolder.priceView.setText("¥" + String.format("%.2f", price / 100));
                    if (productDetails.getPminfo().getMultiprice() == productDetails.getPrice()) {
                        viewHolder.originalPriceView.setVisibility(View.GONE);
                    } else {
                        viewHolder.originalPriceView.setVisibility(View.VISIBLE);
                        double originalPrice = productDetails.getPrice();
                        viewHolder.originalPriceView.setText("¥" + String.format("%.2f", originalPrice / 100));
                        viewHolder.originalPriceView.getPaint().setFlags(viewHolder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    // Without promotion info only the list price is shown, and the original-price
                    // view is hidden.
                    double price = productDetails.getPrice();
                    viewHolder.priceView.setText("¥" + String.format("%.2f", price / 100));
                    viewHolder.originalPriceView.setVisibility(View.GONE);
                }
                viewHolder.nameView.setText(productDetails.getSkutitle());
                if (TextUtils.isEmpty(productDetails.getPromotion_text())) {
                    viewHolder.descView.setVisibility(View.GONE);
                } else {
                    viewHolder.descView.setVisibility(View.VISIBLE);
                    viewHolder.descView.setText(productDetails.getPromotion_text());
                }
                if (TextUtils.isEmpty(productDetails.getRel_store_name())) {
                    viewHolder.shopView.setText("服务门店:");
                } else {
                    viewHolder.shopView.setText("服务门店:" + productDetails.getRel_store_name());
                }

                // The spec area is hidden when there are no variants, or when there is one variant
                // without attributes and so nothing to choose. Otherwise the variant list is
                // handed to the shared specAdapter.
                if (specList != null && !specList.isEmpty()) {
                    if (specList.size() == 1 && (specList.get(0).getAttrlist() == null || specList.get(0).getAttrlist().isEmpty())) {
                        viewHolder.specLabel.setVisibility(View.GONE);
                        viewHolder.flowLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.specLabel.setVisibility(View.VISIBLE);
                        viewHolder.flowLayout.setVisibility(View.VISIBLE);
                        specAdapter.setData(specList);
                    }
                } else {
                    viewHolder.specLabel.setVisibility(View.GONE);
                    viewHolder.flowLayout.setVisibility(View.GONE);
                }
                // With zero stock the stepper, the quantity text and the bottom button are
                // disabled, and the button turns gray with the out-of-stock text. Stock above 10
                // shows the in-stock text; 1 to 10 show the exact count, so stock 7 shows 剩余7件.
                if (productDetails.getStock_num() == 0) {
                    viewHolder.stockView.setText("无货");
                    viewHolder.minusBtn.setImageResource(R.drawable.product_jian);
                    viewHolder.minusBtn.setClickable(false);
                    viewHolder.plusBtn.setImageResource(R.drawable.product_jia);
                    viewHolder.plusBtn.setClickable(false);
                    viewHolder.numberText.setClickable(false);
                    addCartBtn.setText("暂时缺货");
                    addCartBtn.setBackgroundColor(Color.parseColor("#999999"));
                    addCartBtn.setClickable(false);
                } else {
                    if (productDetails.getStock_num() > 10) {
                        viewHolder.stockView.setText("有货");
                    } else {
                        viewHolder.stockView.setText("剩余" + productDetails.getStock_num() + "件");
                    }
                    viewHolder.minusBtn.setImageResource(R.drawable.product_jian);
                    viewHolder.minusBtn.setClickable(true);
                    viewHolder.plusBtn.setImageResource(R.drawable.product_jia_green);
                    viewHolder.plusBtn.setClickable(true);
                    viewHolder.numberText.setClickable(true);
                    addCartBtn.setText("加入购物车");
                    addCartBtn.setBackgroundColor(Color.parseColor("#42C138"));
                    addCartBtn.setClickable(true);
                }
                // Measure type 0 shows the unit only when one is set. Type 1 falls back to /件 and
                // type 2 falls back to /KG.
                if (productDetails.getMesureType() == 0) {
                    if (TextUtils.isEmpty(productDetails.getSkuunit())) {
                        viewHolder.unitView.setVisibility(View.GONE);
                    } else {
                        viewHolder.unitView.setVisibility(View.VISIBLE);
                        viewHolder.unitView.setText("/" + productDetails.getSkuunit());
                    }
                } else if (productDetails.getMesureType() == 1) {
                    if (TextUtils.isEmpty(productDetails.getSkuunit())) {
                        viewHolder.unitView.setText("/件");
                    } else {
                        viewHolder.unitView.setText("/" + productDetails.getSkuunit());
                    }
                    viewHolder.unitView.setVisibility(View.VISIBLE);
                } else if (productDetails.getMesureType() == 2) {
                    viewHolder.unitView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(productDetails.getSkuunit())) {
                        viewHolder.unitView.setText("/KG");
                    } else {
                        viewHolder.unitView.setText("/" + productDetails.getSkuunit());
                    }
                    // Type 2 also disables the stepper and grays the bottom button, on top of
                    // whatever the stock branch set; the button text is left unchanged.
                    viewHolder.minusBtn.setClickable(false);
                    viewHolder.minusBtn.setImageResource(R.drawable.product_jian);
                    viewHolder.plusBtn.setClickable(false);
                    viewHolder.plusBtn.setImageResource(R.drawable.product_jia);
                    viewHolder.numberText.setClickable(false);

                    addCartBtn.setClickable(false);
                    addCartBtn.setBackgroundColor(Color.parseColor("#999999"));
                }
            } else if (holder instanceof CommentAreaViewHolder) {
                // The comment request asks for 5 items and the adapter shows at most 3, so the
                // more link appears only when more than 3 came back. The comment adapter is
                // attached again on every bind.
                commentHolder = (CommentAreaViewHolder) holder;
                if (commentBean != null && commentBean.getList() != null && !commentBean.getList().isEmpty()) {
                    commentHolder.commentNumberView.setText("/共" + commentBean.getCount() + "条");
                    if (commentBean.getList().size() > 3) {
                        commentHolder.moreView.setVisibility(View.VISIBLE);
                    } else {
                        commentHolder.moreView.setVisibility(View.GONE);
                    }
                    commentHolder.listView.setVisibility(View.VISIBLE);
                    commentAdapter.setData(commentBean.getList());
                    commentHolder.listView.setAdapter(commentAdapter);
                } else {
                    commentHolder.commentNumberView.setText("/共0条");
                    commentHolder.moreView.setVisibility(View.GONE);
                    commentHolder.listView.setVisibility(View.GONE);
                }
                commentHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full comment screen and passes the current product details as
                        // the "details" extra.
                        Router.getInstance().build("sxproductdetailcomment").withExtra("details", productDetails).navigate(context);
                    }
                });
                // The CMS banner appears only after setProductCmsAdv has stored both an image and
                // a link; clicking it routes to that link.
                if (!TextUtils.isEmpty(cmsAdvImage) && !TextUtils.isEmpty(cmsAdvLink)) {
                    commentHolder.cmsAdvFrame.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayOriginal(commentHolder.cmsAdvView, cmsAdvImage);
                    commentHolder.cmsAdvView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.getInstance().build(cmsAdvLink).navigate(context);
                        }
                    });
                } else {
                    commentHolder.cmsAdvFrame.setVisibility(View.GONE);
                }
            } else if (holder instanceof PicTabViewHolder) {
                if (productDetails == null) {
                    return;
                }
                picHolder = (PicTabViewHolder) holder;
                // Only the first detail entry with channel 1 is used. Its HTML is scanned with
                // imgPattern and the URLs found replace the contents of detailPics, the list
                // object the pager's DescAdapter shows, so that page holds only picture rows.
                if (productDetails.getDetail_list() != null && !productDetails.getDetail_list().isEmpty()) {
                    for (int i = 0; i < productDetails.getDetail_list().size(); i++) {
                        if (productDetails.getDetail_list().get(i).getDetailchannel() == 1) {
                            Matcher matchers = imgPattern.matcher(productDetails.getDetail_list().get(i).getDetailinfo());
                            ArrayList<String> images = new ArrayList<>();
                            while (matchers.find()) {
                                images.add(matchers.group(1));
                            }
                            if (detailPics == null) {
                                detailPics = new ArrayList<Object>();
                            } else {
                                detailPics.clear();
                            }
                            // The list was cleared just before, so inserting at index 0 simply
                            // fills it in match order.
                            detailPics.addAll(0, images);
                            descAdapter.setList(detailPics);
                            break;
                        }
                    }
                }
                // setProductDeatails creates a new FaqAdapter on every load, so the FAQ page,
                // created earlier by the pager, is pointed at the current adapter on each bind.
                if (faqRecyclerView != null && faqAdapter != null) {
                    faqRecyclerView.setAdapter(faqAdapter);
                }
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return typeDetail;
            } else if (position == 1) {
                return typeComment;
            } else {
                return typePic;
            }
        }
    }

    /**
     * Shows a mixed list: ProductDesInfo entries become key/value text rows and every other entry
     * is cast to a String and loaded as an image URL.
     */
    class DescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int typeText = 100;
        private final int typePic = 101;
        private ArrayList<Object> items = new ArrayList<>();
        private Context context;

        public DescAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the list reference it is given rather than a copy, so later changes made through
         * detailPics show up after the next notify.
         */
        public void setList(ArrayList<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (items == null || items.isEmpty()) {
                return 0;
            }
            return items.size();
        }

        /**
         * Picks the row type from the runtime class of the item at that position, not from any
         * stored flag.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof ProductDesInfo) {
                return typeText;
            } else {
                return typePic;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == typeText) {
                return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.product_webtext_layout, parent, false));
            } else {
                return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.product_webpic_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TextViewHolder) {
                TextViewHolder viewHolder = (TextViewHolder) holder;
                ProductDesInfo item = (ProductDesInfo) items.get(position);
                viewHolder.keyView.setText(item.getKey());
                viewHolder.valueView.setText(item.getValue());
            } else if (holder instanceof PicViewHolder) {
                PicViewHolder viewHolder = (PicViewHolder) holder;
                String pic = (String) items.get(position);
                ImageLoaderUtils.displayOriginal(viewHolder.picView, pic);
            }
        }
    }


    /**
     * Holds the comment count, the more link, the comment list and the CMS banner frame. It
     * creates commentAdapter only when none exists, since loadComments also replaces that adapter
     * on each load.
     */
    class CommentAreaViewHolder extends RecyclerView.ViewHolder {

        private TextView commentNumberView;
        private TextView moreView;
        private XLinearLayout listView;
        private FrameLayout cmsAdvFrame;
        private ImageView cmsAdvView;

        public CommentAreaViewHolder(View itemView) {
            super(itemView);
            commentNumberView = itemView.findViewById(R.id.comment_number);
            moreView = itemView.findViewById(R.id.more);
            listView = itemView.findViewById(R.id.listview);
            cmsAdvFrame = itemView.findViewById(R.id.cms_adv_frame);
            cmsAdvView = itemView.findViewById(R.id.cms_adv);
            if (commentAdapter == null) {
                commentAdapter = new CommentListAdapter(context);
            }
        }
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;

        public PicViewHolder(View view) {
            super(view);
            picView = view.findViewById(R.id.pic);
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView keyView;
        private TextView valueView;

        public TextViewHolder(View view) {
            super(view);
            keyView = view.findViewById(R.id.key);
            valueView = view.findViewById(R.id.value);
        }
    }

    /**
     * Lists FAQ question/answer pairs. It starts on the activity's faqList and switches to the
     * list from setProductFAQ; a null or empty list gives no rows.
     */
    class FaqAdapter extends RecyclerView.Adapter {

        private ArrayList<ProductFAQBean.ProductFAQInfo> questions = new ArrayList<>();
        private Context context;

        public FaqAdapter(Context context, ArrayList<ProductFAQBean.ProductFAQInfo> list) {
            this.questions = list;
            this.context = context;
        }

        public void setList(ArrayList<ProductFAQBean.ProductFAQInfo> questions) {
            this.questions = questions;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createFaqHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFaq((FaqViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            if (questions == null || questions.isEmpty()) {
                return 0;
            }
            return questions.size();
        }

        public FaqViewHolder createFaqHolder(ViewGroup parent, int viewType) {
            return new FaqViewHolder(LayoutInflater.from(context).inflate(R.layout.product_faq_list_item, parent, false));
        }

        public void bindFaq(FaqViewHolder holder, int position) {
            holder.questionView.setText(questions.get(position).getQuestion());
            holder.answerView.setText(questions.get(position).getAnswer());
        }
    }

    private class FaqViewHolder extends RecyclerView.ViewHolder {

        private TextView questionView;
        private TextView answerView;

        public FaqViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.question);
            answerView = itemView.findViewById(R.id.answer);
        }
    }

    /**
     * outStore starts at 2 and initView recomputes it. productDetails stays null until the first
     * successful detail load, which the add-to-cart and share paths check for.
     */
    private int outStore = 2;
    private TextView serviceBtn;
    private TextView followBtn;
    private boolean followed;
    private TextView cartBtn;
    private TextView addCartBtn;
    private ProductDetails productDetails;

    /**
     * Decides how both the success and the failure callbacks end the loading state: refresh
     * indicator and progress dialog when true, empty-view state change when false.
     */
    private boolean refreshing;

    private void loadProductDetails(boolean refreshing) {
        this.refreshing = refreshing;
        if (this.refreshing) {
            showLoadingProgress();
        } else {
            emptyView.setState(1);
        }
        // One DescAdapter is made on the first load and reused, so the pager page keeps showing
        // the current pictures.
        if (descAdapter == null) {
            descAdapter = new DescAdapter(context);
        }
        // The SKU sent is the selected variant when there is one. For example, opened with skuid A
        // and tapping variant B requests B. channelid is fixed at 2, and barcode is added only
        // when the intent supplied one.
        Map<String, String> detailsParams = new HashMap<>();
        detailsParams.put("entityid", storeCode);
        detailsParams.put("skuid", TextUtils.isEmpty(selectedSkuId) ? skuId : selectedSkuId);
        detailsParams.put("channelid", "2");
        detailsParams.put("outstore", outStore + "");
        detailsParams.put("uid", UserManager.getInstance().getUid());
        if (!TextUtils.isEmpty(barcode)) {
            detailsParams.put("barcode", barcode);
        }
        // The detail parameters are handed to presenter.requestProductDetails.
        presenter.requestProductDetails(detailsParams);
    }

    /**
     * Replaces the comment adapter with one capped at 3 rows, then asks for 5 comments sorted by
     * score in descending order with user and reply data. It runs after skuId has been switched to
     * the selected variant.
     */
    private void loadComments() {
        commentAdapter = new CommentListAdapter(this);
        commentAdapter.setMaxCount(3);
        Map<String, String> params = new HashMap<>();
        params.put("object_id", skuId);
        params.put("size", "5");
        params.put("show_user", "1");
        params.put("sort_score", "desc");
        params.put("show_reply", "1");
        presenter.requestComments(params);
    }

    /**
     * Builds the shared follow parameter set: user id, skey, source 1, platform number, channel 2,
     * type 1, store and item. addFollow and cancelFollow send the same set to different presenter
     * calls.
     */
    private void requestFollowStatus(String skuId, String storeCode) {
        Map<String, String> followParams = new HashMap<>();
        followParams.put("uid", UserManager.getInstance().getUid());
        followParams.put("skey", UserManager.getInstance().getSkey());
        followParams.put("source", "1");
        followParams.put("platform", ConfigManager.getInstance().getPlatformNum());
        followParams.put("channel", "2");
        followParams.put("type", "1");
        followParams.put("entity", storeCode);
        followParams.put("item", skuId);
        presenter.requestFollowStatus(followParams);
    }

    private void addFollow(String skuId, String storeCode) {
        Map<String, String> followParams = new HashMap<>();
        followParams.put("uid", UserManager.getInstance().getUid());
        followParams.put("skey", UserManager.getInstance().getSkey());
        followParams.put("source", "1");
        followParams.put("platform", ConfigManager.getInstance().getPlatformNum());
        followParams.put("type", "1");
        followParams.put("channel", "2");
        followParams.put("entity", storeCode);
        followParams.put("item", skuId);
        presenter.followProduct(followParams);
    }

    private void cancelFollow(String skuId, String storeCode) {
        Map<String, String> followParams = new HashMap<>();
        followParams.put("uid", UserManager.getInstance().getUid());
        followParams.put("skey", UserManager.getInstance().getSkey());
        followParams.put("source", "1");
        followParams.put("platform", ConfigManager.getInstance().getPlatformNum());
        followParams.put("type", "1");
        followParams.put("channel", "2");
        followParams.put("entity", storeCode);
        followParams.put("item", skuId);
        presenter.unfollowProduct(followParams);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The info tab only scrolls to row 0. The comment and picture tabs also post message 1000
        // with the bar height, and 200 ms later the list is pulled back by that height so the row
        // does not sit under the bar.
        if (id == R.id.product_info) {
            recyclerView.smoothScrollToPosition(0);
        } else if (id == R.id.product_comment) {
            recyclerView.smoothScrollToPosition(1);
            handler.sendMessageDelayed(handler.obtainMessage(1000, topBarHeight, 0), 200);
        } else if (id == R.id.product_pic) {
            recyclerView.smoothScrollToPosition(2);
            handler.sendMessageDelayed(handler.obtainMessage(1000, topBarHeight, 0), 200);
        } else if (id == R.id.back1 || id == R.id.back2) {
            // Finishes when isKeyboardNotShown() is true. Otherwise the press only hides the
            // quantity keyboard.
            if (resizeLayout.isKeyboardNotShown()) {
                finish();
            } else {
                if (detailHolder != null) {
                    com.quarinex.freshlegend.util.FreshLegendUtils.hideSoftInput(detailHolder.numberInput);
                }
            }
        } else if (id == R.id.share1 || id == R.id.share2) {
            // Sharing needs a logged-in user; otherwise the login screen opens instead. The
            // presenter returns a share key through setShareKey, which builds and shows the share
            // sheet.
            if (!UserManager.getInstance().isLogin()) {
                Router.getInstance().build("login").navigate(context);
                return;
            }
            ShareKeyRequest request = new ShareKeyRequest();
            request.setBusCode("0006");
            request.setSourceType(1);
            request.set_platform_num(Integer.valueOf("6"));
            request.setKeyInfo(new KeyInfo(Integer.valueOf("6"), StoreUtils.getQzcStoreCode(),
                    skuId, "appsxcq", UserManager.getInstance().getUid()));
            presenter.requestShareKey(new Gson().toJson(request));
        } else if (id == R.id.add_cart_btn) {
            // Refuses to add when there are no details or the stock is zero. The quantity comes
            // from the quantity text and falls back to 1 when it is empty or not a number. The
            // list price in cents is sent as a string.
            if (productDetails == null) {
                toast("商品信息错误");
                return;
            }
            if (productDetails.getStock_num() == 0) {
                toast("暂时缺货");
                return;
            }
            int quantity = 1;
            if (!TextUtils.isEmpty(detailHolder.numberText.getText().toString())) {
                try {
                    quantity = Integer.parseInt(detailHolder.numberText.getText().toString());
                } catch (Exception e) {
                }
            }
            presenter.addToCart(storeCode, skuId, productDetails.getPrice() + "", quantity, 1);
        } else if (id == R.id.follow) {
            // Follow is a toggle on the locally tracked followed flag, which the follow-status,
            // follow and unfollow callbacks and the EventBus events keep up to date.
            if (!followed) {
                addFollow(skuId, storeCode);
            } else {
                cancelFollow(skuId, storeCode);
            }
        } else if (id == R.id.service) {
            //聊天
            String categoryId = "";
            // The chat link uses the category of the first related SKU, or an empty string when
            // there is none, and fills the IM URL template with the store, the SKU and the app
            // code.
            if (productDetails != null && productDetails.getRelated_skulist() != null && !productDetails.getRelated_skulist().isEmpty()) {
                categoryId = productDetails.getRelated_skulist().get(0).getCategoryid();
            }
            Router.getInstance().openUri(context, String.format(ApiUrls.ShareUrls.IM_TALK_PRODUCT_URL, "0102", "0", categoryId, storeCode, skuId, "", ConfigManager.getInstance().getAppCode()));
        } else if (id == R.id.cart || id == R.id.cart_number) {
            //购物车
            Router.getInstance().build("kwshoppingcart").navigate(FLProductDetailsActivity.this);
        }
    }

    /**
     * Does nothing without details. The share text defaults to the app-name slogan unless there is
     * promotion text. The price extras are in yuan from a plain double division: 1290 cents
     * becomes ¥12.9, unlike the two-decimal price view. oprice is added only when the promotion
     * price differs.
     */
    private void share(String shareKey) {
        if (productDetails == null) {
            return;
        }
        String content = String.format("%s-我们就在你身边!", getString(R.string.app_name));
        if (!TextUtils.isEmpty(productDetails.getPromotion_text())) {
            content = productDetails.getPromotion_text();
        }
        ShareModule shareModule = Internal.getInstance().getShare();
        Bundle bundle = new Bundle();
        if (productDetails.getPminfo() != null && productDetails.getPrice() != productDetails.getPminfo().getMultiprice()) {
            bundle.putString("price", "¥" + (productDetails.getPminfo().getMultiprice() / 100d));
            bundle.putString("oprice", "¥" + (productDetails.getPrice() / 100d));
        } else {
            bundle.putString("price", "¥" + (productDetails.getPrice() / 100d));
        }
        shareModule.setTitle(productDetails.getSkutitle())
                .setContent(content)
                .setExtras(bundle)
                .setIcon(productDetails.getPic_url())
                .setLink(buildShareUrl(shareKey))
                .setBusinessType("2")
                .setBusinessId(skuId)
                .setReportType("2")
                .setReportId(skuId)
                .setShareType(1)
                .setDefaultChannels();
        // The mini program target is set only when canMiniProgramShare is "1"; its path carries
        // the current skuid and entityid.
        if (TextUtils.equals("1", canMiniProgramShare)) {
            shareModule.setMiniProgramPath(String.format(Locale.CHINA, "/pages/product_detail?skuid=%s&entityid=%s", skuId, storeCode))
                    .setMiniProgramId("YOUR_MINI_PROGRAM_ID").setMiniProgramType(0);
        }
        shareModule.show(getSupportFragmentManager());
    }

    /**
     * Appends &bsharekey= only for a non-empty key. For example, key k1 adds &bsharekey=k1 to the
     * formatted QR URL, and a null key adds nothing.
     */
    private String buildShareUrl(String shareKey) {
        shareKey = TextUtils.isEmpty(shareKey) ? "" : "&bsharekey=" + shareKey;
        return String.format(ApiUrls.QrCodeUrls.QR_MINI_PROGRAM_URL, skuId, storeCode, "6") + shareKey;
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void onLoginRequired() {
        Router.getInstance().build("login").navigate(context);
    }

    /**
     * Treats this message as a follow success: it sets followed, mirrors it into the details,
     * switches to the followed icon and shows the message.
     */
    @Override
    public void showMessage(String message) {
        followed = true;
        if (productDetails != null) {
            productDetails.setFollow(followed);
        }
        followBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.product_follow_icon, 0, 0);
        toast(message);
    }

    private String cmsAdvImage;
    private String cmsAdvLink;

    /**
     * Adopts the selected variant first so that the follow-up requests for comments, CMS banner,
     * FAQ, cart count and follow status all use it. Then it ends the loading state and stores the
     * details tagged with the current SKU and store.
     */
    @Override
    public void setProductDeatails(ProductDetails details) {
        if (!TextUtils.isEmpty(selectedSkuId)) {
            skuId = selectedSkuId;
        }
        loadComments();
        presenter.getCMSAdv();
        // A new FAQ adapter is made on every load and starts on faqList; setProductFAQ later swaps
        // in the server list.
        faqAdapter = new FaqAdapter(this, faqList);
        presenter.getProductFAQ();
        presenter.getCartNumber();
        firstLoad = false;
        requestFollowStatus(skuId, storeCode);
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            hideLoadingProgress();
        } else {
            emptyView.setState(4);
        }
        productDetails = details;
        productDetails.setSkuid(skuId);
        productDetails.setEntity(storeCode);
        if (specList == null) {
            specList = new ArrayList<>();
        }
        // The variant list is filled only once, from the first load's related SKUs, and its first
        // entry is marked as chosen. Later loads mark the entry matching selectedSkuId: with A, B,
        // C and B selected, only B gets isChoice 1.
        if (specList.isEmpty() && productDetails != null && productDetails.getRelated_skulist() != null && !productDetails.getRelated_skulist().isEmpty()) {
            productDetails.getRelated_skulist().get(0).setIsChoice(1);
            specList.addAll(productDetails.getRelated_skulist());
        }
        if (!specList.isEmpty() && !TextUtils.isEmpty(selectedSkuId)) {
            for (int i = 0; i < specList.size(); i++) {
                if (TextUtils.equals(specList.get(i).getSkuid(), selectedSkuId)) {
                    specList.get(i).setIsChoice(1);
                } else {
                    specList.get(i).setIsChoice(0);
                }
            }
        }

        // The flying cart icon shows the first banner picture loaded at 200×200 and stays hidden
        // until an add-to-cart succeeds.
        if (productDetails.getPic_list() != null && !productDetails.getPic_list().isEmpty()) {
            String url = productDetails.getPic_list().get(0).getUrl();
            ImageLoaderUtils.displaySized(cartAnimIcon, url, 200, 200);
        }
        cartAnimIcon.setVisibility(View.GONE);
        // Rebinds all three rows with the new data and returns to the top of the page.
        mainAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Ends the loading state without data: it stops the refresh indicator and progress dialog, or
     * sets the empty view to state 2 on a first load.
     */
    @Override
    public void showToast(String value) {
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            hideLoadingProgress();
        } else {
            emptyView.setState(2);
        }
    }

    /**
     * The same list object is passed to descAdapter by the picture row, which clears and refills
     * it on each bind.
     */
    private ArrayList<Object> detailPics = new ArrayList<>();
    private ArrayList<ProductFAQBean.ProductFAQInfo> faqList = new ArrayList<>();

    @Override
    public void setProductComment(ProductCommentBean bean) {
        this.mainAdapter.setCommentInfo(bean);
    }

    @Override
    public void setProductFAQ(ProductFAQBean bean) {
        // Replaces the current FAQ adapter's list with the server's problem list and notifies it.
        faqAdapter.setList(bean.getProblems());
    }

    /**
     * Stores the flag, mirrors it into the details and swaps the follow button's top icon.
     */
    @Override
    public void setProductFollowStatus(boolean followed) {
        this.followed = followed;
        productDetails.setFollow(followed);
        if (followed) {
            followBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.product_follow_icon, 0, 0);
        } else {
            followBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.product_no_follow_icon, 0, 0);
        }
    }

    @Override
    public void onFollowFailed(String message) {
        toast(message);
    }

    @Override
    public void onUnfollowed(String message) {
        followed = false;
        if (productDetails != null) {
            productDetails.setFollow(followed);
        }
        followBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.product_no_follow_icon, 0, 0);
        toast(message);
    }

    @Override
    public void onUnfollowFailed(String message) {
        toast(message);
    }

    @Override
    public void onCmsAdvEmpty(String message) {

    }

    /**
     * Takes only the first activity's image and link; an empty result keeps any earlier values. It
     * then rebinds the comment row, which holds the banner.
     */
    @Override
    public void setProductCmsAdv(ProductCmsAdvBean bean) {
        if (bean.getActivities() != null && !bean.getActivities().isEmpty()) {
            cmsAdvImage = bean.getActivities().get(0).getImage();
            cmsAdvLink = bean.getActivities().get(0).getLink();
        }
        if (mainAdapter != null) {
            mainAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Counts above 99 show an ellipsis, so 120 shows … and 5 shows 5. Zero or below hides the
     * badge, and a failed count also hides it.
     */
    @Override
    public void showCartNumber(int count) {
        if (count > 0) {
            if (count > 99) {
                cartNumber.setText("…");
            } else {
                cartNumber.setText("" + count);
            }
            cartNumberFrame.setVisibility(View.VISIBLE);
        } else {
            cartNumberFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCartNumberFailed(String message) {
        cartNumberFrame.setVisibility(View.GONE);
    }

    /**
     * Plays the fly-to-cart animation whatever the success flag says, then asks for the new cart
     * count.
     */
    @Override
    public void onAddedToCart(boolean success) {
        cartAnimIcon.setVisibility(View.VISIBLE);
        cartAnimIcon.startAnimation(cartAnim);
        presenter.getCartNumber();
    }

    @Override
    public void onFaqFailed(String errorMsg) {

    }

    @Override
    public void onCommentError(String message) {

    }

    @Override
    public void onAddToCartFailed(String message) {
        toast(message);
    }

    @Override
    public void setShareKey(String key) {
        share(key);
    }

    /**
     * Runs delayed UI steps against a weakly held activity and drops the message if the activity
     * has been collected.
     */
    static class WeakHandler extends Handler {

        WeakReference<FLProductDetailsActivity> activityRef;

        public WeakHandler(FLProductDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FLProductDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1000) {
                // compensate the smooth scroll for the height of the top bar
                activity.recyclerView.scrollBy(0, -msg.arg1);
            } else if (msg.what == 98) {
                if (activity.detailHolder == null) {
                    return;
                }
                // focus the quantity input and open the keyboard
                activity.detailHolder.numberInput.requestFocus();
                // Fills in 1 when the input is empty and moves the cursor to the end before
                // forcing the soft keyboard open.
                if (TextUtils.isEmpty(activity.detailHolder.numberInput.getText())) {
                    activity.detailHolder.numberInput.setText("1");
                }
                activity.detailHolder.numberInput.setSelection(activity.detailHolder.numberInput.getText().length());
                activity.inputMethodManager.showSoftInput(activity.detailHolder.numberInput, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    private ResizeLayout resizeLayout;

    /**
     * EventBus calls this method on the main thread, as its name requires. Type 1 marks the
     * product followed, type 2 unfollowed, and type 3 refreshes the cart count; any other type is
     * ignored.
     */
    public void onEventMainThread(ProductChangeEvent e) {
        if (e == null) {
            return;
        }
        if (e.type == 1) {
            followed = true;
            productDetails.setFollow(followed);
            followBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.product_follow_icon, 0, 0);
        } else if (e.type == 2) {
            followed = false;
            productDetails.setFollow(followed);
            followBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.product_no_follow_icon, 0, 0);
        } else if (e.type == 3) {
            presenter.getCartNumber();
        }
    }

    /**
     * Holds the info row's views. The banner height is 13/15 of the screen width, so a 1080 px
     * screen gives 936 px. The spec adapter is stored in the activity field, so the adapter of the
     * most recently created holder is the one onBindViewHolder feeds.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        private BannerLayout banner;
        private TextView priceView;
        private TextView unitView;
        private TextView tagView;
        private TextView secondTagView;
        private TextView originalPriceView;
        private TextView nameView;
        private TextView descView;
        private TextView shopView;
        private XLinearLayout pminfoLayout;

        private TextView specLabel;
        private TagFlowLayout flowLayout;

        private ImageView minusBtn;
        private EditText numberInput;
        private TextView numberText;
        private ImageView plusBtn;
        private TextView stockView;

        private PminfoAdapter pminfoAdapter;

        public DetailViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.getIndicator().setIndicatorLayoutGravity(CircleIndicator.Gravity.CENTER);
            banner.getIndicator().setIndicatorSelectedBackground(R.drawable.round_green);
            banner.getIndicator().setIndicatorBackground(R.drawable.round_gray);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.height = ScreenUtils2.getScreenWidth() * 13 / 15;
            priceView = itemView.findViewById(R.id.price);
            unitView = itemView.findViewById(R.id.unit);
            tagView = itemView.findViewById(R.id.tag);
            secondTagView = itemView.findViewById(R.id.second_tag);
            originalPriceView = itemView.findViewById(R.id.original_price);
            nameView = itemView.findViewById(R.id.name);
            descView = itemView.findViewById(R.id.desc);
            shopView = itemView.findViewById(R.id.shop);
            pminfoLayout = itemView.findViewById(R.id.pminfo_layout);
            pminfoAdapter = new PminfoAdapter(FLProductDetailsActivity.this);
            pminfoLayout.setAdapter(pminfoAdapter);

            specLabel = itemView.findViewById(R.id.spec);
            flowLayout = itemView.findViewById(R.id.flowlayout);

            // Each variant tag shows the option text of its first attribute: orange on a
            // highlighted background when chosen, gray otherwise.
            specAdapter = new TagAdapter<ProductSpecInfo>(new ArrayList<>()) {
                @Override
                public View getView(FlowLayout parent, int position, ProductSpecInfo item) {
                    TextView view = (TextView) LayoutInflater.from(FLProductDetailsActivity.this.context).inflate(R.layout.product_spec_item, flowLayout, false);
                    if (item.getAttrlist() != null && !item.getAttrlist().isEmpty()) {
                        view.setText(item.getAttrlist().get(0).getOptiontext());
                    }
                    if (item.getIsChoice() == 0) {
                        view.setBackgroundResource(R.drawable.rect_gray);
                        view.setTextColor(Color.parseColor("#999999"));
                    } else {
                        view.setBackgroundResource(R.drawable.rect_yellow2);
                        view.setTextColor(Color.parseColor("#f66009"));
                    }
                    return view;
                }
            };
            flowLayout.setAdapter(specAdapter);
            // Clicks on a negative position, an empty list or the already chosen variant are
            // consumed and ignored. Any other click stores that variant's SKU and reloads with the
            // refresh indicator; setProductDeatails then moves the chosen mark.
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (position < 0) {
                        return true;
                    }
                    if (specList == null || specList.isEmpty()) {
                        return true;
                    }
                    if (specList.get(position).getIsChoice() == 1) {
                        return true;
                    }
                    selectedSkuId = specList.get(position).getSkuid();
                    loadProductDetails(true);
                    return true;
                }
            });

            minusBtn = itemView.findViewById(R.id.minus);
            numberInput = itemView.findViewById(R.id.number);
            numberText = itemView.findViewById(R.id.number_text);
            plusBtn = itemView.findViewById(R.id.plus);
            stockView = itemView.findViewById(R.id.stock);

            // Tapping the quantity swaps in the editable field with the same value and, 200 ms
            // later, message 98 focuses it and opens the keyboard. The keyboard listener in
            // initView swaps back when the keyboard goes away.
            numberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberText.setVisibility(View.GONE);
                    numberInput.setVisibility(View.VISIBLE);
                    numberInput.setText(numberText.getText());
                    handler.sendMessageDelayed(handler.obtainMessage(98), 200);
                }
            });

            numberInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Strips leading zeros, and an empty result counts as 1, so 0 becomes 1. The
                    // value is capped at the smaller of the purchase limit and the stock. For
                    // example, with a limit of 5, stock 3 and input 007, the value 7 exceeds 3, a
                    // toast appears and the quantity text becomes 3; the edit field keeps what was
                    // typed.
                    String text = s.toString().trim();
                    while (text.startsWith("0")) {
                        text = text.substring(1, text.length());
                    }
                    int number = TextUtils.isEmpty(text) ? 1 : Integer.parseInt(text);
                    if (number > Math.min(productDetails.getBuy_max(), productDetails.getStock_num())) {
                        toast("超过最大购买数");
                        detailHolder.numberText.setText(Math.min(productDetails.getBuy_max(), productDetails.getStock_num()) + "");
                    } else {
                        detailHolder.numberText.setText(number + "");
                    }
                    detailHolder.numberInput.setSelection(detailHolder.numberInput.getText().length());

                    // The plus icon is green only below the cap and the minus icon only above 1.
                    if (number < Math.min(productDetails.getBuy_max(), productDetails.getStock_num())) {
                        detailHolder.plusBtn.setImageResource(R.drawable.product_jia_green);
                    } else {
                        detailHolder.plusBtn.setImageResource(R.drawable.product_jia);
                    }
                    if (number > 1) {
                        detailHolder.minusBtn.setImageResource(R.drawable.product_jian_green);
                    } else {
                        detailHolder.minusBtn.setImageResource(R.drawable.product_jian);
                    }
                }
            });

            // Does nothing at 1. Otherwise it decrements the text and copies it into the input,
            // whose watcher then updates the icon colors.
            minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = TextUtils.isEmpty(detailHolder.numberText.getText().toString()) ? 1 : Integer.parseInt(detailHolder.numberText.getText().toString());
                    if (number == 1) {
                        return;
                    }
                    number = number - 1;
                    detailHolder.numberText.setText(number + "");
                    detailHolder.numberInput.setText(detailHolder.numberText.getText().toString());
                }
            });
            // Stops at the cap of the smaller of purchase limit and stock; otherwise it increments
            // and copies the value into the input, as the minus button does.
            plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = TextUtils.isEmpty(detailHolder.numberText.getText().toString()) ? 1 : Integer.parseInt(detailHolder.numberText.getText().toString());
                    if (number >= Math.min(productDetails.getBuy_max(), productDetails.getStock_num())) {
                        return;
                    }
                    number = number + 1;
                    detailHolder.numberText.setText(number + "");
                    detailHolder.numberInput.setText(detailHolder.numberText.getText().toString());
                }
            });
        }
    }

    /**
     * Backs the comment list with a row cap: getCount returns maxCount when the data is longer and
     * maxCount is positive, so 5 comments with a cap of 3 give 3 rows, and a cap of 0 shows all.
     */
    private class CommentListAdapter extends BaseLinearAdapter<ProductCommentInfo> {

        private int maxCount;

        public CommentListAdapter(Context context) {
            super(context, R.layout.product_comment_holder_layout);
        }

        public void setMaxCount(int max) {
            maxCount = max;
        }

        @Override
        public int getCount() {
            int size = getDataSize();
            int maxCount = this.maxCount;
            return size > maxCount && maxCount > 0 ? maxCount : getDataSize();
        }

        @Override
        protected View getItemView(int position, View itemView, ViewGroup parent, boolean isSysdContentView) {
            // A new holder lookup is made for every row and the comment view is bound to the item
            // at that position.
            CommentViewHolder viewHolder = new CommentViewHolder(itemView);
            ProductCommentInfo item = dataList.get(position);
            viewHolder.commentView.setData(item);
            return itemView;
        }
    }

    private class CommentViewHolder {

        ProductCommentView commentView;

        public CommentViewHolder(View view) {
            commentView = view.findViewById(R.id.comment_view);
        }
    }

    private class PminfoAdapter extends BaseLinearAdapter<Object> {

        private ProductPminfo pminfo;

        public PminfoAdapter(Context context) {
            super(context, R.layout.product_pminfo_holder_layout);
        }

        /**
         * Lists every promotion first and then, for single type 6, the pminfo object itself as the
         * last row; the assembled list goes to the base adapter's List overload.
         */
        public void setData(ProductPminfo pminfo) {
            List<Object> list = new ArrayList<>();
            this.pminfo = pminfo;
            if (this.pminfo.getPromotion_list() != null) {
                list.addAll(this.pminfo.getPromotion_list());
            }
            if (this.pminfo.getSingle_type() == 6) {
                list.add(this.pminfo);
            }
            setData(list);
        }

        @Override
        public int getCount() {
            return getDataSize();
        }


        @Override
        protected View getItemView(int position, View itemView, ViewGroup parent, boolean isSysdContentView) {
            PminfoViewHolder viewHolder = new PminfoViewHolder(itemView);
            if (dataList.get(position) instanceof ProductPminfo.Promotion) {
                final ProductPminfo.Promotion promotion = (ProductPminfo.Promotion) dataList.get(position);
                viewHolder.pminfoView.setData(promotion);
                // A promotion row opens the gift dialog on click only when its rule type is 21,
                // 22, 29 or 30 and its first stage lists at least one gift.
                if (promotion != null && (
                        promotion.getPm_ruletype() == 21 ||
                                promotion.getPm_ruletype() == 22 ||
                                promotion.getPm_ruletype() == 29 ||
                                promotion.getPm_ruletype() == 30)
                        && (promotion.getStage() != null && promotion.getStage().size() > 0)
                        && promotion.getStage().get(0).getPm_gift() != null &&
                        promotion.getStage().get(0).getPm_gift().size() > 0) {
                    viewHolder.pminfoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductTypeDesc productTypeDesc = new ProductTypeDesc(promotion.getPm_ruletype(),
                                    promotion.getPm_ruletypedesc(), promotion.getPm_info());
                            new GiftDialog(FLProductDetailsActivity.this.context, productTypeDesc, promotion.getStage().get(0).getPm_gift()).show();
                        }
                    });
                }
            } else if (dataList.get(position) instanceof ProductPminfo) {
                final ProductPminfo productPminfo = (ProductPminfo) dataList.get(position);
                // The trailing pminfo row opens the gift dialog through the view's promotion
                // listener when it is type 6 with at least one gift, and is then bound to the
                // pminfo data.
                if (productPminfo.getSingle_type() == 6 && productPminfo.getGift_list() != null && productPminfo.getGift_list().size() > 0) {
                    viewHolder.pminfoView.setClickListerer(new ProductPminfoView.PromotionClickListener() {
                        @Override
                        public void onPromotionClick() {
                            ProductTypeDesc productTypeDesc = new ProductTypeDesc(productPminfo.getSingle_type(),
                                    productPminfo.getSingle_label(), productPminfo.getItemopinfo());
                            new GiftDialog(FLProductDetailsActivity.this.context, productTypeDesc, productPminfo.getGift_list()).show();
                        }
                    });
                }
                viewHolder.pminfoView.setData(productPminfo);
            }
            return itemView;
        }
    }

    private class PminfoViewHolder {

        ProductPminfoView pminfoView;

        public PminfoViewHolder(View view) {
            pminfoView = view.findViewById(R.id.pminfo_view);
        }
    }

    /**
     * Builds the two-page tab area with titles 图文详情 and 常见问题 and links the tab strip to the pager
     * that shows the picture list and the FAQ list.
     */
    class PicTabViewHolder extends RecyclerView.ViewHolder {

        private TabLayout tabLayout;
        private AutofitViewPager viewPager;
        private DetailPagerAdapter pagerAdapter;

        public PicTabViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tab_layout);
            viewPager = itemView.findViewById(R.id.view_pager);
            List<String> titles = new ArrayList<>();
            titles.add("图文详情");
            titles.add("常见问题");
            pagerAdapter = new DetailPagerAdapter(titles);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabIndicatorFullWidth(false);
            viewPager.setAdapter(pagerAdapter);
        }

    }

    /**
     * Always two pages. Page 0 shows the activity's shared descAdapter. Page 1 stores its list in
     * faqRecyclerView so later binds of the picture row can attach the current faqAdapter.
     */
    public class DetailPagerAdapter extends PagerAdapter {

        private List<String> titles = new ArrayList<>();

        public DetailPagerAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = null;
            if (position == 0) {
                contentView = LayoutInflater.from(FLProductDetailsActivity.this).inflate(R.layout.product_recycle_layout, container, false);
                RecyclerView recyclerView = contentView.findViewById(R.id.faq_listview);
                recyclerView.setLayoutManager(new LinearLayoutManager(FLProductDetailsActivity.this));
                recyclerView.setAdapter(descAdapter);
                container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                contentView = LayoutInflater.from(FLProductDetailsActivity.this).inflate(R.layout.product_recycle_layout, container, false);
                faqRecyclerView = contentView.findViewById(R.id.faq_listview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(FLProductDetailsActivity.this);
                faqRecyclerView.setLayoutManager(layoutManager);
                // The FAQ adapter may not exist yet on the first load, in which case the picture
                // row's bind attaches it later.
                if (faqRecyclerView != null && faqAdapter != null) {
                    faqRecyclerView.setAdapter(faqAdapter);
                }
                container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pads each tab title with a space on both sides.
            return " " + titles.get(position) + " ";
        }
    }
}
