/*
 * Maps the home pager's five positions to new fragments; FragmentPagerAdapter asks for a page only
 * when the fragment manager does not already hold it.
 */
package com.example.ninesol1.galleryapp.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.ninesol1.galleryapp.Fragments.AlbumFragment;
import com.example.ninesol1.galleryapp.Fragments.DriveFragment;
import com.example.ninesol1.galleryapp.Fragments.EditImageFragment;
import com.example.ninesol1.galleryapp.Fragments.PrivateFragment;
import com.example.ninesol1.galleryapp.Fragments.VideoFragment;

/**
 * The five home pages: 0 photos, 1 videos, 2 private, 3 editor, 4 drive.
 */
public class ViewpagerAdapterCustom extends FragmentPagerAdapter {

    public ViewpagerAdapterCustom(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return AlbumFragment.newInstance();
            case 1:
                return new VideoFragment();
            case 2:
                return PrivateFragment.newInstance();
            case 3:
                return new EditImageFragment();
            // Position 4, and any other value, gives the drive page.
            default:
                return new DriveFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases above; raising it without adding a case would show one more drive
        // page.
        return 5;
    }
}
