package com.beldanix.interfaces;

/**
 * Alert button callback; isNegative is true for the negative button. The three-argument form also
 * carries an alert type.
 */
public interface InterfaceAlertDissmiss 
{
	public void onButtonClick(boolean isNegative,int dismissType);
	public void onButtonClick(boolean isNegative,int dismissType,int alertType);
}
