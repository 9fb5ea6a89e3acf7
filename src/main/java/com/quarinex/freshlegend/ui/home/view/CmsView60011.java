/*
 * A broadcast strip that inflates a layout holding an icon and a marquee list text view, then
 * feeds the model's broadcast items into the marquee. The one- and two-argument constructors chain
 * to the three-argument one, which runs init, so the child views exist before setData is called.
 * stop lets the owner halt the scrolling.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60011;
import com.quarinex.freshlegend.view.marqueetextviewlist.MarqueeListTextView;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.List;

/**
 * 播报模板
 */
public class CmsView60011 extends FrameLayout implements CmsView {

    private ImageView announImg;
    private MarqueeListTextView marqueeTextView;

    public CmsView60011(Context context) {
        this(context, null);
    }

    public CmsView60011(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60011(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflating with a null parent ignores the layout root's own layout_ attributes, so
        // addView gives it FrameLayout's default match-parent params.
        addView( LayoutInflater.from(getContext()).inflate(R.layout.home_bobao_view, null ));
        announImg = findViewById(R.id.iv_announ);
        marqueeTextView = findViewById(R.id.announ_info);

    }

    @Override
    public void setData(CmsModel model, LoadingView loadingView) {
        if(model instanceof CmsModel60011){
            List<CmsModel60011.BroadcastItem> list = ((CmsModel60011) model).getData();
            // A model of another type, or a null or empty list, leaves whatever text the marquee
            // already shows.
            if(list != null && !list.isEmpty()){
                marqueeTextView.setTextList(list);
            }
        }

    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {

    }

    /**
     * The null check guards the case where init did not find the marquee view in the layout.
     */
    public void stop(){
        if(marqueeTextView != null){
            marqueeTextView.stopScroll();
        }

    }
}
