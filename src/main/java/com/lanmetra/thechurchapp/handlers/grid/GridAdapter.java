/*
 * Arranges a flat list of items into grid rows for a list view, with each adapter position being
 * one row view that holds a fixed number of cells. The constructor derives the column count, cell
 * width and cell margin from the screen width. getView then binds consecutive items to the row's
 * cells and pads the last row with empty, disabled cells. getLayoutResource, getColumnWidth and
 * getItemHeight are protected hooks that return 0 here.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.table.TableRowAdapter;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class GridAdapter extends TableRowAdapter
{
	//-----------------------------------------------------------------------------------------------------------------------
	// Protected Fields
	//-----------------------------------------------------------------------------------------------------------------------
	protected View.OnClickListener clickListener;
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Private Fields
	//-----------------------------------------------------------------------------------------------------------------------
	private int m_columnCount;
	
	private int m_itemWidth, m_itemMargin;
	
	private int m_itemLayout;
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Constructors
	//-----------------------------------------------------------------------------------------------------------------------
	public GridAdapter(Context context, View.OnClickListener clickListener, int res, List rows)
	{
		// initialize
		super(context, res, rows);
		this.clickListener = clickListener;
		m_itemLayout = res;
		
		// init dimensions
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// With a 1080 px screen width and a grid_content_ratio of 90, availableWidth is 972.
		int availableWidth = (int)((double)metrics.widthPixels * getContentRatio());
		
		// determine column count
		m_columnCount = (int)Math.ceil((double)availableWidth / (double)getColumnWidth()); // whole number
		m_columnCount = Math.max(m_columnCount, 2);
		
		// determine cell dimensions
		m_itemWidth = availableWidth / m_columnCount;
		// Continuing the example, each cell is 972 / 4 = 243 px wide. Integer division makes the
		// margin ((1080 - 972) / 5) / 2 = 10 px, which is set on each inner side of a cell.
		m_itemMargin = ((metrics.widthPixels - (m_itemWidth * m_columnCount)) / (m_columnCount + 1)) / 2;
	}
	
	protected int getLayoutResource()
	{
		return 0;
	}
	
	protected View createView(int position)
	{
		View v = ViewUtils.inflate(getLayoutResource(), null, getContext());
		return v;
	}
	
	@Override
	protected void bindRow(int position, View v, Object d)
	{
		// Sets table rows as invisible instead of GONE in order to preserve the layout
		View rowContainer = v.findViewById(R.id.row_container);
		rowContainer.setVisibility(d == null? View.INVISIBLE : View.VISIBLE);
		
		// Call to super to do binding
		super.bindRow(position, v, d);
	}
	
	protected void setViewSize(View v, int id, int w, int h)
	{
		// Changes the child's existing layout params in place, and does nothing when v has no
		// child with that id.
		View child = v.findViewById(id);
		if (child != null)
		{
			ViewGroup.LayoutParams p = child.getLayoutParams();
			p.width = w;
			p.height = h;
		}
	}
	
	protected int getItemHeight()
	{
		return 0;
	}
	
	protected int getDimensionSize(int res)
	{
		return (int)getContext().getResources().getDimension(res);
	}
	
	protected double getIntegerRatio(int res)
	{
		// Reads an integer resource as a percentage, e.g. 90 becomes 0.9.
		return getContext().getResources().getInteger(res) / 100.0;
	}
	
	protected int getItemWidth()
	{
		return m_itemWidth;
	}
	
	protected int getColumnWidth()
	{
		return 0;
	}
	
	protected double getContentRatio()
	{
		return getIntegerRatio(R.integer.grid_content_ratio);
	}
	
	@Override
	public int getCount()
	{
		// Counts grid rows, not items: 10 items in 4 columns give ceil(2.5) = 3 rows, and a null
		// rows list gives 0.
		return rows == null? 0 : (int)Math.ceil((double)rows.size() / (double)m_columnCount);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// load convert view
		View v = convertView;
		if (v == null)
			v = ViewUtils.inflate(m_itemLayout, null, getContext());
        
		// prepare heights
        int itemHeight = getItemHeight();
        
        // make a view for every cell in this row
        int itemIndex = position * m_columnCount;
        ViewGroup viewGroup = (ViewGroup)v;
        // A recycled row with exactly m_columnCount cells is rebound as it is. Any other row is
        // emptied, and its cells are rebuilt, sized and given margins.
        boolean hasAllChildren = (viewGroup.getChildCount() == m_columnCount);
        
        if (!hasAllChildren)
        	viewGroup.removeAllViews();
        for (int i = 0; i < m_columnCount; i++)
        {
        	// getChildAt returns null past the last child, so after removeAllViews each cell comes
        	// from createView.
        	ViewGroup item = (ViewGroup)viewGroup.getChildAt(i);
        	
        	if (item == null)
        	{
        		item = (ViewGroup)createView(itemIndex);
        	}
        	
        	// Cells past the end of the data, such as items 10 and 11 in the last row for 10
        	// items, are bound with null. bindRow makes them invisible, and they also lose their
        	// click listener and are disabled.
        	if (itemIndex < rows.size())
        	{
        		Object o = rows.get(itemIndex);
        		bindRow(itemIndex, item, o);
        		// All cells share one listener, so it has to tell cells apart by the clicked view.
        		item.setOnClickListener(clickListener);
        		item.setEnabled(true);
        	}
        	else
        	{
        		bindRow(itemIndex, item, null);
        		item.setOnClickListener(null);
        		item.setEnabled(false);
        	}
        	
        	if (!hasAllChildren)
        	{
        		viewGroup.addView(item, getItemWidth(), itemHeight);
            	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)item.getLayoutParams();
            	
            	// The outer edges get no margin: the first cell has no left margin and the last
            	// has no right one, so neighbouring cells are 2 * m_itemMargin apart.
            	if (i > 0)
            		lp.leftMargin = m_itemMargin;
            	if (i < m_columnCount - 1)
            		lp.rightMargin = m_itemMargin;
            	
            	item.setLayoutParams(lp);
        	}
        	
        	itemIndex++;
        }
		
		return v;
	}
}
