package app.ui;

/**
 * Tap and long press both report a position and a name; onCentreButtonClick reports
 * neither.
 */
public interface ItemCallback {
    public void onAction(int position,String name);
    public void onLongAction(int position,String name);
    public void onCentreButtonClick();

}
