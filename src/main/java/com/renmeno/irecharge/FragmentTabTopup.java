/*
 * Shows the top-up plans from the shared plan list in a tab, and opens a detail screen for the
 * plan the user taps. onCreateView takes the list from GlobalApplication and logs its size. When
 * the list is non-empty, it copies each plan with category "topup" into a DisplayPlan and binds
 * the results through CustomListViewAdapter. When the list is empty, the list view gets no
 * adapter. In both cases a click handler is attached that reads the tapped row from the filtered
 * list and starts DetailActivity with each field as a string extra.
 */
package com.renmeno.irecharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmeno.irecharge.model.DisplayPlan;
import com.renmeno.irecharge.model.Plan;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabTopup extends Fragment{
	
	private ListView listView;
	/**
	 * Filtered rows in adapter order. The handler indexes this list by position, so the two must
	 * stay in step.
	 */
	private List<DisplayPlan> displayPlanItems;
	private List <Plan> planItems;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab, container, false);
        
        listView = (ListView) v.findViewById(R.id.listView1);
		
		// The cast requires GlobalApplication to be the app's Application class.
		final GlobalApplication globalvariables = ((GlobalApplication) getActivity().getApplicationContext());
		planItems = new ArrayList<Plan>();
		// This replaces the empty list created on the line before, so planItems always refers to
		// the list held by GlobalApplication.
		planItems = globalvariables.getPlanList();
		// Created before the size check, so this list exists even when no adapter is set.
		displayPlanItems = new ArrayList<DisplayPlan>();
		Log.e("Plan SIze", planItems.size()+"avd");
		// An empty global list skips filtering and adapter creation. A non-empty list with no
		// "topup" plans still gets an adapter, but with zero rows.
		if(planItems.size()!=0)
		{
			for (int i=0; i<planItems.size(); i++)
			{
				// The match is exact and case-sensitive. Example: for categories topup, sms,
				// topup, two rows are built, at positions 0 and 1.
				if(planItems.get(i).getCategory().equals("topup"))
				{
					// Ten fields are copied into a new DisplayPlan, so the rows do not share
					// objects with the global list.
					DisplayPlan displayPlan = new DisplayPlan();
					displayPlan.setCategory(planItems.get(i).getCategory());
					displayPlan.setCircle(planItems.get(i).getCircle());
					displayPlan.setDetail(planItems.get(i).getDetail());
					displayPlan.setKeywords(planItems.get(i).getKeywords());
					displayPlan.setService(planItems.get(i).getService());
					displayPlan.setPrice(planItems.get(i).getPrice());
					displayPlan.setSourceUri(planItems.get(i).getSourceUri());
					displayPlan.setTalktime(planItems.get(i).getTalktime());
					displayPlan.setUpdated(planItems.get(i).getUpdated());
					displayPlan.setValidity(planItems.get(i).getValidity());
					displayPlanItems.add(displayPlan);
				}
			}
	        
	        CustomListViewAdapter adapter = new CustomListViewAdapter (getActivity(), R.layout.row, displayPlanItems);
	        
	        listView.setAdapter(adapter);
		}
		else
		{
			// Leaves the list with no adapter and no rows, so the click handler below is never
			// reached in this case.
			listView.setAdapter(null);
		}
        
		AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	        {
	            Intent i = new Intent (getActivity(), DetailActivity.class);
	            // Appending "" converts each value to a String, so DetailActivity gets text for
	            // every key, and a null field arrives as "null".
	            i.putExtra ("Category", displayPlanItems.get(position).getCategory() + "");
	            i.putExtra ("Circle", displayPlanItems.get(position).getCircle() + "");
	            i.putExtra ("Detail", displayPlanItems.get(position).getDetail() + "");
	            i.putExtra ("Keywords", displayPlanItems.get(position).getKeywords() + "");
	            i.putExtra ("Service", displayPlanItems.get(position).getService() + "");
	            i.putExtra("Price", displayPlanItems.get(position).getPrice() + "");
	            i.putExtra("SourceUri", displayPlanItems.get(position).getSourceUri() + "");
	            i.putExtra("Talktime", displayPlanItems.get(position).getTalktime() + "");
	            i.putExtra("Updated", displayPlanItems.get(position).getUpdated() + "");
	            i.putExtra("Validity", displayPlanItems.get(position).getValidity() + "");
				startActivity(i);   
	        }
	    };    
	    listView.setOnItemClickListener(mMessageClickedHandler);
        
        return v;	
	}
}
