package app.scan.core.helper;

import android.content.Context;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * The frame and laser drawn over the camera preview.
 */
public class ScanViewFinder extends ViewFinderView {
    public ScanViewFinder(Context context) {
        super(context);
    }
}
