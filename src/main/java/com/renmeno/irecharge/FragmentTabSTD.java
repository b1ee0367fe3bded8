/*
 * Shows the STD plans from the shared plan list in a tab, and opens a detail screen for the plan
 * the user taps. onCreateView reads the list kept in GlobalApplication. It keeps the plans whose
 * category equals "std", turning each one into a DisplayPlan, and binds the result to
 * CustomListViewAdapter. The item click handler looks up the tapped row in that same filtered list
 * and sends each field to DetailActivity as a string extra.
 */
package com.renmeno.irecharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmeno.irecharge.model.DisplayPlan;
import com.renmeno.irecharge.model.Plan;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabSTD extends Fragment{
	
	ListView listView;
	/**
	 * Holds the rows shown in this tab, in adapter order. The click position is used directly as
	 * an index into this list.
	 */
	private List<DisplayPlan> displayPlanItems;
	List <Plan> planItems;
	
	
	/**
	 * The plan list is read and filtered once for each view creation. The rows do not follow later
	 * changes to the global list until the view is rebuilt.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab, container, false);
        
        listView = (ListView) v.findViewById(R.id.listView1);
        
        
		// Works only if the app's Application subclass is GlobalApplication, because the cast
		// would fail otherwise.
		GlobalApplication globalvariables = ((GlobalApplication) getActivity().getApplicationContext());
		planItems = globalvariables.getPlanList();
		displayPlanItems = new ArrayList<DisplayPlan>();
		for (int i=0; i<planItems.size(); i++)
		{
			// The comparison is case-sensitive and exact. Example: for categories std, topup, std,
			// two rows result, at positions 0 and 1.
			if(planItems.get(i).getCategory().equals("std"))
			{
				// Builds each row from ten fields copied out of the Plan, so the shown rows are
				// separate objects from the shared list.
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
        
        // Passing displayPlanItems itself keeps the adapter's rows and the handler's indexes
        // aligned.
        CustomListViewAdapter adapter = new CustomListViewAdapter (getActivity(), R.layout.row, displayPlanItems);
        
        listView.setAdapter(adapter);
        
		AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	        {
	            Intent i = new Intent (getActivity(), DetailActivity.class);
	            // Concatenating "" makes every extra a String, so DetailActivity reads all values
	            // as text, and a null field arrives as "null".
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
