/*
 * Adapts the generic grid adapter to table rows. Each cell's image area is sized to the item width
 * at a 16:9 ratio, and the cell height adds a fixed band from a dimension resource. bindRow hands
 * each item, cast to TableRow, to bindTableItem, which runs the base binding and then picks one of
 * two label styles.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.grid.GridAdapter;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class TableGridAdapter extends GridAdapter {

    public TableGridAdapter(Context context, View.OnClickListener clickListener, int layoutId, List rows) {
        super(context, clickListener, layoutId, rows);
    }

    // thumbnails use a 16:9 aspect ratio
    private int getThumbnailHeight() {
        // Example: an item width of 320 gives 320 * 9 / 16 = 180; the cast truncates any fraction.
        return (int)((double)getItemWidth() * 9.0 / 16.0);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.table_grid_item;
    }

    @Override
    protected View createView(int position) {
        int imageHeight = getThumbnailHeight();
        int dim = getItemWidth();
        // Indicator, thumbnail and shadow get the same width and height so the three layers
        // overlap exactly.
        View convertView = super.createView(position);
        setViewSize(convertView, R.id.row_indicator, dim, imageHeight);
        setViewSize(convertView, R.id.row_thumbnail, dim, imageHeight);
        setViewSize(convertView, R.id.row_thumbnail_shadow, dim, imageHeight);
        return convertView;
    }

    protected void bindTableItem(int position, View convertView, TableRow item) {
        super.bindRow(position, convertView, item);
        if (item != null) {
            View indicatorView = convertView.findViewById(R.id.row_indicator);
            // An indicator left GONE by the base binding selects the overlay style: the indicator
            // is shown, the plain name/alt labels are hidden, and the text goes into the indicator
            // labels. Otherwise the indicator labels are hidden.
            if (indicatorView.getVisibility() == View.GONE) {
                indicatorView.setVisibility(View.VISIBLE);
                // swap styles
                convertView.findViewById(R.id.row_name).setVisibility(View.GONE);
                convertView.findViewById(R.id.row_alt).setVisibility(View.GONE);
                ViewUtils.setViewText(convertView, R.id.grid_indicator_name, item.getName(), true);
                ViewUtils.setViewText(convertView, R.id.grid_indicator_alt, item.getAlt(), true);
            } else {
                convertView.findViewById(R.id.grid_indicator_name).setVisibility(View.GONE);
                convertView.findViewById(R.id.grid_indicator_alt).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindRow(int position, View convertView, Object item) {
        // A null item casts fine and skips the style swap; a non-TableRow item throws
        // ClassCastException.
        bindTableItem(position, convertView, (TableRow)item);
    }

    @Override
    protected int getItemHeight() {
        // Example: a 180 thumbnail plus the fixed band dimension.
        return getThumbnailHeight() + getDimensionSize(R.dimen.table_grid_item_fixed_height);
    }

    @Override
    protected int getColumnWidth() {
        return getDimensionSize(R.dimen.table_grid_item_width_max);
    }

}
