/*
 * Copies the display name of each European odds entry and each JingCai entry, in list order, into
 * the fragment's opNames and jcNames, running on its own thread started from initTabData.
 */
package com.sytelin.zqzb.fragment;

import java.util.ArrayList;

/**
 * 在后台收集欧盘和竞彩的名称，用于弹出pop中的tab列表
 *
 */
class OddsNameLoader extends Thread {
	
	private final OddsFragment fra;

	/*package*/ OddsNameLoader(OddsFragment fra) {
		this.fra = fra;
	}

	@Override
	public void run() {
		fra.opNames = new ArrayList<String>();
		if (!fra.europeOdds.isEmpty()) {
			
			for (int i = 0; i < fra.europeOdds.size(); i++) {
				fra.opNames.add(fra.europeOdds.get(i).getMakerCnName());
			}
		}
		
		fra.jcNames = new ArrayList<String>();
		if (!fra.asiaOdds.isEmpty()) {
			
			for (int i = 0; i < fra.asiaOdds.size(); i++) {
				fra.jcNames.add(fra.asiaOdds.get(i).getTeamName());
			}
		}
	}

}
