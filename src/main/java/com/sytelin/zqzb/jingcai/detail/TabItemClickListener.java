/*
 * Handles a tap on an entry in the name list. It shows the chosen name as the popup title, sets
 * the title tag back to true and dismisses the list, then fetches the history for the odds entry
 * at the same index. It uses the same URL forms as OddsFragment.onItemClick: the fragment's match
 * id with type 0 and the match key for "jc", or the entry's match id with type 1 and the maker id
 * for "op". The popup's list changes only if the fetch returns data.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;
import android.view.View.OnClickListener;

import com.sytelin.zqzb.jingcai.detail.OddsFragment.OddsTabAdapter;

class TabItemClickListener implements OnClickListener {
	final OddsTabAdapter adapter;
	private final int position;
	TabItemClickListener(OddsTabAdapter oddsTabAdapter, int position) {
		super();
		adapter=oddsTabAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.tabTitleView.setText(adapter.items.get(position));
		adapter.fragment.tabTitleView.setTag(true);
		adapter.fragment.tabPopup.dismiss();
			if (adapter.fragment.tabType.equals("jc")) {

				adapter.fragment.fetchUrl("http://www.sportsodds.example/I/v1.php/SuperLive/OddsInfo/" + adapter.fragment.matchId + "/0/"
						+ adapter.fragment.asiaOdds.get(position).getMatchKey() + ".json");
			} else if (adapter.fragment.tabType.equals("op")) {
				adapter.fragment.fetchUrl("http://www.sportsodds.example/I/v1.php/SuperLive/OddsInfo/"
						+ adapter.fragment.europeOdds.get(position).getMatchId() + "/1/"
						+ adapter.fragment.europeOdds.get(position).getMakerId() + ".json");
			}
	}
}
