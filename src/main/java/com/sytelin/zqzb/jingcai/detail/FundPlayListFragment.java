/*
 * Lists the videos passed in the "playInfos" argument and opens the playing activity for a tapped
 * entry. onCreate reads the arguments and keeps the activity as context. onCreateView binds the
 * list to a VideoListAdapter and a FundItemClickListener, which calls startPlaying or
 * showNetworkWarning. The warning dialog is kept in a field so FundCancelListener and
 * FundPlayListener can dismiss it.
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
import com.sytelin.zqzb.adapter.VideoListAdapter;
import com.sytelin.zqzb.jingcai.activity.JC_PlayingActivity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;
import com.umeng.analytics.MobclickAgent;

public class FundPlayListFragment extends Fragment{

	Context context;
	private ListView listView;
	private VideoListAdapter adapter;
	
	private BeanList<OrderInfo> playList;
	private String tabName = "";
	Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Bundle bundle1 = getArguments();
		// Arguments must be set before the fragment is created; playInfos becomes both the shown
		// list and the list handed to the player.
		playList = (BeanList<OrderInfo>) bundle1.getSerializable("playInfos");
		tabName = bundle1.getString("myTab");
		// The fragment lifecycle runs onCreate before onCreateView, so context is ready when the
		// adapter and the click listener need it.
		context = this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ssxq_jijin_fragment, null);
		listView = (ListView) v.findViewById(R.id.lv);
		adapter = new VideoListAdapter(context, playList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FundItemClickListener(this));
		return v;
	}
	
	/**
	 * The player gets the whole list plus the starting row, e.g. currentIndex 2 starts at the
	 * third entry, so it can move between entries.
	 */
	public void startPlaying(int currentIndex){
		Intent intent=new Intent(context,JC_PlayingActivity.class);
		intent.putExtra("playList", playList);
		intent.putExtra("currentPlay",currentIndex);
		context.startActivity(intent);
	}
	
	public void showNetworkWarning(final int index){

		// Each call builds a new dialog and replaces the field, so the button listeners dismiss
		// the one shown most recently.
		dialog=new Dialog(context, R.style.dialog);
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
		cancel.setOnClickListener(new FundCancelListener(this));
		submit.setOnClickListener(new FundPlayListener(this,index));
		// A tap outside the dialog closes it just as Cancel does, with no playback and no change
		// to the flag.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause are reported to analytics under the same
		// tab name.
		MobclickAgent.onPageStart(tabName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tabName);
	}

}
