/*
 * Adds a temporary ImageView centered in the container, runs one combined move-and-shrink
 * animation on it, and removes it when the animation ends, so each call leaves the container's
 * children as they were.
 */
package animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarinex.freshlegend.util.ImageLoaderUtils;

/**
 * "Added to cart" feedback: the product picture appears in the middle of the given container (the
 * activity's content view), shrinks and flies to the bottom edge where the cart entry sits, then is removed.
 * start, startAnimation, startCartAnimation and startFlyAnimation are the same animation.
 */
public class FlyCartAnimator {

    private static final long DURATION = 600;

    public void start(final ViewGroup container, Context context, String imageUrl) {
        if (container == null || context == null) {
            return;
        }
        // 60dp in pixels: at density 3 this is 180.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        final ImageView flyView = new ImageView(context);
        flyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.displaySmall(flyView, imageUrl);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        int width = container.getWidth();
        int height = container.getHeight();
        // In a 1080 by 1920 container a 180 px view gets margins 450 and 870; a container not laid
        // out yet has size 0, putting the view at the top left.
        lp.leftMargin = Math.max(0, (width - size) / 2);
        lp.topMargin = Math.max(0, (height - size) / 2);
        container.addView(flyView, lp);

        // false lets each child keep its own interpolator, so only the movement accelerates while
        // the shrink keeps the default pace.
        AnimationSet set = new AnimationSet(false);
        // With the numbers above the view moves 270 right and max(0, 960 - 180) = 780 down.
        TranslateAnimation translate = new TranslateAnimation(0, width / 4f, 0, Math.max(0, height / 2f - size));
        translate.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(translate);
        // Shrinks to 30% around the view's own center, so the picture stays centered on its path.
        set.addAnimation(new ScaleAnimation(1f, 0.3f, 1f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at once so the view doesn't snap back to its starting size and place
                // before it is removed.
                flyView.setVisibility(View.GONE);
                // Removal is posted because the end callback runs while the container is drawing,
                // and changing its children then can disturb that draw.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(flyView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flyView.startAnimation(set);
    }

    public void startAnimation(ViewGroup container, Context context, String imageUrl) {
        start(container, context, imageUrl);
    }

    public void startCartAnimation(ViewGroup container, Context context, String imageUrl) {
        start(container, context, imageUrl);
    }

    public void startFlyAnimation(ViewGroup container, Context context, String imageUrl) {
        start(container, context, imageUrl);
    }
}
