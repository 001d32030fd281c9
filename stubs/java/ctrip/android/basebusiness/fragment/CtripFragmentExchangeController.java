// Stand-in for the platform's fragment helper: adds, replaces and removes fragments by tag.
package ctrip.android.basebusiness.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class CtripFragmentExchangeController {

    /** Shows fragment over the whole window content, under tag. */
    public static void addFragment(FragmentManager manager, Fragment fragment, String tag) {
        if (manager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        manager.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
    }

    /** Puts fragment into the container, replacing what it held. */
    public static void initFragment(FragmentManager manager, Fragment fragment, String tag, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        manager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        if (manager == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        removeFragment(manager, manager.findFragmentByTag(tag));
    }
}
