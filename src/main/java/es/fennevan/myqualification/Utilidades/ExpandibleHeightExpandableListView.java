/*
 * Sets an ExpandableListView's height to the sum of all group rows, plus the child rows that will
 * be visible once a given group is toggled, plus the dividers between groups.
 */
package es.fennevan.myqualification.Utilidades;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class ExpandibleHeightExpandableListView {
    /**
     * groupPosition is compared with group indexes and selects the group about to be toggled. A value
     * matching no group measures the current state.
     */
    public static void getExpandableListViewSize(ExpandableListView myListView, int groupPosition) {


        ExpandableListAdapter listAdapter = myListView.getExpandableListAdapter();

        int totalHeight = 0;

        // Rows are measured at the list's current width, so the view must already be laid out;
        // before layout, getWidth returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, myListView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();


            // count children of groups that will be expanded after toggling the given group
            if (((myListView.isGroupExpanded(i)) && (i != groupPosition))
                    || (!(myListView.isGroupExpanded(i)) && (i == groupPosition))) {
                // For example, with group 2 expanded and groupPosition 2, its children are skipped
                // because it is about to collapse; a collapsed group 1 with groupPosition 1 has
                // its children added.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {




                    View listItem = listAdapter.getChildView(i, j, (j) == (listAdapter.getChildrenCount(i) - 1), null, myListView);

                    listItem.measure(desiredWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Counts only the groupCount − 1 dividers between groups; dividers between child rows are
        // not added.
        int height = totalHeight
                + (myListView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        params.height = height;
        myListView.setLayoutParams(params);
        myListView.requestLayout();


    }
}
