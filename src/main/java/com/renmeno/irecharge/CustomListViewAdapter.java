/*
 * Binds a list of DisplayPlan items to list rows, one row per plan. getView reuses recycled rows
 * through a ViewHolderItem kept in the row's tag. It then fills a strip of keyword labels from the
 * comma-separated keywords. For a known category it also fills the price, validity, talktime and
 * detail fields. dpToPx supplies the right margin between keyword labels, and the list given to
 * the constructor is read by position and is the same list the base ArrayAdapter counts.
 */
package com.renmeno.irecharge;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmeno.irecharge.model.DisplayPlan;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<DisplayPlan> {
	
	Context context;
	/**
	 * Same list handed to ArrayAdapter; getView indexes it by position, so it must stay in step
	 * with the adapter's count.
	 */
	List<DisplayPlan> displayPlanItems;
	/**
	 * Fetched once in the constructor and used both for whole rows and for each keyword label.
	 */
	LayoutInflater inflater;

	/**
	 * resourceId is only passed on to ArrayAdapter; getView always inflates R.layout.row2 itself.
	 */
	public CustomListViewAdapter(Context context, int resourceId,
			List<DisplayPlan> displayPlanItems) {

		super(context, resourceId, displayPlanItems);
		this.context = context;
		this.displayPlanItems = displayPlanItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/* view holder class */
	static class ViewHolderItem {
		/**
		 * Cached child views of one row, found once when the row is inflated so later bindings
		 * skip the findViewById lookups.
		 */
		LinearLayout lnrKeywords;
		TextView txtKeywords;
		TextView txtPrice;
		TextView txtTalktime;
		TextView txtValidity;
		TextView txtTaltimeTitle;
		TextView txtDetail;
	}
	
	/**
	 * Converts dp to pixels as dp times the display density (densityDpi divided by DENSITY_DEFAULT,
	 * 160), rounded to the nearest int; for example 5 dp at a density of 2.0 gives 10 px. density
	 * is a float, so the ratio keeps its fraction until the final rounding.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int px = Math.round(dp * displayMetrics.density);       
		return px;
	}

	/**
	 * Binds the plan at position into a row, inflating and caching a new row only when no recycled
	 * view is supplied.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		// The font is loaded from assets on every call and is applied to the price field inside
		// each category branch.
		Typeface face = Typeface.createFromAsset(context.getAssets(),
                "Rupee_Foradian.ttf");
	
		if (convertView == null) {
			
		
			// attachToRoot is false because the ListView adds the returned row to itself.
			convertView = inflater.inflate(R.layout.row2, parent, false);

			viewHolder = new ViewHolderItem();
		
			viewHolder.txtPrice = (TextView) convertView
					.findViewById(R.id.textPrice);
			viewHolder.txtTalktime = (TextView) convertView
					.findViewById(R.id.textTalktime);
			viewHolder.txtTaltimeTitle = (TextView) convertView
					.findViewById(R.id.textTaltimeTitle);
			viewHolder.txtValidity = (TextView) convertView
					.findViewById(R.id.textValidity);
			viewHolder.txtDetail = (TextView) convertView
					.findViewById(R.id.textDetail);
			viewHolder.lnrKeywords = (LinearLayout)convertView.findViewById(R.id.lnrKeywords);

			// Storing the holder in the tag lets the else branch recover the same cached views
			// when this row is recycled.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolderItem) convertView.getTag();

		}

		DisplayPlan displayPlan = displayPlanItems.get(position);

		// Keywords are split on commas: "a,b" gives two labels, an empty string gives one empty
		// label, and trailing empty pieces as in "a,b," are dropped by String.split.
		String[] keyWords = displayPlan.getKeywords().split(",");
        // One LayoutParams object, wrap-content in both directions with a 5 dp right margin, is
        // set on every keyword label of this row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
        params.setMargins(0, 0, dpToPx(5), 0);
        // A recycled row still holds the labels of the plan it showed before, so they are cleared
        // first; without this the strip would grow with each reuse.
        viewHolder.lnrKeywords.removeAllViews();
		for(int i = 0; i < keyWords.length; i++)
		{
			// Inflated with no parent, so layout attributes on the label's XML root are not
			// applied; the explicit setLayoutParams below supplies size and margin instead.
			TextView textView = (TextView)inflater.inflate(R.layout.row_keyword, null);
			textView.setText(keyWords[i]);
			textView.setLayoutParams(params);
			viewHolder.lnrKeywords.addView(textView);
		}
		// The category chooses the branch that binds the fields, using an exact, case-sensitive
		// match, and every branch binds price, validity, talktime and detail the same way. A
		// category outside the listed values leaves those four fields as the layout or an earlier
		// binding of this view set them. Only the keyword strip is refreshed in that case.
		if (displayPlanItems.get(position).getCategory().equals("topup")) {

			// Missing validity uses INVISIBLE, which keeps the field's space in the row, while
			// missing talktime and detail below use GONE, which removes theirs.
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}

			viewHolder.txtPrice.setTypeface(face);
			// The price follows the R.string.rs text and a space, so a price of 199 ends in "
			// 199".
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " " + displayPlanItems.get(position).getPrice());
			// A talktime of 0 counts as none, and both the title and the value are hidden.
			if (displayPlanItems.get(position).getTalktime() != 0) {
				// Appending an empty string turns the number into a String, so setText receives
				// text; a bare int would be read as a string resource id.
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			// A non-null detail is shown as it is; null hides the field with GONE.
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}

		// Separate ifs rather than else-if, but the category strings all differ, so at most one
		// branch runs for a row; this one handles sms plans exactly like topup.
		if (displayPlanItems.get(position).getCategory().equals("sms")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			
			// Talktime of 0 hides both title and value here as well.
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}
		
		// gprs plans get the same binding as above.
		if (displayPlanItems.get(position).getCategory().equals("gprs")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			// Same talktime rule: 0 hides the title and value.
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}
		
		// 3g plans bind the same fields in the same way.
		if (displayPlanItems.get(position).getCategory().equals("3g")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}
		
		// local plans: same binding as the branches above.
		if (displayPlanItems.get(position).getCategory().equals("local")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}
		
		// std plans: same binding as the branches above.
		if (displayPlanItems.get(position).getCategory().equals("std")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}
		
		// isd plans: same binding as the branches above.
		if (displayPlanItems.get(position).getCategory().equals("isd")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}
		
		// other plans: same binding; this is the last category checked.
		if (displayPlanItems.get(position).getCategory().equals("other")) {
			viewHolder.txtPrice.setTypeface(face);
			viewHolder.txtPrice.setText(context.getResources().getString(R.string.rs) + " "	+ displayPlanItems.get(position).getPrice());
			if (displayPlanItems.get(position).getValidity() != null) {
				viewHolder.txtValidity.setText(displayPlanItems.get(position).getValidity());
				viewHolder.txtValidity.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtValidity.setVisibility(View.INVISIBLE);
			}
			if (displayPlanItems.get(position).getTalktime() != 0) {
				viewHolder.txtTalktime.setText(displayPlanItems.get(position).getTalktime() + "");
				viewHolder.txtTaltimeTitle.setText("Talktime:");
				viewHolder.txtTaltimeTitle.setVisibility(View.VISIBLE);
				viewHolder.txtTalktime.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtTaltimeTitle.setVisibility(View.GONE);
				viewHolder.txtTalktime.setVisibility(View.GONE);
			}
			if (displayPlanItems.get(position).getDetail() != null) {

				viewHolder.txtDetail.setText(displayPlanItems.get(position).getDetail() + "");
				viewHolder.txtDetail.setVisibility(View.VISIBLE);

			} else {

				viewHolder.txtDetail.setVisibility(View.GONE);
			}

		}


		// Returns the reused or newly inflated row, now bound to this position.
		return convertView;
	}

	
}
