/*
 * Holds the developer and app identifiers as shared string constants.
 */
package com.renmeno.irecharge;

public class AdDetails {

	public final static String DEVELOPER_ID = "YOUR_DEVELOPER_ID";
	public final static String APP_ID = "YOUR_APP_ID";

}
