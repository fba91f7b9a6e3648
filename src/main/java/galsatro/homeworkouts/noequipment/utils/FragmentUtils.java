/*
 * Replaces whatever fragment occupies container resId with the given one under the given tag, and
 * commits asynchronously. Exceptions, such as the IllegalStateException that commit throws once
 * the host has saved its state, are printed and the old fragment stays.
 */
package galsatro.homeworkouts.noequipment.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    public static void replaceFragment(FragmentManager fm, int resId, Fragment fragment, String tag) {
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(resId, fragment, tag);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
