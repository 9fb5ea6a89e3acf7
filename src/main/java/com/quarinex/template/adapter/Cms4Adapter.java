package com.quarinex.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.template.CmsData;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.core.floating.CmsFloatViewClickListener;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.ImageSizeType;

import java.util.ArrayList;

/**
 * List adapter of a CMS page. Models with type 0 become list rows, each in the view registered for
 * its view type. Other models are floating: their views are laid over rootView and replaced with
 * the next page data. All views report to the page's listener; floating views report through
 * onCmsFloatViewReportEvent and may close themselves with closeFloatView.
 */
public class Cms4Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final CmsFloatViewClickListener listener;
    private final ViewGroup rootView;
    private final CmsViewFactoryImpl2 viewFactory = new CmsViewFactoryImpl2();
    private final ArrayList<CmsModel> items = new ArrayList<>();
    private final ArrayList<View> floatViews = new ArrayList<>();

    public Cms4Adapter(Context context, CmsFloatViewClickListener listener, ViewGroup rootView) {
        this.context = context;
        this.listener = listener;
        this.rootView = rootView;
    }

    /**
     * Replaces the page. Null clears the list and the floating views.
     */
    public void setCmsData(CmsData cmsData) {
        items.clear();
        removeFloatViews();
        if (cmsData != null && cmsData.getList() != null) {
            for (CmsModel model : cmsData.getList()) {
                if (model == null) {
                    continue;
                }
                if (model.getType() == 0) {
                    items.add(model);
                } else {
                    addFloatView(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewFactory.createView(context, viewType, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof CmsView) {
            CmsView cmsView = (CmsView) holder.itemView;
            cmsView.setCmsViewListener(listener);
            cmsView.setData(items.get(position), null);
        }
    }

    private void addFloatView(CmsModel model) {
        if (rootView == null) {
            return;
        }
        View view = viewFactory.createView(context, model.getViewType(), null).itemView;
        if (!(view instanceof CmsView)) {
            return;
        }
        ((CmsView) view).setCmsViewListener(new FloatListener(view));
        ((CmsView) view).setData(model, null);
        if (view.getParent() == null) {
            // The view's own layout params are converted to rootView's kind by addView.
            rootView.addView(view);
        }
        floatViews.add(view);
    }

    private void removeFloatViews() {
        for (View view : floatViews) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        floatViews.clear();
    }

    /**
     * Listener of one floating view: clicks and images go to the page as usual, reports go to
     * onCmsFloatViewReportEvent, and closing removes the view before the page is told.
     */
    private class FloatListener implements CmsFloatViewClickListener {
        private final View floatView;

        FloatListener(View floatView) {
            this.floatView = floatView;
        }

        @Override
        public void closeFloatView(View view, CmsModel model) {
            View target = view != null ? view : floatView;
            if (target.getParent() instanceof ViewGroup) {
                ((ViewGroup) target.getParent()).removeView(target);
            }
            floatViews.remove(target);
            if (listener != null) {
                listener.closeFloatView(target, model);
            }
        }

        @Override
        public void onCmsFloatViewReportEvent(Object sender, int position, String elementName, String params) {
            if (listener != null) {
                listener.onCmsFloatViewReportEvent(sender, position, elementName, params);
            }
        }

        @Override
        public void onCmsViewClickListener(CmsModel cmsModel, String url, boolean isBtnClick) {
            if (listener != null) {
                listener.onCmsViewClickListener(cmsModel, url, isBtnClick);
            }
        }

        @Override
        public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int position) {
            if (listener != null) {
                listener.onCmsViewDisplayImage(imageView, url, imageSizeType, position);
            }
        }

        @Override
        public void onCmsReportEvent(Object sender, int position, String elementName, String params) {
            onCmsFloatViewReportEvent(sender, position, elementName, params);
        }
    }
}
