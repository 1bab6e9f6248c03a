/*
 * Shows history rows whose format column matches "Ganerate" (ignoring case) in a RecyclerView,
 * with an empty-state view shown when there are none. onCreate caches the activity and its
 * application context. onCreateView inflates the layout, opens HistoryDatabase, starts a fresh
 * item list and fills it through loadHistory, which uses the cached context for its layout manager
 * and resets ScanConstants.historyState to 0. onResume then binds a new HistoryAdapter over that
 * same list and settles which view is visible, and removeItem drops an entry by position.
 */
package app.history2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivia.scanit.R;

import app.db.ScanHistoryItem;
import app.db.HistoryDatabase;
import app.history.HistoryAdapter;
import app.scan.constants.ScanConstants;

import java.util.ArrayList;

public class GeneratedHistoryFragment extends Fragment {
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    /**
     * Replaced with an empty list on every onCreateView, so a rebuilt view reloads rows instead of
     * adding to the old ones.
     */
    public ArrayList<ScanHistoryItem>items;
    public HistoryDatabase database;
    public Context context;
    public Activity activity;
    public View rootView;
    public TextView emptyView;

    @Override
    public void onResume() {
        // Runs after onCreateView in the fragment lifecycle, so items, recyclerView and emptyView
        // are already set here.
        adapter = new HistoryAdapter(this,items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Checked again because loadHistory shows the list whenever the table has any row, even if
        // no row matched the filter; this pass shows the empty view for zero matches.
        if(items.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.generetehistoryfragment,container,false);
        recyclerView =rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.noResultView);

        database = new HistoryDatabase(getActivity());

        items = new ArrayList<>();
        loadHistory();

        return  rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void loadHistory() {

        ScanConstants.historyState = 0;

        Cursor res = database.queryAll();

        if (res.getCount() == 0) {
            //show message
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            res.close();
            database.close();
            return;
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        StringBuffer buffer = new StringBuffer();

        while (res.moveToNext()) {
            buffer.append("Id :" + res.getString(0) + "\n");
            buffer.append("name :" + res.getString(1) + "\n");
            buffer.append("type :" + res.getString(2) + "\n");
            buffer.append("date :" + res.getString(3) + "\n");
            buffer.append("Format :" + res.getString(4) + "\n");

            // Column 4 holds the format; rows with the formats Ganerate, some other value and
            // GANERATE yield two items.
            if (res.getString(4).equalsIgnoreCase("Ganerate")){

                ScanHistoryItem item = new ScanHistoryItem();
                item.setId(res.getString(0));
                item.setName(res.getString(1));
                item.setType(res.getString(2));
                item.setDate(res.getString(3));
                item.setFormat(res.getString(4));


                items.add(item);

                // create and set adapter
                adapter = new HistoryAdapter(this, items);
                // The adapter and layout manager are rebuilt for each matching row, so after the
                // last match they cover the full list; context must already be set by initContext.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if(items.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
        res.close();
        database.close();
    }

    public final void initContext() {
        activity = getActivity();
        // Needs the fragment attached, because otherwise getActivity returns null and this line
        // throws.
        context = activity.getApplicationContext();
    }

    public void removeItem(int pos) {
        // pos must lie in 0..size-1 or ArrayList throws; removeItem(0) on a one-item list shows
        // the empty view and does not notify the adapter.
        items.remove(pos);
        if(items.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
