package com.quarinex.freshlegend.home.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.event.HomeRefreshEvent;
import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;

/**
 * Mall tab ("nrmall"): two full-screen CMS pages of the chosen store side by side, the store home
 * page (homepage.json) and its second page (homepage_2.json), each a HomeFragmentChild that shows
 * the "_in" variant while the user is inside the store. The pages are swiped sideways; each
 * carries an arrow pointing to the other.
 */
public class HomeChoiceFragment extends BaseFragment {
    private static final String[] PAGE_URLS = {ApiUrls.HOMEPAGE_URL, ApiUrls.HOMEPAGE_2_URL};

    private ViewPager viewPager;
    private ChoicePagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_choice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findView(R.id.vp_home);
        pagerAdapter = new ChoicePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(PAGE_URLS.length);
    }

    /**
     * The page at position, null before the pager created it.
     */
    public HomeFragmentChild getPage(int position) {
        if (viewPager == null) {
            return null;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
        return fragment instanceof HomeFragmentChild ? (HomeFragmentChild) fragment : null;
    }

    /**
     * After a store pick both pages reload for the new store and go back to the first one.
     */
    public void onEventMainThread(HomeRefreshEvent event) {
        for (int i = 0; i < PAGE_URLS.length; i++) {
            HomeFragmentChild page = getPage(i);
            if (page != null) {
                page.updateTitleBackground();
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private class ChoicePagerAdapter extends FragmentPagerAdapter {

        ChoicePagerAdapter() {
            super(getChildFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            return HomeFragmentChild.newInstance(PAGE_URLS[position], position);
        }

        @Override
        public int getCount() {
            return PAGE_URLS.length;
        }
    }
}
