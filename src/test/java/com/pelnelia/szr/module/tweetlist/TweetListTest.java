package com.pelnelia.szr.module.tweetlist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.base.BasePullListFragment;

import org.junit.Test;

public class TweetListTest extends AppTestBase {

    static TweetListFragment findList(FragmentActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f == null) continue;
            if (f instanceof TweetListFragment && (type == null || type.equals(f.getArguments().getString(TweetListFragment.EXTRA_TYPE_KEY)))) return (TweetListFragment) f;
            if (f.getChildFragmentManager().getFragments() != null)
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof TweetListFragment && (type == null || type.equals(c.getArguments().getString(TweetListFragment.EXTRA_TYPE_KEY)))) return (TweetListFragment) c;
            }
        }
        return null;
    }

    @Test
    public void explore() {
        Activity main = loginWithPhone("13800000001");
        System.out.println("MAIN " + main);
        waitUntil("home list", () -> findList((FragmentActivity) main, "0") != null);
        TweetListFragment list = findList((FragmentActivity) main, "0");
        waitUntil("rows", () -> list.getAdapter2() != null && list.getAdapter2().getCount() > 0);
        for (Object o : list.getAdapter2().getItems()) System.out.println("ROW " + o.getClass().getSimpleName());
    }
}
