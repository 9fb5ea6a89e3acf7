/*
 * A vertical column of 42dp icon buttons (back to top, cart, user center) placed at the left or
 * right edge near the bottom of the screen. setData rebuilds the children from the model on each
 * call. Back-to-top and user-center taps post events on the event bus. The column's absolute X and
 * Y are set from the screen size and the number of icons added. A transparent divider puts a 20dp
 * gap between icons, and the Y formula counts those gaps.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.ui.home.event.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.event.FLUserCenterSelectedEvent;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60013 extends LinearLayout implements CmsView {


    public CmsView60013(Context context) {
        this(context, null);
    }

    public CmsView60013(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60013(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public void init(){
        // The divider is drawn only between children, so n icons have n - 1 gaps.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable drawable = new ColorDrawable(0x00000000){
            @Override
            public int getIntrinsicHeight() {
                // A plain ColorDrawable has no intrinsic height, so overriding it is what makes
                // the transparent divider 20dp tall.
                return  DensityUtil.dpToPx(getContext(), 20.0F);
            }
        };
        setDividerDrawable(drawable);
    }

    public void setData(CmsModel model) {
        if( model instanceof CmsModel60013){
            // Clearing first stops repeated calls from stacking duplicate icons.
            removeAllViews();
            CmsModel60013 cmsModel60013 = (CmsModel60013)model;
            String position = cmsModel60013.getConfig().getPosition();
            // "lb" puts the column 15dp from the left; "rb" puts it 57dp (42dp icon + 15dp) in
            // from the right edge; any other value leaves X unchanged.
            if("lb".equals(position)){
                setX( DensityUtil.dpToPx(getContext(), 15.0F));
            }else if("rb".equals(position)){
                setX(ScreenUtils2.getScreenWidth() - DensityUtil.dpToPx(getContext(), 57.0F));
            }

            CmsModel60013.DefaultFixtureData data = cmsModel60013.getData();
            CmsModel60013.DefaultFixtureData.BackToTopEntry backToTop = data.getBackToTop();
            CmsModel60013.DefaultFixtureData.CartEntry cart = data.getCart();
            CmsModel60013.DefaultFixtureData.UserCenterEntry userCenter = data.getUserCenter();
            if(backToTop != null && backToTop.isVisible()){
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.post(new FLScrollTopEvent());
                    }
                };
                createImageView(backToTop.getImage(), onClickListener );
            }
            if(cart != null && cart.isVisible() ){
                // The cart icon is added without a click action.
                createImageView(cart.getImage(), null);
            }
            if(userCenter != null && userCenter.isVisible()){
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.post(new FLUserCenterSelectedEvent());
                    }
                };
                createImageView(userCenter.getImage(), onClickListener );
            }

            //底部按钮 , y = 高度 - items * 42 - dividers * 20 - 130
            ScreenUtils2.getScreenHeight();
            // Counts only the icons actually added, since createImageView skips entries with an
            // empty image URL.
            int size  = getChildCount();
            if(size  == 0){
                setVisibility(View.GONE);
            }else{
                // Example: with 3 icons, a 2340 px screen and 3 px per dp, Y = 2340 - 378 - 2 * 60
                // - 390 = 1452.
                int tmpY = ScreenUtils2.getScreenHeight() - DensityUtil.dpToPx(getContext(), 42.0F )*size;
                tmpY -= (size-1) * DensityUtil.dpToPx(getContext(), 20.0F);
                tmpY -=DensityUtil.dpToPx(getContext(),130.0F);
                setY(tmpY);
            }
        }
    }

    /**
     * An empty or null URL adds nothing. Otherwise the image is stretched with FIT_XY into a 42dp
     * square appended at the bottom of the column.
     */
    private void createImageView(String url, View.OnClickListener onClickListener){
        if(TextUtils.isEmpty(url)){
            return;
        }
        ImageView imageView = new ImageView(getContext());
        addView( imageView );
        imageView.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(getContext(), 42.0F), DensityUtil.dpToPx(getContext(), 42.0F)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(onClickListener);

    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {

    }

    @Override
    public void setData(CmsModel model, LoadingView loadingView) {

    }
}
