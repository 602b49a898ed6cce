package com.beldanix.interfaces;

/**
 * Alert button callback. The three-argument form also carries an action code.
 */
public interface InterfaceAlertDissmiss 
{
	public void onButtonClick(boolean isPositive,int type);
	public void onButtonClick(boolean isPositive,int type,int action);
}
