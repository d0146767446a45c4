package com.lanmetra.thechurchapp.handlers.audio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A fixed two-page adapter. Page fragments and titles come from the owning NowPlayingFragment.
 */
public class NowPlayingPagerAdapter extends FragmentPagerAdapter {
    final NowPlayingFragment owner;
    private NowPlayingFragment fragment;

    public NowPlayingPagerAdapter(NowPlayingFragment owner, NowPlayingFragment fragment) {
        // Uses the fragment's child fragment manager, so the pages' tags and container stay apart
        // from MainActivity's tab pager, which has the same view id.
        super(fragment.getChildFragmentManager());
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the index bound in selectPage and the mapping in getPageFragment.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.getPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getPageTitle(position);
    }
}
