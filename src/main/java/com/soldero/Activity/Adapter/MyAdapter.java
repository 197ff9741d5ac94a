/*
 * Maps pager positions to pages: 0, 1 and 2 give the call, chat and video-call fragments, and any
 * later position gives Others_Fragment; the page count is the constructor's totalTabs.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldero.Fragment.Call_Fragment;
import com.soldero.Fragment.Chat_Fragment;
import com.soldero.Fragment.Others_Fragment;
import com.soldero.Fragment.VideoCall_Fragment;

public class MyAdapter extends FragmentPagerAdapter {

    private final int totalTabs;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Call_Fragment();
            case 1:
                return new Chat_Fragment();
            case 2:
                return new VideoCall_Fragment();
            default:
                return new Others_Fragment();
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
