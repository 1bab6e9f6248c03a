package app.scan.core.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Renders a text as a code image off the main thread: a QR code, or the zxing BarcodeFormat of
 * the given name. The callback gets the bitmap on the main thread, or null when the text cannot
 * be encoded in that format.
 */
public class BarcodeImageTask extends AsyncTask<Void, Void, Bitmap> {
    public static final int SIZE = 500;

    public interface Callback {
        void onResult(Bitmap bitmap);
    }

    private String text;
    private String format = BarcodeFormat.QR_CODE.name();
    private Callback callback;

    public void encodeText(String text) {
        this.text = text;
    }

    public void encodeWithFormat(String text, String format) {
        this.text = text;
        this.format = format;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.valueOf(format), SIZE, SIZE);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            callback.onResult(bitmap);
        }
    }
}
