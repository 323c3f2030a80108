/*
 * Runs a team-name search over the activity's teamInfos. Every entry whose position text shares at
 * least one character with the query goes into resultTeams, and the result grid is refreshed.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.Toast;

class DingZhiSearchListener implements View.OnClickListener {

	final DingZhiActivity activity;
	
	DingZhiSearchListener(DingZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
		activity.resultGrid.setVisibility(View.VISIBLE);
		String query = activity.teamNameInput.getText().toString();
		// A blank query only shows a prompt, and the earlier results stay in the grid.
		if(query == null || "".equals(query.trim())){
			Toast.makeText(activity, "请输入球队名称", 500).show();
		}else{
			activity.resultTeams.clear();
			// 名称中含有输入的任一字符即算匹配
			for(String key : activity.teamInfos.keySet()){
				String n = activity.teamInfos.get(key).getPosition();
				for (int i = 0; i < query.length(); i++) {
					// For example, query "ab" matches a name containing only "b"; the break adds
					// each entry once even when several characters match.
					int index = n.indexOf(query.charAt(i));
					if(-1 != index){
						activity.resultTeams.add(activity.teamInfos.get(key));
						break;
					} 
				}
			}
			if(activity.resultTeams.size() == 0){
				Toast.makeText(activity, "无法找到该球队名称", 500).show();
			}
			activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
