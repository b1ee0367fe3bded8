/*
 * The application class, named in the manifest. It keeps the plan list that MainActivity's fetch
 * stores and that every tab's fragment reads, so the list outlives the task and the activity.
 */
package com.renmeno.irecharge;

import android.app.Application;

import com.renmeno.irecharge.model.Plan;

import java.util.List;

public class GlobalApplication extends Application {

	private List<Plan> planList;

	public List<Plan> getPlanList() {
		return planList;
	}

	public void setPlanList(List<Plan> planList) {
		this.planList = planList;
	}
}
