package es.fennevan.myqualification.Utilidades;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ExpandableHeightListView {
    /**
     * Sets the list height to the sum of all item heights plus the dividers between them, so every
     * row is shown at full height.
     */
    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            //do nothing
            return;
        }

        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so each item is measured at its
            // natural size rather than at the list width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //set the list view height to fit all items
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Example: 3 items of 50px with a 2px divider give 150 + 2 × 2 = 154; no item gives 0.
        params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
        // print height of adapter on log
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }
}
