/*
 * Shows a scan passed in the extras "result", "date" and "Type", draws it as a code image with
 * BarcodeImageTask and shares that image through the device image store. onCreate reads the extras
 * before generateCode runs, and the task callback stores the bitmap that the share click later
 * needs. bitmapToUri inserts the image into the store and supplies the Uri for the ACTION_SEND
 * intent. Back and up only finish the activity and leave historyState as set on entry.
 */
package com.melvivia.scanit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvivia.scanit.R;

import androidx.appcompat.app.AppCompatActivity;
import app.scan.constants.ScanConstants;
import app.scan.core.util.BarcodeImageTask;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/**
 * Like DetailsActivity, but it displays the Type text, takes "0" as the plain text type, and sets
 * historyState to 0.
 */
public class ScanDetailsActivity extends AppCompatActivity {

    /**
     * type both labels the code on screen and chooses the encoding; code records the text once its
     * image is delivered.
     */
    String code, result, type;
    LinearLayout shareLayout;
    /**
     * Null until the image callback runs, which the share click checks.
     */
    Bitmap bitmap;
    ImageView imageView;
    TextView codeTypeView, resultView, timeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set on entry only; back leaves the value unchanged.
        ScanConstants.historyState = 0;
        this.imageView = (ImageView) findViewById(R.id.imagecode);
        this.shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        this.timeView = (TextView) findViewById(R.id.txt_time);
        this.codeTypeView = (TextView) findViewById(R.id.txt_code_type);
        this.resultView = (TextView) findViewById(R.id.result);
        if (getIntent().getExtras() != null) {
            this.resultView.setText(getIntent().getStringExtra("result"));
            this.result = getIntent().getStringExtra("result");
            this.timeView.setText(getIntent().getStringExtra("date"));
            this.type = getIntent().getStringExtra("Type");
            // The raw Type extra is shown as is.
            this.codeTypeView.setText(type);
        }
        // Called after the extras are read because generateCode needs type.
        generateCode(result);
        this.shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing is shared until the image is drawn and the image store has taken it.
                Uri image = bitmap != null ? bitmapToUri(bitmap) : null;
                if (image == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, image);
                startActivity(Intent.createChooser(share, "Share image using"));
            }
        });
    }

    private void generateCode(final String text) {
        BarcodeImageTask task = new BarcodeImageTask();
        // "0" in any case selects plain text encoding; any other type is passed on as the format
        // name.
        if (type.equalsIgnoreCase("0")) {
            task.encodeText(text);
        } else {
            task.encodeWithFormat(text, this.type);
        }
        // The callback keeps the bitmap for sharing, records its text and shows it.
        task.setCallback(new BarcodeImageTask.Callback() {

            @Override
            public void onResult(Bitmap bitmap) {
                ScanDetailsActivity.this.bitmap = bitmap;
                code = text;
                imageView.setImageBitmap(bitmap);
            }
        });
        task.execute();
    }

    /**
     * Each call inserts a new image titled "IMG_" plus the current time into the device image
     * store and returns the string it reports as a Uri, or null when the insert fails.
     */
    private Uri bitmapToUri(Bitmap inBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String stored = MediaStore.Images.Media.insertImage(getContentResolver(), inBitmap, "IMG_" + Calendar.getInstance().getTime(), null);
        // The share click returns early when this is null.
        return stored != null ? Uri.parse(stored) : null;
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back, then the activity finishes without returning to
        // MainActivity explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed, so both leave the screen the same way.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
