/*
 * Holds one picker row's position and, on tap, shows that name as the title, closes the picker and
 * loads the history for the same index in asiaOdds or europeOdds, chosen by tabType.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;

/**
 * 点击tab条目：切换标题并加载对应的赔率历史。
 */
class TabItemClickListener implements View.OnClickListener {
	private final int position;
	private final OddsFragment.TabAdapter ta;
	
	/*package*/ TabItemClickListener(OddsFragment.TabAdapter ta, int position) {
		this.ta = ta;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ta.fra.mytv.setText(ta.names.get(position));
		ta.fra.mytv.setTag(true);
		ta.fra.tabPupoup.dismiss();
		
		// The index is valid here because OddsNameLoader built the names in the same order as
		// these lists; the URLs take the same form as the ones onItemClick builds.
		if (ta.fra.tabType.equals("jc")) {
			ta.fra.loadHistory("http://api.example/I/v1.php/SuperLive/OddsInfo/"
					+ ta.fra.matchId + "/0/" + ta.fra.asiaOdds.get(position).getMatchKey() + ".json");
		} else if (ta.fra.tabType.equals("op")) {

			ta.fra.loadHistory("http://api.example/I/v1.php/SuperLive/OddsInfo/"
					+ ta.fra.europeOdds.get(position).getMatchId()
					+ "/1/"
					+ ta.fra.europeOdds.get(position).getMakerId()
					+ ".json");
		}
	}
}
