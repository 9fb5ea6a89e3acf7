/*
 * Shows one promotion row for a product. setData accepts either a ProductPminfo.Promotion or a
 * ProductPminfo and fills in a type label, a content line and an optional tap icon. Some rule
 * types, and single_type 6, show the tap icon, and tapping it calls the PromotionClickListener set
 * through setClickListerer. The listener must be set before setData, because the icon's click
 * handler is attached only when a listener already exists. The nested adapter and view holders
 * build a list of promotion items followed by one price item.
 */
package com.quarinex.freshlegend.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.ProductPminfo;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

import java.util.ArrayList;

public class ProductPminfoView extends RelativeLayout {

    private TextView typeView;
    private TextView contentView;
    private ImageView moreIcon;
    private ImageView clickIcon;

    private RecyclerView groupList;
    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    private PromotionClickListener promotionClickListener;

    public ProductPminfoView(Context context) {
        this(context,null);
    }


    public ProductPminfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPminfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    protected void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.product_pminfo_item, this);
        typeView = (TextView) rootView.findViewById(R.id.type);
        contentView = (TextView) rootView.findViewById(R.id.content);
        moreIcon = (ImageView) rootView.findViewById(R.id.more);
        clickIcon = (ImageView) rootView.findViewById(R.id.img_click);
        groupList = (RecyclerView) rootView.findViewById(R.id.group_listview);

        this.context = context;
    }

    /**
     * A null object, or an object of any other type, leaves the view unchanged.
     */
    public void setData(Object object) {

        if (object == null) {
            return;
        }

        if (object instanceof ProductPminfo.Promotion) {
            ProductPminfo.Promotion promotion = (ProductPminfo.Promotion)object;
            // Rule types 21, 22, 29 and 30 show the tap icon; every other value hides it.
            if (promotion.getPm_ruletype() == 21 || promotion.getPm_ruletype() == 22
                    || promotion.getPm_ruletype() == 29 || promotion.getPm_ruletype() == 30) {
                clickIcon.setVisibility(View.VISIBLE);
                // With no listener yet, the icon is shown but no new handler is attached, so a
                // handler set by an earlier setData call stays on the icon.
                if (promotionClickListener != null) {
                    clickIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promotionClickListener.onPromotionClick();
                        }
                    });
                }
            } else {
                clickIcon.setVisibility(View.GONE);
            }
            // An empty rule description hides the type label instead of showing it blank.
            if (TextUtils.isEmpty(promotion.getPm_ruletypedesc())) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(promotion.getPm_ruletypedesc());
            }

            contentView.setText(promotion.getPm_info());
        } else if (object instanceof ProductPminfo) {
            ProductPminfo ppm = (ProductPminfo)object;

            // For a plain ProductPminfo, only single_type 6 shows the tap icon. The type label is
            // always shown, with single_label.
            if (ppm.getSingle_type() == 6) {
                clickIcon.setVisibility(View.VISIBLE);
                if (promotionClickListener != null) {
                    clickIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promotionClickListener.onPromotionClick();
                        }
                    });
                }
            } else {
                clickIcon.setVisibility(View.GONE);
            }

            typeView.setVisibility(View.VISIBLE);
            typeView.setText(ppm.getSingle_label());
            contentView.setText(ppm.getItemopinfo());
        }

    }

    /**
     * Store the listener before calling setData, because setData reads it at that time.
     */
    public void setClickListerer(PromotionClickListener promotionClickListener) {
        this.promotionClickListener = promotionClickListener;
    }

    public interface PromotionClickListener {
        void onPromotionClick();
    }

    /**
     * Lists the promotions followed by one extra price row. A null or empty list gives no rows at
     * all, not a lone price row.
     */
    class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ProductPminfo.Promotion> promotions = new ArrayList<>();

        private Context context;

        private final int productItemType = 100;
        private final int priceItemType = 101;

        public PromotionAdapter(Context context, ArrayList<ProductPminfo.Promotion> promotions) {
            this.promotions = promotions;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (promotions == null || promotions.isEmpty()) {
                return 0;
            } else {
                // For example, three promotions give four rows: positions 0 to 2 are product items
                // and position 3 is the price item.
                return promotions.size() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 最后一项为价格项
            if (position == promotions.size()) {
                return priceItemType;
            }
            return productItemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Any viewType other than the product type gets the price layout.
            if (viewType == productItemType) {
                return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.product_pminfo_product_item, parent, false));
            } else {
                return new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.product_pminfo_price_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProductViewHolder) {
                ProductViewHolder vh = (ProductViewHolder)holder;

                // Only product positions reach this branch, so position indexes straight into
                // promotions.
                ProductPminfo.Promotion promotion = promotions.get(position);
                // The plus icon shows on every product item except the first.
                if (position == 0) {
                    vh.plusIcon.setVisibility(View.GONE);
                } else {
                    vh.plusIcon.setVisibility(View.VISIBLE);
                }
                vh.descView.setText(promotion.getPm_ruletypedesc());

                ImageLoaderUtils.displayMedium(vh.picView,"");

            } else if (holder instanceof PriceViewHolder) {
                PriceViewHolder vh = (PriceViewHolder)holder;
                vh.priceView.setText("");

                vh.joinView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }


    }

    /**
     * Holds the plus icon, picture and description views of one product row.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView plusIcon;
        private ImageView picView;
        private TextView descView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            plusIcon = (ImageView)itemView.findViewById(R.id.plus);
            picView = (ImageView)itemView.findViewById(R.id.pic);
            descView = (TextView)itemView.findViewById(R.id.desc);
        }
    }

    /**
     * Holds the title, price and join views of the closing price row.
     */
    private class PriceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView priceView;
        private TextView joinView;

        public PriceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            priceView = (TextView)itemView.findViewById(R.id.price);
            joinView = (TextView)itemView.findViewById(R.id.join);

        }
    }
}
