package app.scan.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melvivia.scanit.R;

import java.io.File;

/**
 * Toasts, the clipboard, sharing a saved image and the exit prompt.
 */
public class Toaster {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("scan_result", text));
        showToast(context, context.getString(R.string.copied_to_clipboard));
    }

    /**
     * Sends the file at path as an image. The file Uri needs the VM policy that ResultActivity
     * clears.
     */
    public static void shareImage(Activity activity, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_with)));
    }

    /**
     * Yes finishes the activity; No only closes the dialog.
     */
    public static void showExitPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_prompt)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
