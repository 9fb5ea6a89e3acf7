/*
 * Shows the first-run guide as swipeable pages. initView copies the drawable ids listed in the
 * guide_images array. A state-saving pager adapter then creates one GuideFragment per id, and a
 * circle indicator follows the pager.
 */
package com.quarinex.freshlegend.main.ui.guide;

import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.view.banner.CircleIndicator;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;

import qiu.niorgai.StatusBarCompat;

public class GuideActivity extends BaseActivity {
    ViewPager viewPager;
    CircleIndicator indicator;

    /**
     * Filled in initView and read by the adapter, so it has to be set before the adapter is
     * attached.
     */
    int[] guideImageIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TypedArray array = this.context.getResources().obtainTypedArray(R.array.guide_images);
        int size = array.length();
        guideImageIds = new int[size];
        for (int i = 0; i < size; i++) {
            // An entry that is not a resource yields 0.
            guideImageIds[i] = array.getResourceId(i, 0);
        }
        // The TypedArray must be recycled after use; the ids have already been copied out.
        array.recycle();
        viewPager = (ViewPager) findViewById(R.id.vp_image);

        StatusBarCompat.translucentStatusBar(this, true);

        indicator = (CircleIndicator) findViewById(R.id.circle_indicator);

        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    public class GuidePagerAdapter extends FragmentStatePagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its index, its image and the total count; the fragment uses the count
            // to tell whether it is the last page.
            return GuideFragment.newInstance(position, guideImageIds[position], getCount());
        }

        @Override
        public int getCount() {
            return guideImageIds.length;
        }
    }
}
