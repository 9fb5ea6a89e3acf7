/*
 * Renders search products as recycler rows showing picture, name, promotion price, description, a
 * sold-out overlay, the cart count and promotion tags. Each row's holder binds one product and
 * wires three actions: tapping the row opens the product detail route for the current store, plus
 * adds to the cart, and minus removes or decrements. Cart changes are not applied here. They go to
 * the listener passed at construction, and only for logged-in users; anyone else is routed to
 * login. A row's count changes only when the product is bound again with new data.
 */
package category.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ViewClickUtils;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.router.Router;

import usermanager.UserManager;

import adapter.BaseRecyclerAdapter;

public class ProductListAdapter extends BaseRecyclerAdapter<SearchResponseBean.SearchProduct> {

    /**
     * Receives every cart action. The click handlers call it directly, so it has to be non-null.
     */
    ProductActionListener listener;

    public ProductListAdapter(Context context, ProductActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each created row gets its own holder, and its child views are looked up once in the
        // holder's constructor.
        return new ProductViewHolder(mInflater.inflate(R.layout.fl_item_lv_category_prod_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // The holder cast holds because onCreateItemViewHolder only ever creates
        // ProductViewHolder.
        viewHolder.bind(getItem(position));
    }

    /**
     * Callbacks carry the store code from StoreUtils plus either the product's serial id or its
     * price, sku id and picture URL.
     */
    public interface ProductActionListener {
        void onUpdateQuantity(String storeCode,String serialId);
        void onAddToCart(String storeCode,String price, String skuId, String picUrl);
        void onRemoveItem(String storeCode,String serialId);
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView image;
        ImageView addButton;
        ImageView minusButton;
        TypeFaceTextView nameView;
        TypeFaceTextView priceView;
        TypeFaceTextView originalPrice;
        TypeFaceTextView descView;
        TypeFaceTextView numView;
        TagFlowLayout tagLayout;
        RelativeLayout soldOutLayout;
        TagAdapter<String> tagAdapter;

        /**
         * Looks up the child views once, so bind only has to set values on them.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
            addButton = (ImageView) itemView.findViewById(R.id.jia);
            minusButton = (ImageView) itemView.findViewById(R.id.jian);
            nameView = (TypeFaceTextView) itemView.findViewById(R.id.tv_name);
            priceView = (TypeFaceTextView) itemView.findViewById(R.id.tv_price);
            descView = (TypeFaceTextView) itemView.findViewById(R.id.tv_desc);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.tfl_tag);
            // The sold-out overlay id comes from com.quarinex.freshlegend.R rather than this
            // module's R.
            soldOutLayout = (RelativeLayout) itemView.findViewById(com.quarinex.freshlegend.R.id.rel_sellout);
            numView = (TypeFaceTextView) itemView.findViewById(R.id.tv_num);
        }

        /**
         * Every view state is set on each bind, so a recycled row shows nothing left over from its
         * previous product.
         */
        public void bind(final SearchResponseBean.SearchProduct product) {
            nameView.setText(product.getSkuTitle());
            // The promotion price string goes through formatFenToYuan and is then prefixed with
            // the yuan sign.
            priceView.setText("¥" + FreshLegendUtils.formatFenToYuan(product.getPromotion().getPmprice()));
            descView.setText(product.getSkuPromotDesc());
            ImageLoaderUtils.displayOriginal(image, product.getSkuPicCdnUrl());
            // A product without stock shows the sold-out overlay above the row.
            if (product.isHasStock()) {
                soldOutLayout.setVisibility(View.GONE);
            } else {
                soldOutLayout.setVisibility(View.VISIBLE);
            }
            // A count of zero hides both the minus button and the count label, leaving only plus
            // visible.
            minusButton.setVisibility(product.getCartNum() == 0 ? View.GONE : View.VISIBLE);
            numView.setVisibility(product.getCartNum() == 0 ? View.GONE : View.VISIBLE);
            numView.setText(product.getCartNum() + "");
            // Registered through ViewClickUtils' throttled helper. The detail route receives the
            // sku id as a string together with the current store code.
            ViewClickUtils.setThrottledClickListener(rootView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String skuid = String.valueOf(product.getSkuId());
                    Router.getInstance().build("kwproduct").withString("skuid", skuid).withString("entityid", StoreUtils.getQzcStoreCode()).navigation(ProductListAdapter.this.mContext);
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at tap time, not at bind time, so a login that happens
                    // after binding takes effect without rebinding.
                    if (UserManager.getInstance().isLogin()) {
                        listener.onAddToCart(StoreUtils.getQzcStoreCode(), product.getPromotion().getPmprice(), product.getSkuId(), product.getSkuPicCdnUrl());
                    } else {
                        Router.getInstance().build("login").navigation((Context) null);
                    }
                }
            });
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        // Example: with a count of 1, a minus tap asks the listener to remove the
                        // line; with a count of 3, it asks for a quantity update instead.
                        if (product.getCartNum() == 1) {
                            listener.onRemoveItem(StoreUtils.getQzcStoreCode(),product.getSerialId());
                        } else {
                            listener.onUpdateQuantity(StoreUtils.getQzcStoreCode(),product.getSerialId());
                        }
                    } else {
                        Router.getInstance().build("login").navigation((Context) null);
                    }

                }
            });
            // A new tag adapter is built on every bind from this product's promotion names, so a
            // reused row never keeps the previous product's tags.
            tagAdapter = new TagAdapter<String>(product.getPromotionNames()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is inflated against tagLayout without attaching it, which leaves
                    // adding the view to the flow layout.
                    TextView tv = (TextView) LayoutInflater.from(ProductListAdapter.this.mContext).inflate(R.layout.fl_tag_promotion, tagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            tagLayout.setAdapter(tagAdapter);
        }
    }
}
