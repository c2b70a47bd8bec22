/*
 * Looks for the launcher activity by asking the package manager for MAIN and LAUNCHER activities
 * in the app's own package, then builds that activity with the same explicit intent and lets
 * queued main-looper work run. It then collects the catalogue source, the activity name, the
 * action bar title and tabs, the items of every ListView in the window and any MessageDialog into
 * one text, which it prints to standard output. Nothing is asserted.
 */
package com.eldelin.fuugo.coremobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (the application, then the launcher activity) and prints what the
 * screen shows. Run: mvn -B -q test -Dtest=AppStart [-Dfuugo.catalogue=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this application's activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; if no launcher activity is declared, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // The intent is made explicit so the activity receives the same intent a launcher would
        // send.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // setup takes the activity through create, start and resume; the cast is needed for the
        // support action bar.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Runs queued main-thread work so that content posted after resume is on screen before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("Catalogue: ").append(((MobileApplication) activity.getApplication()).contentManager.source)
                .append("\nScreen: ").append(activity.getClass().getSimpleName()).append("\nTitle: ").append(activity.getSupportActionBar().getTitle());
        ActionBar bar = activity.getSupportActionBar();
        for (int i = 0; i < bar.getTabCount(); i++) {
            // The selected tab is marked with "*", so two tabs with the first selected read " [A*]
            // [B]".
            out.append(i == 0 ? "\nTabs:" : "").append(" [").append(bar.getTabAt(i).getText()).append(bar.getSelectedTab() == bar.getTabAt(i) ? "*]" : "]");
        }
        // Walks the whole view tree, starting from the decor view.
        lists(activity.getWindow().getDecorView(), out);
        // Dialogs are fragments, so the fragment manager is searched for MessageDialog instances.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog) {
                out.append("\nDialog: ").append(((MessageDialog) fragment).title).append(" - ").append(((MessageDialog) fragment).message);
            }
        }
        System.out.println(out);
    }

    /**
     * Depth-first: a ListView's items are added first, then its children are visited. The loop
     * condition stops at views that are not groups.
     */
    static void lists(View view, StringBuilder out) {
        if (view instanceof ListView) {
            out.append("\nList:");
            for (int i = 0; i < ((ListView) view).getCount(); i++) {
                out.append(" [").append(((ListView) view).getItemAtPosition(i)).append("]");
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
