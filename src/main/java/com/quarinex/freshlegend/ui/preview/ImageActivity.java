/*
 * Reads image urls and a start position from the intent, then shows one full-screen page per url
 * in a ViewPager with an "n/total" counter. readExtras runs before the adapter is set, because the
 * adapter's count and pages read mImages. Subclasses change page content and closing by overriding
 * createPage and closePreview.
 */
package com.quarinex.freshlegend.ui.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大图查看（路由 image_preview）：全屏分页浏览图片，从 index 张开始，点击关闭。
 * Extras: "index" (int, or a string from a route uri), "image" (ArrayList&lt;String&gt;, or one
 * string of comma-separated urls).
 */
public class ImageActivity extends BaseActivity {

    public static final String INDEX = "index";
    public static final String IMAGE = "image";

    /**
     * Never null after readExtras, but it may be empty, which gives a pager with no pages.
     */
    protected List<String> mImages;
    /**
     * After readExtras this always lies in [0, size-1], or is 0 when there are no images.
     */
    protected int mIndex;
    protected ViewPager mViewPager;
    private TextView mTvIndex;

    @Override
    public int getLayoutId() {
        return R.layout.preview_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        readExtras(getIntent());
        mTvIndex = (TextView) findViewById(R.id.preview_index);
        mViewPager = (ViewPager) findViewById(R.id.preview_pager);
        mViewPager.setAdapter(new ImagePagerAdapter());
        // Set after the adapter, because the pager can only select a page its adapter reports.
        mViewPager.setCurrentItem(mIndex);
        // Called directly because the listener below is added afterwards and is never told about
        // the start page.
        showIndex(mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void readExtras(Intent intent) {
        mImages = new ArrayList<>();
        Bundle extras = intent.getExtras();
        // extras.get returns the value whatever its type, so the checks below can accept a
        // serialized list, an array or a route string.
        Object images = extras == null ? null : extras.get(IMAGE);
        if (images instanceof List) {
            for (Object o : (List<?>) images) {
                // Null entries are skipped, so the page count can be smaller than the size of the
                // list passed in.
                if (o != null) {
                    mImages.add(o.toString());
                }
            }
        } else if (images instanceof String[]) {
            mImages.addAll(Arrays.asList((String[]) images));
        } else if (images instanceof String && !TextUtils.isEmpty((String) images)) {
            // Example: "a.jpg,b.jpg" gives two pages. The parts are not trimmed.
            mImages.addAll(Arrays.asList(((String) images).split(",")));
        }
        Object index = extras == null ? null : extras.get(INDEX);
        if (index instanceof Number) {
            mIndex = ((Number) index).intValue();
        } else if (index instanceof String) {
            try {
                mIndex = Integer.parseInt(((String) index).trim());
            } catch (NumberFormatException e) {
                // A string that cannot be parsed falls back to the first image.
                mIndex = 0;
            }
        }
        // 越界的起始位置落到最近的一张
        mIndex = Math.max(0, Math.min(mIndex, mImages.size() - 1));
    }

    /** "2/5" under the pager; hidden with one image or none. */
    private void showIndex(int position) {
        if (mImages.size() > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText((position + 1) + "/" + mImages.size());
        } else {
            mTvIndex.setVisibility(View.GONE);
        }
    }

    /**
     * One page: a full-screen ImageView with the image loaded by Glide; a tap closes the viewer.
     */
    protected View createPage(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(mImages.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes through closePreview, so a subclass override of it applies.
                closePreview();
            }
        });
        return imageView;
    }

    protected void closePreview() {
        // RESULT_OK is set on every close, whatever triggered it.
        setResult(RESULT_OK);
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the page view itself
            // as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(container, position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager drops from its offscreen range; createPage rebuilds it if
            // the user comes back.
            container.removeView((View) object);
        }
    }
}
