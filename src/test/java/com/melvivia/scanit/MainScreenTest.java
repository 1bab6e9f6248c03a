/*
 * Robolectric tests of the app's first screens: the splash screen leading to the main screen, the
 * main screen's permission handling, its three pages and bottom bar, and the exit prompt on back.
 * Permission requests are answered through Host, with 0 for granted and -1 for refused, and
 * dialogs are read through ShadowDialog.
 */
package com.melvivia.scanit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melvivia.scanit.Host.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melvivia.scanit.activity.MainActivity;
import com.melvivia.scanit.activity.SplashActivity;

import app.history2.HistoryPagerFragment;
import app.history2.ScanFragment;
import app.history2.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Asks the adapter for the page at the current position; the pager already holds that
     * fragment, so the adapter returns it rather than building a new one.
     */
    private static Object page(ViewPager pager) {
        return pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void splashOpensMainScreenWhoseBarLeadsToTheThreePages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts until the splash delay passes; after 2000 ms of main looper time the main
        // screen is started and the splash finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen asks for its permissions at once, with request code 100.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        Host.answerPermissions(main, 0, 0, 0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager has three pages and opens on the last, the scan page.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(pager) instanceof ScanFragment);

        ViewGroup bar = main.findViewById(R.id.navigation);
        assertEquals(3, bar.getChildCount());
        assertEquals(main.getString(R.string.menu_generate), ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.menu_history), ((TextView) bar.getChildAt(2)).getText().toString());
        // The bar's first item, labelled menu_generate, shows the settings page; the third,
        // labelled menu_history, shows the history pager; the middle one takes the pager back to
        // item 2.
        bar.getChildAt(0).performClick();
        idle();
        assertTrue(page(pager) instanceof SettingsFragment);
        bar.getChildAt(2).performClick();
        idle();
        assertTrue(page(pager) instanceof HistoryPagerFragment);
        bar.getChildAt(1).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void refusalWithoutRationaleShowsThePermissionDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Refusing the third permission with no rationale shows a dialog, and no pages are added
        // to the pager.
        Host.answerPermissions(main, 0, 0, -1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getChildCount());

        // Its positive button opens this app's details page in the system settings, addressed by a
        // package: URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        // Back from the settings screen, the permissions are asked for again.
        controller.pause().resume();
        // The repeated request refuses the first permission; the dialog's negative button then
        // finishes the activity.
        Host.answerPermissions(main, -1, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusalWithRationaleAsksAgainWithoutDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Clears dialogs shown earlier, so the null checks below see only dialogs from these
        // refusals.
        ShadowDialog.reset();
        Host.answerPermissions(main, 0, 0, -1);
        assertNull(ShadowDialog.getLatestDialog());
        // A cancelled request brings no results and is a refusal too.
        Host.answerPermissions(main);
        assertNull(ShadowDialog.getLatestDialog());
        // After the cancelled answer the activity starts a new permission request, recognised by
        // its action.
        assertEquals(Host.PERMISSION_REQUEST, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void backShowsExitPromptWhoseYesFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back shows the exit prompt but does not finish; only its Yes button does.
        main.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(main.isFinishing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
