/*
 * ListView adapter for the drawer. It inflates or reuses a row view for each position, fills the
 * icon and title from the DuoMenuItemModel, and colours the one row whose index matches
 * selectedPosition. setViewSelected moves that index and redraws the list.
 */
package com.miralio.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miralio.models.DuoMenuItemModel;
import com.moda.trend.R;

import java.util.ArrayList;

/**
 * The drawer's rows: an icon (a drawable, or loaded from its URL) and a title. The selected row is
 * shown in the given colour.
 */
public class DuoMenuAdapter extends BaseAdapter {
    private ArrayList<DuoMenuItemModel> items;
    private int selectedColor;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectedPosition = -1;

    public DuoMenuAdapter(ArrayList<DuoMenuItemModel> items, int selectedColor) {
        this.items = items;
        this.selectedColor = selectedColor;
    }

    public void setViewSelected(int position, boolean selected) {
        // Deselecting clears the highlight whichever position was selected, not only the given
        // one. Example: select 2, then call setViewSelected(5, false), and no row is highlighted.
        selectedPosition = selected ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DuoMenuItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever it showed before, so every field below is set again on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.duo_menu_item, parent, false);
        }
        DuoMenuItemModel item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.menu_item_icon);
        if (item.getIcon() != null) {
            icon.setImageDrawable(item.getIcon());
        } else {
            Glide.with(icon).load(item.getIconURL()).into(icon);
        }
        ((TextView) convertView.findViewById(R.id.menu_item_title)).setText(item.getTitle());
        // Resetting to transparent clears a highlight that a recycled row carried before.
        convertView.setBackgroundColor(position == selectedPosition ? selectedColor : Color.TRANSPARENT);
        return convertView;
    }
}
