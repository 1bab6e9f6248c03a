/*
 * Runs a ZXing camera scanner inside the layout's content frame, with floating buttons to toggle
 * the flash and autofocus and to swap between the front and back cameras. onCreate picks the
 * camera from the stored "cam_id" and builds the scanner view with the formats allowed by
 * settings. onCreateView then binds the buttons and listeners, onResume puts the view in the frame
 * and starts the camera, and onPause stops it. A decoded result stops the camera and may beep. It
 * is then added to a preference list and optionally to the history database, copied to the
 * clipboard and shown in a dialog whose dismissal restarts the camera. Static helpers let the
 * anonymous listeners reach the instance.
 */
package app.history2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.prefs.PrefsManager;
import app.scan.constants.ScanConstants;
import app.db.HistoryDatabase;
import app.scan.core.helper.ScanViewFinder;
import app.scan.core.util.Toaster;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.melvivia.scanit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanFragment extends Fragment{

    public static final String logTag = ScanFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it; the result handler checks whether the decoded format is
     * in it.
     */
    public static final List<BarcodeFormat> recentFormats    = new ArrayList<>();

    public Activity activity;
    public Context context;
    public SharedPreferences preferences;
    public ViewGroup contentFrame;
    public boolean autoFocus;
    /**
     * Index passed to startCamera; loaded from "cam_id", swapped by switchCamera and saved back
     * under that key.
     */
    public int cameraId;
    /**
     * Mirrors the torch state requested through toggleFlash; it is reset to false on resume, on
     * pause and on a switch to the front camera.
     */
    public boolean flashOn;
    /**
     * Lowest camera index of each facing, filled by findCameras; either id stays 0 when no camera
     * of that facing exists.
     */
    public int backCameraId;
    public int frontCameraId;
    /**
     * Built once in onCreate and kept when the view is recreated; startScanner moves it into the
     * current content frame.
     */
    public ZXingScannerView scannerView;

    public FloatingActionButton flashButton;
    public FloatingActionButton focusButton;
    public FloatingActionButton cameraButton;
    /**
     * Receives one entry per scan, and only when the history setting is on.
     */
    public HistoryDatabase historyStore;
    /**
     * These static accessors and forwarders are how the anonymous listener and handler classes
     * below reach this fragment's fields and private methods.
     */
    public static ZXingScannerView getScannerView(ScanFragment fragment) {
        return fragment.scannerView;
    }

    public static SharedPreferences getPreferences(ScanFragment fragment) {
        return fragment.preferences;
    }

    public static Context getContext(ScanFragment fragment) {
        return fragment.context;
    }
    public static void showResult(ScanFragment fragment, String contents, BarcodeFormat format) {
        fragment.showResultDialog(contents, format);
    }

    public static boolean isFlashOn(ScanFragment fragment) {
        return fragment.flashOn;
    }

    public static void onFlashButtonClick(ScanFragment fragment) {
        fragment.toggleFlash();
    }

    public static void onFocusButtonClick(ScanFragment fragment) {
        fragment.toggleAutoFocus();
    }

    public static void onCameraButtonClick(ScanFragment fragment) {
        fragment.switchCamera();
    }

    /**
     * Runs after onCreateView, so contentFrame and the buttons exist when startScanner and the
     * icon update use them.
     */
    @Override
    public void onResume() {
        super.onResume();
        startScanner();
        // startScanner never turns the flash on, so a flag left true is reset and the icon
        // returned to its off state to match.
        if(flashOn){

            flashOn = false;
            flashButton.setImageResource(R.drawable.ic_flash_on);
        }
    }

    /**
     * Does nothing before onCreate has built scannerView. Otherwise it needs contentFrame from
     * bindViews, starts the selected camera and applies the current autofocus flag.
     */
    private void startScanner(){
        if (scannerView != null) {
            // A view may have only one parent, so it is detached from any earlier frame before
            // being added to the new one; adding it while still attached would throw.
            if (scannerView.getParent() != null) {
                ((ViewGroup) scannerView.getParent()).removeView(scannerView);
            }

            contentFrame.addView(scannerView);

            if (scannerView.isActivated()) {
                scannerView.stopCamera();
            }

            scannerView.startCamera(cameraId);
            scannerView.setAutoFocus(autoFocus);
            scannerView.setFocusable(true);
        }
    }
    /**
     * Each icon shows what a tap would do: with flashOn false and autoFocus true, as after
     * creation, the flash button shows ic_flash_on and the focus button ic_focus_off.
     */
    private void updateButtonIcons() {
        flashButton.setImageResource(flashOn ? R.drawable.ic_flash_off : R.drawable.ic_flash_on);
        focusButton.setImageResource(autoFocus ? R.drawable.ic_focus_off : R.drawable.ic_focus_on);
    }

    /**
     * Needs bindViews to have set the buttons and onCreate to have built scannerView; onCreateView
     * calls it right after bindViews.
     */
    private void setupListeners() {
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFlashButtonClick(ScanFragment.this);
            }
        });

        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFocusButtonClick(ScanFragment.this);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCameraButtonClick(ScanFragment.this);
            }
        });

        // Runs once for each decoded barcode.
        scannerView.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(com.google.zxing.Result result) {
                // The camera is stopped before the result is handled; the dialog's dismissal or
                // the catch block below starts it again.
                getScannerView(ScanFragment.this).stopCamera();
                // Each setting reads false when it has never been stored.
                boolean beep = getPreferences(ScanFragment.this).getBoolean(ScanConstants.beepKey, false);
                getPreferences(ScanFragment.this).getBoolean(ScanConstants.vibrateKey, false);
                boolean saveHistory = getPreferences(ScanFragment.this).getBoolean(ScanConstants.historyKey, false);

                // Any exception below aborts the remaining steps. If the tone fails, for example,
                // nothing is saved, copied or shown; the failure is then logged and shown, and the
                // camera restarts.
                try {

                    if(beep){
                        // A new generator is made for every scan, on the notification stream at
                        // full volume.
                        final ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

                        toneGen.startTone(ToneGenerator.TONE_PROP_BEEP);
                        // The short beep is over well before the generator is released.
                        getScannerView(ScanFragment.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toneGen.release();
                            }
                        }, 500);
                    }

                    // Set to "1" when the decoded format is in recentFormats, else "0"; the value
                    // is only logged.
                    String recentfound = "0";

                    if(recentFormats.contains(result.getBarcodeFormat())){

                        recentfound = "1";
                    }

                    String resultcontent = result.getText();
                    // The enum's name, for example "QR_CODE", which is the form stored under
                    // "format" and in history.
                    String resultformat = result.getBarcodeFormat() + "";

                    Log.d("TAG", ""+recentfound);
                    Log.d("TAG", ""+result.getBarcodeFormat());
                    Log.d("TAG", ""+resultcontent);

                    // Overwrites the "format" key in the default preferences with the latest
                    // scan's format; apply writes it in the background.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext(ScanFragment.this)).edit();
                    editor.putString("format", resultformat);
                    editor.apply();

                    Date d = new Date();
                    // Day, abbreviated month, year and a 12-hour time with AM or PM, formatted in
                    // the device's default locale.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                    String date = df.format(d);

                    // Each entry is stored as content^date^format
                    ArrayList<String> lastscans = PrefsManager.getInstance(getContext(ScanFragment.this)).getStringList("result_list");
                    // The list is read, appended and written back in full on every scan, so the
                    // newest entry goes last.
                    lastscans.add(resultcontent + "^" + date + "^" + result.getBarcodeFormat());
                    PrefsManager.getInstance(getContext(ScanFragment.this)).putStringList("result_list", lastscans);

                    // Hands this handler back to the view for the next result.
                    getScannerView(ScanFragment.this).resumeCameraPreview(this);
                    if(saveHistory){
                        // Tagged with the source "Scan" and the same formatted date as the list
                        // entry.
                        historyStore.addEntry(resultcontent, resultformat, date, "Scan");
                    }
                    // The raw text goes to the clipboard under the label "scan_result", replacing
                    // whatever was there.
                    ClipboardManager clipBoard = (ClipboardManager) getContext(ScanFragment.this).getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("scan_result", resultcontent);
                    clipBoard.setPrimaryClip(clip);

                    // On this path the camera stays stopped until the dialog is dismissed.
                    showResult(ScanFragment.this, resultcontent, result.getBarcodeFormat());
                }catch (Exception e){
                    Log.e(logTag, "Scan result not handled", e);
                    Toaster.showToast(getContext(ScanFragment.this), getContext(ScanFragment.this).getString(R.string.scan_failed));
                    getScannerView(ScanFragment.this).startCamera(cameraId);
                }
            }
        });
    }

    /**
     * initialize must run first, because the view below needs activity, and loadFormats reads
     * preferences and sets formats on the view built here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        scannerView = new ZXingScannerView(activity) {
            @Override
            public IViewFinder createViewFinderView(Context context) {
                // Replaces the overlay the scanner view draws with ScanViewFinder.
                return new ScanViewFinder(context);
            }
        };
        loadFormats();
    }

    /**
     * Requires the fragment to be attached, since it dereferences getActivity(); the application
     * context is kept for preferences, the database and toasts.
     */
    private void initialize() {
        activity = getActivity();
        context = activity.getApplicationContext();
        historyStore = new HistoryDatabase(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Resets the shared static history state to 0 on every creation.
        ScanConstants.historyState = 0;
        // Autofocus starts on with every new fragment.
        autoFocus = true;
        cameraId = PrefsManager.getInstance(context).getInt("cam_id");
        // Runs after cameraId is read, because it stores "cam_id" from that value.
        findCameras();
        // No stored camera yet: fall back to the back camera
        cameraId = (cameraId == -1) ? backCameraId : cameraId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        // Buttons must be bound before setupListeners attaches click handlers to them.
        bindViews(view);
        setupListeners();
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (scannerView != null) {

            }

        }
    }
    private void bindViews(View view) {
        contentFrame = (ViewGroup) view.findViewById(R.id.content_frame);
        flashButton = (FloatingActionButton) view.findViewById(R.id.flash);
        focusButton = (FloatingActionButton) view.findViewById(R.id.focus);
        cameraButton = (FloatingActionButton) view.findViewById(R.id.camera);
        // Sets the initial icons as soon as the buttons exist.
        updateButtonIcons();
    }

    /**
     * Picks the first camera of each facing by index. If a facing has no camera, its id keeps the
     * field default of 0, as do both ids when there are no cameras at all. "cam_id" keeps the
     * stored camera, or gets the back camera when none is stored.
     */
    private void findCameras() {
        // With back camera 0, front camera 1 and no stored id (-1), the loops give backCameraId 0
        // and frontCameraId 1, and "cam_id" is saved as 0.
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // The break keeps the lowest index of this facing; the second loop does the same for
            // the back camera.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
                break;
            }
        }

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
                break;
            }
        }

        PrefsManager.getInstance(context).putInt("cam_id", cameraId == -1 ? backCameraId : cameraId);
    }

    /**
     * Stops the camera whenever the fragment leaves the foreground; resuming opens it again
     * through startScanner.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (scannerView != null) {
            scannerView.stopCamera();
        }
        // Clearing the flag here means the next resume begins with the flash flag off.
        if(flashOn){
            flashOn = false;
            flashButton.setImageResource(R.drawable.ic_flash_on);
        }
    }

    /**
     * Runs from onCreate after scannerView exists. A setting never stored (null) enables all 17
     * formats, while a stored set enables only the names it matches, so an empty set gives an
     * empty list.
     */
    public void loadFormats() {

        List<BarcodeFormat> formats = new ArrayList<>();
        //fetch barcode formats from settings
        Set<String> formatstrings = preferences.getStringSet(ScanConstants.barcodeTypesKey, null);

        if (formatstrings != null) {

            String[] array = formatstrings.toArray(new String[0]);

            for (int i = 0; i < array.length; i++) {
                Log.d(logTag, "Selected:" + array[i]);
                // Names must match the enum constants exactly, and any other string is skipped;
                // for example {"QR_CODE", "EAN_13", "foo"} yields QR_CODE and EAN_13.
                switch (array[i]) {

                    case "QR_CODE":
                        formats.add(BarcodeFormat.QR_CODE);
                        break;
                    case "CODE_128":
                        formats.add(BarcodeFormat.CODE_128);
                        break;
                    case "UPC_E":
                        formats.add(BarcodeFormat.UPC_E);
                        break;
                    case "CODE_39":
                        formats.add(BarcodeFormat.CODE_39);
                        break;
                    case "CODE_93":
                        formats.add(BarcodeFormat.CODE_93);
                        break;
                    case "CODABAR":
                        formats.add(BarcodeFormat.CODABAR);
                        break;
                    case "AZTEC":
                        formats.add(BarcodeFormat.AZTEC);
                        break;
                    case "MAXICODE":
                        formats.add(BarcodeFormat.MAXICODE);
                        break;
                    case "DATA_MATRIX":
                        formats.add(BarcodeFormat.DATA_MATRIX);
                        break;
                    case "EAN_8":
                        formats.add(BarcodeFormat.EAN_8);
                        break;
                    case "ITF":
                        formats.add(BarcodeFormat.ITF);
                        break;
                    case "PDF_417":
                        formats.add(BarcodeFormat.PDF_417);
                        break;
                    case "RSS_14":
                        formats.add(BarcodeFormat.RSS_14);
                        break;
                    case "RSS_EXPANDED":
                        formats.add(BarcodeFormat.RSS_EXPANDED);
                        break;
                    case "EAN_13":
                        formats.add(BarcodeFormat.EAN_13);
                        break;
                    case "UPC_A":
                        formats.add(BarcodeFormat.UPC_A);
                        break;
                    case "UPC_EAN_EXTENSION":
                        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
                        break;
                }
            }
            Log.d(logTag, "Selected.lenght:" + array.length);
        } else{
            //Barcode Formats
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.UPC_E);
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
            formats.add(BarcodeFormat.RSS_EXPANDED);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        }
        // Replaces the view's format list with the one built here.
        scannerView.setFormats(formats);

    }

    /**
     * Dismissing the dialog, which pressing OK also does, restarts the selected camera that
     * handleResult stopped.
     */
    private void showResultDialog(String contents, BarcodeFormat format) {
        AlertDialog.Builder al = new AlertDialog.Builder(activity);
        al.setTitle("Scan Results");
        // The message is the decoded text, a line break, then the format name, for example "hello"
        // followed by "QR_CODE".
        al.setMessage(contents+"\n"+format);
        // Back or an outside tap cancels the dialog, which also dismisses it and so restarts the
        // camera.
        al.setCancelable(true);
        al.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getScannerView(ScanFragment.this).startCamera(cameraId);
            }
        });
        al.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dismiss that follows restarts the camera.
            }
        });
        al.create().show();
    }

    /**
     * Any id other than backCameraId switches to the back camera. With only a back camera at 0,
     * frontCameraId also stays 0, so the swap reopens camera 0.
     */
    private void switchCamera() {
        if (cameraId == backCameraId) {
            cameraId = frontCameraId;
            // The flash flag and icon are cleared when moving to the front camera.
            if(flashOn){
                flashOn = false;
                flashButton.setImageResource(R.drawable.ic_flash_on);
            }

        } else {
            cameraId = backCameraId;
        }
        // Saved so that the next creation reopens this camera.
        PrefsManager.getInstance(context).putInt("cam_id",this.cameraId);
        // The old camera is stopped before the new id is opened.
        scannerView.stopCamera();
        scannerView.startCamera(cameraId);
    }

    /**
     * The flag and icon change at once, but setFlash runs 100 ms later and reads the flag then;
     * two quick taps post two runnables that both apply the final state, off.
     */
    private void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            flashButton.setImageResource(R.drawable.ic_flash_on);
        } else {
            flashOn = true;
            flashButton.setImageResource(R.drawable.ic_flash_off);
        }

        scannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getScannerView(ScanFragment.this).setFlash(isFlashOn(ScanFragment.this));
            }
        }, 100);
    }

    /**
     * Like the flash icon, the focus icon shows what the next tap does; a toast names the new
     * state.
     */
    private void toggleAutoFocus() {
        if (autoFocus) {
            autoFocus = false;
            focusButton.setImageResource(R.drawable.ic_focus_on);
            Toaster.showToast(context, getString(R.string.autofocus_off));
        } else {
            autoFocus = true;
            focusButton.setImageResource(R.drawable.ic_focus_off);
            Toaster.showToast(context, getString(R.string.autofocus_on));
        }
        // Saved under "focus"; the camera's autofocus and the view's focusability follow the flag.
        PrefsManager.getInstance(context).putBoolean("focus", autoFocus);
        scannerView.setFocusable(autoFocus);
        scannerView.setAutoFocus(autoFocus);
    }
}
