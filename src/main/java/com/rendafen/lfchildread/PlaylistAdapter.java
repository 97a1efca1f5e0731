/*
 * Shows one row per playlist with its name and marks the row at selectedIndex as activated.
 * setSelectedIndex only stores the index; the caller must call notifyDataSetChanged for the rows
 * to redraw.
 */
package com.rendafen.lfchildread;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Category;

import java.util.ArrayList;

/**
 * The playlist names; the selected row is shown selected.
 */
public class PlaylistAdapter extends BaseAdapter {
	private final LFLandingActivity activity;
	private final ArrayList categories;
	/**
	 * Starts at 0, so the first playlist shows selected before any click.
	 */
	private int selectedIndex = 0;

	public PlaylistAdapter(LFLandingActivity activity, ArrayList categories) {
		this.activity = activity;
		this.categories = categories;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return this.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.playlist_item, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.playlist_name);
		nameView.setText(((Category) this.categories.get(position)).name);
		// Set on every bind, so a recycled row that was activated is cleared when it shows another
		// position.
		convertView.setActivated(position == this.selectedIndex);
		return convertView;
	}
}
