/*
 * Shows a pop-up dialog when given a CmsModel60010, using the model's image and link, hosted by
 * the view's context as a FragmentActivity. The view keeps the dialog it created so that
 * clearDialog can dismiss it later. The two-argument setData and the listener setter do nothing.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60010 extends View implements CmsView {
    private Context mContext;

    private CmsView60010Dialog cmsView60010Dialog;

    public CmsView60010(Context context) {
        this(context, null);
    }

    public CmsView60010(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60010(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(CmsModel model) {
        if (model instanceof CmsModel60010) {
            CmsModel60010.PopScreenData datas = ((CmsModel60010) model).getData();
            // Each call replaces the stored dialog, so clearDialog can only reach the most
            // recently created one.
            cmsView60010Dialog = CmsView60010Dialog.newInstance(datas.getImage(),datas.getLink());
            try {
                // The context must be a FragmentActivity. An IllegalStateException from show,
                // which fragment transactions throw after the activity state is saved, is
                // swallowed, and the dialog is simply not shown.
                cmsView60010Dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), null);

            }catch ( IllegalStateException e){

            }
        }
    }

    /**
     * Does nothing if setData never built a dialog, and ignores any exception thrown by dismiss.
     */
    public void clearDialog(){
        if(cmsView60010Dialog != null){
            try{
                cmsView60010Dialog.dismiss();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void setData(CmsModel model, LoadingView loadingView) {

    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {

    }
}
