/*
 * The copy of a Plan that a tab's fragment hands to CustomListViewAdapter; it holds the same
 * fields as Plan.
 */
package com.renmeno.irecharge.model;

public class DisplayPlan extends Plan {
}
