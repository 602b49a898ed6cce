/*
 * Serializable holder for one drawer entry: a name, a selection flag and two int drawable ids, a
 * plain one and a selected one. It has no logic beyond getting and setting.
 */
package com.beldanix.models;

import java.io.Serializable;

/**
 * Drawer Item Model 
 */

public class DrawerItemModel implements Serializable 
{

	private int itemDrawable;
	private int selectedItemDrawable;
	/**
	 * The capitalised field name is only reached through getItemName and setItemName.
	 */
	private String ItemName;
	/**
	 * Starts false. Nothing here keeps only one item selected, so callers that want a single
	 * choice must clear the other items themselves.
	 */
	private boolean isSelected;
	
	public int getItemDrawable() {
		return itemDrawable;
	}
	public void setItemDrawable(int itemDrawable) {
		this.itemDrawable = itemDrawable;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getSelectedItemDrawable() {
		return selectedItemDrawable;
	}
	public void setSelectedItemDrawable(int selectedItemDrawable) {
		this.selectedItemDrawable = selectedItemDrawable;
	}
}
