/*
 * Shows a list of CmsModel items as CMS template views in a RecyclerView, and CmsViewFactoryImpl2
 * builds each view from the view type that the model itself reports. On bind it attaches a
 * listener that sends click URLs to Router and image loads to ImageLoader2. It writes the stored
 * order counts into CmsModel60104 grid items before handing the model to the view. For a
 * CmsView60101 it reports the measured height once, after layout, through MeasureListener. Both
 * setters only store state, so new counts appear only after the items are bound again.
 */
package com.quarinex.freshlegend.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.BaseViewHolder;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60104;
import com.quarinex.freshlegend.mine.templet.view.CmsView60101;
import com.quarinex.freshlegend.ui.home.view.CmsView60004;
import com.quarinex.router.Router;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

import catalogmodel.CategoryState;
import imageloader.ImageLoader2;
import recycler.BaseRecyclerAdapter;

import java.util.List;

public class MineCmsAdapter extends BaseRecyclerAdapter<CmsModel> {

    private CmsViewFactoryImpl2 viewFactory;
    private MeasureListener measureListener;
    private List<CategoryState> orderNumbers;

    public MineCmsAdapter(Context context, CmsViewFactoryImpl2 viewFactory) {
        super(context);
        this.viewFactory = viewFactory;
    }

    @Override
    public int getViewTypeAt(int position) {
        return mDatas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The package of CmsView60004 is the lookup package for the factory; a type the factory
        // does not accept for that package yields a null holder.
        return viewFactory.isCmsView(viewType, CmsView60004.class.getPackage().getName()) ? viewFactory.createView(mContext, viewType, CmsView60004.class.getPackage().getName()) : null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CmsModel data = mDatas.get(position);
        // Only BaseViewHolder holders are bound, and their itemView must be a CmsView or the cast
        // fails.
        if (holder instanceof BaseViewHolder) {
            final CmsView cmsView = (CmsView) ((BaseViewHolder) holder).itemView;
            cmsView.setCmsViewListener(new CmsViewListener() {
                @Override
                public void onCmsViewClickListener(CmsModel cmsModel, String url, boolean isClose) {
                    // A click flagged as a close opens nothing.
                    if (!isClose) {
                        Router.getInstance().openUri(MineCmsAdapter.this.mContext, url);
                    }
                }

                @Override
                public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int position) {
                    ImageLoader2.displayImage(imageView, url);
                }

                @Override
                public void onCmsReportEvent(Object o, int position, String action, String value) {
                    reportEvent(value);
                }
            });
            // Each grid item takes the count of the first CategoryState whose status equals its
            // state. Items with no match are set to 0, because counts are written into the model
            // itself.
            if (orderNumbers != null && data instanceof CmsModel60104) {
                for (CmsModel60104.GridItem item : ((CmsModel60104) data).getData()) {
                    item.setCount(0);
                    // Example: with orderNumbers [{status 1, count 3}, {status 1, count 5}], an
                    // item with state 1 gets 3, because the loop breaks at the first match.
                    for (CategoryState category : orderNumbers) {
                        if (item.getState() == category.getStatus()) {
                            item.setCount(category.getCount());
                            break;
                        }
                    }
                }
            }
            else if (data instanceof CmsModel60104) {
                for (CmsModel60104.GridItem item : ((CmsModel60104) data).getData()) {
                    item.setCount(0);
                }
            }
            // Counts are written before setData so the view renders the updated values.
            cmsView.setData(data, null);
            // The layout listener removes itself after the first global layout, so each bind
            // reports the height once.
            if (cmsView instanceof CmsView60101) {
                ((CmsView60101) cmsView).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (measureListener != null) {
                            measureListener.onMeasured(((CmsView60101) cmsView).getMeasuredHeight());
                        }
                        ((CmsView60101) cmsView).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
    }

    private void reportEvent(String value) {

    }

    public void setOnMeasureCallback(MeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    /**
     * Only stores the list and does not notify; the caller must refresh the adapter. Passing null
     * makes the next bind reset all grid counts to 0.
     */
    public void setOrderNumbers(List<CategoryState> orderNumbers) {
        this.orderNumbers = orderNumbers;
    }


    public interface MeasureListener {
        void onMeasured(int height);
    }
}
