/*
 * Shows a country name and dial code per row and narrows the rows to a search text. The
 * constructor copies the caller's list into all, and filter rebuilds the shared list from that
 * copy, so an empty text brings every country back.
 */
package com.app.quraniq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.ContrycodeBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists countries with their dial codes. filter() narrows the caller's own list in place, so the
 * caller's list.get(position) matches the row that was tapped.
 */
public class DialCountriesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContrycodeBean> list;
	/**
	 * Filled once in the constructor, so countries the caller adds later never show up in filter
	 * results.
	 */
	private ArrayList<ContrycodeBean> all = new ArrayList<ContrycodeBean>();

	public DialCountriesAdapter(Context context, ArrayList<ContrycodeBean> list) {
		this.context = context;
		this.list = list;
		all.addAll(list);
	}

	public void filter(String text) {
		// The text and each name are lowercased with the device locale, so "ind" matches "India".
		text = text.toLowerCase(Locale.getDefault());
		list.clear();
		for (ContrycodeBean bean : all) {
			if (text.length() == 0 || bean.getContryName().toLowerCase(Locale.getDefault()).contains(text)
					|| bean.getContryCode().contains(text)) {
				list.add(bean);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so it changes as the filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only when there is no recycled row to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_country_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_country_name)).setText(list.get(position).getContryName());
		((TextView) convertView.findViewById(R.id.tv_country_code)).setText(list.get(position).getContryCode());
		return convertView;
	}
}
