/*
 * Binds search-result articles to recycler rows, each showing a cover image, an HTML-formatted
 * title and a flow layout of keyword tags. The adapter inflates one row layout per holder and
 * hands each item to ArticleViewHolder.bind, which also sets the row's click to open either the
 * article's own link or a share URL built from its id.
 */
package search2;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentResponseBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.router.Router;

import adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseRecyclerAdapter<SearchDocumentResponseBean.ArticleItem>{

    public ArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fl_item_article_list,parent,false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ArticleViewHolder)holder).bind(getItem(position));
    }

    /**
     * Holds one row's views, looked up once in the constructor so bind can reuse them each time
     * the row is recycled.
     */
    private class ArticleViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TypeFaceTextView titleView;
        TagFlowLayout tagLayout;
        private TagAdapter<String> tagAdapter;
        private View itemView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.coverImage = itemView.findViewById(R.id.iv_pic);
            this.titleView = itemView.findViewById(R.id.tv_name);
            this.tagLayout = itemView.findViewById(R.id.tfl_tag);
        }

        public void bind(final SearchDocumentResponseBean.ArticleItem article) {
            List<String> amskeyWordStr = article.getAmskeyWordStr();
            // Tags are rebuilt only when the article has keywords. Otherwise the tags a recycled
            // holder shows from its previous bind are removed.
            if(amskeyWordStr != null && amskeyWordStr.size() > 0) {
                // Blank keywords are dropped, so an article whose keywords are all empty still
                // gets an adapter, with an empty list.
                List<String> tags = new ArrayList<>();
                for (String str : amskeyWordStr) {
                    if (!TextUtils.isEmpty(str))
                        tags.add(str);
                }
                // A new adapter is created on every bind because the tag list differs between
                // articles; each tag view is inflated against tagLayout without being attached to
                // it.
                tagAdapter = new TagAdapter<String>(tags) {
                    @Override
                    public View getView(FlowLayout taoFlowLayout, int i, String s) {
                        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.fl_tag_article, tagLayout, false);
                        view.setText(s);
                        return view;
                    }
                };
                tagLayout.setAdapter(tagAdapter);
            } else {
                tagLayout.removeAllViews();
            }

            // The title text is parsed as HTML, so any markup in it is rendered as styling rather
            // than shown as literal text.
            titleView.setText(Html.fromHtml(article.getTitleText()));

            ImageLoaderUtils.displayOriginal(coverImage, article.getCoverPath());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty link falls back to the share URL template, with the article
                    // id substituted through String.format.
                    if(TextUtils.isEmpty(article.getLink())) {
                        Router.getInstance().openUri(context, String.format(ApiUrls.ShareUrls.ARTICLE_SHARE_URL, article.getId()));
                    }else{
                        Router.getInstance().openUri(context, article.getLink());
                    }
                }
            });
        }
    }
}
