/*
 * Robolectric tests of the code screens. Each test builds an activity from an intent, reads its
 * text views, and decodes its drawn code image back with zxing. It then clicks the action layouts
 * and checks the intents the activity started, or finds that none was started. setUp makes
 * AsyncTask work run at once on the calling thread and registers a media provider under the
 * authority "media", so images the app inserts are written to cache files. The helpers details,
 * result, decode and chosen build screens, seed the saved scan list and unwrap chooser intents.
 */
package com.melvivia.scanit.activity;

import static com.melvivia.scanit.Host.clipboard;
import static com.melvivia.scanit.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvivia.scanit.R;

import app.prefs.PrefsManager;
import app.scan.constants.ScanConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CodeScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The device's media store: each inserted image goes to a file of its own. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps each row uri handed out by insert to the cache file that holds its image.
         */
        private final Map<Uri, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is taken from the map size before the put. The file name uses files.size() as
            // it was when the arguments were evaluated, before the put. So the first insert gives
            // row id 1 and file "media0", the second gives id 2 and "media1". Nothing is removed,
            // so ids never repeat.
            Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(item, new File(getContext().getCacheDir(), "media" + files.size()));
            return item;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string, such as "r" or "w", into the open flags, so the app
            // writes and this test reads the same file.
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed but stores nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG, whatever was written.
            return "image/jpeg";
        }
    }

    /** A media store with no room: it takes the row but cannot write the image. */
    public static class FullMediaProvider extends MediaProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Insert still succeeds, because it is inherited, but every attempt to open the row
            // for writing fails.
            throw new FileNotFoundException("no room");
        }
    }

    @Before
    public void setUp() {
        // Makes AsyncTask background work run at once on the calling thread, so idle() in decode
        // is enough for drawn images to reach their views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the provider under the authority "media", which the share test checks on the
        // stream uri.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    /** Reads the code in the image view back with zxing, with the white of the screen around it. */
    private static Result decode(Activity activity, int imageId) throws Exception {
        // Runs the posted results so the image view holds its bitmap before it is read.
        idle();
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        // Pads the image with a 50-pixel white margin on each side: a 200×200 code becomes a
        // 300×300 buffer, and the image starts at offset 50·300 + 50 = 15050. The margin gives
        // zxing the blank border it needs around a code.
        int width = image.getWidth() + 100, height = image.getHeight() + 100;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        image.getPixels(pixels, 50 * width + 50, width, 0, 0, image.getWidth(), image.getHeight());
        // If no code is found, zxing throws NotFoundException, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the extras "result", "date" and "Type" that the details screens are given, with one
     * fixed date.
     */
    private static <T extends Activity> T details(Class<T> screen, String result, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("result", result).putExtra("date", "16-Dec-2026 10:00 AM").putExtra("Type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent chosen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive clicks are checked
        // in order and each intent is seen once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send or email intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void scanDetailsShowTheRowAndItsCodeAndShareIt() throws Exception {
        ScanDetailsActivity screen = details(ScanDetailsActivity.class, "4006381333931", "EAN_13");
        assertEquals("4006381333931", text(screen, R.id.result));
        assertEquals("EAN_13", text(screen, R.id.txt_code_type));
        assertEquals("16-Dec-2026 10:00 AM", text(screen, R.id.txt_time));
        // Decoding checks the drawn code's content and its format, not just that an image exists.
        Result code = decode(screen, R.id.imagecode);
        assertEquals("4006381333931", code.getText());
        assertEquals("EAN_13", code.getBarcodeFormat().name());

        screen.findViewById(R.id.layout_share).performClick();
        Intent share = chosen(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", image.getAuthority());
        // Reading the shared uri goes through MediaProvider.openFile to the cache file, so a
        // positive width shows a real image was written there.
        assertTrue(BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(image)).getWidth() > 0);

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typesThatNameNoFormatGiveQrCodes() throws Exception {
        // Both "0" on the scan screen and "QRTYPE" on the generated screen name no barcode format,
        // and each is drawn as a QR code.
        assertEquals("QR_CODE", decode(details(ScanDetailsActivity.class, "plain", "0"), R.id.imagecode).getBarcodeFormat().name());
        DetailsActivity generated = details(DetailsActivity.class, "generated code", "QRTYPE");
        Result code = decode(generated, R.id.imagecode);
        assertEquals("generated code", code.getText());
        assertEquals("QR_CODE", code.getBarcodeFormat().name());
    }

    @Test
    public void shareWaitsForTheImageAndForTheStoreToTakeIt() {
        // An executor that drops each task, so no image is ever drawn and share has nothing to
        // send.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ScanDetailsActivity scan = details(ScanDetailsActivity.class, "not drawn yet", "0");
        DetailsActivity generated = details(DetailsActivity.class, "not drawn yet", "QRTYPE");
        scan.findViewById(R.id.layout_share).performClick();
        generated.findViewById(R.id.layout_share).performClick();
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertNull(shadowOf(generated).getNextStartedActivity());

        // Restores immediate execution, then registers a provider under the same authority whose
        // openFile always throws.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildContentProvider(FullMediaProvider.class).create("media");
        ScanDetailsActivity full = details(ScanDetailsActivity.class, "no room", "0");
        // Lets the image be drawn first, so the failing store is the only thing that stops the
        // share.
        idle();
        full.findViewById(R.id.layout_share).performClick();
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    private ResultActivity result(String entry) {
        // Clears the static instance so getInstance builds a fresh one from this test's
        // application.
        PrefsManager.instance = null;
        // Entries are joined with commas and their fields with ^, as text^date^type. The seeded
        // "older" entry comes first, and the tests expect the screen to show the entry added after
        // it.
        PrefsManager.getInstance(app).putString("result_list", "older^15-Dec-2026 09:00 AM^EAN_13," + entry);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("format", "QR_CODE").commit();
        // isBarcode is passed as the string "1", not as a boolean.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("isBarcode", "1");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowsTheNewestScanAndActsOnIt() throws Exception {
        ResultActivity screen = result("hello^16-Dec-2026 10:00 AM^QR_CODE");
        assertEquals("hello", text(screen, R.id.result));
        assertEquals("16-Dec-2026 10:00 AM", text(screen, R.id.txt_time));
        assertEquals("QR_CODE", text(screen, R.id.txt_link));
        assertEquals("hello", decode(screen, R.id.outputBitmap).getText());

        screen.findViewById(R.id.linear_email).performClick();
        Intent email = chosen(screen);
        // The scanned text is placed as the first address in EXTRA_EMAIL.
        assertEquals("hello", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        screen.findViewById(R.id.linear_search).performClick();
        assertEquals("http://www.google.com/#q=hello", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.linear_copy).performClick();
        assertEquals("hello", clipboard());

        // The save is expected under Pictures, in a folder named by ScanConstants.scanTitle, with
        // the scanned text as the file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ScanConstants.scanTitle + "/hello.png");
        screen.findViewById(R.id.linear_save).performClick();
        // Lets the save task finish and post its toast before the file and the toast are checked.
        idle();
        assertTrue(saved.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.saved_to)));
        screen.findViewById(R.id.linear_share).performClick();
        idle();
        // The share sends the saved file's file uri, not a media store row.
        assertEquals(Uri.fromFile(saved), chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM));

        screen.onBackPressed();
        // Going back starts MainActivity as well as finishing this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newestEntryWithAnEmptyLinkOpens() {
        // The newest entry's third field is empty; the screen must still open and show an empty
        // link.
        ResultActivity screen = result("hello^16-Dec-2026 10:00 AM^");
        assertEquals("16-Dec-2026 10:00 AM", text(screen, R.id.txt_time));
        assertEquals("", text(screen, R.id.txt_link));
    }

    @Test
    public void openWebStartsOnlyHttpLinks() {
        ResultActivity web = result("https://example.com/a^16-Dec-2026 10:00 AM^QR_CODE");
        web.findViewById(R.id.linear_openWeb).performClick();
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        // A non-http scheme starts no activity.
        ResultActivity ftp = result("ftp://x^16-Dec-2026 10:00 AM^QR_CODE");
        ftp.findViewById(R.id.linear_openWeb).performClick();
        assertNull(shadowOf(ftp).getNextStartedActivity());
    }
}
