/*
 * Robolectric tests of the scan page and the scan service activity. Each test starts with the
 * PrefsManager singleton cleared and two cameras registered, back as id 0 and front as id 1. Scans
 * are fed through the result handler the scanner view registered, read from its private field,
 * with a Result that zxing decodes from a QR code it has just rendered, so no camera frames are
 * involved. The tests check the history table, the stored result list, the clipboard, the result
 * dialog, the scanner buttons and formats, and the settings page.
 */
package app.history2;

import static com.melvivia.scanit.Host.clipboard;
import static com.melvivia.scanit.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceScreen;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvivia.scanit.Host;
import com.melvivia.scanit.R;
import com.melvivia.scanit.activity.MainActivity;
import com.melvivia.scanit.activity.ScanServiceActivity;

import app.db.HistoryDatabase;
import app.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScanningTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // Clearing the static instance keeps getInstance from returning one built in an earlier
        // test.
        PrefsManager.instance = null;
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** A QR code that zxing renders for the text, decoded back as the camera would. */
    static Result scanQrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Pixels are row-major: index i is column i % 200 and row i / 200, so i = 201 is the
        // module at (1, 1), drawn opaque black if set and opaque white if not.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // Decoding yields a Result carrying the text and the QR_CODE format, the kind of object
        // the scanner passes to its handler.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
    }

    static ScanFragment openScanPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.answerPermissions(main, 0, 0, 0);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof ScanFragment) {
                return (ScanFragment) page;
            }
        }
        throw new AssertionError("no scan page");
    }

    static ZXingScannerView.ResultHandler registeredHandler(ZXingScannerView view) throws Exception {
        // The page registers its handler in this private field; calling it directly skips the
        // camera.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        return (ZXingScannerView.ResultHandler) handler.get(view);
    }

    private static Object scannerField(ZXingScannerView view, String name) throws Exception {
        // These fields are declared on the superclass BarcodeScannerView, so the lookup starts
        // there.
        Field field = BarcodeScannerView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /** Lets the scanner view's camera thread open the camera it was asked for. */
    private static void idleCamera(ZXingScannerView view) throws Exception {
        // The main looper runs first to post the open request, then the camera thread's looper
        // opens the camera, then the main looper runs again to handle anything posted back.
        idle();
        shadowOf(((HandlerThread) scannerField(view, "mCameraHandlerThread")).getLooper()).idle();
        idle();
    }

    private Cursor rows() {
        // A new helper on the same application sees the rows the page wrote; the cursor is moved
        // to the first row so getString can read it.
        Cursor rows = new HistoryDatabase(app).queryAll();
        rows.moveToFirst();
        return rows;
    }

    private static int icon(ImageView button) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scannedCodeIsStoredCopiedAndShown() throws Exception {
        settings.edit().putBoolean("history", true).commit();
        ScanFragment scan = openScanPage();
        registeredHandler(scan.scannerView).handleResult(scanQrCode("hello scan"));
        idle();

        Cursor row = rows();
        assertEquals(1, row.getCount());
        assertEquals("hello scan", row.getString(1));
        assertEquals("QR_CODE", row.getString(2));
        assertEquals("Scan", row.getString(4));
        // The result is also kept in the "result_list" string list as text, date and format joined
        // by ^, using the row's date.
        String stored = PrefsManager.getInstance(app).getStringList("result_list").get(0);
        assertEquals("hello scan^" + row.getString(3) + "^QR_CODE", stored);
        // The date is a two-digit day, a three-letter month, a four-digit year and a 12-hour time
        // with AM or PM.
        assertTrue(stored, row.getString(3).matches("\\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("hello scan", clipboard());

        // The result dialog's title is Scan Results and its message is the text, a newline and the
        // format.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Scan Results", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("hello scan\nQR_CODE", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void okOnTheResultRestartsTheChosenCamera() throws Exception {
        ScanFragment scan = openScanPage();
        // The camera button switches to the front camera, which the camera thread then opens as id
        // 1.
        scan.cameraButton.performClick();
        idleCamera(scan.scannerView);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        registeredHandler(scan.scannerView).handleResult(scanQrCode("front"));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog reopens the camera, and it must be the chosen id 1 again.
        idleCamera(scan.scannerView);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void scanWithHistoryOffWritesNoRow() throws Exception {
        // The history setting is never set here, so no row is written, yet the text is still
        // copied.
        ScanFragment scan = openScanPage();
        registeredHandler(scan.scannerView).handleResult(scanQrCode("not kept"));
        idle();
        assertEquals(0, rows().getCount());
        assertEquals("not kept", clipboard());
    }

    @Test
    public void buttonsSwitchFlashFocusAndCamera() throws Exception {
        ScanFragment scan = openScanPage();
        // The flash icon alternates between ic_flash_on and ic_flash_off with each tap.
        assertEquals(R.drawable.ic_flash_on, icon(scan.flashButton));
        scan.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_off, icon(scan.flashButton));
        scan.flashButton.performClick();
        assertEquals(R.drawable.ic_flash_on, icon(scan.flashButton));

        // Autofocus starts on; each tap flips the view's mAutofocusState, toasts the new state and
        // changes the icon, so two taps restore the first icon.
        int focusIcon = icon(scan.focusButton);
        scan.focusButton.performClick();
        assertEquals(app.getString(R.string.autofocus_off), ShadowToast.getTextOfLatestToast());
        assertTrue(focusIcon != icon(scan.focusButton));
        assertEquals(false, scannerField(scan.scannerView, "mAutofocusState"));
        scan.focusButton.performClick();
        assertEquals(app.getString(R.string.autofocus_on), ShadowToast.getTextOfLatestToast());
        assertEquals(focusIcon, icon(scan.focusButton));
        assertEquals(true, scannerField(scan.scannerView, "mAutofocusState"));

        // The camera choice is saved as cam_id and alternates between 1 and 0.
        scan.cameraButton.performClick();
        assertEquals(1, PrefsManager.getInstance(app).getInt("cam_id"));
        scan.cameraButton.performClick();
        assertEquals(0, PrefsManager.getInstance(app).getInt("cam_id"));
    }

    @Test
    public void savedBarcodeTypesLimitTheScannerFormats() {
        // Only the formats named in the saved barcode_types set are given to the scanner.
        settings.edit().putStringSet("barcode_types", new HashSet<>(Arrays.asList("QR_CODE", "UPC_A"))).commit();
        ScanFragment scan = openScanPage();
        assertEquals(new HashSet<>(Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A)), new HashSet<>(scan.scannerView.getFormats()));
    }

    @Test
    public void settingsPageShowsTheFourPreferences() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.answerPermissions(main, 0, 0, 0);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(0).performClick();
        idle();
        // The bar's first item opens the settings page, found among the activity's fragments.
        SettingsFragment page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                page = (SettingsFragment) fragment;
            }
        }
        PreferenceScreen screen = page.getPreferenceScreen();
        // Exactly four preferences, one for each key checked below.
        assertEquals(4, screen.getPreferenceCount());
        for (String key : new String[]{"barcode_types", "beep", "vibrate", "history"}) {
            assertTrue(key, screen.findPreference(key) != null);
        }
    }

    @Test
    public void scanForACallerStoresCopiesAndReturnsTheResult() throws Exception {
        ScanServiceActivity service = Robolectric.buildActivity(ScanServiceActivity.class).setup().get();
        // The scanner view is not placed in the content frame before the permissions are answered.
        assertEquals(0, service.contentFrame.getChildCount());
        // A cancelled request brings no results; it is refused and, with a rationale, asked again.
        shadowOf(service.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Host.answerPermissions(service);
        // The refusal adds no scanner; with the rationale set the request is repeated, and
        // granting it adds the scanner view as the frame's only child.
        assertEquals(0, service.contentFrame.getChildCount());
        Host.answerPermissions(service, 0, 0, 0);
        assertEquals(1, service.contentFrame.getChildCount());

        // The row is written with source Scan although this test never turns the history setting
        // on; the text is then copied with a toast, and the activity finishes with RESULT_OK and
        // the text and source as extras.
        service.handleResult(scanQrCode("for a caller"));
        Cursor row = rows();
        assertEquals("for a caller", row.getString(1));
        assertEquals("Scan", row.getString(4));
        assertEquals("for a caller", clipboard());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(service).getResultCode());
        assertEquals("for a caller", shadowOf(service).getResultIntent().getStringExtra("result"));
        assertEquals("Scan", shadowOf(service).getResultIntent().getStringExtra("format"));
        assertTrue(service.isFinishing());
    }
}
