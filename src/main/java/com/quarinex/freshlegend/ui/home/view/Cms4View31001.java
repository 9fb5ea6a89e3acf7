/*
 * Renders one CMS product-pool module as a LinearLayout, choosing a one-, two-, three- or
 * four-column grid or a horizontal scrolling list from the module's layout type. setData stores
 * the model, clears old children, inflates the chosen layout through inflaterLayout and then
 * applies container margins. The grid layouts bind their products through the id-based
 * setProductInfo, which looks up views and hands them to the view-based overload; the scrolling
 * list's ProductAdapter calls that overload directly. That overload fills the image, name, prices
 * and stock badge and installs the click handlers. State set in setData (model, screen width, main
 * color, price text size) must be in place before binding, because image sizing, add-cart
 * backgrounds and price text read it.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.BaseViewHolder;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.ui.home.model.Cms4Model31001;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.PriceFormatter;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.core.auchor.IAnchorListener;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

import screen.DensityUtil;

import animation.FlyCartAnimator;

import routing.ProviderRouter;

import usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品池
 */
public class Cms4View31001 extends LinearLayout implements IAnchorListener, CmsView {


    /**
     * Host callback for image loading, detail clicks and reporting; when null, images are not
     * loaded and cell taps do nothing, though add-to-cart still works.
     */
    private CmsViewListener cmsViewListener;
    /**
     * Model from the last setData call that passed a Cms4Model31001; click handlers read this
     * field when they fire, so they see the current model rather than the one present at bind
     * time.
     */
    private Cms4Model31001 cms4Model31001;
    /**
     * Screen width in pixels, captured in setData before any layout is inflated; image and list
     * item sizes divide it.
     */
    private int mScreenWidth;
    /**
     * Theme color from FreshLegendUtils.getMainColor, with a fixed hex fallback; it fills the
     * add-cart circle and the translucent promotion label.
     */
    private int mainColor;

    public Cms4View31001(Context context) {
        super(context);
    }

    public Cms4View31001(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Cms4View31001(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    /**
     * Rebuilds the whole view on each call. A model of another type leaves existing children and
     * layout params untouched. A model with no data, a null product list or an empty list leaves
     * the view empty. mainColor and mScreenWidth are set before inflating because binding reads
     * them, and margins are applied after.
     */
    @Override
    public void setData(CmsModel cms, LoadingView binder) {
        mainColor = CmsUtil.convertColor(FreshLegendUtils.getMainColor(), "#31CC4E");

        if (cms instanceof Cms4Model31001) {
            cms4Model31001 = (Cms4Model31001) cms;
            if (checkData()) {
                mScreenWidth = DensityUtil.getScreenWidth(getContext());
                // A missing style or layout value falls back to "1", the single-column layout.
                String layoutType = cms4Model31001.getStyle() != null && cms4Model31001.getStyle().getLayout() != null
                        ? cms4Model31001.getStyle().getLayout() : "1";
                int itemSize = getItemSize();
                // An empty list clears the view and returns before margins are touched, so the
                // previous layout params stay in place.
                if (itemSize == 0) {
                    removeAllViews();
                    return;
                }

                removeAllViews();
                inflaterLayout(layoutType, itemSize);
                setMargin(layoutType, itemSize);
            } else {
                removeAllViews();
            }
        }
    }


    /**
     * Runs only when the style has a container. The params cast requires existing params to be
     * MarginLayoutParams; when there are none, a match-parent by wrap-content set is created.
     * Values go through CmsUtil.convertPx before use.
     */
    private void setMargin(String layoutType, int itemSize) {
        if (cms4Model31001 != null && cms4Model31001.getStyle() != null
                && cms4Model31001.getStyle().getContainer() != null) {

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int margin_top = cms4Model31001.getStyle().getContainer().getMarginTop();
            int margin_bottom = cms4Model31001.getStyle().getContainer().getMarginBottom();

            // The first module takes its configured top margin. Later modules of types 2, 3, 4, 7
            // and 8 get a fixed 20 and all others 0. Only the last module gets its configured
            // bottom margin.
            if (cms4Model31001.isFirst()) {
                lp.topMargin = CmsUtil.convertPx(getContext(), margin_top);
            } else {
                if (TextUtils.equals("2", layoutType) ||
                        TextUtils.equals("3", layoutType) ||
                        TextUtils.equals("4", layoutType) ||
                        TextUtils.equals("7", layoutType) ||
                        TextUtils.equals("8", layoutType)) {
                    lp.topMargin = CmsUtil.convertPx(getContext(), 20);
                } else {
                    lp.topMargin = 0;
                }
            }

            if (cms4Model31001.isLast()) {
                lp.bottomMargin = CmsUtil.convertPx(getContext(), margin_bottom);
            } else {
                lp.bottomMargin = 0;
            }

            setLayoutParams(lp);
        }
    }

    /**
     * Promotional price text size in sp, set by inflaterLayout for each layout type before any
     * binding and read by setProductInfo; the original price size is chosen alongside it.
     */
    int priceTextSize;
    int originPriceTextSize;

    /**
     * Maps the layout type to a builder and its price text sizes. Types 1 and 9 and any unknown
     * value give one column; 2, 3, 4, 7 and 8 share the two-column grid; 5 gives three columns.
     * Type 6 uses the fixed four-column grid only with exactly four products, so three or seven
     * products go to the scrolling list instead.
     */
    private void inflaterLayout(String layoutType, int itemSize) {
        switch (layoutType) {
            case "1":
            case "9":
                priceTextSize = 18;
                originPriceTextSize = 16;
                layoutOneColumn();
                break;
            case "2":
            case "3":
            case "4":
            case "7":
            case "8":
                priceTextSize = 16;
                originPriceTextSize = 14;
                layoutTwoColumn();
                break;
            case "5":
                priceTextSize = 14;
                originPriceTextSize = 12;
                layoutThreeColumn();
                break;
            case "6":
                if (itemSize == 4) {
                    priceTextSize = 12;
                    originPriceTextSize = 11;
                    layoutFourColumn();
                } else {
                    priceTextSize = 13;
                    originPriceTextSize = 11;
                    layoutMoreColumn();
                }
                break;
            default:
                priceTextSize = 18;
                originPriceTextSize = 16;
                layoutOneColumn();
                break;
        }
    }


    /**
     * Fills one product cell from views already found. A null product hides the cell with
     * INVISIBLE, so it keeps its space and the grid stays aligned. imgRatio is how many cells
     * share the width: 1, 2, 3, 4, or 3.5 for the scrolling list. It drives image size, bottom
     * padding and promotion label style. Null optional views (promotion, original price, add-cart
     * text or image) are skipped.
     */
    private void setProductInfo(final Cms4Model31001.ProductEntity product, ViewGroup parentLayout, RelativeLayout productLayout, FrameLayout imgLayout, ImageView imgView, ImageView cornerImgView,
                                View soldoutIcon, TextView promNameView, TextView productNameView, TextView promPriceView,
                                TextView priceView, TextView addCartText, ImageView addCartImg, float imgRatio) {

        if (product == null) {
            productLayout.setVisibility(INVISIBLE);
        } else {

            if (parentLayout != null) {
                // Only for the last module and only with ratios 1, 3 and 4, the parent gets a
                // bottom padding of 20 after convertPx; the two-column and scrolling layouts keep
                // their own padding.
                if (cms4Model31001.isLast() && (imgRatio == 1 || imgRatio == 3 || imgRatio == 4)) {
                    parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop(), parentLayout.getPaddingRight(), CmsUtil.convertPx(getContext(), 20));
                }
            }

            productLayout.setVisibility(VISIBLE);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            setImageViewSize(imgLayout, imgRatio);
            // Images load only through the listener, with PriceFormatter.appendImageParams adding
            // 600, 600 and 80 to the product URL. Without a listener the corner view's visibility
            // is also left as it was.
            if (cmsViewListener != null) {
                cmsViewListener.onCmsViewDisplayImage(imgView, PriceFormatter.appendImageParams(product.getPicurl(), 600, 600, 80), ImageSizeType.MENU, 0);

                if (!TextUtils.isEmpty(product.getCorner())) {
                    cornerImgView.setVisibility(VISIBLE);
                    cmsViewListener.onCmsViewDisplayImage(cornerImgView, product.getCorner(), ImageSizeType.LARGE, 0);
                } else {
                    cornerImgView.setVisibility(GONE);
                }
            }

            // With a promotion label, the label and name are joined into one SpannableString, and
            // RoundBgSpan covers only the label characters; a 2-character label spans indexes 0 to
            // 2.
            if (TextUtils.isEmpty(product.getPmLabel())) {
                productNameView.setText(product.getName());
            } else {
                SpannableString spannableString = new SpannableString(product.getPmLabel() + product.getName());
                spannableString.setSpan(new RoundBgSpan(CmsUtil.convertColor("#f2b739", "#f7f7f7"), Color.parseColor("#FFFFFF"))
                        , 0, product.getPmLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productNameView.setText(spannableString);
            }

            promPriceView.setText(PriceFormatter.formatPrice(product.getMultiprice()));
            promPriceView.setPadding(0, 0, 0, 0);
            promPriceView.setTextSize(priceTextSize);

            // Stock that is null or not a whole number fails to parse and stays 0, so the sold-out
            // badge shows; only a positive count hides it.
            long stock = 0;
            try {
                stock = Long.parseLong(product.getStock_num());
            } catch (Exception e) {
            }

            if (stock > 0) {
                soldoutIcon.setVisibility(GONE);
            } else {
                soldoutIcon.setVisibility(VISIBLE);
            }

            // The original price is hidden with INVISIBLE, keeping its space, when it equals the
            // promotional price as a string or is exactly "0"; otherwise it is shown struck
            // through. setFlags replaces all paint flags, so anti-aliasing is switched on again
            // afterwards.
            if (priceView != null) {
                if (TextUtils.equals(product.getMultiprice(), product.getPrice()) || TextUtils.equals("0", product.getPrice())) {
                    priceView.setVisibility(INVISIBLE);
                } else {
                    priceView.setVisibility(VISIBLE);
                    priceView.setText(PriceFormatter.formatPrice(product.getPrice()));
                    Paint paint = priceView.getPaint();
                    paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    paint.setAntiAlias(true);
                }
            }

            if (promNameView != null) {
                if (!TextUtils.isEmpty(product.getPromoName_text())) {
                    promNameView.setVisibility(VISIBLE);

                    // Only the two-column layout puts the label on a main-color background at
                    // alpha 127 of 255, about half opacity; other layouts clear the background.
                    if (imgRatio == 2) {
                        promNameView.setBackgroundColor(mainColor);
                        promNameView.getBackground().setAlpha(127);
                    } else {
                        promNameView.setBackground(null);
                    }

                    promNameView.setText(product.getPromoName_text());
                } else {
                    promNameView.setVisibility(GONE);
                }
            }

            // The add-cart text is always hidden in favor of the round icon, whose background is a
            // fresh main-color oval and whose tap area is widened by 10dp on each side.
            if (addCartText != null) {
                addCartText.setVisibility(GONE);
            }

            if (addCartImg != null) {
                addCartImg.setVisibility(VISIBLE);
                addCartImg.setImageResource(R.drawable.icon_add_cart);
                addCartImg.setBackground(getAddCartDrawable());
                expandTouchArea(addCartImg, DensityUtil.dp2px(getContext(), 10));
                addCardClick(addCartImg, product);
            }

            // The cell's click handler is installed last; both it and the add-cart handler capture
            // this product.
            toProductDetail(productLayout, product);

        }

    }

    /**
     * On tap, a non-empty H5 link is passed to the listener; otherwise the app routes to
     * "kwproduct" with the skuid and the current store code. Either way a report event follows,
     * with params built from module id, id, index, row_column and poolId joined to skuid by a
     * dash, so pool 12 and sku 345 give "12-345". Nothing happens while the listener or model is
     * null.
     */
    private void toProductDetail(View productLayout, final Cms4Model31001.ProductEntity product) {
        productLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cmsViewListener != null && cms4Model31001 != null) {

                    if (!TextUtils.isEmpty(product.getH5Link())) {
                        cmsViewListener.onCmsViewClickListener(cms4Model31001, product.getH5Link(), false);
                    } else {
                        String skuid = String.valueOf(product.getSkuid());
                        String entityCode = StoreUtils.getQzcStoreCode();
                        Router.getInstance().build("kwproduct")
                                .withString("skuid", skuid)
                                .withString("entityid", entityCode)
                                .navigate(getContext());
                    }

                    String params = CmsUtil.getReportParams(String.valueOf(cms4Model31001.getModuleId()), cms4Model31001.get_id(),
                            String.valueOf(cms4Model31001.getIndex()), product.getRow_column(), "商品池", product.getPoolId()+"-"+product.getSkuid());

                    cmsViewListener.onCmsReportEvent(cms4Model31001, product.getIndex(), "商品池", params);
                }
            }
        });
    }

    /**
     * A logged-out user is sent to the login route and nothing is added. Otherwise the store code
     * is read at tap time, the cart provider is loaded and one unit is added.
     */
    private void addCardClick(View view, final Cms4Model31001.ProductEntity product) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserManager.getInstance().isLogin()) {
                    Router.getInstance().build("login").navigate(getContext());
                    return;
                }

                final String qzcStoreCode = StoreUtils.getQzcStoreCode();

                ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
                    @Override
                    public void onProvider(CartApi provider) {
                        // skuid, price and type each fall back to 0 when null or not parseable as
                        // an integer; a null type is sent as 0.
                        long skuid = 0;
                        try {
                            skuid = Long.valueOf(product.getSkuid());
                        } catch (Exception e) {
                        }

                        long price = 0;
                        try {
                            price = Long.valueOf(product.getPrice());
                        } catch (Exception e) {
                        }

                        int type = 0;
                        try {
                            type = Integer.valueOf(product.getType());
                        } catch (Exception e) {
                        }

                        // On success a fly-to-cart animation starts on the root view with the
                        // product picture; on failure the exception message is shown as a toast.
                        // onStart does nothing.
                        provider.addToCart(qzcStoreCode, skuid, price, 1, type, new NetCallbacks.RequestCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                FlyCartAnimator animator = new FlyCartAnimator();
                                animator.start((ViewGroup) getRootView(), getContext(), product.getPicurl());
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFail(KidException e) {
                                ToastUtils.showToast(e.getMessage());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Wraps the drawable with DrawableCompat so tinting works on older API levels, applies the
     * color list and returns the wrapper, which callers must use in place of the original.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Resolves views by id within this view and delegates to the view-based overload. An id of 0
     * or less means the slot has no such view and yields null, which that overload skips; the
     * three- and four-column grids pass -1 for the promotion label and the add-cart text.
     */
    private void setProductInfo(final Cms4Model31001.ProductEntity product, int parentLayoutId, int productLayoutId, int fl_product_img, int productImgId, int productCornerId, int soldoutIconId,
                                int promNameId, int productNameId, int promPriceId, int priceId, int addCartImgId, int addCartTextId, float imgRatio) {

        ViewGroup parentLayout = findViewById(parentLayoutId);

        RelativeLayout productLayout = findViewById(productLayoutId);
        FrameLayout imgLayout = findViewById(fl_product_img);
        ImageView imgView = findViewById(productImgId);
        ImageView cornerImgView = findViewById(productCornerId);
        View soldoutIcon = findViewById(soldoutIconId);
        TextView promNameView = promNameId <= 0 ? null : (TextView) findViewById(promNameId);
        TextView productNameView = findViewById(productNameId);
        TextView promPriceView = findViewById(promPriceId);
        TextView priceView = priceId <= 0 ? null : (TextView) findViewById(priceId);

        TextView addCartText = addCartTextId <= 0 ? null : (TextView) findViewById(addCartTextId);
        ImageView addCartImg = addCartImgId <= 0 ? null : (ImageView) findViewById(addCartImgId);

        setProductInfo(product, parentLayout, productLayout, imgLayout, imgView, cornerImgView, soldoutIcon,
                promNameView, productNameView, promPriceView, priceView, addCartText, addCartImg, imgRatio);
    }

    /**
     * Shows only the first product even when the list holds more. The cell doubles as the parent
     * layout, and ratio 1 leaves the image at its inflated size.
     */
    private void layoutOneColumn() {
        inflaterLayout(R.layout.cms_template_product_column1_31001);
        List<Cms4Model31001.ProductEntity> proudcts = cms4Model31001.getData().getProudcts();
        Cms4Model31001.ProductEntity p0 = proudcts.size() >= 1 ? proudcts.get(0) : null;
        setProductInfo(p0, R.id.product_layout,
                R.id.product_layout, R.id.fl_product_image, R.id.product_img,
                R.id.product_corner, R.id.ll_sellout_tag, R.id.product_prom, R.id.product_name,
                R.id.product_prom_price, R.id.product_origin_price, R.id.iv_buy, R.id.tv_buy, 1);
    }

    /**
     * Each cell is its own parent and ratio 2 never gets the bottom padding. Products beyond two
     * are ignored, and a missing second product leaves an invisible slot.
     */
    private void layoutTwoColumn() {
        inflaterLayout(R.layout.cms_template_product_column2_31001);
        List<Cms4Model31001.ProductEntity> proudcts = cms4Model31001.getData().getProudcts();
        Cms4Model31001.ProductEntity p0 = proudcts.size() >= 1 ? proudcts.get(0) : null;
        Cms4Model31001.ProductEntity p1 = proudcts.size() >= 2 ? proudcts.get(1) : null;

        setProductInfo(p0, R.id.product_layout_1, R.id.product_layout_1, R.id.fl_product_image_1, R.id.product_img_1,
                R.id.product_corner_1, R.id.ll_sellout_tag_1, R.id.product_prom_1, R.id.product_name_1,
                R.id.product_prom_price_1, R.id.product_origin_price_1, R.id.iv_buy_1, R.id.tv_buy_1, 2);

        setProductInfo(p1, R.id.product_layout_2, R.id.product_layout_2, R.id.fl_product_image_2, R.id.product_img_2,
                R.id.product_corner_2, R.id.ll_sellout_tag_2, R.id.product_prom_2, R.id.product_name_2,
                R.id.product_prom_price_2, R.id.product_origin_price_2, R.id.iv_buy_2, R.id.tv_buy_2, 2);
    }

    /**
     * The three cells share one parent_layout, so for the last module the padding is set on it
     * once per non-null product. This layout has no promotion label and no add-cart text.
     */
    private void layoutThreeColumn() {
        inflaterLayout(R.layout.cms_template_product_column3_31001);
        List<Cms4Model31001.ProductEntity> proudcts = cms4Model31001.getData().getProudcts();
        Cms4Model31001.ProductEntity p0 = proudcts.size() >= 1 ? proudcts.get(0) : null;
        Cms4Model31001.ProductEntity p1 = proudcts.size() >= 2 ? proudcts.get(1) : null;
        Cms4Model31001.ProductEntity p2 = proudcts.size() >= 3 ? proudcts.get(2) : null;

        setProductInfo(p0, R.id.parent_layout, R.id.product_layout_1, R.id.fl_product_image_1, R.id.product_img_1,
                R.id.product_corner_1, R.id.ll_sellout_tag_1, -1, R.id.product_name_1,
                R.id.product_prom_price_1, R.id.product_origin_price_1, R.id.iv_buy_1, -1, 3);

        setProductInfo(p1, R.id.parent_layout, R.id.product_layout_2, R.id.fl_product_image_2, R.id.product_img_2,
                R.id.product_corner_2, R.id.ll_sellout_tag_2, -1, R.id.product_name_2,
                R.id.product_prom_price_2, R.id.product_origin_price_2, R.id.iv_buy_2, -1, 3);

        setProductInfo(p2, R.id.parent_layout, R.id.product_layout_3, R.id.fl_product_image_3, R.id.product_img_3,
                R.id.product_corner_3, R.id.ll_sellout_tag_3, -1, R.id.product_name_3,
                R.id.product_prom_price_3, R.id.product_origin_price_3, R.id.iv_buy_3, -1, 3);
    }

    /**
     * Works like the three-column grid with four cells and ratio 4; inflaterLayout reaches it only
     * when exactly four products exist.
     */
    private void layoutFourColumn() {
        inflaterLayout(R.layout.cms_template_product_column4_31001);
        List<Cms4Model31001.ProductEntity> proudcts = cms4Model31001.getData().getProudcts();
        Cms4Model31001.ProductEntity p0 = proudcts.size() >= 1 ? proudcts.get(0) : null;
        Cms4Model31001.ProductEntity p1 = proudcts.size() >= 2 ? proudcts.get(1) : null;
        Cms4Model31001.ProductEntity p2 = proudcts.size() >= 3 ? proudcts.get(2) : null;
        Cms4Model31001.ProductEntity p3 = proudcts.size() >= 4 ? proudcts.get(3) : null;

        setProductInfo(p0, R.id.parent_layout, R.id.product_layout_1, R.id.fl_product_image_1, R.id.product_img_1,
                R.id.product_corner_1, R.id.ll_sellout_tag_1, -1, R.id.product_name_1,
                R.id.product_prom_price_1, R.id.product_origin_price_1, R.id.iv_buy_1, -1, 4);

        setProductInfo(p1, R.id.parent_layout, R.id.product_layout_2, R.id.fl_product_image_2, R.id.product_img_2,
                R.id.product_corner_2, R.id.ll_sellout_tag_2, -1, R.id.product_name_2,
                R.id.product_prom_price_2, R.id.product_origin_price_2, R.id.iv_buy_2, -1, 4);

        setProductInfo(p2, R.id.parent_layout, R.id.product_layout_3, R.id.fl_product_image_3, R.id.product_img_3,
                R.id.product_corner_3, R.id.ll_sellout_tag_3, -1, R.id.product_name_3,
                R.id.product_prom_price_3, R.id.product_origin_price_3, R.id.iv_buy_3, -1, 4);

        setProductInfo(p3, R.id.parent_layout, R.id.product_layout_4, R.id.fl_product_image_4, R.id.product_img_4,
                R.id.product_corner_4, R.id.ll_sellout_tag_4, -1, R.id.product_name_4,
                R.id.product_prom_price_4, R.id.product_origin_price_4, R.id.iv_buy_4, -1, 4);
    }


    /**
     * Scrolling list for type 6 with other than four products. The adapter gets the model's
     * product list, and the list itself is made non-focusable.
     */
    @SuppressLint("WrongConstant")
    private void layoutMoreColumn() {
        inflaterLayout(R.layout.cms_template_recyclerview);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ProductAdapter(getContext(), cms4Model31001.getData().getProudcts()));
        recyclerView.setFocusable(false);
    }


    /**
     * Inflates with this view as root and attaches the result, so new children go after any
     * existing ones; setData clears first.
     */
    private void inflaterLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

    /**
     * Returns 0 when data is incomplete, which setData treats as an empty module.
     */
    private int getItemSize() {
        return checkData() ? cms4Model31001.getData().getProudcts().size() : 0;
    }

    private boolean checkData() {
        return cms4Model31001 != null && cms4Model31001.getData() != null && cms4Model31001.getData().getProudcts() != null;
    }

    @Override
    public void setCurrentAnchor(String anchor) {

    }

    /**
     * The anchor comes from the model's setting and is null until a model with a setting is set.
     */
    @Override
    public String getCurrentAnchor() {
        return cms4Model31001 != null && cms4Model31001.getSetting() != null ? cms4Model31001.getSetting().getAnchor() : null;
    }

    /**
     * Makes the image frame square, sized to an even share of the screen width minus padding in
     * dp: 40 for ratio 3.5, otherwise ratio*10+10. With ratio 2 on a 1080px screen where dp2px(30)
     * is 90: (1080-90)/2+0.5 = 495.5, cast to 495. Ratio 1 or a null view keeps the inflated size.
     * The view must already have layout params.
     */
    private void setImageViewSize(View imageLayout, float imgRatio) {
        if (imgRatio > 1 && imageLayout != null) {
            float padding = imgRatio == 3.5 ? 40f : (imgRatio * 10 + 10);
            int width = (int) ((mScreenWidth - DensityUtil.dp2px(getContext(), padding)) / imgRatio + 0.5f);
            ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
            params.height = width;
            params.width = width;
            imageLayout.setLayoutParams(params);
        }
    }

    /**
     * Sizes a list item so about 3.5 fit across the screen: (width - 40dp)/3.5, so 1080px with
     * 40dp at 120px gives 274. Only the last item gets a 10dp right margin. The cast needs the
     * item's params to be RecyclerView.LayoutParams.
     */
    private void setRecyclerItemWidth(View itemLayout, boolean isLast) {
        int width = (int) ((mScreenWidth - DensityUtil.dp2px(getContext(), 40)) / 3.5f + 0.5f);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.rightMargin = isLast ? DensityUtil.dp2px(getContext(), 10) : 0;
        itemLayout.setLayoutParams(layoutParams);
    }


    /**
     * Enlarges the view's tap area by deps pixels on every side through a TouchDelegate on its
     * parent. Posting to the parent defers reading the hit rect until after layout, when the
     * bounds are known. A parent holds one TouchDelegate, so among siblings sharing a parent the
     * last call wins.
     */
    public void expandTouchArea(final View view, final int deps) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= deps;
                rect.bottom += deps;
                rect.left -= deps;
                rect.right += deps;
                TouchDelegate mTouchDelegate = new TouchDelegate(rect, view);
                parent.setTouchDelegate(mTouchDelegate);
            }
        });
    }

    /**
     * Builds a new oval on each call, filled with mainColor as it stands then, so it must follow
     * setData's color update.
     */
    public Drawable getAddCartDrawable() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mainColor);
        bg.setShape(GradientDrawable.OVAL);
        return bg;
    }


    /**
     * Adapter for the scrolling list; it routes the RecyclerView callbacks to createItemHolder and
     * bindItemHolder and uses BaseViewHolder lookups. A null list is replaced by an empty one, so
     * getItemCount returns 0.
     */
    private class ProductAdapter extends RecyclerView.Adapter {

        Context context;
        List<Cms4Model31001.ProductEntity> products;

        public ProductAdapter(Context context, List<Cms4Model31001.ProductEntity> products) {
            this.context = context;
            this.products = products;
            if (products == null) {
                this.products = new ArrayList<Cms4Model31001.ProductEntity>();
            }
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return BaseViewHolder.create(context, parent, R.layout.cms_template_product_recycler_item_31001);
        }

        /**
         * Binds through the same view-based setProductInfo as the grids, with ratio 3.5, no
         * promotion label and no add-cart text. Width and the last-item margin are set on every
         * bind because holders are recycled between positions.
         */
        public void bindItemHolder(BaseViewHolder holder, int position) {

            Cms4Model31001.ProductEntity product = products.get(position);

            ViewGroup parentLayout = (ViewGroup) holder.getView(R.id.parent_layout);
            // The item root itself is the clickable cell, cast to RelativeLayout, and it also
            // receives the width from setRecyclerItemWidth.
            RelativeLayout productLayout = (RelativeLayout) holder.itemView;
            FrameLayout imgLayout = (FrameLayout) holder.getView(R.id.fl_product_image);

            ImageView imgView = (ImageView) holder.getView(R.id.product_img);
            ImageView cornerImgView = (ImageView) holder.getView(R.id.product_corner);
            View soldoutIcon = holder.getView(R.id.ll_sellout_tag);
            TextView productNameView = (TextView) holder.getView(R.id.product_name);
            TextView promPriceView = (TextView) holder.getView(R.id.product_prom_price);
            TextView priceView = (TextView) holder.getView(R.id.product_origin_price);
            ImageView addCartImg = (ImageView) holder.getView(R.id.iv_buy);

            boolean isLast = (position + 1 == getItemCount());
            setRecyclerItemWidth(productLayout, isLast);

            setProductInfo(product, parentLayout, productLayout, imgLayout, imgView, cornerImgView, soldoutIcon, null, productNameView,
                    promPriceView, priceView, null, addCartImg, 3.5f);
        }

        @Override
        public int getItemCount() {
            return products.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns BaseViewHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((BaseViewHolder) holder, position);
        }
    }


}
