/*
 * Scanning screen on top of CaptureActivity with two modes: a purchase mode that turns a barcode
 * into a product and offers it for the cart, and a general scan mode that hands results to the
 * superclass. In purchase mode a camera result or typed code is URL-encoded into scanContent,
 * looked up with searchApi against the selected store, and the first SKU found is loaded through
 * the product provider. If that product qualifies, a KidScanAddCartDialog opens, and its listener
 * callbacks add the item through a cart provider. If the user is not logged in, the add waits for
 * a LoginEvent. The flags scanning, contentAllowed and the inherited created decide whether a
 * result is dropped, passed to the superclass or looked up here.
 */
package com.quarinex.freshlegend.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.api.product.ProductDetails;
import com.quarinex.freshlegend.api.product.ProductService;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.ToastUtil;
import com.quarinex.freshlegend.view.title.TitleAction;
import com.quarinex.freshlegend.zxing.fragment.KidScanAddCartDialog;
import com.quarinex.freshlegend.zxing.model.ScanSku;
import com.quarinex.freshlegend.zxing.model.SkuListResp;
import com.quarinex.router.Router;
import config.ApiParams;
import app.search.api.SearchApi;
import routing.ProviderRouter;
import usermanager.UserManager;
import scanevent.BarcodeScanEvent;
import scanevent.ScanContentEvent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Also acts as the add-to-cart dialog's listener, so the dialog reports additions, dismissal and
 * cancellation back here.
 */
public class QrAndBarcodeActivity extends CaptureActivity implements KidScanAddCartDialog.ScanDialogListener {

    /**
     * Values read from the EXTRA_SCAN_TYPE extra; a missing or empty extra falls back to
     * SCAN_TYPE_PURCHASE.
     */
    public static final String SCAN_TYPE_SCAN = "1";    // 扫一扫
    public static final String SCAN_TYPE_PURCHASE = "0";// 扫码购

    public static final String EXTRA_SCAN_TYPE = "sxscantype";

    /**
     * False while the manual input panel is shown; handleResult then drops camera results and
     * restartPreviewWithDelay does nothing.
     */
    private boolean scanning;
    /**
     * Set only by showKeyboard and hideKeyboard, so onPause and onBackPressed hide the keyboard
     * only when it was shown.
     */
    private boolean keyboardShown;
    /**
     * URL-encoded code from the camera or the input box; queryBarcode sends it as the barcode and
     * queryProduct passes it on to getProductDetails.
     */
    private String scanContent;
    private String scanType = SCAN_TYPE_PURCHASE;
    private int resumeCount;

    /**
     * Set by onAddToCart and read by addToCartAfterLogin, so an add that resumes after login uses
     * the last SKU the dialog reported.
     */
    private ScanSku scanSku;
    private SearchApi searchApi;
    private CartApi cartApi;
    /**
     * Cart provider loaded for adding items, kept apart from cartApi; onDestroy refreshes each one
     * that was loaded.
     */
    private CartApi scanCartApi;
    /**
     * Kept so onDestroy can call initService on the provider used for the last product lookup.
     */
    private ProductService productService;

    private KidScanAddCartDialog addCartDialog;

    private EditText barcodeEdit;
    private ImageView clearView;
    private RelativeLayout cropLayout;
    private LinearLayout barcodeLayout;
    private TextView tipView;
    private TypeFaceTextView codeScanPayView;
    private TextView okView;
    private TextView lightView;
    private TextView cartCountView;
    private TextView scanButton;
    private FrameLayout editLayout;
    private TitleAction titleAction;
    /**
     * Switched by ScanContentEvent; while false, handleResult ignores every result.
     */
    private boolean contentAllowed;
    private Unbinder unbinder;

    /**
     * Neither start helper adds EXTRA_SCAN_TYPE, so the screen opens in purchase mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QrAndBarcodeActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, QrAndBarcodeActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus so the onEventMainThread handlers below receive login and
        // scan-content events; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        EventBus.register(this);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras the default purchase mode stays; getString returns null for a missing
        // key, and the isEmpty check turns that into SCAN_TYPE_PURCHASE, so scanType is never null
        // when openCamera switches on it.
        if (bundle != null) {
            scanType = bundle.getString(EXTRA_SCAN_TYPE);
            if (TextUtils.isEmpty(scanType)) {
                scanType = SCAN_TYPE_PURCHASE;
            }
        }
        cartCountView = (TextView) findViewById(R.id.cart_count_tv);
        scanButton = (TextView) findViewById(R.id.tv_scan);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        barcodeEdit = (EditText) findViewById(R.id.barcode_et);
        barcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed so whitespace-only input keeps OK disabled: "  " trims to length 0,
                // which disables OK and hides the clear icon.
                if (s.toString().trim().length() > 0) {
                    okView.setEnabled(true);
                    clearView.setVisibility(View.VISIBLE);
                    okView.setBackground(ContextCompat.getDrawable(context, R.drawable.fl_scan_barcode_able_bg));
                } else {
                    okView.setEnabled(false);
                    clearView.setVisibility(View.GONE);
                    okView.setBackground(ContextCompat.getDrawable(context, R.drawable.fl_scan_barcode_disable_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lightView = (TextView) findViewById(R.id.light_tv);
        barcodeLayout = (LinearLayout) findViewById(R.id.barcode_ll);
        tipView = (TextView) findViewById(R.id.tv_tip);
        okView = (TextView) findViewById(R.id.ok_tv);
        clearView = (ImageView) findViewById((R.id.clean_iv));
        ImageView linkImage = (ImageView) findViewById(R.id.link_iv);

        editLayout = (FrameLayout) findViewById(R.id.edit_fl);
        codeScanPayView = (TypeFaceTextView)findViewById(R.id.code_scan_pay);
        // Both gates open, so the first camera result is handled.
        contentAllowed = true;
        scanning = true;
        searchApi = new SearchApi();

        // Badge stays hidden until loadCartCount reports a positive count.
        cartCountView.setVisibility(View.GONE);
        // The inherited created flag marks purchase mode; handleResult, the OK button and
        // queryProduct all branch on it.
        created = true;
        // Title action shown only in purchase mode; tapping it opens the share route.
        titleAction = new TitleAction() {
            private TextView titleView;

            @Override
            public void onActionClick(View view) {
                Router.getInstance().openRoute(context, ApiUrls.ShareUrls.SAO_MA_GOU_SHARE_URL);
            }

            @Override
            public View createView(Context context) {
                titleView = new TypeFaceTextView(context);
                titleView.setGravity(Gravity.CENTER);
                titleView.setText("扫码购");
                titleView.setMaxLines(1);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.fl_color_ffffff));
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.fl_icon_wenhao);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                titleView.setCompoundDrawables(drawable, null, null, null);
                titleView.setPadding(0, 0, 15, 0);
                RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                titleView.setLayoutParams(titleLayoutParams);
                return titleView;
            }

            // Returns the params set in createView, so createView must have run before this is
            // called.
            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                return titleView.getLayoutParams();
            }
        };
        // The action is added before setupTitleBar and the colour overrides, which restyle the bar
        // afterwards.
        titleBar.addAction(titleAction);
        FreshLegendUtils.setupTitleBar(this, titleBar, "扫码购");
        titleBar.setTitleColor(ContextCompat.getColor(context, R.color.fl_color_ffffff));
        titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.cmbkb_transparent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, but only for a logged-in user.
        resumeCount = 0;
        if (UserManager.getInstance().isLogin()) {
            loadCartCount();
        }
    }

    @Override
    protected void openCamera(SurfaceHolder surfaceHolder) {
        super.openCamera(surfaceHolder);
        switch (scanType) {
            case SCAN_TYPE_PURCHASE:
                // 默认扫码购
                setScanMode(SCAN_TYPE_PURCHASE);
                break;
            case SCAN_TYPE_SCAN:
                // 扫一扫
                setScanMode(SCAN_TYPE_SCAN);
                break;
            default:
                setScanMode(SCAN_TYPE_PURCHASE);
        }
    }

    /**
     * 设置扫码购和扫一扫模式界面显示
     */
    private void setScanMode(String mode) {
        if (captureHandler == null) {
            return;
        }
        if (mode.equals(SCAN_TYPE_SCAN)) {
            scanType = SCAN_TYPE_SCAN;
            created = false;
            titleBar.hideAction(titleAction);
            titleBar.setTitle("扫一扫");
            captureHandler.setDecodeMode(768);
            restartPreviewDelayed(500);
            tipView.setText("将二维码/条形码放入框内，即可自动扫描");

            codeScanPayView.setBackgroundColor(ContextCompat.getColor(context, R.color.cmbkb_transparent));
            scanButton.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_5044BF3B));
        } else {
            scanType = SCAN_TYPE_PURCHASE;
            created = true;
            titleBar.showAction(titleAction);
            titleBar.setTitle("扫码购");
            captureHandler.setDecodeMode(256);
            restartPreviewDelayed(500);
            tipView.setText("将条形码放入框内，即可自动扫描");
            codeScanPayView.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_5044BF3B));
            scanButton.setBackgroundColor(ContextCompat.getColor(context, R.color.cmbkb_transparent));
        }
    }

    @Override
    protected void onPause() {
        if (getCameraManager() != null && getCameraManager().isTorchOn()) {
            getCameraManager().closeTorch();
            lightView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_torch_off, 0, 0, 0);
        }
        if (keyboardShown) {
            hideKeyboard();
        }
        super.onPause();
    }

    /**
     * A false flag makes queryBarcode's callback show the loading progress in onStart.
     */
    private void lookupBarcode(boolean progressShowen) {
        queryBarcode(progressShowen);
    }

    /**
     * Checks isFinishing so the dialog fragment is not shown on a closing activity; this activity
     * is passed as the dialog's listener.
     */
    private void showAddCartDialog(String bc, ProductDetails product) {
        if (!isFinishing()) {
            addCartDialog = KidScanAddCartDialog.newInstance(bc, product, this);
            addCartDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void prepareScanContent() {
        String decodeStr = scanContent;
    }

    /**
     * Handles only events carrying this activity's id. Code 114 is the one addToCartAfterLogin
     * passes to openLogin, so a finished login retries the pending add with the stored scanSku.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        switch (event.getCode()) {
            case 114:
                addToCartAfterLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses or resumes result handling. On resume the preview restarts only when the camera panel
     * is active (scanning), not while the manual input panel is shown.
     */
    public void onEventMainThread(ScanContentEvent event) {
        if (event.isNoShowContent()) {
            contentAllowed = false;
        } else {
            contentAllowed = true;
            if (scanning) {
                restartPreviewDelayed(500);
            }
        }
    }

    /**
     * Loads the cart provider and shows its count on the badge: 1 to 99 shows the number, for
     * example 120 shows "...", and 0, a negative count or a failure hides it.
     */
    private void loadCartCount() {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                cartApi = provider;
                cartApi.getCartCount(new NetCallbacks.RequestCallback<Integer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Integer count) {
                        if (count > 0 && count <= 99) {
                            cartCountView.setVisibility(View.VISIBLE);
                            cartCountView.setText(String.valueOf(count));
                        } else if (count > 99) {
                            cartCountView.setVisibility(View.VISIBLE);
                            cartCountView.setText("...");
                        } else {
                            cartCountView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        cartCountView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void handleResult(Result rawResult) {
        if (!contentAllowed || !scanning) {
            return;
        }
        if (rawResult == null) {
            restartPreviewDelayed(500);
            return;
        }
        if (!created) {
            super.handleResult(rawResult);
            return;
        }

        String result = rawResult.getText();
        if (TextUtils.isEmpty(result))
            return;
        try {
            scanContent = URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
            scanContent = "";
        }

        lookupBarcode(false);
    }

    @OnClick({R.id.cart_tv, R.id.tv_scan, R.id.change_tv, R.id.link_iv, R.id.tv_album, R.id.ok_tv,
            R.id.clean_iv, R.id.light_tv,R.id.change_scan_tv, R.id.code_scan_pay})
    public void onClick(View v) {
        int id = v.getId();
        // A logged-out user is sent to login with code 110. The LoginEvent handler here acts only
        // on 114, so nothing further happens here after that login.
        if (id == R.id.cart_tv) {
            if (UserManager.getInstance().isLogin()) {
                Router.getInstance().openRoute(context, "kwshoppingcart");
            } else {
                openLogin(provideId(), 110);
            }

        } else if (id == R.id.tv_scan) {
            setScanMode(SCAN_TYPE_SCAN);

        }  else if (id == R.id.change_tv) {						// 立即输入码
            // Manual input mode: clearing scanning stops camera results from being handled while
            // the user types.
            scanning = false;
            cropLayout.setVisibility(View.GONE);
            barcodeLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            barcodeEdit.requestFocus();
            showKeyboard();
        }  else if (id == R.id.light_tv) {					// 闪光灯开关
            int icon;
            // Toggles the torch and sets the icon to match the new state.
            if (getCameraManager().isTorchOn()) {
                getCameraManager().closeTorch();
                icon = R.mipmap.fl_icon_torch_off;
            } else {
                getCameraManager().openTorch();
                icon = R.mipmap.fl_icon_torch_on;
            }
            lightView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        } else if (id == R.id.tv_album) {
            // Opens the album picker with request code 2456.
            AlbumGalleryActivity.openForResult(
                    this,
                    AlbumMediaOptions.getDefault(), 2456);

        } else if (id == R.id.ok_tv) {                // 确认扫描
            // The trimmed input is URL-encoded like a camera result. In purchase mode, input
            // starting with "27" gets the failure toast without a lookup; digits are not changed
            // by encoding, so "2712" stays "2712". In scan mode only fully alphanumeric encoded
            // text is posted as a BarcodeScanEvent: "AB12" is posted, while "A B" becomes "A+B"
            // and is not.
            try {
                scanContent = URLEncoder.encode(barcodeEdit.getText().toString().trim(), "UTF-8");
            } catch (Exception e) {
                scanContent = "";
            }

            if (created) {
                if (scanContent.startsWith("27")) {
                    ToastUtil.showIconToast(context, getString(R.string.scan_fail), R.mipmap.toast_icon_fail);
                } else {
                    lookupBarcode(false);
                }
            } else {
                if (TextUtils.isEmpty(scanContent))
                    return;
                if (Pattern.matches("^[0-9a-zA-Z]*$", scanContent)) {
                    EventBus.post(new BarcodeScanEvent(provideId(), scanContent, 1));
                }
            }
        } else if (id == R.id.clean_iv) {
            // Clearing the text fires the watcher, which disables OK and hides this icon.
            barcodeEdit.setText(null);
        } else if (id == R.id.link_iv) {
            // 无操作
        }    else if (id == R.id.change_scan_tv) {                // 扫描
            // Undoes the manual input mode: restores the camera panel and re-enables result
            // handling before the preview restarts.
            scanning = true;
            hideKeyboard();
            restartPreviewDelayed(500);
            cropLayout.setVisibility(View.VISIBLE);
            barcodeLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            barcodeEdit.clearFocus();
        } else if(id == R.id.code_scan_pay){ // 扫码购
            setScanMode(SCAN_TYPE_PURCHASE);
        }
    }

    /**
     * Both keyboard helpers keep keyboardShown in step with the call they make.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(barcodeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        keyboardShown = false;
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(barcodeEdit, 0);
        keyboardShown = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_scan;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly after hiding the keyboard if it is open.
        if (keyboardShown) {
            hideKeyboard();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending search and drops searchApi. It then calls refreshCart on each cart
        // provider loaded here and initService on the product provider, if one was loaded.
        super.onDestroy();
        EventBus.unregister(this);
        unbinder.unbind();
        if (searchApi != null) {
            searchApi.cancel();
            searchApi = null;
        }
        if (cartApi != null) {
            cartApi.refreshCart();
        }
        if (scanCartApi != null) {
            scanCartApi.refreshCart();
        }
        if (productService != null) {
            productService.initService();
        }
    }


    @Override
    public void onDialogDismiss() {
        restartPreviewDefault();
    }

    private void restartPreviewDefault() {
        restartPreviewWithDelay(200);
    }

    /**
     * Unlike the direct restartPreviewDelayed calls, this does nothing while manual input is
     * active, so a lookup started from the input box does not restart the camera behind it.
     */
    private void restartPreviewWithDelay(int millis) {
        if (scanning) {
            restartPreviewDelayed(millis);
        }
    }

    /**
     * Reads the saved store JSON on every call. A missing value, bad JSON or a null store all end
     * in the catch and return "", which queryBarcode treats as no store selected.
     */
    private String getStoreCode() {
        try {
            FLStoreInfo store = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            return store.getStore_code();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Needs a selected store; without one it shows a toast and sends nothing. The request carries
     * the encoded barcode, the store code, the channel and the user's uid and skey.
     */
    private void queryBarcode(boolean progressShowen) {
        if (TextUtils.isEmpty(getStoreCode())) {
            ToastUtils.showToast("请先选择门店");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("barcode", scanContent);
        params.put("entityid", getStoreCode());
        params.put("channelid", ApiParams.sourceType);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("outstore", "1");
        searchApi.searchBarcode(params, new NetCallbacks.RequestCallback<SkuListResp>() {
            // Copies the caller's flag so onStart shows the loading progress at most once.
            private boolean progressShown = progressShowen;
            @Override
            public void onStart() {
                if (!progressShown) {
                    showLoadingProgress();
                    progressShown = true;
                }
            }

            @Override
            public void onSuccess(SkuListResp resp) {
                // A null response is handled as a failure with no exception, so handleError shows
                // the network error text.
                if (resp == null) {
                    onFail(null);
                    return;
                }
                List<SkuListResp.SkuItem> skuList = resp.getSkulist();
                // Only the first SKU is used. An empty or missing list shows the failure toast and
                // restarts the preview after 3000 ms if scanning.
                if (skuList != null && skuList.size() > 0) {
                    SkuListResp.SkuItem sku = skuList.get(0);
                    queryProduct(sku.getSkuid());
                } else {
                    hideLoadingProgress();
                    ToastUtil.showIconToast(context, getString(R.string.scan_fail), R.mipmap.toast_icon_fail);
                    restartPreviewWithDelay(3000);
                }
            }

            @Override
            public void onFail(KidException e) {
                handleError(e);
            }
        });
    }

    /**
     * The bc parameter holds the SKU id from queryBarcode, not the barcode; the encoded barcode
     * goes separately as scanContent, and the SKU id is what showAddCartDialog receives.
     */
    private void queryProduct(final String bc) {
        ProviderRouter.loadProvider("IProductProvider", new ProviderRouter.ProviderCallback<ProductService>() {
            @Override
            public void onProvider(ProductService provider) {
                productService = provider;
                provider.getProductDetails(getStoreCode(), bc, "2", "2",
                        UserManager.getInstance().getUid(), scanContent, new NetCallbacks.RequestCallback<ProductDetails>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(ProductDetails product) {
                                if (product == null) {
                                    onFail(null);
                                    return;
                                }
                                // A code of 0 counts as found. The dialog opens only in purchase
                                // mode and when bt_state is 1; otherwise the failure toast shows
                                // and the preview restarts after 3000 ms. A non-zero code is
                                // passed to onFail with the server's message.
                                if (product.getCode() == 0) {
                                    hideLoadingProgress();

                                    if (created && product.getBt_state() == 1) {
                                        showAddCartDialog(bc, product);
                                    } else {
                                        hideLoadingProgress();
                                        ToastUtil.showIconToast(context, getString(R.string.scan_fail), R.mipmap.toast_icon_fail);
                                        restartPreviewWithDelay(3000);
                                    }
                                } else {
                                    onFail(new KidException(product.getMessage()));
                                }
                            }

                            @Override
                            public void onFail(KidException e) {
                                handleError(e);
                            }
                        });
            }
        });
    }

    /**
     * Shares failure handling between both lookups: a null exception or empty message shows the
     * network error string, otherwise the message. It then hides progress and restarts the preview
     * after 200 ms if scanning.
     */
    private void handleError(KidException e) {
        if (e == null || TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showToast(R.string.network_error);
        } else {
            ToastUtils.showToast(e.getMessage());
        }
        hideLoadingProgress();
        restartPreviewDefault();
    }

    /**
     * Needs a logged-in user; otherwise it opens login with code 114, which the LoginEvent handler
     * matches to call this again. It relies on scanSku having been set by onAddToCart.
     */
    private void addToCartAfterLogin() {
        if (UserManager.getInstance().isLogin()) {
            ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
                @Override
                public void onProvider(CartApi provider) {
                    scanCartApi = provider;
                    provider.addToCartWithSerialId(getStoreCode(),
                            scanSku.getId(),
                            scanSku.getPid(),
                            scanSku.getBc(),
                            scanSku.getTp(),
                            scanSku.getCode(),
                            new NetCallbacks.RequestCallback<Boolean>() {
                                @Override
                                public void onStart() {
                                    showLoadingProgress();
                                }

                                @Override
                                public void onSuccess(Boolean isModeleFloor) {
                                    hideLoadingProgress();
                                    ToastUtil.showIconToast(context, "操作成功", R.mipmap.toast_icon_sucess, Toast.LENGTH_SHORT);
                                    // Tells the dialog which SKU was added, passing its bc as a
                                    // string.
                                    if( addCartDialog != null){
                                        addCartDialog.notifyAddSuccess("" + scanSku.getBc());
                                    }
                                }

                                @Override
                                public void onFail(KidException e) {
                                    hideLoadingProgress();
                                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                        ToastUtils.showToast(e.getMessage());
                                    } else {
                                        ToastUtils.showToast(R.string.network_error);
                                    }
                                }
                            });
                }
            });
        } else {
            openLogin(provideId(), 114);
        }
    }

    @Override
    public void onAddToCart(ScanSku scanSku) {
        this.scanSku = scanSku;
        addToCartAfterLogin();
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onAddedToCart(String bc) {
        // Adds the dialog's quantity to the badge. If the badge shows "5" and bc is "2", it shows
        // "7". A hidden badge counts as 0, so it would show "2"; a badge showing "..." stays as it
        // is. A non-numeric bc throws here.
        int addNumer = Integer.parseInt(bc);
        if (cartCountView.getVisibility() == View.VISIBLE && "...".equals(cartCountView.getText().toString())) {
            return;
        }
        int count = getCartCountValue();
        cartCountView.setText(count + addNumer + "");
        cartCountView.setVisibility(View.VISIBLE);
    }

    /**
     * A hidden badge counts as 0, and text that does not parse, such as "...", is caught and also
     * gives 0.
     */
    private int getCartCountValue() {
        int count = 0;
        try {

            if(cartCountView.getVisibility() == View.VISIBLE){
                count = Integer.parseInt(cartCountView.getText().toString());
            }
        } catch (Throwable e) {

        }

        return count;
    }
}
