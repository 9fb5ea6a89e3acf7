/*
 * Turns a list of CmsModel items into RecyclerView rows. Each row's view type is read from its
 * model, and the shared factory builds a holder for that type from the package that holds
 * CmsView60001. Binding attaches a listener that routes clicks and loads images, then passes the
 * model to the view.
 */
package com.quarinex.freshlegend.ui.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.freshlegend.template.FLCmsFactory;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.home.view.CmsView60001;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

public class FLCmsHomeAdapter extends RecyclerListAdapter<CmsModel> {
    protected FLCmsFactory mCmsViewFactory;

    public FLCmsHomeAdapter(Context context, FLCmsFactory factory) {
        super(context);
        this.mCmsViewFactory = factory;
    }

    @Override
    public int getRealItemViewType(int pos) {
        // The type is whatever the model reports, so the factory must recognise these values for a
        // holder to be built.
        return this.mItemList.get(pos).getViewType();
    }

    @Override public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only view types the factory accepts for this package get a holder; for any other type
        // the method returns null.
        if (mCmsViewFactory.isCmsView(viewType, CmsView60001.class.getPackage().getName())) {
            holder = mCmsViewFactory.createView(mContext, viewType, CmsView60001.class.getPackage().getName());
        }
        return holder;
    }

    @Override public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        CmsModel model = mItemList.get(position);
        if (holder instanceof RecyclerViewHolder) {
            // Assumes the holder's itemView is a CmsView; any other view would make this cast
            // throw.
            CmsView view = (CmsView)((RecyclerViewHolder)holder).itemView;
            view.setCmsViewListener(new CmsViewListener() {
                @Override
                public void onCmsViewClickListener(CmsModel cmsModel, String s, boolean b) {
                    // The string from the click is used directly as the router target, opened with
                    // the adapter's context.
                    Router.getInstance().openRouter(mContext,s);
                }

                @Override
                public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int r) {
                    // Only the URL is used; the size type and the int argument are ignored.
                    ImageLoaderUtils.displayImage(imageView,url);
                }

                @Override public void onCmsReportEvent(Object o, int i, String s, String s2) {
                }
            });
            view.setData(model,null);
        }
    }

    public void cmsModelKisListener(String key){

    }

}
