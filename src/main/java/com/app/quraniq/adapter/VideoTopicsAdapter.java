/*
 * Lists video topics as rows with a name and a circle icon that switches between empty and filled
 * on tap. Tapping a row adds its name to Resources.topics or removes it from there. The tap also
 * replaces the entry at the same position in Resources.videoTopicses with a copy whose selected
 * flag is flipped, then redraws the list. The icon drawn for each row is read from the is_selected
 * flag in list.
 */
package com.app.quraniq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.Resources;
import com.app.quraniq.bean.VideoTopics;

import java.util.ArrayList;

public class VideoTopicsAdapter extends ArrayAdapter<VideoTopics> {
	private Context context;
	private ArrayList<VideoTopics> list;
	/**
	 * A field rather than a local: it holds the holder of the row most recently passed to getView,
	 * and click listeners read it at click time.
	 */
	ViewHolder viewHolder = null;
	
	public VideoTopicsAdapter(Context context, ArrayList<VideoTopics> list) {
		super(context, R.layout.custom_video_topics_row, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.custom_video_topics_row,
					null);
			viewHolder = new ViewHolder();

			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.iv_topics);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_topics);

			// The holder is stored as the default tag, which is the only tag read back here; the
			// icon and label are also tagged under their own ids.
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.iv_topics, viewHolder.iv);
			convertView.setTag(R.id.tv_topics, viewHolder.tv);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv.setText("" + list.get(position).getName());

		// Unselected shows the empty circle, selected the filled icon.
		if (!list.get(position).is_selected()) {
			viewHolder.iv.setImageResource(R.drawable.circle_icon);

		} else {
			viewHolder.iv.setImageResource(R.drawable.fill_new);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles selection. For example, tapping unselected "X" at position 2 fills the
				// icon, adds "X" to topics and puts a selected copy with the same id and name at
				// index 2 of videoTopicses.
				if (list.get(position).is_selected()) {
					viewHolder.iv.setImageResource(R.drawable.circle_icon);
					Resources.topics.remove(list.get(position).getName());
					 Resources.videoTopicses.set(position, new VideoTopics(list
                             .get(position).get_id(), list.get(
                             position).getName(), false));

				} else if(!list.get(position).is_selected()){
					viewHolder.iv.setImageResource(R.drawable.fill_new);
					Resources.topics.add(list.get(position).getName());
					 Resources.videoTopicses.set(position, new VideoTopics(list
                             .get(position).get_id(), list.get(
                             position).getName(), true));
				}
				System.out.println("--topics all list " + Resources.topics);
				// Redraws the rows so each icon follows the selection flags.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	static class ViewHolder {

		ImageView iv;
		TextView tv;

	}

}
