/*
 * Hosts the app's three pages in a HomeCustomViewPager with a SpaceNavigationView bar, and builds
 * them only after camera and storage permissions are granted. onCreate sets up fields and views,
 * then requestPermissions either asks for the three permissions (above LOLLIPOP) or builds the
 * pages and navigation directly. onRequestPermissionsResult builds them on a full grant. It asks
 * again while the system would show a rationale, and otherwise shows a dialog that leads to app
 * settings or closes the app. settingsPending makes onResume ask again after the user returns from
 * settings.
 */
package com.melvivia.scanit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.luseen.spacenavigation.SpaceNavigationView;
import com.melvivia.scanit.R;
import com.melvivia.scanit.utility.HomeCustomViewPager;

import app.history.TitledPagerAdapter;
import androidx.appcompat.app.AppCompatActivity;
import app.scan.constants.ScanConstants;
import app.ui.ScanRecord;
import app.ui.ItemCallback;
import app.scan.core.util.Toaster;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    Activity activity;
    HomeCustomViewPager viewPager;
    SpaceNavigationView navigationView;
    /**
     * Set when the dialog opens app settings; onResume clears it on newer versions and asks again.
     */
    private boolean settingsPending = false;
    /**
     * Titles in page order (generate, history, scan), so page index 2 is the scan page that
     * navigation opens on.
     */
    ArrayList<String> tabTitles;


    /**
     * Order matters: onRequestPermissionsResult checks grantResults by index against this array.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Shown when permissions were refused and no rationale is due; it cannot be cancelled, so the
     * user must choose a button.
     */
    private void showPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(MainActivity.this.getString(R.string.storage_permission));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(MainActivity.this.getString(R.string.storage_permission_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Set before leaving so onResume knows to request again when the user comes back.
                settingsPending = true;
                dialog.dismiss();

                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package",MainActivity.this.getPackageName(), null));
                MainActivity.this.startActivity(i);
            }
        });
        alertDialogBuilder.setNegativeButton(MainActivity.this.getString(R.string.storage_permission_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Closes this activity and those below it in the same task, so the app cannot be
                // used without the permissions.
                finishAffinity();
            }
        });
        alertDialogBuilder.show();
    }

    private void requestPermissions() {
        // Only versions above LOLLIPOP (API 21) ask at runtime, using request code 100, which
        // onRequestPermissionsResult checks; older versions build the pages at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            setupViewPager();
            setupNavigation();
        }
    }

    private void setupNavigation() {
        // Swiping is off, so pages change only through the bar; it starts on page 2 with the
        // centre button shown as selected.
        this.viewPager.setPagingEnabled(false);
        this.viewPager.setCurrentItem(2);
        this.navigationView.setCentreButtonSelectable(true);
        this.navigationView.setCentreButtonSelected();
        this.navigationView.setSpaceOnClickListener(new ItemCallback() {

            @Override
            public void onCentreButtonClick() {
                // The centre button always returns to page 2.
                MainActivity.this.viewPager.setCurrentItem(2, true);
            }

            @Override
            public void onLongAction(int itemIndex, String itemName) {
            }

            @Override
            public void onAction(int itemIndex, String itemName) {
                // Side item 0 opens page 0 and item 1 opens page 1, and both reset historyState to
                // 0; other indexes do nothing.
                if (itemIndex == 0) {
                    ScanConstants.historyState = 0;
                    MainActivity.this.viewPager.setCurrentItem(0, true);
                } else if (itemIndex == 1) {
                    ScanConstants.historyState = 0;
                    MainActivity.this.viewPager.setCurrentItem(1, true);
                }
            }
        });
    }

    private void initFields() {
        this.activity = this;
        getApplicationContext();
        this.tabTitles = new ArrayList<>();
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        this.viewPager = (HomeCustomViewPager) findViewById(R.id.viewpager);
        this.navigationView = (SpaceNavigationView) findViewById(R.id.navigation);
        // Items are added in this order, so generate has index 0 and history has index 1 in
        // onAction.
        this.navigationView.addSpaceItem(new ScanRecord(getString(R.string.menu_generate), R.drawable.ic_settings));
        this.navigationView.addSpaceItem(new ScanRecord(getString(R.string.menu_history), R.drawable.ic_history));
        this.navigationView.shouldShowFullBadgeText(true);
        this.navigationView.setCentreButtonIconColorFilterEnabled(false);
        // Context.getColor(int) exists from API 23 (M); older devices keep the default centre
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.navigationView.setActiveCentreButtonBackgroundColor(getColor(R.color.colorPrimary));
        }
        ScanConstants.historyState = 0;
    }

    private void setupViewPager() {
        ScanConstants.historyState = 0;
        this.tabTitles.add(getString(R.string.menu_generate));
        this.tabTitles.add(getString(R.string.menu_history));
        this.tabTitles.add(getString(R.string.menu_scan));
        // The adapter gets the title list built just above, so it should be created after the
        // titles are added.
        TitledPagerAdapter pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), this.tabTitles);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initFields();
        initViews();
        requestPermissions();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The navigation bar stores its own state into the same bundle.
        this.navigationView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // coming back from the app settings screen opened by the permission dialog
        if (this.settingsPending) {
            // Above LOLLIPOP the flag is cleared and a new request is sent, and its answer arrives
            // in onRequestPermissionsResult; on older versions the pages are built here directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                settingsPending = false;
                androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 100);
                return;
            }
            setupViewPager();
            setupNavigation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the activity itself; Toaster.showExitPrompt receives the activity
        // instead.
        Toaster.showExitPrompt(this.activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestCode == 100) {
            // All three entries must be granted, read in the order of the permissions array. A cancelled
            // request gives no entries and counts as a refusal.
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                setupViewPager();
                setupNavigation();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 100);
                } else {
                    showPermissionDialog();
                }
            }
        }
    }
}
