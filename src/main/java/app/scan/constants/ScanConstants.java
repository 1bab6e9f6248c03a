/*
 * Holds preference key names, a scan title and historyState, a mutable flag that the history
 * fragments reset to 0 and the pager checks.
 */
package app.scan.constants;

public class ScanConstants {
    public static String scanTitle = "Scan QRCode " ;

    public static String barcodeTypesKey = "barcode_types";
    public static String beepKey = "beep";
    public static String vibrateKey = "vibrate";
    public static String historyKey = "history";
    public static int historyState = 0;

}
