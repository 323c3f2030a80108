/*
 * Builds the fragment's two name lists on its own thread: the Europe maker names and the JingCai
 * team names, each in the same order as its odds list, so list index i names odds entry i.
 */
package com.sytelin.zqzb.jingcai.detail;

import java.util.ArrayList;

class OddsListLoader extends Thread {
	final OddsFragment owner;
	OddsListLoader(OddsFragment fragment) {
		super();
		owner=fragment;
	}
	@Override
	public void run() {		
		owner.europeNames = new ArrayList<String>();
		if (!owner.europeOdds.isEmpty()) {
			for (int i = 0; i < owner.europeOdds.size(); i++) {
				owner.europeNames.add(owner.europeOdds.get(i).getMakerCnName());
			}
		}
		owner.asiaNames = new ArrayList<String>();
		if (!owner.asiaOdds.isEmpty()) {
			for (int i = 0; i < owner.asiaOdds.size(); i++) {
				owner.asiaNames.add(owner.asiaOdds.get(i).getTeamName());
			}			
		}
	}
}
