package com.quarinex.component.view.recommend;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.R;
import com.quarinex.component.glide.GlideLoader;

import java.util.Locale;

/**
 * Card for one recommended product: picture, name, price (with the struck-through market price
 * when higher, or the price name) and a cart button. Taps go to the listener with the model.
 */
public class KwRecommendView extends FrameLayout {

    private View rootView;
    private ImageView productIcon;
    private TextView productTitle;
    private TextView productPrice;
    private TextView productPriceOld;
    private TextView productPriceLabel;
    private View cart;
    private RecommendModel recommendModel;
    private IRecommendListener listener;

    public KwRecommendView(Context context) {
        this(context, null);
    }

    public KwRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_recommend_view, this);
        rootView = findViewById(R.id.rl_search_item);
        productIcon = findViewById(R.id.iv_product_icon);
        productTitle = findViewById(R.id.tv_product_title);
        productPrice = findViewById(R.id.tv_price);
        productPriceOld = findViewById(R.id.tv_price_old);
        productPriceLabel = findViewById(R.id.tv_price_label);
        cart = findViewById(R.id.rl_add_cart);
        // The listener and model are read at click time, so a click reports the latest setData.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(recommendModel);
                }
            }
        });
        cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdd2CartClick(recommendModel);
                }
            }
        });
    }

    public void setCartVisible(boolean visible) {
        cart.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRecPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    public void setData(RecommendModel model, IRecommendListener listener) {
        this.listener = listener;
        this.recommendModel = model;
        if (listener != null) {
            listener.onPostExposureEvent(model);
        }
        if (model == null) {
            return;
        }
        setTag(model.getSkuname());
        GlideLoader.load(getContext(), model.getPicurl(), productIcon);
        productTitle.setText(model.getSkuname());
        productPrice.setText(formatPrice(model.getSellprice()));
        if (TextUtils.isEmpty(model.getItemPriceName())) {
            productPriceLabel.setVisibility(GONE);
            // 0 means no market price; it shows only when above the selling price.
            if (model.getMarketprice() != 0 && model.getMarketprice() > model.getSellprice()) {
                productPriceOld.setVisibility(VISIBLE);
                productPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                productPriceOld.setText(formatPrice(model.getMarketprice()));
            } else {
                productPriceOld.setVisibility(GONE);
            }
        } else {
            productPriceOld.setVisibility(GONE);
            productPriceLabel.setVisibility(VISIBLE);
            productPriceLabel.setText(model.getItemPriceName());
        }
    }

    private String formatPrice(int fen) {
        String yuan = fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(Locale.US, "%.2f", fen / 100.0);
        return getContext().getString(R.string.recommend_price_no_space, yuan);
    }
}
