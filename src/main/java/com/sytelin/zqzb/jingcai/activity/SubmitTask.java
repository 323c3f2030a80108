package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.HashSet;

/**
 * Fetches the balance and current term, then opens the payment screen with the bet slip's codes,
 * multiple, total and reward range.
 */
class SubmitTask extends DetailLoadTask {

	final JC_TzlActivity activity;

	SubmitTask(JC_TzlActivity activity, Context context, String token, String type) {
		super(context, token, type);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.bonusHelper = new LoadingDialog(activity);
		activity.bonusHelper.show("请稍候...");
	}

	@Override
	protected void onPostExecute(UserInfo2 result) {
		activity.bonusHelper.dismiss();
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(activity, result.getPhone(), 1000).show();
			if ("null token".equals(result.getEmail())) {
				LoginHelper.startLoginActivity(activity);
			}
		} else {
			Intent intent = new Intent(activity, JC_PaymentsActivity.class);
			intent.putExtra("type", "竞彩足球");
			intent.putExtra("codes", buildCodes());
			intent.putExtra("beishu", activity.multiple);
			intent.putExtra("money", activity.totalAmount);
			intent.putExtra("term", result.getName());
			intent.putExtra("balance", result.getType());
			intent.putExtra("minRewards", NumberFormatter.format(activity.minReward * activity.multiple * 2));
			intent.putExtra("maxRewards", NumberFormatter.format(activity.maxReward * activity.multiple * 2));
			intent.putExtra("betId", "");
			activity.startActivity(intent);
		}
	}

	/**
	 * The slip as "matchId=SPF3,CBF1:0;matchId=JQS2|2*1,3*1": each ticked match with its options
	 * of the play types switched on, then the chosen pass types.
	 */
	static String buildCodes() {
		StringBuilder sb = new StringBuilder();
		HashSet<String> types = SelectionManager.enabledPlayTypes;
		for (MatchDetail4 match : SelectionManager.selections) {
			if (!match.isSelected()) {
				continue;
			}
			StringBuilder opts = new StringBuilder();
			if (types.contains("胜平负")) {
				appendOptions(opts, "SPF", match.getSelections().getSpf());
			}
			if (types.contains("让球胜平负")) {
				appendOptions(opts, "RQSPF", match.getSelections().getRqspf());
			}
			if (types.contains("比分")) {
				appendOptions(opts, "CBF", match.getSelections().getCorrectScores());
			}
			if (types.contains("进球数")) {
				appendOptions(opts, "JQS", match.getSelections().getTotalGoals());
			}
			if (types.contains("半全场")) {
				appendOptions(opts, "BQC", match.getSelections().getHalfFull());
			}
			if (opts.length() > 0) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(match.getMatchId()).append('=').append(opts);
			}
		}
		sb.append('|');
		for (int i = 0; i < SelectionManager.passCounts.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(SelectionManager.passCounts.get(i)).append("*1");
		}
		return sb.toString();
	}

	private static void appendOptions(StringBuilder opts, String type, HashSet<String> codes) {
		for (String code : codes) {
			if (opts.length() > 0) {
				opts.append(',');
			}
			opts.append(type).append(code);
		}
	}
}
