package com.eldelin.fuugo.coremobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric as Android does (application, then the launcher activity) and
 * prints what the screen shows. Run: mvn -B -q test -Dtest=AppStart [-Dfuugo.catalogue=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(describe(activity));
    }

    /**
     * The catalogue read, the action bar's title and tabs, the lists and the open dialogs.
     */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Application: ").append(activity.getApplication().getClass().getName())
                .append("\nCatalogue: ").append(((MobileApplication) activity.getApplication()).contentManager.source)
                .append("\nScreen: ").append(activity.getClass().getSimpleName());
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        out.append("\nTitle: ").append(bar.getTitle());
        for (int i = 0; i < bar.getTabCount(); i++) {
            out.append(i == 0 ? "\nTabs:" : "").append(" [").append(bar.getTabAt(i).getText())
                    .append(bar.getSelectedTab() == bar.getTabAt(i) ? "*]" : "]");
        }
        lists(activity.getWindow().getDecorView(), out);
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog) {
                out.append("\nDialog: ").append(((MessageDialog) fragment).title).append(" - ").append(((MessageDialog) fragment).message);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof ProgressDialog && dialog.isShowing()) {
            out.append("\nProgress: ").append(shadowOf((ProgressDialog) dialog).getMessage());
        }
        return out.toString();
    }

    private static void lists(View view, StringBuilder out) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            out.append("\nList:");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(" [").append(list.getAdapter().getItem(i)).append("]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
