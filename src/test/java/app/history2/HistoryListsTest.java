/*
 * Robolectric tests of the two history lists over three rows written before each test, two with
 * source "Scan" and one with source "Ganerate". The scan list is reached as a user reaches it, by
 * granting the main screen's permissions and tapping the bar's history item, while the generated
 * list is added straight from the tab adapter. Rows are laid out, read through their text views
 * and clicked to check copying, the details screen each opens and deletion, with rowCount reading
 * the table to confirm that a delete reached it.
 */
package app.history2;

import static com.melvivia.scanit.Host.clipboard;
import static com.melvivia.scanit.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivia.scanit.Host;
import com.melvivia.scanit.R;
import com.melvivia.scanit.activity.DetailsActivity;
import com.melvivia.scanit.activity.MainActivity;
import com.melvivia.scanit.activity.ScanDetailsActivity;

import app.db.HistoryDatabase;
import app.history.TabPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HistoryListsTest {
    private HistoryDatabase database;

    @Before
    public void addRows() {
        // Rows go in oldest first and the lists keep that order, so "first" comes before "second".
        database = new HistoryDatabase(RuntimeEnvironment.getApplication());
        database.addEntry("first", "QR_CODE", "16-Dec-2026 10:00 AM", "Scan");
        database.addEntry("made", "QR_CODE", "16-Dec-2026 10:30 AM", "Ganerate");
        database.addEntry("second", "EAN_13", "16-Dec-2026 11:00 AM", "Scan");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1000 by 2000 measure and layout makes the list bind its visible rows as
        // children, so getChildAt can return them; it is repeated after a change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int rowCount() {
        // Counts rows in the table itself, not in the adapter; the cursor closes with the try
        // block.
        try (Cursor rows = database.queryAll()) {
            return rows.getCount();
        }
    }

    /** The connection the helper holds open, null once it is closed. */
    private static Object openDatabase(SQLiteOpenHelper helper) throws Exception {
        // The helper keeps its connection in a private field, so reflection reads it.
        Field database = SQLiteOpenHelper.class.getDeclaredField("mDatabase");
        database.setAccessible(true);
        return database.get(helper);
    }

    private static MainActivity openMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Answers the permission request the main screen makes at start with three grants.
        Host.answerPermissions(main, 0, 0, 0);
        return main;
    }

    private static ScannedHistoryFragment openHistoryPage(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(2).performClick();
        // Running the main looper lets the switch to the history page, the bar's third item,
        // finish and its fragments attach.
        idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HistoryPagerFragment) {
                // The scan list is a child of the history pager, so it is looked up in the pager's
                // own fragment manager.
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (tab instanceof ScannedHistoryFragment) {
                        return (ScannedHistoryFragment) tab;
                    }
                }
            }
        }
        throw new AssertionError("no scan history on page 1");
    }

    @Test
    public void historyPageListsScanRowsToCopyOpenAndDelete() throws Exception {
        ScannedHistoryFragment history = openHistoryPage(openMainScreen());
        RecyclerView list = laidOut(history.recyclerView);
        // The "Ganerate" row is left out, so two of the three rows are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Loading the list leaves the helper's connection closed.
        assertNull(openDatabase(history.database));
        View row = list.getChildAt(1);
        assertEquals("second", text(row, R.id.result));
        assertEquals("16-Dec-2026 11:00 AM", text(row, R.id.txt_date));
        assertEquals("EAN_13", text(row, R.id.txt_viewCode));

        row.findViewById(R.id.copyButton).performClick();
        assertEquals("second", clipboard());

        // Tapping the row body opens the scan details screen with the row's text, date and format
        // as extras.
        row.findViewById(R.id.linear_data).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("second", details.getStringExtra("result"));
        assertEquals("16-Dec-2026 11:00 AM", details.getStringExtra("date"));
        assertEquals("EAN_13", details.getStringExtra("Type"));

        // Deleting "first" takes the table from three rows to two and the list to one, so "second"
        // moves to the top.
        list.getChildAt(0).findViewById(R.id.deletebutton).performClick();
        assertEquals(2, rowCount());
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals("second", text(list.getChildAt(0), R.id.result));
    }

    @Test
    public void historyTappedAfterAScanListsTheNewRow() throws Exception {
        // The history setting must be on for the scan to be stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("history", true).commit();
        ScanFragment scan = ScanningTest.openScanPage();
        ScanningTest.registeredHandler(scan.scannerView).handleResult(ScanningTest.scanQrCode("just scanned"));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the result dialog is confirmed, the history page lists the new row third, after the
        // two seeded scan rows.
        RecyclerView list = laidOut(openHistoryPage((MainActivity) scan.getActivity()).recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("just scanned", text(list.getChildAt(2), R.id.result));
    }

    @Test
    public void historyViewMadeAgainListsEachRowOnce() {
        ScannedHistoryFragment history = openHistoryPage(openMainScreen());
        // Detaching and attaching destroys and recreates the fragment's view; the count staying at
        // two shows that the reload adds no duplicates.
        history.getParentFragmentManager().beginTransaction().detach(history).commitNow();
        history.getParentFragmentManager().beginTransaction().attach(history).commitNow();
        assertEquals(2, laidOut(history.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        // Every row is deleted before the page opens, so the list loads empty.
        database.getWritableDatabase().delete(HistoryDatabase.TABLE_NAME, null, null);
        ScannedHistoryFragment history = openHistoryPage(openMainScreen());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        assertEquals(View.GONE, history.recyclerView.getVisibility());
    }

    @Test
    public void generatedListShowsOnlyGeneratedRows() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 1 of a two-tab adapter is the generated list.
        Fragment generated = new TabPagerAdapter(host.getSupportFragmentManager(), 2).getItem(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, generated).commitNow();
        RecyclerView list = laidOut(((GeneratedHistoryFragment) generated).recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("made", text(row, R.id.result));
        assertEquals("16-Dec-2026 10:30 AM", text(row, R.id.txt_date));

        row.findViewById(R.id.copyButton).performClick();
        assertEquals("made", clipboard());
        row.findViewById(R.id.linear_data).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A generated row opens DetailsActivity rather than the scan details screen.
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("QR_CODE", details.getStringExtra("Type"));

        // Deleting the only listed row swaps the list for its empty view, and the table keeps the
        // two scan rows.
        row.findViewById(R.id.deletebutton).performClick();
        assertEquals(2, rowCount());
        assertEquals(View.VISIBLE, ((GeneratedHistoryFragment) generated).emptyView.getVisibility());
    }
}
