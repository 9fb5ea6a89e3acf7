/*
 * Renders article search results. Each row shows a title parsed as HTML, a cover image and a flow
 * of keyword tags, and opens a route when tapped. The base adapter supplies items through getItem.
 * onCreateRealViewHolder inflates the row layout, and onBindRealViewHolder casts the holder to
 * ArticleHolder and calls bindView. bindView resets every view on each call, because holders are
 * reused for other rows.
 */
package com.quarinex.freshlegend.ui.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentResponseBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerListAdapter<SearchDocumentResponseBean.RowObj> {

    public ArticleAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        return new ArticleHolder(mInflater.inflate(R.layout.fl_item_article_list, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ArticleHolder) holder).bindView(getItem(position));
    }

    /**
     * A non-static inner class, so it can use the adapter's mContext for inflating tags and
     * opening routes.
     */
    private class ArticleHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TypeFaceTextView tvName;
        TagFlowLayout tflTag;
        /**
         * Replaced on every bind that has keywords, so it always matches the current row.
         */
        private TagAdapter<String> tagAdapter;
        private View itemView;

        public ArticleHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tflTag = itemView.findViewById(R.id.tfl_tag);
        }

        public void bindView(final SearchDocumentResponseBean.RowObj model) {
            // May be null; the check below handles both null and empty.
            List<String> amskeyWordStr = model.getAmskeyWordStr();
            // Blank keywords are dropped so no empty tag chips are drawn. Without keywords the tags
            // of the holder's previous row are removed.
            if (amskeyWordStr!=null&& amskeyWordStr.size()>0){
                List<String> amsNotNull = new ArrayList<>();
                for (String str : amskeyWordStr){
                    if (!TextUtils.isEmpty(str)){
                        amsNotNull.add(str);
                    }
                }

                // Each tag inflates its own TextView, with the flow layout as parent for layout
                // params but not attached to it.
                tagAdapter = new TagAdapter<String>(amsNotNull) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.fl_tag_article, tflTag, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                tflTag.setAdapter(tagAdapter);
            } else {
                tflTag.removeAllViews();
            }
            // Html.fromHtml lets the title carry markup such as highlighted search terms.
            tvName.setText(Html.fromHtml(model.getTitleText()));
            ImageLoaderUtils.displayImage(ivPic, model.getCoverPath());
            // The listener is replaced on each bind so that it captures the current row's model,
            // not a recycled one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a link the route is built from a fixed article detail address plus
                    // the article id; otherwise the given link is opened as is.
                    if (TextUtils.isEmpty(model.getLink())){
                        Router.getInstance().openRouter(mContext, "http://m.store.example/article/detail/"+model.getId());
                    }else {
                        Router.getInstance().openRouter(mContext, model.getLink());
                    }

                }
            });
        }
    }
}
