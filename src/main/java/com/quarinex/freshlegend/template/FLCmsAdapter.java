/*
 * Binds CmsModel items to CmsView rows for FLCmsActivity. Each item's view type is handed to
 * CmsViewFactoryImpl2, which builds the view holder using the package of CmsView60001. On bind,
 * the view gets the model plus a listener that routes taps through Router, loads images and
 * reports click values to Monitor via cmsModelKisListener.
 */
package com.quarinex.freshlegend.template;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.BaseViewHolder;
import com.quarinex.freshlegend.ui.home.view.CmsView60001;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

import adapter.BaseRecyclerAdapter;

public class FLCmsAdapter extends BaseRecyclerAdapter<CmsModel> {
    protected CmsViewFactoryImpl2 viewFactory;

    public FLCmsAdapter(Context context, CmsViewFactoryImpl2 viewFactory) {
        super(context);
        this.viewFactory = viewFactory;
    }


    @Override
    public int getItemViewType(int position) {
        // The model's own view type decides which CMS view the factory creates.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String defaultPkg = CmsView60001.class.getPackage().getName();
        // For types the factory does not recognise in that package, no holder is made and null is
        // returned.
        if (viewFactory.isCmsView(viewType, defaultPkg)) {
            return viewFactory.createView(context, viewType, defaultPkg);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CmsModel item = items.get(position);
        // Only BaseViewHolder rows are bound, and their itemView must be a CmsView.
        if (holder instanceof BaseViewHolder) {
            CmsView cmsView = (CmsView) ((BaseViewHolder) holder).itemView;
            CmsModel cmsModel = item;
            // A new listener is set on every bind, replacing the one left from the view's previous
            // item.
            cmsView.setCmsViewListener(new CmsViewListener() {
                @Override
                public void onCmsViewClickListener(CmsModel cmsModel, String url, boolean isBtnClick) {
                    // Button clicks are only reported; other taps also open the URL through
                    // Router.
                    if(!isBtnClick) {
                        Router.getInstance().openUri(context, url);
                    }
                    cmsModelKisListener(url);
                }

                @Override
                public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int position) {
                    // Every image is loaded at original size, whatever the size type.
                    ImageLoaderUtils.displayOriginal(imageView,url);
                }

                @Override
                public void onCmsReportEvent(Object view, int postiion, String url, String click) {
                    cmsModelKisListener(click);

                }
            });
            cmsView.setData(cmsModel,null);
        }

    }
    public void cmsModelKisListener(String c){
        // Forwards the given value to Monitor.onMonitorMethod as its single parameter;
        // String.valueOf turns null into "null".
        String[] paramValues = {String.valueOf(c)};
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.template.FLCmsAdapter",
                "com.quarinex.freshlegend.template.FLCmsAdapter", "cmsModelKisListener", false, new Object[]{c},
                new Class[]{String.class}, void.class, 0, "10000", "10001", "001", new String[]{"param"}, paramValues,
                new String[]{"$1"});
    }


}
