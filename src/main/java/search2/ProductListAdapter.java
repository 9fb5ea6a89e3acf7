/*
 * Binds search-result products to recycler rows showing name, price, picture, stock state and
 * promotion tags, and routes two kinds of click. A click on the row opens the product page for the
 * product's sku in the current store. A click on the cart icon either hands the product to the
 * OnCartClickListener supplied at construction or opens the login page when no user is logged in.
 * The listener is held for the adapter's lifetime and shared by every row.
 */
package search2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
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
    OnCartClickListener listener;
    public ProductListAdapter(Context context,OnCartClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.fl_item_gv_prod_list,parent,false);
        return new ProductViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder)holder).bind(getItem(position));
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView picView;
        ImageView categoryIcon;
        TypeFaceTextView nameView;
        TypeFaceTextView priceView;
        TagFlowLayout tagLayout;
        RelativeLayout soldOutLayout;
        TagAdapter<String> tagAdapter;
        View itemView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.picView = itemView.findViewById(R.id.iv_pic);
            this.categoryIcon = itemView.findViewById(R.id.img_category_shopping);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.priceView = itemView.findViewById(R.id.tv_price);
            this.tagLayout = itemView.findViewById(R.id.tfl_tag);
            this.soldOutLayout = itemView.findViewById(R.id.rel_sellout);
        }

        public void bind(final SearchResponseBean.SearchProduct product) {
            nameView.setText(product.getSkuTitle());
            // The promotion price goes through FreshLegendUtils.formatFenToYuan and is prefixed
            // with the yuan sign, so getPromotion must return a non-null value here.
            priceView.setText("¥" + FreshLegendUtils.formatFenToYuan(product.getPromotion().getPmprice()));
            ImageLoaderUtils.displayOriginal(picView, product.getSkuPicCdnUrl());
            // The cart icon image is loaded only when a configured icon URL exists; otherwise the
            // icon keeps whatever the layout or a previous bind left in it.
            if(!TextUtils.isEmpty(FreshLegendUtils.getCartAddIcon())){
                ImageLoaderUtils.displayOriginal(categoryIcon,FreshLegendUtils.getCartAddIcon());
            }
            // The sold-out overlay is set both ways on every bind so a recycled row never keeps
            // the previous product's state.
            if(product.isHasStock()) {
                soldOutLayout.setVisibility(View.GONE);
            } else {
                soldOutLayout.setVisibility(View.VISIBLE);
            }
            //商品跳转
            ViewClickUtils.setThrottledClickListener(itemView,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks arriving with the cart icon's id are ignored here so that they are
                    // handled only by the icon's own listener below.
                    if(v.getId() == R.id.img_category_shopping){
                        return;
                    }
                    String skuId = String.valueOf(product.getSkuId());
                    // The store code is read at click time rather than bind time, so a store
                    // change made after binding is reflected in the product page.
                    String entityId = StoreUtils.getQzcStoreCode();
                    Router.getInstance().build("kwproduct")
                            .withString("skuid", skuId)
                            .withString("entityid", entityId)
                            .navigate(context);
                }
            });

            /**
             * 添加到购物车
             */
            categoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        String entityId = StoreUtils.getQzcStoreCode();
                        // The store code is passed as storeCode and the promotion price as
                        // price, in the listener's parameter order.
                        listener.onAddToCart(entityId,product.getPromotion().getPmprice(),product.getSkuId(),product.getSkuPicCdnUrl());
                    } else {
                        // When no user is logged in, the login route is opened with a null context
                        // rather than the adapter's context.
                        Router.getInstance().build("login").navigate((Context) null);
                    }
                }
            });

            tagAdapter = new TagAdapter<String>(product.getPromotionNames()) {
                @Override
                public View getView(FlowLayout taoFlowLayout, int i, String s) {
                    TextView tv = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.fl_tag_promotion, tagLayout, false);
                    tv.setText(s);
                    // setTextSize(float) uses scaled pixels, so promotion tags render at 8sp
                    // whatever size the tag layout declares.
                    tv.setTextSize(8);
                    return tv;
                }
            };
            tagLayout.setAdapter(tagAdapter);
        }
    }

    /**
     * Implemented by the adapter's owner, which decides how a product is actually added to the
     * cart.
     */
    public interface OnCartClickListener{
       void onAddToCart(String storeCode,String price,String skuId,String url);
    }
}
