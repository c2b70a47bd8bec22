package com.eldelin.fuugo.coremobile;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.eldelin.fuugo.coremobile.HomeActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.csm.Account;
import com.eldelin.fuugo.core.csm.PendingTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void install() throws Exception {
        new HomeActivityTest().install();
    }

    static SettingsActivity screen() {
        return Robolectric.buildActivity(SettingsActivity.class, page(1)).setup().get();
    }

    @Test
    public void backWithAPendingAccountTaskAsksFirst() {
        SettingsActivity activity = screen();
        activity.pendingTasks.add(new PendingTask("sync"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(dialog(activity), BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorOffersAccountSynchronizationThatShowsTheAddressAgainOrItsError() {
        app.contentManager = new ContentManager(app, file.getPath() + ".missing");
        SettingsActivity activity = screen();
        assertEquals("Failed to load data (error 3021)", dialog(activity).message);
        click(dialog(activity), BUTTON_POSITIVE);
        assertEquals("Not signed in (error 401)", dialog(activity).message);
        app.session.account = new Account("key");
        app.accountService.setSubscriptions("key", Collections.singletonList("basic"));
        app.contentManager = new ContentManager(app, file.getPath());
        click(dialog(activity), BUTTON_POSITIVE);
        assertEquals(11, app.contentManager.getCurrentPage().getId());
        assertTrue(activity.pendingTasks.isEmpty());
    }

    @Test
    public void missingSubscriptionOffersRenewalThenARestart() {
        app.session.account = new Account("key");
        SettingsActivity activity = screen();
        activity.requestAccountSynchronization("again");
        click(dialog(activity), BUTTON_POSITIVE);
        ShadowActivity.IntentForResult renewal = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(27, renewal.requestCode);
        assertEquals("key", renewal.intent.getStringExtra("com.eldelin.fuugo.core.extras.id.login.key"));
        shadowOf(activity).receiveResult(renewal.intent, SettingsActivity.RESULT_OK, null);
        click(dialog(activity), BUTTON_POSITIVE);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(".HomeActivity", restart.getComponent().getShortClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && activity.isFinishing());
    }

    @Test
    public void noConnectionOffersWifiSettingsAndCancelLeavesTheApp() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsActivity activity = controller.setup().get();
        click(dialog(activity), BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        controller.stop().start();
        click(dialog(activity), BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }
}
