/*
 * Renders one CMS module as a single horizontally scrolling row of product cards. setData copies
 * style strings from the model's config into fields, paints the module background, flattens every
 * section's products into one list labelled "1-1", "1-2", and so on, and hands that list to the
 * SlimAdapter built in the constructor. The adapter's injector binds each card from those shared
 * fields and from configBean, so card styling only appears once setData has run. Tapping a card
 * opens either the item's link or the product page; if a listener is set, the tap then fires the
 * click callback and a tracking report.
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
import android.widget.RelativeLayout;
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
import com.quarinex.freshlegend.ui.home.model.CmsModel60014;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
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
 * Implements the CmsView contract. The host supplies a listener through setCmsViewListener and a
 * model through setData, and these can come in either order because the listener is read only when
 * a card is tapped.
 */
public class CmsView60014 extends LinearLayout implements CmsView {


    private RecyclerView recyclerView;
    private final SlimAdapter slimAdapter;
    private CmsViewListener cmsViewListener;
    private CmsModel60014 cmsModel60014;
    /**
     * Config of the last CmsModel60014 passed to setData. While it is null, the injector skips the
     * cart icon and the item background color.
     */
    private CmsModel60014.CmsConfig configBean;

    /**
     * Style strings copied from configBean in setData and read by the injector on every bind. A
     * later model whose config is null leaves the previous values in place.
     */
    private String nameSize;
    private String priceUnitColor;
    private String priceColor;
    private String priceSize;

    private String cartIconWidth;
    private String cartIconHeight;
    private String nameColor;

    public CmsView60014(Context context) {
        this(context, null);
    }

    public CmsView60014(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60014(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the module fill the parent's width and take its height from the single-row list
        // inside it.
        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates into this view itself, so the rcv lookup below finds the list among this view's
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.fl_template_60015, this);

        recyclerView = findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation puts all products from every section in one scrolling row, which
        // matches the row value of 1 used in the position labels.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Registers a single view type: each ProductItem is bound into fl_view_cms_60014 by this
        // injector. enableDiff turns on the library's diffing, so updateData can refresh only the
        // cards that differ from the previous list.
        slimAdapter = SlimAdapter.create()
            .register(R.layout.fl_view_cms_60014, new SlimInjector<CmsModel60014.ProductSection.ProductItem>() {
                @Override
                public void onInject(final CmsModel60014.ProductSection.ProductItem data, IViewInjector itemHolder) {
                    // The price text is getPrice's result, which is the item's multiprice, passed
                    // through FreshLegendUtils.formatFenToYuan.
                    itemHolder.text(R.id.product_name, data.getName())
                            .text(R.id.price, FreshLegendUtils.formatFenToYuan(getPrice(data.getPrice(), data.getMarket_price(), data.getMultiprice())))
                            .clicked(R.id.rl_view, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // linkUrl is the value the listener receives. It is the item's
                                    // own link, or "cmd=kwproduct" when the link is empty. In that
                                    // case navigation goes to the kwproduct route with the skuid
                                    // as a string (skuid 123 is sent as "123") and the current
                                    // store code as entityid.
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
                                    // Without a listener the tap still navigates, but neither the
                                    // click callback nor the report fires. With a listener, the
                                    // click callback runs before the report.
                                    if (cmsViewListener != null) {
                                        cmsViewListener.onCmsViewClickListener(null, linkUrl, true);

                                        String spmc = "商品池";
                                        // cmsModel60014 is assigned in setData before any item
                                        // reaches the adapter. The last argument joins category
                                        // and sku, so category 5 and skuid 123 give "5-123".
                                        // rowColumn is the position label assigned in setData.
                                        String spm = CmsUtil.getReportParams(String.valueOf(cmsModel60014.getModuleId()), null, String.valueOf(cmsModel60014.getIndex()), data.getRowColumn(), spmc, data.getCategory_id() + "-" + data.getSkuid());
                                        cmsViewListener.onCmsReportEvent(cmsModel60014, cmsModel60014.getIndex(), spmc, spm);
                                    }

                                }
                            });

                    ImageView productIv = (ImageView) itemHolder.findViewById(R.id.product_img);
                    ImageView cartIv = (ImageView) itemHolder.findViewById(R.id.add_cart_btn);
                    RelativeLayout imgLayout = (RelativeLayout) itemHolder.findViewById(R.id.rel_sellout);

                    // Both branches are needed because a recycled card view keeps the overlay
                    // visibility from its previous item. A stock_num of 0 or below shows the
                    // sold-out overlay.
                    if (data.getStock_num() > 0) {
                        imgLayout.setVisibility(View.GONE);
                    } else {
                        imgLayout.setVisibility(View.VISIBLE);
                    }


                    ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(data.getPicurl())
                            .placeholder(R.mipmap.fl_icon_defalute))
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(productIv);

                    // The cart icon is requested as a fixed 25dp square. setImageSize further down
                    // may still change the ImageView's own size from the config strings.
                    if (configBean != null) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                .load(configBean.getCartIcon()).diskCacheStrategy(DiskCacheStrategy.ALL))
                                .override(DensityUtil.dpToPx(getContext(), 25),
                                        DensityUtil.dpToPx(getContext(), 25)))
                                .into(cartIv);

                        String color = configBean.getItemBgColor();
                        if (!TextUtils.isEmpty(color)) {
                            // Color.parseColor throws on a malformed value such as "red1". The
                            // exception is swallowed, so the card keeps the background it already
                            // had.
                            try {
                                itemHolder.findViewById(R.id.rl_view).setBackgroundColor(Color.parseColor(color));
                            } catch (Exception e) {

                            }
                        }
                    }


                    // These values come from the fields set in setData rather than from
                    // configBean, so these calls run even when configBean is null. price_unit and
                    // price share priceSize but take different colors.
                    DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.product_name), nameSize, nameColor);
                    DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.price_unit), priceSize, priceUnitColor);
                    DisplayUtils.setTextSizeAndColor((TextView) itemHolder.findViewById(R.id.price), priceSize, priceColor);

                    DisplayUtils.setImageSize((ImageView) itemHolder.findViewById(R.id.add_cart_btn), cartIconWidth, cartIconHeight);


                }
            }).enableDiff().attachTo(new RecyclerView[]{recyclerView});

    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    /**
     * A model of any other type is ignored, and the view keeps whatever it showed before.
     */
    @Override
    public void setData(CmsModel cmsModel, LoadingView adapter) {
        if (cmsModel instanceof CmsModel60014) {
            CmsModel60014 cmModel60014 = (CmsModel60014) cmsModel;
            this.cmsModel60014 = cmModel60014;

            configBean = cmModel60014.getConfig();
            // When the config is null, the style fields and the module background keep whatever an
            // earlier model set.
            if (configBean != null) {
                String bgImage = configBean.getBgImage();
                String bgColor = configBean.getBgColor();
                nameSize = configBean.getTitleFontSize();
                nameColor = configBean.getTitleColor();
                priceUnitColor = configBean.getPriceUnitColor();
                priceColor = configBean.getPriceColor();
                priceSize = configBean.getPriceFontSize();
                cartIconWidth = configBean.getCartIconWidth();
                cartIconHeight = configBean.getCartIconHeight();

                // The color is applied first, and the image replaces it once Glide delivers it.
                // This means the color shows while the image loads, or if the load fails.
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {

                    }
                }

                // A CustomTarget is used because the image becomes this view's background rather
                // than an ImageView's content. onLoadCleared does nothing, so the last drawable
                // stays.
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
            List<CmsModel60014.ProductSection> sctions = cmModel60014.getData();
            if (sctions != null && !sctions.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                // Products from all sections are merged in section order into one flat list. A
                // section whose product list is null adds nothing.
                List listAll = new ArrayList();
                for (int i = 0; i < sctions.size(); i++
                ) {
                    CmsModel60014.ProductSection item = sctions.get(i);
                    if (item.getProducts() != null) {
                        listAll.addAll(item.getProducts());
                    }

                }
                // Labels are numbered across section boundaries and written onto the model items
                // themselves, with the row always 1. For example, sections holding 2 and 3
                // products give "1-1" through "1-5".
                for (int i = 0; i < listAll.size(); i++
                ) {
                    CmsModel60014.ProductSection.ProductItem productItem = (CmsModel60014.ProductSection.ProductItem) listAll.get(i);
                    int temp = i + 1;
                    productItem.setRowColumn("1-" + temp) ;
                }
                // The list is handed over only after labelling, so every bound item already
                // carries its rowColumn for click reports.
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
