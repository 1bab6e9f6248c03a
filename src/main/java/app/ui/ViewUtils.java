/*
 * Static helpers that tint an ImageView and switch a view between VISIBLE and GONE, ignoring null
 * views.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

public class ViewUtils {

    public static void setTint(ImageView imageView, int tintColor){
        imageView.setColorFilter(tintColor);
    }

    public static void hide(View v){

        // An INVISIBLE view is left as it is; only VISIBLE becomes GONE.
        if (v != null && v.getVisibility() == View.VISIBLE){
            v.setVisibility(View.GONE);
        }
    }

    public static void show(View v){
        // Only GONE becomes VISIBLE, so an INVISIBLE view stays hidden.
        if (v != null && v.getVisibility() == View.GONE){
            v.setVisibility(View.VISIBLE);
        }
    }
}
