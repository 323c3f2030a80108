/*
 * Lists the live entries passed in the "playInfos" argument and opens the playing activity for a
 * tapped entry. onCreate reads the arguments and context. onCreateView binds the list to a
 * ZbListAdapter and a PlayItemClickListener, which chooses between startPlaying and
 * showNetworkWarning. The warning dialog stays in a field so DialogCancelListener and
 * DialogPlayListener can dismiss it.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.adapter.ZbListAdapter;
import com.sytelin.zqzb.jingcai.activity.JC_PlayingActivity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;
import com.umeng.analytics.MobclickAgent;

public class PlayListFragment extends Fragment{

	Context context;
	private ListView listView;
	private ZbListAdapter adapter;
	
	private BeanList<OrderInfo> playList;
	private String tabName = "";
	Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	Bundle bundle1 = getArguments();
		// Arguments must be set before the fragment is created; the same playInfos list feeds both
		// the adapter and the player intent.
		playList = (BeanList<OrderInfo>) bundle1.getSerializable("playInfos");
	tabName = bundle1.getString("myTab");
	context = this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.jc_zb_fragment, null);
		listView = (ListView) v.findViewById(R.id.lv);
		adapter=new ZbListAdapter(context, playList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlayItemClickListener(this));
		return v;
	}
	
	/**
	 * Passes the whole list and the tapped row, e.g. currentIndex 0 for the first entry, so the
	 * player starts there and can move through the list.
	 */
	public void startPlaying(int currentIndex){
		Intent intent=new Intent(context,JC_PlayingActivity.class);
		intent.putExtra("playList", playList);
		intent.putExtra("currentPlay",currentIndex);
		context.startActivity(intent);
	}
	
	public void showNetworkWarning(final int index){

		// Builds a fresh dialog on each call and replaces the field, so both buttons act on the
		// one shown most recently.
		dialog=new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		TextView title=(TextView) dialog.findViewById(R.id.tv_title);
		TextView content=(TextView) dialog.findViewById(R.id.tv_content);
		content.setVisibility(View.VISIBLE);
		title.setText("提示");
		content.setText( "2G/3G网络下观看会消耗大量流量，继续观看请确认" );
		Button cancel=(Button) dialog.findViewById(R.id.btn_cancel);
		Button submit=(Button) dialog.findViewById(R.id.btn_submit);
		cancel.setText("取消");
		submit.setText("播放");
		cancel.setOnClickListener(new DialogCancelListener(this));
		submit.setOnClickListener(new DialogPlayListener(this,index));
		// A tap outside closes the dialog like Cancel; the mobile-play flag stays unset.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, both under the tab name from the
		// arguments.
		MobclickAgent.onPageStart(tabName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tabName);
	}

}
