/*
 * Full-screen image pager whose backdrop fades as the user drags an image, and which closes
 * without a window animation. Each page is an AnimationImageFragment built with this activity's
 * provideId(). The activity listens on the event bus from onCreate to onDestroy and acts only on
 * events carrying that same id. Drag distance sets the backdrop alpha, a background-alpha event
 * animates it, and an end event finishes the activity. Static helpers capture a source view's
 * screen bounds and position a view for the opening scene.
 */
package com.quarinex.freshlegend.ui.product.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.product.event.AnimationBackgroundAlphaEvent;
import com.quarinex.freshlegend.ui.product.event.AnimationEndEvent;
import com.quarinex.freshlegend.ui.product.event.AnimationImageEvent;
import com.quarinex.freshlegend.ui.product.fragment.AnimationImageFragment;
import com.quarinex.freshlegend.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉放大Activity的图片浏览Activity
 *
 */
public class AnimationImageActivity extends ImageActivity {

    private View background;
    private String cacheImage;

    /**
     * Starts the viewer and passes 0,0 to overridePendingTransition so that no default window
     * animation plays on top of the image animation.
     */
    public static void getInstance(Activity context, int requestCode, ArrayList<String> images,
            String cacheImage) {
        Intent intent = new Intent(context, AnimationImageActivity.class);
        intent.putExtra("", requestCode);
        intent.putExtra("", images);
        intent.putExtra("cache_image", cacheImage);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Records the view's absolute screen position and size under "left", "top", "width" and
     * "height", the same keys extractViewInfoFromBundle reads back from the "view_info" extra.
     */
    public static Bundle createViewInfoBundle(View view) {
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);

        Bundle b = new Bundle();
        int left = screenLocation[0];
        int top = screenLocation[1];
        int width = view.getWidth();
        int height = view.getHeight();
        b.putInt("left", left);
        b.putInt("top", top);
        b.putInt("width", width);
        b.putInt("height", height);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheImage = getIntent().getStringExtra("cache_image");
        View rootLayout = findViewById(R.id.root_layout);
        // Forces the root to the full screen size so that drag distances and the prepareScene
        // offsets are measured against the whole display.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight()));
        background = findViewById(R.id.background);
        // Registration here and unregistration in onDestroy bound the period in which the
        // onEventMainThread handlers can fire.
        Events.register(this);
    }

    @Override
    protected PagerAdapter setPageAdapter() {
        return new AnimationPagerAdapter(getSupportFragmentManager(), mImages);
    }

    private void extractViewInfoFromBundle(Intent intent) {
        Bundle b = intent.getBundleExtra("view_info");
        originViewLeft = b.getInt("left");
        originViewTop = b.getInt("top");
        originViewWidth = b.getInt("width");
        originViewHeight = b.getInt("height");
    }

    /**
     * Static, so the most recent prepareScene result is shared by every instance.
     */
    static int top;
    int originViewLeft;
    int originViewTop;
    int originViewWidth;
    int originViewHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_animation;
    }

    /**
     * Scales the bitmap to screen width and lifts the view by half the leftover height. Example: a
     * 1080x1920 screen and a 500x500 bitmap give h = 500*1080/500 = 1080 and top = (1920-1080)/2 =
     * 420, so the view moves up 420px. With a null bitmap the image is treated as a square of
     * screen width. Integer division truncates.
     */
    public static void prepareScene(View view, Bitmap bitmap) {
        int screenWidth = DeviceUtil.getScreenWidth();
        int screenHeight = DeviceUtil.getScreenHeight();
        int bitmapWidth = screenWidth;
        int bitmapHeight = bitmapWidth;
        if (bitmap != null) {
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
        }

        int h = bitmapHeight * screenWidth / bitmapWidth;
        top = (screenHeight - h) / 2;
        view.setTranslationY(-top);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed() so that back always goes through setFinish and returns
        // RESULT_OK with no exit animation.
        setFinish();
    }

    public void onEventMainThread(AnimationImageEvent event) {
        if (event.getEventid() == provideId()) {
            // Fades five times faster than the drag. Example: dragging a tenth of the screen
            // height gives 1 - 5*0.1 = 0.5, and a fifth or more reaches 0 once clamped.
            float alpha = 1 - 5 * Math.abs((event.distanceY / DeviceUtil.getScreenHeight()));
            if (background.getAlpha() != alpha) {
                background.setAlpha(alpha < 0 ? 0 : (alpha > 1 ? 1 : alpha));
            }
        }
    }

    public void onEventMainThread(final AnimationEndEvent event) {
        if (event.getEventid() == provideId()) {
            setFinish();
        }
    }

    public void onEventMainThread(AnimationBackgroundAlphaEvent event) {
        if (event.getEventid() == provideId()) {
            float alpha = background.getAlpha();
            // Animates from the current alpha rather than a fixed start, so a fade continues
            // smoothly from wherever dragging left the backdrop.
            ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(background, "alpha", alpha,
                    event.targetAlpha);
            mObjectAnimator.setStartDelay(event.delay);
            mObjectAnimator.start();
        }
    }

    private void setFinish() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep delivering events to a destroyed activity.
        Events.unregister(this);
    }

    public class AnimationPagerAdapter extends PagerAdapter {

        public AnimationPagerAdapter(FragmentManager fm, List<String> images) {
            super(fm, images);
        }

        @Override
        public Fragment getItem(int position) {
            // Passing provideId() lets the fragment tag its drag and end events so that only this
            // activity reacts to them.
            return AnimationImageFragment.getInstance(mImages.get(position),
                    AnimationImageActivity.this.provideId(),cacheImage);
        }
    }
}
