/*
 * Banner adapter that builds one full-size ImageView for each banner item and loads the item's
 * image URL into it with ImageLoader2. Taps are forwarded to the click listener given at
 * construction, together with the parent, the view, the position and the item.
 */
package app.product.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.view.banner.BannerAdapter;
import com.quarinex.component.view.banner.BannerItem;
import com.quarinex.component.view.banner.OnBannerItemClickListener;

import image.ImageLoader2;

import java.util.List;

public class ImageBannerAdapter<T extends BannerItem> extends BannerAdapter<T> {
    public ImageBannerAdapter(OnBannerItemClickListener<T> onItemClickListener) {
        super(onItemClickListener);
    }

    public ImageBannerAdapter(List<T> values, OnBannerItemClickListener<T> onItemClickListener) {
        super(values, onItemClickListener);
    }

    @Override
    public View getView(final ViewGroup parent, final int position, final T value) {
        // A new ImageView is created on every call, so nothing is reused between positions.
        final ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.display(imageView, value.getImageUrl());
        parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so with a null listener taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, imageView, position, value);
                }
            }
        });
        return imageView;
    }
}
