/*
 * Lists only the plans whose category equals "isd" and starts a detail screen for whichever one is
 * tapped. onCreateView pulls the full plan list from the application object and filters it into
 * fresh DisplayPlan copies. It then shows those copies through a CustomListViewAdapter. Taps are
 * resolved by position against that same filtered list, and every field is forwarded to
 * DetailActivity as a String extra.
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

public class FragmentTabISD extends Fragment {
	ListView listView;
	List<Plan> planItems;
	/**
	 * Shared between onCreateView and the click listener so tap positions resolve against the
	 * displayed rows.
	 */
	private List<DisplayPlan> displayPlanItems;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab, container, false);
		listView = (ListView) view.findViewById(R.id.listView1);

		// Throws ClassCastException if the application object is not a GlobalApplication.
		GlobalApplication globalApplication = (GlobalApplication) getActivity()
				.getApplicationContext();
		planItems = globalApplication.getPlanList();

		displayPlanItems = new ArrayList<DisplayPlan>();
		for (int i = 0; i < planItems.size(); i++) {
			// The comparison is exact and case-sensitive, and calling equals on the category
			// requires each plan to have one that is non-null.
			if (planItems.get(i).getCategory().equals("isd")) {
				// Matches are copied rather than reused, so the adapter holds only DisplayPlan
				// objects of its own.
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

		CustomListViewAdapter customListViewAdapter = new CustomListViewAdapter(
				getActivity(), R.layout.row, displayPlanItems);
		listView.setAdapter(customListViewAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The index comes from the adapter, which was built from displayPlanItems, so it
				// is always a valid index there.
				Intent i = new Intent(getActivity(), DetailActivity.class);
				// The + "" makes every extra a String, and a null value becomes the literal
				// "null".
				i.putExtra("Category", displayPlanItems.get(position)
						.getCategory() + "");
				i.putExtra("Circle", displayPlanItems.get(position)
						.getCircle() + "");
				i.putExtra("Detail", displayPlanItems.get(position).getDetail()
						+ "");
				i.putExtra("Keywords",
						displayPlanItems.get(position).getKeywords() + "");
				i.putExtra("Service",
						displayPlanItems.get(position).getService() + "");
				i.putExtra("Price", displayPlanItems.get(position).getPrice()
						+ "");
				i.putExtra("SourceUri",
						displayPlanItems.get(position).getSourceUri() + "");
				i.putExtra("Talktime",
						displayPlanItems.get(position).getTalktime() + "");
				i.putExtra("Updated",
						displayPlanItems.get(position).getUpdated() + "");
				i.putExtra("Validity",
						displayPlanItems.get(position).getValidity() + "");
				startActivity(i);
			}
		});
		return view;
	}

}
