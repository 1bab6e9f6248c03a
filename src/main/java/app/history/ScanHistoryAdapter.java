/*
 * Binds ScanHistoryItem entries to RecyclerView rows inflated from item_history. Each row shows
 * the result, date and type. A row tap opens ScanDetailsActivity with those values as extras. The
 * delete button removes the database row by id and, when a row was deleted, has the
 * ScannedHistoryFragment remove that position. The copy button copies the result text with no
 * toast. ScanViewHolder registers itself on the copy button to report positions to an optional
 * DeleteListener. Every bind then sets a new copy handler in its place.
 */
package app.history;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivia.scanit.R;
import com.melvivia.scanit.activity.ScanDetailsActivity;

import app.db.HistoryDatabase;
import app.db.ScanHistoryItem;
import app.history2.ScannedHistoryFragment;

import java.util.ArrayList;

public class ScanHistoryAdapter extends RecyclerView.Adapter<ScanHistoryAdapter.ScanViewHolder> {
    public String[] texts;
    public Context context;
    /**
     * Null until a delete click; each delete click assigns a new HistoryDatabase.
     */
    public HistoryDatabase database;
    /**
     * Public and not assigned anywhere in this class; while it is null the holder's click handler
     * does nothing.
     */
    public DeleteListener listener;
    public ArrayList<ScanHistoryItem> items;
    public ScannedHistoryFragment fragment;

    public ScanHistoryAdapter(ScannedHistoryFragment fragment, ArrayList<ScanHistoryItem> items){
        this.fragment = fragment;
        // Kept by reference, so the fragment and the adapter read and change the same list.
        this.items = items;
        context = fragment.getContext();
    }

    /**
     * Receives the adapter position of the row whose holder handled the click.
     */
    public interface DeleteListener{
        void onDelete(int position);
    }

    /**
     * Caches the row's views once per holder and registers itself as the copy button's click
     * listener when it is created.
     */
    public class ScanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView dateText,viewCodeText,resultText;
        public ImageView copyButton,deleteButton;
        public LinearLayout dataLayout;


        public ScanViewHolder(@NonNull View itemView,int viewType) {
            super(itemView);
            resultText = itemView.findViewById(R.id.result);
            TextView linkText = itemView.findViewById(R.id.txt_link);
            dateText = itemView.findViewById(R.id.txt_date);
            copyButton = itemView.findViewById(R.id.copyButton);
            ImageView typeImage = itemView.findViewById(R.id.img_type);
            dataLayout = itemView.findViewById(R.id.linear_data);
            ImageView shareButton = itemView.findViewById(R.id.sharebutton);
            deleteButton = itemView.findViewById(R.id.deletebutton);
            viewCodeText = itemView.findViewById(R.id.txt_viewCode);
            copyButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null){
                // getAdapterPosition is read at click time, so it reflects moves made after
                // binding; it is RecyclerView.NO_POSITION (-1) while the holder is being removed,
                // and it is passed on without a check.
                listener.onDelete(getAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public ScanHistoryAdapter.ScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout parameters.
        View listItem = layoutInflater.inflate(R.layout.item_history,parent,false);
        return new ScanViewHolder(listItem,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ScanHistoryAdapter.ScanViewHolder holder, final int position) {

        holder.resultText.setText(items.get(position).getResult());
        holder.dateText.setText(items.get(position).getDate());

        holder.viewCodeText.setText(items.get(position).getType());

        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK lets this start from a non-Activity context; the extra keys "result",
                // "date" and "Type" are case-sensitive on the receiving side.
                Intent intent = new Intent(context, ScanDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("result",items.get(position).getResult());
                intent.putExtra("date",items.get(position).getDate());
                intent.putExtra("Type",items.get(position).getType());
                context.startActivity(intent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this holder's latest bind to find the id; the fragment is
                // told to remove the item only when deleteData reports more than 0 rows.
                String value = items.get(position).getId();
                database = new HistoryDatabase(context);
                Integer deletedRow = database.deleteData(value);
                if (deletedRow >0){

                    fragment.removeItem(position);

                }


            }
        });

        // Replaces the holder's own click listener on the copy button
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the result text; "label" is the clip's description, not its content.
                ClipData clipData = ClipData.newPlainText("label",items.get(position).getResult());
                clipboardManager.setPrimaryClip(clipData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so removals made through the fragment count once
        // RecyclerView is notified.
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }



}
