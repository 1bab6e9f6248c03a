/*
 * Callback that reports either a chosen position and name, or a cancellation.
 */
package app.ui;

public interface SimpleCallback {
    public void onSelect(int position,String name);
    public void onCancel();
}
