/*
 * Turns the BoxInfo list into two-line rows. ArrayAdapter inflates the stock two-line layout, and
 * getView then overwrites both lines from the box at that position.
 */
package com.galnelix.smartzhongyu.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnelix.smartzhongyu.db.BoxInfo;

import java.util.List;

/**
 * The device list's rows: a box's name over its state, or a rental's name over its end date.
 * The server's time it is handed is shown by no row, so it is not kept.
 */
public class BoxListAdapter extends ArrayAdapter<BoxInfo> {

    public BoxListAdapter(Context context, String serverDate, List<BoxInfo> boxList) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, boxList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and puts the item's toString into text1, which
        // the next line replaces with the box name.
        View view = super.getView(position, convertView, parent);
        BoxInfo box = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(box.getBoxName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(box.getBoxType() == 2 ? box.getEndTime() : box.getStatusInfo());
        return view;
    }
}
