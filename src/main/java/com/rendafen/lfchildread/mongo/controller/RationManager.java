/*
 * Chooses rations from whatever config is current at each call and remembers in tried those picked
 * since the round began. A new round clears that set and draws by weight. Retries add to the set
 * and take the lowest priority value, until no ration with weight is left and null ends the round.
 */
package com.rendafen.lfchildread.mongo.controller;

import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigCenter;
import com.rendafen.lfchildread.mongo.controller.adsmogoconfigsource.MongoConfigData;
import com.rendafen.lfchildread.mongo.model.obj.Ration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

/**
 * Picks the rations of the current config in turn: the first pick of a round by weight, the
 * retries after a failure by priority. A ration is picked once per round; rations of weight 0
 * are never picked.
 */
public class RationManager {

	private MongoConfigCenter configCenter;
	/**
	 * Holds the rations picked in the current round; only a new-round call clears it.
	 */
	private HashSet tried = new HashSet();
	private Random random = new Random();

	public RationManager(MongoConfigCenter configCenter) {
		this.configCenter = configCenter;
	}

	/** The rations of the current (newest) config. */
	private ArrayList rations() {
		MongoConfigData data = configCenter == null ? null : configCenter.adsMogoConfigDataList.getCurConfigData();
		return data == null || data.getDataList() == null ? new ArrayList() : data.getDataList();
	}

	/** Whether the rations' weights add up to more than 0. */
	public boolean hasWeight() {
		ArrayList rations = rations();
		double sum = 0;
		for (int i = 0; i < rations.size(); i++) {
			sum += ((Ration) rations.get(i)).weight;
		}
		// Counts every ration, tried or not, so this can be true while getNextRation returns null.
		return sum > 0;
	}

	public boolean hasWeights() {
		return hasWeight();
	}

	/**
	 * @param firstPick true on the first pick of a rotation (starts a new round, by weight), false
	 *        on a retry after a failure (by priority)
	 * @return the ration, or null when every ration of the round was tried
	 */
	public synchronized Ration getNextRation(boolean firstPick) {
		// true gives a new round drawn by weight; false keeps the round and picks by priority.
		return getNextRationAfterError(firstPick, !firstPick);
	}

	/**
	 * @param newRound forget the rations tried so far
	 * @param byPriority pick the untried ration of the lowest priority value, else by weight
	 */
	public synchronized Ration getNextRationAfterError(boolean newRound, boolean byPriority) {
		if (newRound) {
			tried.clear();
		}
		ArrayList left = new ArrayList();
		double sum = 0;
		ArrayList rations = rations();
		for (int i = 0; i < rations.size(); i++) {
			Ration ration = (Ration) rations.get(i);
			if (ration.weight > 0 && !tried.contains(ration)) {
				left.add(ration);
				sum += ration.weight;
			}
		}
		if (left.isEmpty()) {
			return null;
		}
		Ration pick = (Ration) left.get(0);
		if (byPriority) {
			for (int i = 1; i < left.size(); i++) {
				// Strict less-than, so on equal priority the earlier ration in the config list
				// wins.
				if (((Ration) left.get(i)).priority < pick.priority) {
					pick = (Ration) left.get(i);
				}
			}
		} else {
			// Weights 50, 30 and 20 make sum 100; an r of 65 drops to 15 after the first ration
			// and below 0 after the second, which is picked. If rounding leaves r at 0 or above,
			// the last ration stays picked.
			double r = random.nextDouble() * sum;
			for (int i = 0; i < left.size(); i++) {
				pick = (Ration) left.get(i);
				r -= pick.weight;
				if (r < 0) {
					break;
				}
			}
		}
		tried.add(pick);
		return pick;
	}
}
