/*
 * Shows a scan result passed in the launching Intent's extras ("result", "date", "Type"), redraws
 * it as a code image and lets the user share that image. onCreate reads the extras first, then
 * generateCode starts a BarcodeImageTask. That task's callback stores the bitmap in a field, and
 * the share click reads the field, so sharing does nothing until the callback has run. bitmapToUri
 * puts the image into the device image store to get a Uri for the ACTION_SEND intent. Opening the
 * screen and going back both set the shared ScanConstants.historyState to 1.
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

public class DetailsActivity extends AppCompatActivity {

    ImageView imageView;
    /**
     * result and type come from the extras, and type chooses the encoding in generateCode; code
     * records the text once its image has been delivered.
     */
    String result,type, code;
    TextView resultView,timeView;
    LinearLayout shareLayout;
    /**
     * Set only by the image task callback and null until then, which is why the share click checks
     * it.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.imageView = (ImageView) findViewById(R.id.imagecode);
        this.shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        this.timeView = (TextView) findViewById(R.id.txt_time);
        this.resultView = (TextView) findViewById(R.id.result);
        // historyState is a shared static that MainActivity and ScanDetailsActivity also write;
        // this screen sets it to 1 here and again on back.
        ScanConstants.historyState = 1;
        if(!(getIntent().getExtras() == null)) {
            resultView.setText(getIntent().getStringExtra("result"));
            result =  getIntent().getStringExtra("result");
            timeView.setText(getIntent().getStringExtra("date"));
            type =  getIntent().getStringExtra("Type");
        }
        // Runs after the extras are read because generateCode needs type to choose how to encode.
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
        // "QRTYPE" in any letter case selects plain text encoding, so "qrtype" goes to encodeText;
        // any other value is passed on as the format for encodeWithFormat.
        if (type.equalsIgnoreCase("QRTYPE")) {
            task.encodeText(text);
        } else {
            task.encodeWithFormat(text, type);
        }
        // The callback keeps the bitmap for sharing, records which text it came from and shows it
        // in imageView.
        task.setCallback(new BarcodeImageTask.Callback() {

            @Override
            public void onResult(Bitmap bitmap) {
                DetailsActivity.this.bitmap = bitmap;
                code = text;
                imageView.setImageBitmap(bitmap);
            }
        });
        task.execute();
    }

    /**
     * Each call inserts a new image into the device image store, titled "IMG_" plus the current
     * time, and returns the string that insert reports, parsed as a Uri, or null when the insert
     * fails.
     */
    private Uri bitmapToUri(Bitmap inBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String stored = MediaStore.Images.Media.insertImage(getContentResolver(), inBitmap, "IMG_" + Calendar.getInstance().getTime(), null);
        return stored != null ? Uri.parse(stored) : null;
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then historyState is set to 1 and the activity
        // finishes.
        super.onBackPressed();
        ScanConstants.historyState=1;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the action bar's up arrow get default handling; up goes through
        // onBackPressed, so it also sets historyState.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
