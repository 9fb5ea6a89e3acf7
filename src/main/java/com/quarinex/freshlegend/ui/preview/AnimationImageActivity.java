/*
 * Shows the same paged image viewer as its parent, but each page can be dragged vertically to
 * dismiss it. A touch listener on every page moves the page with the finger and posts drag, fade
 * and end events tagged with provideId(). The screen registers on the event bus, and its handlers
 * fade the background view or close the screen. Registration starts in initView and ends in
 * onDestroy, so the handlers only run between those two calls.
 */
package com.quarinex.freshlegend.ui.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.preview.event.AnimationBackgroundAlphaEvent;
import com.quarinex.freshlegend.ui.preview.event.AnimationEndEvent;
import com.quarinex.freshlegend.ui.preview.event.AnimationImageEvent;

import java.util.ArrayList;

/**
 * 支持下拉关闭的图片浏览（路由 iamgeactivity）：背景淡入，上下拖动图片时背景随之变淡，
 * 拖过屏高 1/6 松手即滑出关闭，点击关闭。Extras as {@link ImageActivity} plus "cache_image"
 * (the small copy of the tapped image, shown while the full one loads).
 */
public class AnimationImageActivity extends ImageActivity {

    /**
     * The value is a url string and may be null; when it is null, no page gets a thumbnail
     * request.
     */
    public static final String CACHE_IMAGE = "cache_image";

    /**
     * Full-screen view behind the pager; the event handlers below animate its alpha.
     */
    private View background;
    private String cacheImage;

    /** Opens the viewer at index over images with no window animation. */
    public static void launch(Activity context, int index, ArrayList<String> images, String cacheImage) {
        Intent intent = new Intent(context, AnimationImageActivity.class);
        intent.putExtra(INDEX, index);
        intent.putExtra(IMAGE, images);
        intent.putExtra(CACHE_IMAGE, cacheImage);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    public static void start(Activity context, int index, ArrayList<String> images, String cacheImage) {
        launch(context, index, images, cacheImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_image_animation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before super.initView because that call sets up the pager, and the pager's
        // createPage reads cacheImage.
        cacheImage = getIntent().getStringExtra(CACHE_IMAGE);
        super.initView(savedInstanceState);
        background = findViewById(R.id.preview_background);
        // Starting fully transparent gives the alpha event posted below a known value to animate
        // from.
        background.setAlpha(0f);
        // Events carry provideId(), so only this screen reacts to its own pages.
        Events.register(this);
        // Posted after register, so this screen's own handler receives it.
        Events.post(new AnimationBackgroundAlphaEvent(provideId(), 1, 0));
    }

    @Override
    protected View createPage(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = mImages.get(position);
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(this).load(url);
        // The cached copy is an adapted url of the tapped image: it stands in until the original loads.
        if (!TextUtils.isEmpty(url) && cacheImage != null && cacheImage.startsWith(url)) {
            request = request.thumbnail(Glide.with(this).load(cacheImage));
        }
        request.into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes through the bus, using the same AnimationEndEvent path as a
                // finished slide-off.
                Events.post(new AnimationEndEvent(provideId()));
            }
        });
        // Each page gets its own listener, so downY and dragging are tracked separately per page.
        imageView.setOnTouchListener(new DragListener());
        return imageView;
    }

    /** Vertical drag of one page; a touch that never passes the slop is a click. */
    private class DragListener implements View.OnTouchListener {
        /**
         * A vertical move must exceed this many pixels before a drag starts; a gesture that never
         * passes it ends as a click.
         */
        private final int touchSlop = ViewConfiguration.get(AnimationImageActivity.this).getScaledTouchSlop();
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Computed for every action; on ACTION_DOWN it uses the previous downY, but the value
            // is not read there.
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical distance is checked, so a horizontal swipe never starts a drag
                    // and is left to the pager.
                    if (!dragging && Math.abs(dy) > touchSlop) {
                        dragging = true;
                        // Once dragging starts, the parent pager is told not to intercept, so it
                        // cannot take the rest of the gesture as a page swipe.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging) {
                        v.setTranslationY(dy);
                        Events.post(new AnimationImageEvent(provideId(), dy));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // onTouch returns true for every event, so the click listener set in
                    // createPage only fires through this performClick.
                    if (!dragging) {
                        v.performClick();
                    } else if (Math.abs(dy) > screenHeight() / 6f) {
                        // Slide off in the direction of the drag, then close.
                        v.animate().translationY(Math.signum(dy) * screenHeight())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        Events.post(new AnimationEndEvent(provideId()));
                                    }
                                }).start();
                        // Posted together with the slide-off rather than after it, so the
                        // background animates while the page leaves.
                        Events.post(new AnimationBackgroundAlphaEvent(provideId(), 0, 0));
                    } else {
                        springBack(v);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel, such as the pager intercepting a horizontal swipe, snaps the page
                    // back the same way as a short drag.
                    springBack(v);
                    break;
                default:
                    break;
            }
            return true;
        }

        private void springBack(View v) {
            dragging = false;
            // setListener(null) removes any slide-off end listener still held by this view's
            // animator, so springing back never posts AnimationEndEvent.
            v.animate().translationY(0).setListener(null).start();
            Events.post(new AnimationBackgroundAlphaEvent(provideId(), 1, 0));
        }
    }

    private int screenHeight() {
        // Full display height in pixels, used for both the dismiss threshold and the fade ratio.
        // Example: on a 1920-pixel screen, a release past 320 pixels dismisses.
        return getResources().getDisplayMetrics().heightPixels;
    }

    public void onEventMainThread(AnimationImageEvent event) {
        if (event.getEventid() == provideId()) {
            // The background fades five times faster than the drag, clamped to [0,1].
            float alpha = 1 - 5 * Math.abs(event.distanceY / screenHeight());
            // Example on a 2000-pixel screen: a 100-pixel drag gives 1 - 5 × 0.05 = 0.75, and any
            // drag of 400 pixels or more gives 0 after clamping.
            background.setAlpha(alpha < 0 ? 0 : (alpha > 1 ? 1 : alpha));
        }
    }

    public void onEventMainThread(AnimationEndEvent event) {
        if (event.getEventid() == provideId()) {
            closePreview();
        }
    }

    public void onEventMainThread(AnimationBackgroundAlphaEvent event) {
        if (event.getEventid() == provideId()) {
            // Animates from the current alpha, so a fade requested mid-drag continues from
            // wherever the drag left the background.
            ObjectAnimator animator = ObjectAnimator.ofFloat(background, "alpha",
                    background.getAlpha(), event.targetAlpha);
            animator.setStartDelay(event.delay);
            animator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through closePreview, so back sets the result and suppresses the exit animation
        // just as a tap does.
        closePreview();
    }

    @Override
    protected void closePreview() {
        // A tap, a finished slide-off and back can each request a close; this guard ignores
        // repeats once finish() has run.
        if (isFinishing()) {
            return;
        }
        super.closePreview();
        // Applied after finish(), so the screen leaves with no window animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        Events.unregister(this);
    }
}
