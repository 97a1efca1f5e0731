/*
 * Builds a playlist from JSON. "n" is its name and "e" the array of episode ids, resolved against
 * episodesById in array order.
 */
package com.rendafen.lfchildread.b;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One playlist: its name and its episodes, looked up by id in the map of all episodes. Ids that
 * the map lacks are skipped.
 */
public class Category {
	public String name;
	public ArrayList episodes = new ArrayList();

	public static Category fromJson(JSONObject json, HashMap episodesById) {
		Category category = new Category();
		category.name = json.optString("n");
		JSONArray ids = json.optJSONArray("e");
		// A missing or non-array "e" leaves the list empty. A repeated id adds the same Episode
		// twice.
		for (int i = 0; ids != null && i < ids.length(); i++) {
			Object episode = episodesById.get(ids.optString(i));
			if (episode != null) {
				category.episodes.add(episode);
			}
		}
		return category;
	}
}
