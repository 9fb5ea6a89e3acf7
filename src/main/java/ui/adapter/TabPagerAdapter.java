/*
 * Pager adapter that serves fragments from a list supplied by the caller.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, int behavior, List<Fragment> list) {
        super(fm, behavior);
        // Keeps the caller's list reference, so changes to it show after notifyDataSetChanged.
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Because every item reports POSITION_NONE, the pager drops and rebuilds all pages, calling
     * getItem again for each one.
     */
    @Override
    public int getItemPosition(Object object) {
        // 重写方法，每次调用notifyDataSetChanged()都刷新Fragment
        return POSITION_NONE;
    }
}
