/*
 * Shows one CMS module as a horizontal row of wide product cards, each carrying a promotion line
 * beneath its name. setData copies title, subtitle, price and cart-icon styling from the model
 * config into fields, paints the module background, flattens every section's products into one
 * list labelled "1-1", "1-2", and so on, and passes it to the SlimAdapter created in the
 * constructor. The injector reads those fields and configBean on each bind. Text styling, the cart
 * icon, the item background and a repeat of the module background are all applied only when
 * configBean is non-null. Tapping a card opens its link or the product page, then reports the
 * tracking event before the click callback fires.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60015;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

/**
 * Implements the CmsView contract. setCmsViewListener and setData can be called in either order,
 * since the listener is read only when a card is tapped.
 */
public class CmsView60015 extends LinearLayout implements CmsView {


    private RecyclerView recyclerView;
    private final SlimAdapter slimAdapter;
    private CmsViewListener cmsViewListener;
    private CmsModel60015 cmsModel60015;
    /**
     * Config of the last CmsModel60015 given to setData. While it is null, the injector applies no
     * styling, item background or cart icon to the cards, so they keep their layout defaults.
     */
    private CmsModel60015.CmsConfig configBean;
    /**
     * Style strings filled from configBean in setData and read on each bind. If a later model has
     * no config, they keep their old values.
     */
    private String nameSize;
    private String priceUnitColor;
    private String priceColor;
    private String priceSize;

    private String cartIconWidth;
    private String cartIconHeight;
    /**
     * Subtitle size and color, applied to the promotion line (prom_name) of each card.
     */
    private String subNameSize;
    private String nameColor;
    private String subNameColor;

    public CmsView60015(Context context) {
        this(context, null);
    }

    public CmsView60015(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60015(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates into this view itself, so the rcv lookup below finds the list among this view's
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.fl_template_60015, this);

        recyclerView = findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The horizontal orientation keeps every section's products in one scrolling row, which is
        // why every position label uses row 1.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Registers a single view type: each ProductItem is bound into fl_view_cms_60015.
        // enableDiff turns on the library's diffing for updateData.
        slimAdapter = SlimAdapter.create()

            .register(R.layout.fl_view_cms_60015, new SlimInjector<CmsModel60015.ProductSection.ProductItem>() {
                @Override
                public void onInject(final CmsModel60015.ProductSection.ProductItem data, IViewInjector itemHolder) {
                    LinearLayout linear = (LinearLayout) itemHolder.findViewById(R.id.ll_content);
                    // The container's existing params object has its width overwritten on every
                    // bind. For example, on a 1080px-wide screen the width becomes 864px.
                    ViewGroup.LayoutParams linearLayoutParams = linear.getLayoutParams();
                    // item is 80% of the screen width
                    linearLayoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
                    // Besides name and price, the card shows the item's promotion text. The price
                    // is the multiprice from getPrice, formatted by
                    // FreshLegendUtils.formatFenToYuan.
                    itemHolder.text(R.id.product_name, data.getName())
                            .text(R.id.prom_name,data.getPromoName_text())
                            .text(R.id.price, FreshLegendUtils.formatFenToYuan(getPrice(data.getPrice(), data.getMarket_price(), data.getMultiprice())))
                            .clicked(R.id.rl_view, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // linkUrl is what the listener receives: the item's link, or
                                    // "cmd=kwproduct" when the link is empty. In the empty case,
                                    // navigation opens the kwproduct route with the skuid as a
                                    // string and the current store code as entityid.
                                    String linkUrl = data.getLink();
                                    if (TextUtils.isEmpty(data.getLink())) {
                                        linkUrl = "cmd=kwproduct";
                                        String skuid = String.valueOf(data.getSkuid());
                                        String entityid = StoreUtils.getQzcStoreCode();

                                        Router router = Router.getInstance();
                                        router.build("kwproduct").withString("skuid", skuid).withString("entityid", entityid).navigation(context);
                                    } else {
                                        Router.getInstance().openUri(context, data.getLink());
                                    }
                                    // With no listener the tap only navigates. With one, the
                                    // tracking report is sent before the click callback.
                                    if (cmsViewListener != null) {

                                        String spmc = "商品池";
                                        // cmsModel60015 is assigned in setData before any item is
                                        // bound. The last argument joins category and sku
                                        // (category 5 and skuid 123 give "5-123"), and rowColumn
                                        // is the label set in setData.
                                        String spm = CmsUtil.getReportParams(String.valueOf(cmsModel60015.getModuleId()), null, String.valueOf(cmsModel60015.getIndex()), data.getRowColumn(), spmc, data.getCategory_id() + "-" + data.getSkuid());
                                        cmsViewListener.onCmsReportEvent(cmsModel60015, cmsModel60015.getIndex(), spmc, spm);
                                        cmsViewListener.onCmsViewClickListener(null, linkUrl, true);

                                    }

                                }
                            });

                    // The product image shows a placeholder until the picture arrives. It uses
                    // DiskCacheStrategy.ALL, as do the background and cart icon loads.
                    ImageView productIv = (ImageView) itemHolder.findViewById(R.id.product_img);
                    ImageView cartIv = (ImageView) itemHolder.findViewById(R.id.add_cart_btn);



                    ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(data.getPicurl())
                            .placeholder(R.mipmap.fl_icon_defalute))
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(productIv);

                    if (configBean != null) {
                        // Each bind repeats setData's background work on the module view itself.
                        // The color is set first and then replaced by the image once it loads, so
                        // binding many cards issues one background image request per card.
                        String bgImage = configBean.getBgImage();
                        String bgColor = configBean.getBgColor();
                        if (!TextUtils.isEmpty(bgColor)) {
                            try {
                                setBackgroundColor(Color.parseColor(bgColor));
                            } catch (Exception e) {

                            }
                        }

                        if (!TextUtils.isEmpty(bgImage)) {
                            ((RequestBuilder) Glide.with(getContext()).load(bgImage).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(new CustomTarget<Drawable>() {
                                        // A CustomTarget lets the loaded image become this view's
                                        // background. onLoadCleared does nothing, so the last
                                        // drawable stays.
                                        @Override
                                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                            setBackground(drawable);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                        }


                        String color = configBean.getItemBgColor();
                        if (!TextUtils.isEmpty(color)) {
                            try {
                                // A malformed color makes Color.parseColor throw. The exception is
                                // swallowed, so the card keeps its existing background.
                                itemHolder.findViewById(R.id.rl_view).setBackgroundColor(Color.parseColor(color));
                            } catch (Exception e) {

                            }
                        }

                        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                .load(configBean.getCartIcon()).diskCacheStrategy(DiskCacheStrategy.ALL))
                                .override(DensityUtil.dpToPx(getContext(), 25),
                                        DensityUtil.dpToPx(getContext(), 25)))
                                .into(cartIv);


                        // The cart icon above is requested as a 25dp square, and setImageSize at
                        // the end may still resize its ImageView from the config strings. The text
                        // views take sizes and colors from the fields filled in setData.
                        DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.product_name), nameSize, nameColor);
                        // The promotion line uses the subtitle size and color rather than the
                        // title's.
                        DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.prom_name), subNameSize, subNameColor);
                        // price_unit and price share priceSize but take separate colors.
                        DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.price_unit), priceSize, priceUnitColor);
                        DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.price), priceSize, priceColor);

                        DisplayUtils.setImageSize((ImageView) itemHolder.findViewById(R.id.add_cart_btn), cartIconWidth, cartIconHeight);
                    }


                }
            }).enableDiff().attachTo(new RecyclerView[]{recyclerView});

    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        // Only stored here; it is read when a card is tapped, so a listener set after binding
        // still receives events.
        this.cmsViewListener = cmsViewListener;
    }

    @Override
    public void setData(CmsModel cmsModel, LoadingView adapter) {
        // A model of any other type is ignored, and the view keeps its previous contents.
        if (cmsModel instanceof CmsModel60015) {
            CmsModel60015 cmModel60015 = (CmsModel60015) cmsModel;
            this.cmsModel60015 = cmModel60015;
            configBean = cmModel60015.getConfig();
            // When the config is null, the style fields and the module background keep whatever an
            // earlier model set.
            if (configBean != null) {
                String bgImage = configBean.getBgImage();
                String bgColor = configBean.getBgColor();
                nameSize = configBean.getTitleFontSize();
                nameColor = configBean.getTitleColor();
                subNameSize = configBean.getSubTitleFontSize() ;
                subNameColor = configBean.getSubTitleColor() ;
                priceUnitColor = configBean.getPriceUnitColor();
                priceColor = configBean.getPriceColor();
                priceSize = configBean.getPriceFontSize();
                cartIconWidth = configBean.getCartIconWidth();
                cartIconHeight = configBean.getCartIconHeight();

                // The color goes on first and the image replaces it once Glide delivers it. The
                // color therefore shows while the image loads, or if the load fails.
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {

                    }
                }

                if (!TextUtils.isEmpty(bgImage)) {
                    ((RequestBuilder) Glide.with(getContext()).load(bgImage).diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    setBackground(drawable);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                }
            }

            // A null or empty section list hides only the RecyclerView; the module background
            // stays visible.
            List<CmsModel60015.ProductSection> strings = cmModel60015.getData();
            if (strings != null && !strings.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                // Products of all sections are merged in section order into one flat list. A
                // section with a null product list contributes nothing.
                List listAll = new ArrayList();
                for (int i = 0; i < strings.size(); i++
                ) {
                    CmsModel60015.ProductSection item = strings.get(i);
                    if (item.getProducts() != null) {
                        listAll.addAll(item.getProducts());
                    }

                }
                // Labels are numbered continuously across sections and written onto the model
                // items themselves. For example, sections holding 2 and 3 products give "1-1"
                // through "1-5".
                for (int i = 0; i < listAll.size(); i++
                ) {
                    CmsModel60015.ProductSection.ProductItem productItem = (CmsModel60015.ProductSection.ProductItem) listAll.get(i);
                    int temp = i + 1;
                    productItem.setRowColumn("1-" + temp) ;
                }
                // The list is handed over only after labelling, so every bound item already
                // carries its rowColumn.
                slimAdapter.updateData(listAll);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The displayed price depends on multiPrice alone. For example, price 1500, market price 1800
     * and multiprice 1290 yield 1290.
     */
    private int getPrice(int price, int marketPrice, int multiPrice) {
        return multiPrice;
    }
}
