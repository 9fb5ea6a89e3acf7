/*
 * Shows a paged list of reviews for one product on the recycler screen supplied by
 * RecyclerCommonActivity. initView sets the title and empty state, attaches a
 * ProductDetailPresenter and resolves the product id. requestData and loadMore then ask the
 * presenter for a page of comments and for the cart count. Comment pages come back through
 * setProductComment and are appended, while comment errors go to the base class's load-error
 * handling. Each row binds one ProductCommentInfo to a ProductCommentView, and the presenter is
 * destroyed in onDestroy.
 */
package com.quarinex.freshlegend.product.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.product.ui.model.ProductCmsAdvBean;
import com.quarinex.freshlegend.product.ui.model.ProductCommentBean;
import com.quarinex.freshlegend.product.ui.model.ProductCommentInfo;
import com.quarinex.freshlegend.product.ui.model.ProductDetails;
import com.quarinex.freshlegend.product.ui.model.ProductFAQBean;
import com.quarinex.freshlegend.product.ui.view.ProductCommentView;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class ProductCommentActivity extends RecyclerCommonActivity<ProductCommentInfo> implements ProductCommentContract.View2 {

    /**
     * Created in initView and used without a null check by requestData and loadComments, so it
     * must exist before any data request.
     */
    private ProductDetailPresenter presenter;
    /**
     * Product id sent as object_id in every comment request; null when neither intent extra
     * supplies it.
     */
    private String skuId;
    private ProductDetails productDetails;

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        FreshLegendUtils.setupTitleBar(this, titleBar, "商品评价");

        emptyView.setEmptyImageRes(com.quarinex.freshlegend.R.mipmap.fl_icon_transaction_empty);
        emptyView.setEmptyText("该商品暂无评价");

        presenter = new ProductDetailPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        // The "skuid" extra wins; only when it is null or empty does the id fall back to the
        // serialized "details" ProductDetails. If both are missing, skuId stays null and object_id
        // is put into the map as null.
        skuId = getIntent().getStringExtra("skuid");
        if (TextUtils.isEmpty(skuId)) {
            productDetails = (ProductDetails) getIntent().getSerializableExtra("details");
            if (productDetails != null) {
                skuId = productDetails.getSkuid();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.quarinex.freshlegend.product.R.layout.product_comment_activity;
    }

    @Override
    public void requestData(boolean showLoading) {
        // Every request, including each load-more, fetches a comment page and also asks for the
        // cart count, which showCartNumber here ignores.
        loadComments();
        presenter.getCartNumber();
    }

    private void loadComments() {
        // One page is 10 comments at the base class's current pageIndex, with the show_user and
        // show_reply flags set to "1".
        Map<String, String> params = new HashMap<>();
        params.put("object_id", skuId);
        params.put("size", "10");
        params.put("show_user", "1");
        params.put("page", String.valueOf(pageIndex));
        params.put("show_reply", "1");

        presenter.requestComments(params);
    }

    @Override
    public void loadMore() {
        // Paging reuses the same path as the first load; the page number differs only through
        // pageIndex.
        requestData(false);
    }

    @Override
    public BaseRecyclerAdapter<ProductCommentInfo> getRecyclerAdapter() {
        return new CommentAdapter(context);
    }

    @Override
    public void setProductComment(ProductCommentBean productCommentBean) {
        // Appends rather than replaces, so successive pages accumulate in the list.
        appendData(productCommentBean.getList());
    }

    @Override
    public void onCommentError(String message) {
        // The message is discarded; only the base class's generic load-error state is shown.
        onLoadError();
    }

    @Override
    public void onFollowFailed(String msg) {
        showFailMessage(msg);
    }

    @Override
    public void onUnfollowFailed(String msg) {
        showFailMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Inner class so it can be built from the activity's context in getRecyclerAdapter.
     */
    class CommentAdapter extends BaseRecyclerAdapter<ProductCommentInfo> {

        private Context context;

        public CommentAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(LayoutInflater.from(context).inflate(com.quarinex.freshlegend.product.R.layout.product_comment_holder_layout,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder viewHolder = (CommentViewHolder) holder;
                // items is the base adapter's list, indexed directly by the adapter position.
                ProductCommentInfo info = items.get(position);
                viewHolder.commentView.setData(info);
            }
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        ProductCommentView commentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a ProductCommentView with id comment_view; a missing view
            // leaves commentView null and setData then throws, and a view of another type fails
            // this cast.
            commentView = (ProductCommentView) itemView.findViewById(com.quarinex.freshlegend.product.R.id.comment_view);
        }
    }

    /**
     * This screen only lists comments, so the cart, follow, FAQ, ad, share and detail callbacks of
     * the shared contract do nothing here.
     */
    @Override
    public void showCartNumber(int carCount) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading(boolean showLoading) {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onFaqFailed(String msg) {

    }

    @Override
    public void onAddedToCart(boolean success) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onUnfollowed(String msg) {

    }

    @Override
    public void setShareKey(String str) {

    }

    @Override
    public void onCmsAdvEmpty(String msg) {

    }

    @Override
    public void onCartNumberFailed(String msg) {

    }

    @Override
    public void onAddToCartFailed(String msg) {

    }

    @Override
    public void setProductFAQ(ProductFAQBean productFAQBean) {

    }

    @Override
    public void setProductCmsAdv(ProductCmsAdvBean productCmsAdvBean) {

    }

    @Override
    public void setProductDeatails(ProductDetails productDetails) {

    }

    @Override
    public void setProductFollowStatus(boolean isFollow) {

    }
}
