/*
 * Turns the list of Drive copies into RecyclerView rows. onCreateViewHolder inflates
 * google_idfile_item and hands the current listener to each holder. Each holder's three click
 * handlers report the row's adapter position. onBindViewHolder only writes the copy's date. The
 * adapter keeps the caller's list itself, so changes the caller makes to it show once the adapter
 * is notified.
 */
package es.fennevan.myqualification.Google;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.R;

import java.util.ArrayList;

/**
 * Lists the account's copies on Drive: each row shows the copy's date with a restore and a delete
 * button.
 */
public class GoogleIdFileAdaptadorRecy extends RecyclerView.Adapter<GoogleIdFileAdaptadorRecy.GoogleIdFileViewHolder> {

    /**
     * The caller's own list; the positions that clicks report index into it.
     */
    private ArrayList<cGoogleIdFile> mGoogleIdFileList;
    private OnItemGoogleIdFileClickListener mListener;
    Context mContext;

    /**
     * The row tap, the restore button and the delete button each report the row position, and the
     * two button callbacks also pass the view that was tapped.
     */
    public interface OnItemGoogleIdFileClickListener {
        void onItemClick(int position);
        void onRestaurarClick(int position, View v);
        void onEliminarClick(int position, View v);
    }

    /**
     * Holders that already exist keep the listener they captured when they were created.
     */
    public void setOnItemClickListener(OnItemGoogleIdFileClickListener listener) {
        mListener = listener;
    }

    public GoogleIdFileAdaptadorRecy(Context context, ArrayList<cGoogleIdFile> googleIdFileList) {
        mContext = context;
        this.mGoogleIdFileList = googleIdFileList;
    }

    public static class GoogleIdFileViewHolder extends RecyclerView.ViewHolder {
        public TextView mtvFecha;
        public Button mbRestaurar, mbEliminar;

        /**
         * The listener is passed in because this static holder class has no reference to the
         * adapter.
         */
        public GoogleIdFileViewHolder(@NonNull View item_google, OnItemGoogleIdFileClickListener listener) {
            super(item_google);

            mtvFecha = item_google.findViewById(R.id.google_item_tvw_fecha);
            mbRestaurar = item_google.findViewById(R.id.google_item_bt_restaurar);
            mbEliminar = item_google.findViewById(R.id.google_item_bt_eliminar);

            // NO_POSITION means the row is being removed or a layout is pending, so the tap is
            // ignored.
            item_google.setOnClickListener(view -> {
                // The position is read at tap time, not bind time, so it stays correct after rows
                // are inserted or removed.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            });

            mbRestaurar.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onRestaurarClick(position, view);
                }
            });

            mbEliminar.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onEliminarClick(position, view);
                }
            });
        }
    }

    @NonNull
    @Override
    public GoogleIdFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_idfile_item, parent, false);
        // The holder captures the listener now, so setOnItemClickListener must come before the
        // first layout.
        return new GoogleIdFileViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull GoogleIdFileViewHolder holder, int position) {
        // Only the date is bound; the Drive id stays in the list for the listener to look up by
        // position.
        holder.mtvFecha.setText(mGoogleIdFileList.get(position).getFechaGoogleFile());
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size at each call, so it matches the list after the caller
        // changes it and notifies the adapter.
        return mGoogleIdFileList.size();
    }
}
