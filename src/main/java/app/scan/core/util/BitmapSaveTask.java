package app.scan.core.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import app.scan.constants.ScanConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a code image as a PNG into the folder ScanConstants.scanTitle under the public Pictures
 * folder, named after its text, and hands the file's path to the callback (null if the write
 * failed).
 */
public class BitmapSaveTask extends AsyncTask<Void, Void, String> {

    public interface Callback {
        void onSaved(String path);
    }

    private final String text;
    private final Bitmap bitmap;
    private Callback callback;

    public BitmapSaveTask(String text, Bitmap bitmap) {
        this.text = text;
        this.bitmap = bitmap;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ScanConstants.scanTitle);
        dir.mkdirs();
        String name = text.replaceAll("[^A-Za-z0-9]", "_");
        File file = new File(dir, name.substring(0, Math.min(name.length(), 40)) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (callback != null) {
            callback.onSaved(path);
        }
    }
}
