/*
 * Runs the app's launch path step by step on Robolectric's paused main looper. Each step feeds the
 * next: the splash screen is built, the clock is moved on so its delayed start fires, and the
 * intent it recorded builds MainActivity. The permission request MainActivity records is then
 * answered, and only after that are the pager and the navigation bar read.
 */
package com.melvivia.scanit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvivia.scanit.activity.MainActivity;
import com.melvivia.scanit.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as a device would: the launcher's SplashActivity, the
 * 2 s wait, MainActivity, and the three permissions granted. Prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused looper clock on by 2000 ms so runnables posted with a delay up to then
        // run. Without it no activity has been started, next is null and the print below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String[] permissions = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        System.out.println("Permissions asked: " + String.join(", ", permissions));
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so each of the three permissions
        // counts as granted.
        main.onRequestPermissionsResult(100, permissions, new int[]{0, 0, 0});
        // Runs the work the permission handler posted, so the views below are filled in before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.findViewById(R.id.viewpager);
        // instantiateItem with the current index is used only to learn the class of the page being
        // shown.
        System.out.println("Pages: " + pager.getAdapter().getCount() + ", current page: " + pager.getCurrentItem()
                + " (" + pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()).getClass().getSimpleName() + ")");
        ViewGroup bar = main.findViewById(R.id.navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Labels the child at childCount / 2 as the centre, which matches a bar that puts the
            // centre between two halves: 4 items plus the centre give 5 children, and 5 / 2 = 2 is
            // the middle one. Every child is cast to TextView.
            System.out.println((i == bar.getChildCount() / 2 ? "Centre button: " : "Navigation item: ") + ((TextView) bar.getChildAt(i)).getText());
        }
    }
}
