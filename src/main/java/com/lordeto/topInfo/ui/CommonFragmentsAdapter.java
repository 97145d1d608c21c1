/*
 * Serves a list of fragments, held as passed and not copied, to a pager by position.
 */
package com.lordeto.topInfo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;

    public CommonFragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return fragments != null ? fragments.size() : 0;
    }
}
