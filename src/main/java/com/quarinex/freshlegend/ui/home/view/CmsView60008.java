/*
 * Renders a CMS product-pool module as product cards, each with a picture, price, sold-out
 * overlay, add-to-cart button and click-through. setData checks the model and applies the
 * background colour or image. It then rebuilds its children from the first product group only: one
 * card per product in a vertical list for one column, or a single two-slot card for two columns.
 * Both paths style the inflated texts and cart icon, then call an initView overload that hands
 * each product to initProd. initProd sizes the image, binds price and stock, and attaches the cart
 * and navigation listeners. setData stores the cart icon URL in a field, and initProd loads it
 * into every button.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.search.api.SearchApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.ui.home.model.CmsModel60008;
import com.quarinex.freshlegend.ui.home.model.CmsModel60008.ProductGroup;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import animation.FlyCartAnimator;
import routing.ProviderRouter;
import usermanager.UserManager;

import java.util.List;

public class CmsView60008 extends LinearLayout implements CmsView {
    private Context context;
    CmsViewListener cmsViewListener;
    /**
     * The module-wide cart icon URL. setData sets it before any card is built, because initProd
     * loads it into each cart button.
     */
    private String cartIcon;
    private SearchApi searchApiService;
    /**
     * The module is kept so that the click reports in initProd can read its module id and index.
     */
    private CmsModel60008 cmsModel60008;

    public CmsView60008(Context context) {
        this(context, null);
    }

    public CmsView60008(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60008(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    @Override
    public void setData(CmsModel model, LoadingView adapter) {
        if (model instanceof CmsModel60008) {
            CmsModel60008 cmsModel60008 = (CmsModel60008) model;
            this.cmsModel60008 = cmsModel60008;
            CmsModel60008.GridConfig config = cmsModel60008.getConfig();
            if (config != null) {
                String bgImage = config.getBgImage();
                String bgColor = config.getBgColor();
                //设置背景色
                if (!TextUtils.isEmpty(bgColor)) {
                    // A colour string that cannot be parsed is ignored, and the earlier background
                    // stays.
                    try {
                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(bgImage)) {
                    // The background image arrives asynchronously and replaces the colour set
                    // above once it loads. onLoadCleared does nothing, so the last loaded drawable
                    // stays.
                    Glide.with(getContext())
                            .load(bgImage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget(){
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    setBackground((Drawable) resource);
                                }
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });

                }
            }
            // The background is applied before this check. A missing config, an empty group list
            // or a null product list hides the whole module without removing the earlier children.
            if (config == null) {
                setVisibility(GONE);
                return;
            }
            cartIcon = config.getCartIcon();
            List<ProductGroup> ps = cmsModel60008.getData();
            if (ps == null || ps.size() == 0) {
                setVisibility(GONE);
                return;
            }
            // Only the first product group is shown; any further groups are ignored.
            List<ProductGroup.Product> datas = ps.get(0).getProducts();
            if (datas == null) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            // Children are rebuilt on every bind so that binding the same view again does not keep
            // the old cards.
            removeAllViews();
            String cols = config.getCols();
            // A cols value other than 1 or 2 keeps the current orientation and adds no cards, so
            // the module stays visible but empty.
            if ("1".equals(cols)) {
                //单列
                setOrientation(VERTICAL);
            } else if ("2".equals(cols)) {
                //双列
                setOrientation(HORIZONTAL);
            }

            String itemBgColor = config.getItemBgColor();
            String titleFontSize = config.getTitleFontSize();
            String titleColor = config.getTitleColor();
            String subTitleFontSize = config.getSubTitleFontSize();
            String subTitleColor = config.getSubTitleColor();
            String priceUnitColor = config.getPriceUnitColor();
            String priceColor = config.getPriceColor();
            String priceFontSize = config.getPriceFontSize();

            String cartIconWidth = config.getCartIconWidth();
            String cartIconHeight = config.getCartIconHeight();

            if ("1".equals(cols)) {
                // Each product gets its own inflated row, styled with the same config values and
                // bound by the single-product initView.
                for (ProductGroup.Product data : datas) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60008_cols1, null);
                    if (!TextUtils.isEmpty(itemBgColor)) {
                        try {
                            view.findViewById(R.id.rl_background).setBackgroundColor(Color.parseColor(itemBgColor));
                        } catch (Exception e) {
                        }
                    }
                    DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.product_name), titleFontSize, titleColor);
                    DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.prom_name), subTitleFontSize, subTitleColor);
                    DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.price_unit), priceFontSize, priceUnitColor);
                    DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.price), priceFontSize, priceColor);

                    //加入按钮
                    DisplayUtils.setImageSize((ImageView) view.findViewById(R.id.add_cart_btn), cartIconWidth, cartIconHeight);
                    initView(view, config.getRatio(), data);
                    addView(view);
                }
            } else if ("2".equals(cols)) {
                // Two columns use one inflated layout that holds two product slots; the list
                // overload of initView binds only the first two products.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60008_cols2, null);
                if (!TextUtils.isEmpty(itemBgColor)) {
                    try {
                        // Both slot backgrounds use the same colour string, so if it cannot be
                        // parsed, neither slot gets a colour.
                        view.findViewById(R.id.rl_background).setBackgroundColor(Color.parseColor(itemBgColor));
                        view.findViewById(R.id.rl_background2).setBackgroundColor(Color.parseColor(itemBgColor));
                    } catch (Exception e) {
                    }


                }
                DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.product_name), titleFontSize, titleColor);
                DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.price_unit), priceFontSize, priceUnitColor);
                DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.price), priceFontSize, priceColor);

                //加入按钮
                DisplayUtils.setImageSize((ImageView) view.findViewById(R.id.add_cart_btn), cartIconWidth, cartIconHeight);

                DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.product_name2), titleFontSize, titleColor);
                DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.price_unit2), priceFontSize, priceUnitColor);
                DisplayUtils.setTextSizeAndColor((TextView) view.findViewById(R.id.price2), priceFontSize, priceColor);

                //加入按钮
                DisplayUtils.setImageSize((ImageView) view.findViewById(R.id.add_cart_btn2), cartIconWidth, cartIconHeight);

                initView(view, config.getRatio(), datas);
                addView(view);

                if (getChildCount() == 2) {
                    View divider = new View(getContext());
                    divider.setLayoutParams(new LinearLayoutCompat.LayoutParams(DensityUtil.dip2px(getContext(), 10), ViewGroup.LayoutParams.MATCH_PARENT));
                    divider.setBackgroundColor(getContext().getResources().getColor(R.color.cmbkb_transparent));
                    addView(divider, 1);
                }
            }
        }
    }

    /**
     * Fills the two-slot layout. The first product is bound by ids in the whole view, and the
     * second by ids inside ll_item2. v_bottom and v_bottom2 show only under a product flagged as
     * last. An empty or null list binds nothing. With a single product the second slot is made
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void initView(View view, int ratio, List<ProductGroup.Product> datas) {
        if (datas != null && datas.size() > 0) {
            ProductGroup.Product data0 = datas.get(0);
            // isSingleCol is false here, so the promo name is left untouched on two-column cards,
            // and the ll_item block is the click target.
            initProd(view, ratio, false, data0,  R.id.product_img, R.id.product_name, R.id.price,
                    R.id.add_cart_btn, R.id.prom_name, R.id.ll_item,R.id.price_orign,R.id.rel_sellout);
            View vbottom = view.findViewById(R.id.v_bottom);
            if (data0.isLast()) {
                vbottom.setVisibility(View.VISIBLE);
            } else {
                vbottom.setVisibility(View.GONE);
            }

            if (datas.size() > 1) {
                ProductGroup.Product data1 = datas.get(1);
                // Both slots' sold-out overlays share the id rel_sellout, so the second slot's ids
                // are looked up inside ll_item2.
                initProd(view.findViewById(R.id.ll_item2), ratio, false, data1, R.id.product_img2, R.id.product_name2, R.id.price2,
                        R.id.add_cart_btn2, R.id.prom_name2, R.id.ll_item2,R.id.price_orign_2,R.id.rel_sellout);
                View vbottom2 = view.findViewById(R.id.v_bottom2);
                if (data1.isLast()) {
                    vbottom2.setVisibility(View.VISIBLE);
                } else {
                    vbottom2.setVisibility(View.GONE);
                }
                View llItem2 = view.findViewById(R.id.ll_item2);
                llItem2.setVisibility(View.VISIBLE);
            } else {
                View llItem2 = view.findViewById(R.id.ll_item2);
                llItem2.setVisibility(View.INVISIBLE);
            }
        }
    }

    //单列视图
    private void initView(View view, int ratio, ProductGroup.Product data) {
        // On one-column cards the clickable area is rl_background, and the promo name is shown or
        // hidden from the product's text.
        initProd(view, ratio, true, data, R.id.product_img, R.id.product_name, R.id.price,
                R.id.add_cart_btn, R.id.prom_name, R.id.rl_background,R.id.price_orign,R.id.rel_sellout);
    }

    /**
     * @param view             view
     * @param ratio            image 宽高比
     * @param isSingleCol      是否属于单列布局
     * @param data             数据实体
     * @param imageId          imageViewId
     * @param titleId          textViewId
     * @param priceId          textViewId
     * @param cartButtonId     imageViewId
     * @param promNameId       textViewId
     * @param clickViewId      view
     * @param promPriceFlagObj relativeLayoutId
     * @param promPriceId      textViewId
     */
    private void initProd(View view, int ratio, boolean isSingleCol, ProductGroup.Product data, int imageId, int titleId, int priceId, int cartButtonId, int promNameId, int clickViewId,int promPriceId,int promPriceFlagObj) {

        // Horizontal space in dp that is taken out of the screen width before the remainder is
        // halved for the image width.
        final int INTERVAL_WIDTH = 60;

        ImageView imageView = view.findViewById(imageId);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Only images without a fixed width (0, or negative constants such as match_parent) are
        // resized: width is (screen width minus 60 dp) halved, and height is width over ratio.
        // Example: on a 1080 px screen where 60 dp is 180 px, width is 450 px, and ratio 2 gives a
        // height of 225 px. Integer division drops fractions, and a ratio of 0 throws
        // ArithmeticException.
        if (layoutParams.width <= 0) {
            int imageWidth = (ScreenUtils2.getScreenWidth() - DensityUtil.dip2px(getContext(), INTERVAL_WIDTH)) / 2;
            int imageHeight = imageWidth / ratio;
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }
        searchApiService = new SearchApi();
        TextView price = view.findViewById(priceId);

        TextView title = view.findViewById(titleId);
        ImageView cartButton = view.findViewById(cartButtonId);

        TextView promName = view.findViewById(promNameId);
        RelativeLayout rel_sellout = view.findViewById(promPriceFlagObj);
        // The sold-out overlay shows when stock is zero or negative.
        if (data.getStock_num() > 0) {
            rel_sellout.setVisibility(View.GONE);
        }else {
            rel_sellout.setVisibility(View.VISIBLE);
        }
        TextView price_orign = view.findViewById(promPriceId);
        // The strike-through flag is OR-ed into the existing paint flags, so flags already set are
        // kept.
        price_orign.getPaint().setFlags(price_orign.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        View clickView = view.findViewById(clickViewId);

        cartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A logged-in user adds one unit through the cart provider, which is looked up by
                // name and delivered through a callback; a user who is not logged in is sent to
                // the login route instead.
                if (UserManager.getInstance().isLogin()) {
                    String storecode = StoreUtils.getQzcStoreCode();
                    ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
                        @Override
                        public void onProvider(CartApi provider) {
                            // The request sends the store code, the sku, the product's price field
                            // (not multiprice), quantity 1 and the product type. On success the
                            // fly-to-cart animation starts from the root view with the product
                            // picture; on failure the error message is shown as a toast.
                            provider.addToCart(storecode, data.getSkuid(), data.getPrice(), 1, data.getType(), new NetCallbacks.RequestCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean re) {
                                    new FlyCartAnimator().start((ViewGroup) getRootView(), context, data.getPicurl());
                                }

                                @Override
                                public void onFail(KidException error) {
                                    ToastUtils.showToast(error.getMessage());
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                        }
                    });
                } else {
                    Router.getInstance().build("login").navigate((Context) null);
                }
            }
        });

        // promName may be absent from a layout, hence the null check. Empty promo text makes it
        // INVISIBLE, so it still keeps its space.
        if (isSingleCol && promName != null) {
            if (TextUtils.isEmpty(data.getPromoName_text())) {
                promName.setVisibility(View.INVISIBLE);
            } else {
                promName.setVisibility(View.VISIBLE);
                promName.setText(data.getPromoName_text());
            }
        }
        // The picture is requested at the layout-param size: either the size computed above or the
        // fixed size from the layout.
        RequestBuilder requestOptions = Glide.with(getContext())
                .load(data.getPicurl())
                .placeholder(R.mipmap.fl_icon_defalute)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(layoutParams.width, layoutParams.height);
        requestOptions.into(imageView);

        //title_name
        title.setText(data.getName());
        //price
        price.setText(FreshLegendUtils.formatFenToYuan(getPrice(data.getPrice(), data.getMarket_price(), data.getMultiprice())));
        // The shown price is multiprice, returned by getPrice. The struck-through original is the
        // price field, shown with a ¥ prefix only when it is non-zero and differs from multiprice.
        // Example: price 1299 with multiprice 999 shows the 999 amount and strikes through the
        // 1299 amount.
        if (data.getPrice() != data.getMultiprice() && data.getPrice() != 0) {
            price_orign.setVisibility(View.VISIBLE);
            price_orign.setText("¥" + FreshLegendUtils.formatFenToYuan(data.getPrice()));
        }else {
            price_orign.setVisibility(View.GONE);
        }
        // Every cart button loads the module-wide icon from setData at 25 dp square.
        Glide.with(getContext())
                .load(cartIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 25))
                .into(cartButton);

        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a link, the product page opens by sku and store code, and the link
                // reported to the listener becomes the fixed command string. Otherwise the link is
                // opened as a URI and passed on unchanged.
                String link = data.getLink();
                if (TextUtils.isEmpty(data.getLink())) {
                    String skuId = String.valueOf(data.getSkuid());
                    String storecode = StoreUtils.getQzcStoreCode();
                    Router.getInstance().build("kwproduct").withString("skuid", skuId).withString("entityid", storecode).navigate(CmsView60008.this.context);
                    link = "cmd=kwproduct";
                } else {
                    Router.getInstance().openUri( CmsView60008.this.context, data.getLink());
                }

                // The report uses the product's own row-column text, a category-sku pair and the
                // module index as its position. The listener then receives the link with a null
                // model and true as its flag.
                if (cmsViewListener != null) {
                    String md = String.valueOf(cmsModel60008.getModuleId());
                    String md_position = String.valueOf(cmsModel60008.getIndex());
                    String position = data.getRowColumn();
                    String viewId = CmsUtil.getReportParams(md, null, md_position, position, "商品池", data.getCategory_id() + "-" + data.getSkuid());
                    cmsViewListener.onCmsReportEvent(cmsModel60008, cmsModel60008.getIndex(), "商品池", viewId);
                    cmsViewListener.onCmsViewClickListener(null, link, true);
                }
            }
        });
    }

    /**
     * The displayed price is the multiprice argument; price and market_price do not change the
     * result.
     */
    private long getPrice(long price, long market_price, long multiprice) {
        return multiprice;
    }

}
