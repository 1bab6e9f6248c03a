/*
 * Shows the latest scan result, taken from the last entry of the "result_list" string list in
 * PrefsManager together with an optional date and link, and offers actions on it. onCreate calls
 * initContext, initViews, setupContent and setupCopy in that order, because setupContent uses the
 * context and views the first two set. When the Intent carries "isBarcode", generateCode draws an
 * image with BarcodeImageTask and keeps the bitmap and its text. The save and share buttons pass
 * those to BitmapSaveTask. performAction turns the text into an email, web or search intent, and
 * back and up both start MainActivity and finish.
 */
package com.melvivia.scanit.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvivia.scanit.R;

import app.db.HistoryDatabase;
import app.prefs.PrefsManager;
import androidx.appcompat.app.AppCompatActivity;
import app.scan.constants.ScanConstants;
import app.scan.core.util.BarcodeImageTask;
import app.scan.core.util.BitmapSaveTask;
import app.scan.core.util.Toaster;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResultActivity extends AppCompatActivity {
    private static final String TAG = ResultActivity.class.getSimpleName();
    private Activity activity;
    LinearLayout callLayout;
    String content;
    /**
     * Fields of the stored entry split on '^': text, date, then link.
     */
    String [] parts;
    private Context context;
    String date, link, format;
    LinearLayout emailLayout;
    FloatingActionButton floatingActionButton;
    LinearLayout openWebLayout,searchLayout,saveLayout;
    ImageView outputBitmapView;
    private LinearLayout shareLayout;
    private Intent intent;
    /**
     * Starts as the "isBarcode" extra; setupContent then rewrites it to "0" or to the saved
     * format, and generateCode checks it only against "0".
     */
    String barcodeFlag;
    /**
     * Set by the image callback and null until it runs; the save and share clicks read it at click
     * time.
     */
    private Bitmap bitmap;
    private String barcodeText;
    LinearLayout copyLayout;
    TextView resultView,linkView,timeView,siteNameView;
    private void generateCode(final String text) {
        BarcodeImageTask task = new BarcodeImageTask();
        // "0" selects plain text encoding; any other flag means the saved format preference in
        // format is used.
        if (barcodeFlag.equalsIgnoreCase("0")) {
            task.encodeText(text);
        } else {
            task.encodeWithFormat(text, format);
        }
        task.setCallback(new BarcodeImageTask.Callback() {

            @Override
            public void onResult(Bitmap bitmap) {
                ResultActivity.this.bitmap = bitmap;
                ResultActivity.this.barcodeText = text;
                ResultActivity.this.outputBitmapView.setImageBitmap(bitmap);
            }
        });
        task.execute();
    }



    /**
     * Shows a "preparing" or "saving" toast, then hands the text and bitmap to BitmapSaveTask. Its
     * onSaved path is shared through Toaster.shareImage when isPreparing is true; otherwise a
     * toast names ScanConstants.scanTitle as the location.
     */
    private void handleImage(final boolean isPreparing, final String text, Bitmap bitmap) {
        Toaster.showToast(this.context, isPreparing ? getString(R.string.preparing) : getString(R.string.saving));
        BitmapSaveTask task = new BitmapSaveTask(text, bitmap);
        task.setCallback(new BitmapSaveTask.Callback() {

            @Override
            public void onSaved(String path) {
                if (isPreparing) {
                    Toaster.shareImage(ResultActivity.this.activity, path);
                } else {
                    Toaster.showToast(ResultActivity.this.context, ResultActivity.this.getString(R.string.saved_to) + "'" + ScanConstants.scanTitle + "' " + ResultActivity.this.getString(R.string.directory_in));
                }
            }
        });
        task.execute();
    }

    private void initContext() {
        this.activity = this;
        // The application context is used for toasts, preferences and HistoryDatabase; activity is
        // kept for sharing.
        this.context = getApplicationContext();
    }

    private void initViews() {
        setContentView(R.layout.activity_result);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        new HistoryDatabase(this.context);
        // Replaces the VM policy with one built from an empty builder, so no VM checks are
        // enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        new WebView(this);
        this.resultView = (TextView) findViewById(R.id.result);
        this.siteNameView=(TextView) findViewById(R.id.text_sitName);
        this.timeView= (TextView) findViewById(R.id.txt_time);
        this.linkView= (TextView) findViewById(R.id.txt_link);
        this.shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        this.saveLayout = (LinearLayout) findViewById(R.id.linear_save);
        this.callLayout = (LinearLayout) findViewById(R.id.linear_call);
        this.emailLayout = (LinearLayout) findViewById(R.id.linear_email);
        this.searchLayout = (LinearLayout) findViewById(R.id.linear_search);
        this.openWebLayout = (LinearLayout) findViewById(R.id.linear_openWeb);
        this.copyLayout = (LinearLayout) findViewById(R.id.linear_copy);
        this.outputBitmapView = (ImageView) findViewById(R.id.outputBitmap);
        ImageView typeImageView = (ImageView) findViewById(R.id.img_type);
        this.floatingActionButton = (FloatingActionButton) findViewById(R.id.copy);
    }

    private void setupContent() {
        getSupportActionBar().setTitle(getString(R.string.result));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.intent = getIntent();
        // Expects at least one stored entry and takes the last one as the current result.
        ArrayList<String> listStore = PrefsManager.getInstance(this.context).getStringList("result_list");
        this.content = listStore.get(listStore.size() - 1);
        Log.d(TAG, this.content);
        // stored entries may carry date and link after '^' separators
        if (this.content.contains("^")) {
            // "a^b^c" gives content "a", date "b" and link "c"; fields past the third are ignored.
            // The limit -1 keeps trailing empty strings, so "a^b^" gives an empty link. Without
            // '^', date and link stay null.
            parts = this.content.split("\\^", -1);
            content = parts[0];
            date = parts[1];
            link = parts[2];

        }
        // content is rendered as HTML, so markup in it is interpreted rather than shown as text.
        this.resultView.setText(Html.fromHtml(content));
        if (this.intent.hasExtra("isBarcode")) {
            this.barcodeFlag = this.intent.getStringExtra("isBarcode");
            Log.d(TAG, barcodeFlag+"");
            this.format = PreferenceManager.getDefaultSharedPreferences(this).getString("format", "");
            Log.d(TAG, format+"");

            // Example: extra "1" with saved format F makes barcodeFlag F, and F is then used to
            // encode; any other extra gives "0" and plain text encoding.
            this.barcodeFlag = this.barcodeFlag.equalsIgnoreCase("1") ? this.format : "0";
            generateCode(this.content);

            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            new Date();
        }

        // Both may still be null when the entry had no '^'.
        timeView.setText(date);
        linkView.setText(link);

        // Buttons map to performAction indexes: email 2, web 3, search 4; all of them pass the
        // text without date or link.
        this.emailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                performAction(content, 2);
            }
        });
        this.openWebLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                performAction(content, 3);
            }
        });

        this.searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                performAction(content, 4);
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Save and share read the fields at click time, so they receive the image only
                // after the callback has set it.
                handleImage(false, ResultActivity.this.barcodeText, ResultActivity.this.bitmap);
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                handleImage(true, ResultActivity.this.barcodeText, ResultActivity.this.bitmap);

            }
        });
    }

    private void setupCopy() {
        this.copyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the displayed text, that is, the HTML-rendered form rather than the raw
                // content.
                Toaster.copyToClipboard(ResultActivity.this.context, ResultActivity.this.resultView.getText().toString());
            }
        });
    }

    private void performAction(String scanText, int index) {
        Intent i;
        // Index 1 dials "tel:" plus the text; 2 opens a mail chooser addressed to the text, with a
        // toast if no app can take it; 3 opens web links; 4 runs a search; any other index
        // returns.
        if (index == 1) {
            i = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + scanText));
        } else if (index == 2) {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{scanText});
            emailIntent.putExtra("android.intent.extra.SUBJECT", "");
            emailIntent.putExtra("android.intent.extra.TEXT", "");
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                return;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (index != 3) {
            if (index == 4) {
                try {
                    // The text is URL-encoded as UTF-8 after "#q=", so "a b&c" becomes "a+b%26c".
                    Uri uri = Uri.parse("http://www.google.com/#q=" + URLEncoder.encode(scanText, "UTF-8"));
                    i = new Intent("android.intent.action.VIEW", uri);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        } else {
            Uri webUri = Uri.parse(scanText);
            String scheme = webUri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            i = new Intent("android.intent.action.VIEW", webUri);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        startActivity(i);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order needed: setupContent uses context from initContext and views from initViews.
        initContext();
        initViews();
        setupContent();
        setupCopy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super handles back, MainActivity is started explicitly before this activity
        // finishes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Up does the same as back but skips the superclass back handling.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return true;
    }
}
