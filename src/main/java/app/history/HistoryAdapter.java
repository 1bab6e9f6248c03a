/*
 * Shows a list of ScanHistoryItem entries as RecyclerView rows. Each row is inflated from
 * item_generate_history and filled with the item's result, date and type. Tapping the row opens
 * DetailsActivity with those three values. The delete button removes the entry's database row by
 * id and, if a row was removed, asks the owning GeneratedHistoryFragment to drop that position.
 * The copy button puts the result text on the clipboard. The adapter reads the same list object
 * the fragment handed in, so the fragment and the adapter share one list.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivia.scanit.R;
import com.melvivia.scanit.activity.DetailsActivity;

import app.db.ScanHistoryItem;
import app.db.HistoryDatabase;
import app.history2.GeneratedHistoryFragment;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Read once in the constructor from the fragment; every click handler uses it to start
     * activities, open the database and reach the clipboard.
     */
    public Context context;
    /**
     * Not copied: getItemCount and every bind read this exact list, so changes made through the
     * fragment's reference appear once RecyclerView is told to redraw.
     */
    public ArrayList<ScanHistoryItem> items;
    /**
     * Null until the first delete click; each delete click replaces it with a new HistoryDatabase.
     */
    public HistoryDatabase database;
    public GeneratedHistoryFragment fragment;

    public HistoryAdapter(GeneratedHistoryFragment fragment, ArrayList<ScanHistoryItem> items){
        this.fragment = fragment;
        this.items = items;
        // getContext returns null while a fragment is not attached, so the adapter has to be built
        // after attachment for the handlers below to work.
        context = fragment.getContext();
    }

    /**
     * Looks up the row's child views once per holder, so rebinding a recycled row only sets text
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView dateText,viewCodeText,resultText;
        public ImageView copyButton,deleteButton;
        public LinearLayout dataLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            copyButton = itemView.findViewById(R.id.copyButton);
            ImageView typeImage = itemView.findViewById(R.id.img_type);
            dateText = itemView.findViewById(R.id.txt_date);
            resultText = itemView.findViewById(R.id.result);
            dataLayout = itemView.findViewById(R.id.linear_data);
            viewCodeText = itemView.findViewById(R.id.txt_viewCode);
            deleteButton = itemView.findViewById(R.id.deletebutton);
            ImageView shareButton = itemView.findViewById(R.id.sharebutton);

        }
    }


    @NonNull
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's size parameters be applied.
        View listItem = layoutInflater.inflate(R.layout.item_generate_history,parent,false);
        return new HistoryAdapter.ViewHolder(listItem);
    }

    /**
     * position is final so the anonymous listeners below can capture it; they act on the position
     * from this holder's latest bind, not on where the row sits when it is clicked.
     */
    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, final int position) {

        holder.resultText.setText(items.get(position).getResult());
        holder.dateText.setText(items.get(position).getDate());
        holder.viewCodeText.setText(items.get(position).getType());





        // Rebinding a recycled holder sets a new listener in place of the previous one, so each
        // button has only one handler at a time.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = items.get(position).getId();
                database = new HistoryDatabase(context);
                Integer deletedRow = database.deleteData(value);
                // A count of 0 (no row with that id) leaves the list and the screen unchanged;
                // only an actual deletion makes the fragment remove the item.
                if (deletedRow >0){

                    fragment.removeItem(position);

                }


            }
        });

        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, DetailsActivity.class);
                // NEW_TASK lets startActivity succeed even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extra keys are case-sensitive, so the receiving activity has to read "result",
                // "date" and "Type" with exactly this spelling.
                intent.putExtra("result",items.get(position).getResult());
                intent.putExtra("date",items.get(position).getDate());
                intent.putExtra("Type",items.get(position).getType());
                context.startActivity(intent);
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the result text is copied; "label" is the clip's user-visible description,
                // not part of the data.
                ClipData clipData = ClipData.newPlainText("label",items.get(position).getResult());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context,"Text Copies",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list directly, so it is 0 for an empty list and no rows are bound.
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
