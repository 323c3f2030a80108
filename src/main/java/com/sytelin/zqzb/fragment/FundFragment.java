/*
 * List tab of OrderInfo entries, received as the serialized "playInfos" argument, shown through
 * VideoListAdapter. Item clicks go to an ItemClickListener that holds this fragment. openItem
 * marks one entry as chosen and asks the host activity to seek its player to that position.
 * showConfirmDialog builds a confirmation dialog about mobile data use, whose buttons are wired to
 * listeners that receive this fragment and the selected position.
 */
package com.sytelin.zqzb.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.adapter.VideoListAdapter;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;
import com.umeng.analytics.MobclickAgent;

public class FundFragment extends Fragment {
    private ListView listView;
    private VideoListAdapter adapter;
    private BeanList<OrderInfo> playInfos;
    private String tabName = "";
	Dialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The adapter gets this same list, so the flag changes in openItem show after
        // notifyDataSetChanged.
        playInfos = (BeanList<OrderInfo>) args.getSerializable("playInfos");
        // Used as the MobclickAgent page name in onResume and onPause.
        tabName = args.getString("myTab");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ssxq_jijin_fragment, null);
        listView = (ListView) v.findViewById(R.id.lv);

        adapter = new VideoListAdapter(getActivity(), playInfos);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));

        return v;
    }

    /**
     * Clears the paid flag on every entry, then sets it and a quantity of 1 on the chosen one, so
     * at most one entry is flagged. For example, with five entries and position 2, only index 2
     * ends up paid. The host must be an SSXQFragmentActivity or the cast throws; position must be
     * a valid index.
     */
    public void openItem(int position) {
        for(OrderInfo oi : playInfos) {
            oi.setPaid(false);
        }
        OrderInfo info = playInfos.get(position);
        info.setPaid(true);
        info.setQuantity(1);
        adapter.notifyDataSetChanged();

        ((SSXQFragmentActivity)getActivity()).seekPlayer(position);
    }

    /**
     * selectedPos is handed to the submit button's listener, so the choice made in the list
     * reaches it after confirmation.
     */
    public void showConfirmDialog(final int selectedPos){
    	confirmDialog = new Dialog(getActivity(),R.style.dialog);
		confirmDialog.setContentView(R.layout.dialog);
		TextView tv_title = (TextView) confirmDialog.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) confirmDialog.findViewById(R.id.tv_content);
		tv_content.setVisibility(View.VISIBLE);
		tv_title.setText("提示");
		tv_content.setText("2G/3G网络下观看会消耗大量流量，继续观看请确认");
		Button btn_cancel = (Button) confirmDialog.findViewById(R.id.btn_cancel);
		Button btn_submit = (Button) confirmDialog.findViewById(R.id.btn_submit);
		btn_cancel.setText("取消");
		btn_submit.setText("播放");
		btn_cancel.setOnClickListener(new CancelClickListener(FundFragment.this));
		btn_submit.setOnClickListener(new ChoiceClickListener(FundFragment.this,selectedPos));
		// Touching outside also dismisses the dialog, in addition to the cancel button.
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();
    }
    

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tabName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tabName);
    }
}
