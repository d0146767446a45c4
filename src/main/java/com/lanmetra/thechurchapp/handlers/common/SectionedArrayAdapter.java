package com.lanmetra.thechurchapp.handlers.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanmetra.thechurchapp.api.ItemsProvider;
import com.lanmetra.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A 'Sectioned' array adapter shows a one level hierarchy of items. If the adapter is not
 * sectioned, each "root" item is shown as a row in the list.
 * 
 * If the adapter is sectioned and the root items are lists ("ItemsProviders"), each root item is
 * shown as a 'section header', and the children of the root item are positioned after the header. 
 *
 */
public abstract class SectionedArrayAdapter extends ArrayAdapter {

	protected List items;
	
	protected int layoutResource;

    private int count;
    
	private ArrayList sectionStarts;
	
	/**
	 * Creates a new sectioned array adapter.
	 * @param context The context to use.
	 * @param layoutResource The layout resource to use for each item.
	 * @param items A list of items to be shown, possibly sub-lists of items (i.e. "ItemsProviders").
	 */
	public SectionedArrayAdapter(Context context, int layoutResource, List items) {
		super(context, layoutResource, items);
		this.items = items;
		this.layoutResource = layoutResource;
		
        // isSectioned runs during construction, before subclass fields are set, so overrides
        // should return a constant. The count is fixed here and is not rebuilt when items change
        // later.
        if (isSectioned() && hasSections())
        	buildSectionIndex();
        else
        	this.count = this.items.size();
	}
	
	private boolean hasSections() {
		// Only the first item is checked, so a sectioned list must hold ItemsProviders throughout.
		return (items != null && items.size() > 0 && items.get(0) instanceof ItemsProvider);
	}
	
    private void buildSectionIndex() {
        sectionStarts = new ArrayList();
        this.count = 0;

        for (ItemsProvider provider : (List<ItemsProvider>) items) {
        	// Each section takes one header row plus one row per child. With sections of 2 and 3
        	// items, sectionStarts is [0, 3] and count is 7.
        	sectionStarts.add(this.count);
            this.count += provider.getItems().size() + 1;            
        }
    }
    
	@Override
	public int getCount() {
		return count;
	}
	
	public Object getSectionItem(int position) {
		if (!isSectioned())
			return null;
		
		int index = findSection(position);
		int startIndex = (Integer) sectionStarts.get(index);
		if (startIndex != position) {
			// Normal row:
			ItemsProvider provider = (ItemsProvider) items.get(index);
			return provider.getItems().get(position - startIndex - 1);
		} else {
			// Section row:
			return null;
		}
	}
	
	protected void bindItem(int position, View view, Object item) {
	}

	/**
	 * Subclasses can override this method if they support sections.
	 * @return true if this adapter requires the notion of sections.
	 */
	public boolean isSectioned() {
		return false;
	}

	/**
	 * Binary search that returns the index of the last section starting at or before position. In
	 * the example [0, 3], position 5 gives 1 and position 2 gives 0. sectionStarts must be sorted
	 * ascending, which buildSectionIndex guarantees.
	 */
	protected int findSection(int position) {
        int start = 0;
        int end = sectionStarts.size() - 1;

        while (end >= start) {
                int index = (start + end) / 2;
                int sectionPosition = (Integer) sectionStarts.get(index);

                if (sectionPosition == position) {
                        return index;
                }

                if (sectionPosition < position) {
                        start = index + 1;
                } else {
                        end = index - 1;
                }
        }

        // No exact match: end is left on the section before the insertion point.
        return end;
	}
	
	protected void bindSectionHeader(int position, View view, Object item) {
	}
	
	protected void bindSectionRow(int position, View view, Object item) {
	}
	
	@Override
	public View getView(int rowPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	convertView = ViewUtils.inflate(this.layoutResource, null, getContext());
        }

        if (this.isSectioned()) {
                int sectionPosition = this.findSection(rowPosition);
                int sectionStart = (Integer) sectionStarts.get(sectionPosition);
                boolean isSectionHeader = sectionStart == rowPosition;
                Object item = items.get(sectionPosition);
                
                if (isSectionHeader) {
                	this.bindSectionHeader(rowPosition, convertView, item);
                }
                else {
                	ItemsProvider parentItem = (ItemsProvider) item;
                	// The header takes the first row of the section, hence the -1. Position 5 in a
                	// section starting at 3 is child 1.
                	Object rowItem = parentItem.getItems().get(rowPosition - sectionStart - 1);
                	this.bindSectionRow(rowPosition, convertView, rowItem);
                }
        } else {
        	Object rowItem = items.get(rowPosition);
        	this.bindItem(rowPosition, convertView, rowItem);
        }
		
		return convertView;
	}

}
