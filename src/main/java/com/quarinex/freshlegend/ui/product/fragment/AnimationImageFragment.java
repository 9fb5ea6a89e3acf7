/*
 * Shows one zoomable product image and runs its enter, drag and exit animations, reporting each
 * stage as event-bus events tagged with productId. Arguments packed by getInstance are read back
 * in onCreate. onViewCreated then loads the image and, only when cacheImage starts with a
 * non-empty url, first animates the view in. Vertical drags scroll the view and post the drag
 * offset; a tap closes the viewer, sliding the image off screen first if it has been dragged.
 */
package com.quarinex.freshlegend.ui.product.fragment;

import android.animation.Animator;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.product.activity.AnimationImageActivity;
import com.quarinex.freshlegend.ui.product.event.AnimationBackgroundAlphaEvent;
import com.quarinex.freshlegend.ui.product.event.AnimationEndEvent;
import com.quarinex.freshlegend.ui.product.event.AnimationImageEvent;
import com.quarinex.freshlegend.util.DeviceUtil;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.photoview.PhotoView;
import com.quarinex.freshlegend.view.photoview.PhotoViewAttacher;

/**
 * 缩放图片
 */
public class AnimationImageFragment extends Fragment implements PhotoViewAttacher.OnViewTapListener,
        PhotoViewAttacher.OnViewScrollListener {

    /**
     * Address of the image to load; cacheImage must begin with it for the enter animation to run.
     */
    private String mUrl;
    private String cacheImage;
    private int productId;

    /**
     * The values go under the same keys onCreate reads, and fragment arguments survive re-creation
     * by the system.
     */
    public static AnimationImageFragment getInstance(String url, int productId, String cacheImage) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("product_id", productId);
        bundle.putString("cache_image", cacheImage);
        AnimationImageFragment f = new AnimationImageFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url");
        productId = getArguments().getInt("product_id");
        cacheImage = getArguments().getString("cache_image");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scale_image, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_image);
        // For example, url "a.jpg" with cacheImage "a.jpg_s" takes the animated path; an empty url
        // or a null cacheImage only loads the image.
        if (!TextUtils.isEmpty(mUrl) && cacheImage != null && cacheImage.startsWith(mUrl)) {
            imageView.setVisibility(View.INVISIBLE);
            AnimationImageActivity.prepareScene(imageView, null);
            // Scale and translation are animated back to 1 and 0 from whatever state the view has
            // after prepareScene.
            runEnterAnimation(imageView);
            ImageLoaderUtils.displayImage(imageView, mUrl);
        } else {
            ImageLoaderUtils.displayImage(imageView, mUrl);
        }

        imageView.setOnViewTapListener(this);
        imageView.setOnViewScrollListener(this);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        runExitAnimation(view);
    }

    @Override
    public void onViewScroll(View view, float dx, float dy) {
        View viewParent = (View) view.getParent();
        // Only the vertical delta is applied, so scrollY adds up the whole drag: two moves of dy
        // -30 leave it at -60, and that value is posted.
        view.scrollBy(0, (int) dy);
        float dragY = view.getScrollY();
        Events.post(new AnimationImageEvent(productId, dragY));
    }

    private void runEnterAnimation(final View imageView) {
        imageView.animate().scaleX(1.f).scaleY(1.f).translationX(0).translationY(0)
                .setStartDelay(0).start();
        Events.post(new AnimationBackgroundAlphaEvent(productId, 1, 200));
    }

    private void runExitAnimation(View view) {
        int translationY = view.getScrollY();

        // With no drag, the end event is posted at once and nothing slides.
        if (translationY == 0) {
            Events.post(new AnimationEndEvent(productId));
        } else {

            // Slide off screen in the direction of the current scroll
            int nowTranslationY = (translationY / Math.abs(translationY)) * DeviceUtil.getScreenHeight();

            // For example, scrollY -120 gives sign -1, so nowTranslationY is minus the screen
            // height and the view moves down by a full screen height. The end event waits for
            // onAnimationEnd.
            view.animate().translationY(-nowTranslationY).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Events.post(new AnimationEndEvent(productId));
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
            // Posted as the slide starts, not when it ends.
            Events.post(new AnimationBackgroundAlphaEvent(productId, 0, 0));
        }

    }
}
