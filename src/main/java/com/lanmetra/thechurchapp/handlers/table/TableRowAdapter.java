package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.DisplayUtil;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.TextHelper;
import com.lanmetra.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class TableRowAdapter extends ArrayAdapter {
    protected int layoutId;
    protected List rows;

    public TableRowAdapter(Context context, int i, List list) {
        super(context, i, list);
        this.layoutId = i;
        this.rows = list;
    }

    /**
     * Shows at most one leading element, in priority order: thumbnail, then position text, then
     * month and day. nothingShown stays true while none is shown. The indicator is visible only if
     * one was shown.
     */
    protected void bindRow(int i, View view, Object obj) {
        String day;
        String month;
        boolean nothingShown;
        if (obj instanceof TableRow) {
            TableRow tableRow = (TableRow) obj;
             if (tableRow == null) tableRow = new TableRow();
             view.setTag(tableRow);
             TextView textView = (TextView) view.findViewById(R.id.row_position);
             ImageView imageView = (ImageView) view.findViewById(R.id.row_thumbnail);
             ImageView thumbnailShadow = (ImageView) view.findViewById(R.id.row_thumbnail_shadow);
             ViewUtils.setText(view, R.id.row_name, tableRow.getName(), false);
             ViewUtils.setText(view, R.id.row_alt, tableRow.getAlt(), true);
             if (tableRow.getThumbnail() != null) {
                // Thumbnail row
                 imageView.setVisibility(View.VISIBLE);
                 thumbnailShadow.setVisibility(View.VISIBLE);
                 // Shows the cached image when there is one. Otherwise it shows the loader
                 // drawable and starts ImageLoader.display.
                 if (!ImageLoader.loadCached(imageView, tableRow.getThumbnail().toString())) {
                     imageView.setImageResource(R.drawable.detail_loader);
                     ImageLoader.display(imageView, tableRow.getThumbnail().toString(), true, true);
                 }
                 nothingShown = false;
             } else {
                // No thumbnail so hide image view
                 imageView.setVisibility(View.GONE);
                 thumbnailShadow.setVisibility(View.GONE);
                 nothingShown = true;
             }
             if (nothingShown && !TextHelper.isEmpty(tableRow.getPosition())) {
                // Show the position text since no thumbnail is shown
                 textView.setText(tableRow.getPosition());
                 textView.setVisibility(View.VISIBLE);
                 // A position longer than two characters gets 40sp text except on tablets. For
                 // example, "12" gets the layouts' 28sp back, which a recycled view may lack, and
                 // "123" is set to 40.
                 if (tableRow.getPosition().length() > 2 && !DisplayUtil.isTablet()) {
                     textView.setTextSize(40.0f);
                 } else {
                     textView.setTextSize(28.0f);
                 }
                 nothingShown = false;
             } else {
                 textView.setVisibility(View.GONE);
             }
             if (nothingShown && tableRow.getDate() != null) {
                 // Uses the default locale. In English, a date on March 5 shows "MAR" and "5".
                 SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
                 simpleDateFormat.applyPattern("MMM");
                 month = simpleDateFormat.format(tableRow.getDate()).toUpperCase();
                 simpleDateFormat.applyPattern("d");
                 day = simpleDateFormat.format(tableRow.getDate());
                 nothingShown = false;
             } else {
                 month = null;
                 day = null;
             }

             ViewUtils.setText(view, R.id.row_month, month, true);
             ViewUtils.setText(view, R.id.row_dayOfMonth, day, true);
             View indicator = view.findViewById(R.id.row_indicator);
             if (nothingShown) {
                 indicator.setVisibility(View.GONE);
             } else {
                 indicator.setVisibility(View.VISIBLE);
             }
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when there is no view to recycle, so bindRow sets each view's visibility
        // on every call.
        if (view == null) {
            view = ViewUtils.inflate(this.layoutId, null, getContext());
        }
        try {
            bindRow(i, view, this.rows.get(i));
        } catch (Resources.NotFoundException e) {
            Log.e("TableRowAdapter", e.toString());
        }
        return view;
    }
}
