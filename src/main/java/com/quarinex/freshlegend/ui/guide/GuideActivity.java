package com.quarinex.freshlegend.ui.guide;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.view.banner.CircleIndicator;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;

import qiu.niorgai.StatusBarCompat;

/**
 * Shows a swipeable guide of three full-screen image pages with a dot indicator. Each page is a
 * fragment built from its position, its drawable and the total page count. The last page knows it
 * is last and offers the way in.
 */
public class GuideActivity extends BaseActivity {

	ViewPager viewPager;
	 CircleIndicator circleIndicator;
	/**
	 * The order of this array sets the page order, and its length sets the page count passed to
	 * every fragment.
	 */
	int[] mRes={R.drawable.fl_bg_start2,R.drawable.fl_bg_start3,R.drawable.fl_bg_start4};
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		viewPager=(ViewPager) findViewById(R.id.vp_image);

		// Makes the status bar translucent so the guide images can extend beneath it.
		StatusBarCompat.translucentStatusBar(this, true);
		
		circleIndicator = (CircleIndicator) findViewById(R.id.circle_indicator);
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// The indicator is attached after the adapter is set, so it can read the page count from
		// the pager.
		circleIndicator.setViewPager(viewPager);
		
	}

	@Override
	public void initData() {

		
	}

	public class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Passing getCount lets each page decide whether it is the last one; for example,
			// position 2 of 3 shows the start button.
			return GuideFragment.getInstance(position, mRes[position], getCount());
		}

		@Override
		public int getCount() {
			return mRes.length;
		}
	}

}
