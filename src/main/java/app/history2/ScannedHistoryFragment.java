/*
 * Shows history rows whose format column does not match "Ganerate" (ignoring case) in a
 * RecyclerView backed by ScanHistoryAdapter, with an empty-state view when nothing is left.
 * onCreate caches the activity and its application context. onCreateView binds the two views,
 * starts a new item list and calls loadHistory. Each loadHistory call opens its own
 * HistoryDatabase, closes it when done and resets ScanConstants.historyState to 0. onResume
 * rebinds a new adapter over the same list and updates visibility, and removeItem drops an entry
 * by position.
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

import app.db.HistoryDatabase;
import app.db.ScanHistoryItem;
import app.history.ScanHistoryAdapter;
import app.scan.constants.ScanConstants;

import java.util.ArrayList;

public class ScannedHistoryFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Made anew with each view, and loadHistory appends to it.
     */
    public ArrayList<ScanHistoryItem> items = new ArrayList<>();
    public ScanHistoryAdapter adapter;
    public HistoryDatabase database;
    public Context context;
    public Activity activity;
    public TextView emptyView;

    /**
     * pos must be in 0..size-1; removing the last remaining item shows the empty view and does not
     * notify the adapter.
     */
    public void removeItem(int pos) {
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

    @Override
    public void onResume() {
        adapter = new ScanHistoryAdapter(this,items);

        recyclerView.setAdapter(adapter);

        // Decides visibility from the list itself, which covers a table whose rows were all
        // filtered out, since loadHistory then leaves both views as they were.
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

        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        bindViews(rootView);
        items = new ArrayList<>();
        loadHistory();
        return rootView;
    }

    public final void loadHistory() {

        ScanConstants.historyState = 0;
        ///load history
        database = new HistoryDatabase(getActivity());
        Cursor res = database.queryAll();
        // An empty table shows the empty view; a non-empty table leaves visibility to the loop and
        // to onResume.
        if (res.getCount() == 0) {
            //show message
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            res.close();
            database.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();

        while (res.moveToNext()) {
            buffer.append("Id :" + res.getString(0) + "\n");
            buffer.append("name :" + res.getString(1) + "\n");
            buffer.append("Type :" + res.getString(2) + "\n");
            buffer.append("date :" + res.getString(3) + "\n");
            buffer.append("Format :"+res.getString(4)+"\n");

           // Keeps each row that was not generated; rows with the formats Ganerate, a and b yield
           // two items.
           if (!res.getString(4).equalsIgnoreCase("Ganerate")){

               ScanHistoryItem item = new ScanHistoryItem();
               item.setId(res.getString(0));
               item.setName(res.getString(1));
               item.setType(res.getString(2));
               item.setDate(res.getString(3));
               item.setFormat(res.getString(4));


               items.add(item);

               // create and set adapter
               adapter = new ScanHistoryAdapter(this, items);
               // Needs context from initContext; rebuilt for each kept row, so the final adapter
               // spans all items.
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
        context = activity.getApplicationContext();
    }

    /**
     * Must run before loadHistory, which toggles both of these views.
     */
    public final void bindViews(View rootView) { // find views in root view

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.noResultView);
    }

}
