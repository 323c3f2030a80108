package com.sytelin.football.bet;

import java.util.Arrays;
import java.util.Comparator;

class TicketComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareTickets((OddsRecord) o1, (OddsRecord) o2);
	}

	/**
	 * Orders by home team string so that the alphabetically first home team compares as greater,
	 * giving descending order. Equal names return 0; any exception, such as a null name,
	 * returns 1.
	 */
	public int compareTickets(OddsRecord o1, OddsRecord o2) {
		int result = 1;
		try {
			String[] items = new String[]{o1.getHomeTeam(), o2.getHomeTeam()};
			Arrays.sort(items);
			if (o1.getHomeTeam().equals(o2.getHomeTeam())) {
				return 0;
			}
			if (items[0].equals(o1.getHomeTeam())) {
				return result;
			}
			return -1;
		} catch (Exception e) {
			return result;
		}
	}
}
