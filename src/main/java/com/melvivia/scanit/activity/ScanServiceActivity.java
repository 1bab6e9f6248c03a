/*
 * Full-screen barcode scanner that records each code it reads in the scan history, copies the text
 * to the clipboard and returns it to the calling activity. onCreate builds a ZXing scanner view
 * with a custom viewfinder and sets its formats. It then either requests camera and storage
 * permissions or, on older platforms, adds the view at once. The camera runs between onResume and
 * onPause.
 */
package com.melvivia.scanit.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melvivia.scanit.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import app.scan.core.helper.ScanViewFinder;
import app.db.HistoryDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanServiceActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView scannerView;
    public ViewGroup contentFrame;

    public HistoryDatabase history;
    public Context context;

    /**
     * This list is shared by every instance of the activity, and configureFormats appends to it on
     * each onCreate without clearing it.
     */
    public static final List<BarcodeFormat> formats = new ArrayList();

    /**
     * These are requested together under request code 100, and onRequestPermissionsResult reads
     * the grants in this same order.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_simple_scanner);

        context = getApplicationContext();
        history = new HistoryDatabase(context);

        contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        scannerView = new ZXingScannerView(this) {
            @Override
            public IViewFinder createViewFinderView(Context context) {
                return new ScanViewFinder(context);
            }
        };

        // This must run after scannerView is assigned; otherwise the null check in
        // configureFormats would skip handing the formats to the view.
        configureFormats();

        // Above Lollipop the view is added only in the permission callback, while on Lollipop and
        // lower it is added straight away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            addScannerView();
        }

    }

    public final void addScannerView() {
        contentFrame.addView(scannerView);
    }

    public void configureFormats() {
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.MAXICODE);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);

        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The activity registers for results and opens the camera on every resume, even before
        // addScannerView has put the view on screen.
        if (scannerView != null) {
            scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            scannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        formats.contains(rawResult.getBarcodeFormat());
        String result = rawResult.getText();

        String format = String.valueOf(rawResult.getBarcodeFormat());

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("format", format);
        editor.apply();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        Date date = new Date();

        history.addEntry(result, format, sdf.format(date), "Scan");

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("scan_result", result);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_LONG).show();

        // The caller gets the decoded text under "result", but the "format" extra carries the
        // literal "Scan", not the barcode format.
        Intent data = new Intent();
        data.putExtra("result", result);
        data.putExtra("format", "Scan");
        setResult(RESULT_OK, data);
        // Finishing here means only the first decoded code is handled.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The view is added when all three grants succeed, or below Marshmallow, which from
            // here means only API 22, where grants are implied.
            case 100: {
                // If request is cancelled, the result arrays are empty, which counts as a refusal.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    addScannerView();
                } else {
                    // Ask again as long as a rationale may still be shown for any of the permissions
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                       // If no rationale can be shown for any of the permissions, nothing is
                       // requested again and the scanner view is never added.
                       androidx.core.app.ActivityCompat.requestPermissions(this, this.permissions, 100);
                    }

                }
            }
        }
    }
}
