/*
 * Supplies one calendar cell for each SignInDay and picks one of four layouts from the day's
 * status string. Each cell gets the day number written into it. A recycled cell is reused only if
 * no new list has been set and its tagged status matches the day's status. Otherwise a fresh
 * layout is inflated and tagged with its holder and status.
 */
package com.tencent.gamehelper.ui.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.signin.model.SignInDay;

import java.util.ArrayList;
import java.util.List;

public class SignInDayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List days = new ArrayList();
	private Context context;
	/**
	 * Becomes true in setDays and is never reset. After the first list replacement, every getView
	 * call inflates a new cell instead of reusing convertView.
	 */
	private boolean dataReplaced;

	public SignInDayAdapter(Context context, List days) {
		dataReplaced = false;
		this.context = context;
		this.days = days;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list by reference and marks the data as replaced, so cells drawn for the old
	 * statuses aren't reused.
	 */
	public void setDays(List days) {
		this.days = days;
		dataReplaced = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int i) {
		return days.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	/**
	 * @param convertView 每一行显示的ui
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View v;
		// Each status has its own layout, so reuse needs a matching status. For example, a
		// convertView tagged "retroactive" is rejected for a "have_sign_in" day.
		if (!dataReplaced && convertView != null
				&& ((SignInDay) days.get(i)).getStatus().equals(convertView.getTag(R.id.day_num)))
			v = convertView;
		else
			v = null;
		SignInDayViewHolder holder;
		String status;
		if (v == null) {
			holder = new SignInDayViewHolder(this);
			status = ((SignInDay) days.get(i)).getStatus();
			if (status.equals("have_sign_in")) {
				v = inflater.inflate(R.layout.have_sign_in_day_item, parent,
						false);
				holder.dayNum = (TextView) v.findViewById(R.id.day_num);
			} else if (status.equals("retroactive")) {
				v = inflater.inflate(R.layout.retroactive, parent, false);
				holder.dayNum = (TextView) v.findViewById(R.id.day_num);
			} else if (status.equals("have_not_sign_in")) {
				v = inflater.inflate(R.layout.have_not_sign_in_day_item, parent,
						false);
				holder.dayNum = (TextView) v.findViewById(R.id.day_num);
			} else if (status.equals("have_not_arrive")) {
				v = inflater.inflate(R.layout.have_not_arrive_day_item, parent,
						false);
				holder.dayNum = (TextView) v.findViewById(R.id.day_num);
			}
			// The holder goes in the default tag and the status goes under the key R.id.day_num;
			// the reuse check above reads that key.
			v.setTag(holder);
			v.setTag(R.id.day_num, status);
		} else {
			holder = (SignInDayViewHolder) v.getTag();
		}
		// The day number is written on every call, for both new and reused cells.
		holder.dayNum.setText((new StringBuilder(String.valueOf(((SignInDay) days
				.get(i)).getDay()))).toString());
		return v;
	}
}
