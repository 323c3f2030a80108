/*
 * Shows a match's odds as one list: one row per JingCai entry added as list headers, then a white
 * header row, then one adapter row per European bookmaker from europeOdds. Tapping a row opens a
 * popup over a dimmed window, titled with that row's name, and starts a LoadOddsTask that
 * downloads the row's odds-change history off the UI thread and fills the popup's list. Tapping
 * the popup title opens a smaller name picker built from opNames or jcNames, and picking a name
 * reloads the history for that entry. The fields tabType, mytv, matchId, the odds lists and both
 * popups are shared with the package's listener classes, which read and change them directly.
 */
package com.sytelin.zqzb.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.parser.json.OddsJsonParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.EuropeOdds;
import com.sytelin.zqzb.model.JingCaiOdds;
import com.sytelin.zqzb.model.OddsChange;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class OddsFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	/**
	 * Screen size and density, read once in onCreate; every popup size and offset is computed from
	 * it.
	 */
	private DisplayMetrics dm;
	private ListView oddsListView;
	private ListView historyListView;
	
	/**
	 * Both lists arrive as serializable arguments; asiaOdds entries become list headers, so their
	 * count shifts every position seen in onItemClick.
	 */
	BeanList<JingCaiOdds> asiaOdds;
	BeanList<EuropeOdds> europeOdds;
	
	/**
	 * Bounds are set in onCreate because setCompoundDrawables draws a drawable with the bounds it
	 * already has, and without them the arrow would have no size.
	 */
	private Drawable arrowDown;
	private Drawable arrowUp;
	
	private OpAdapter opAdapter;
	private ProgressBar progressBar;
	
	/**
	 * The activity window's own attribute object; its alpha drops to 0.4 while the odds popup is
	 * open and returns to 1 on close, and each change only takes effect after setAttributes.
	 */
	WindowManager.LayoutParams wlBackLight;

	private OddsHistoryAdapter adapter;
	
	/**
	 * Match id from the "id" argument, used only in JingCai history URLs.
	 */
	String matchId;
	
	/**
	 * Filled on a background thread by OddsNameLoader in the same order as europeOdds and
	 * asiaOdds, so an index into a names list picks the matching odds entry.
	 */
	List<String> opNames,jcNames;
	
	/**
	 * tabPupoup is the name picker shown under the history popup's title; oddsPupoup is the
	 * history popup; both are created anew each time they are shown.
	 */
	PopupWindow tabPupoup;
	PopupWindow oddsPupoup;
	
	//当前弹出的历史pop类型："op" 欧盘，"jc" 竞彩
	String tabType="";
	//标题
	TextView mytv;
	
	/**
	 * History URLs are this prefix plus match id, "/1/", maker id and ".json" for European odds,
	 * or plus matchId, "/0/", match key and ".json" for JingCai odds.
	 */
	private final String oddsUrl = "http://api.example/I/v1.php/SuperLive/OddsInfo/";
	
	//要统计的页面Tab
	private String pageTab="";
	
	/**
	 * The fragment must be created with an arguments bundle holding asiaOdds, europeOdds, id and
	 * myTab; without a bundle the first getSerializable call throws.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		asiaOdds = (BeanList<JingCaiOdds>) bundle.getSerializable("asiaOdds");
		europeOdds = (BeanList<EuropeOdds>) bundle.getSerializable("europeOdds");
		matchId = bundle.getString("id");
		pageTab=bundle.getString("myTab");
		
		Resources resources = getActivity().getResources();
		arrowUp = resources.getDrawable(R.drawable.ssxq_odds_arrow_up);
		arrowDown= resources.getDrawable(R.drawable.ssxq_odds_arrow_down);
		//设置箭头大小
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
 		
		wlBackLight = getActivity().getWindow().getAttributes(); 
		
		dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	}
	
	/**
	 * Headers are added before setAdapter, as older ListView versions require. With two JingCai
	 * rows, list positions 0 and 1 are those rows, 2 is the white header, and 3 onward map to
	 * europeOdds[0] onward.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View oddsView = inflater.inflate(R.layout.ssxq_odds_fragment, null);
		oddsListView = (ListView) oddsView.findViewById(R.id.odds_oupei);

		
		//提供欧盘数据
		opAdapter = new OpAdapter(getActivity(), europeOdds);
		//插入竞彩头
		for (int i = 0; i < asiaOdds.size(); i++) {
			// The index i picks the alternating row background inside createJcItemView.
			oddsListView.addHeaderView(createJcItemView(asiaOdds.get(i), i));
		}
		//添加网络标题
		oddsListView.addHeaderView(createOddsHeader());
		//设置adapter
		oddsListView.setAdapter(opAdapter);
		//设置点击事件
		oddsListView.setOnItemClickListener(this);
		oddsListView.setDividerHeight(0);
		
		//获取标题名称，用于弹出pop中的tab标题
		initTabData();
		
		return oddsView;
	}
	
	//加入欧盘头文件
		public View createOddsHeader(){
			// This extra header sits between the JingCai rows and the adapter rows, which is why
			// onItemClick subtracts one more from European positions and ignores a tap on it.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.ssxq_odds_jc_op_white, null);
			ImageView iv = (ImageView) view.findViewById(R.id.jc_op_white);
			iv.setBackgroundColor(Color.WHITE);
			return view;
		}

	@Override
	public void onStart() {
		super.onStart();
	}

	//创建竞彩
	public View createJcItemView(JingCaiOdds jcOdds,int index){
		// Builds one JingCai header row; every view is inflated fresh, so nothing carries over
		// between rows.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ssxq_odds_jcitem, null);
		
		TextView name = (TextView) view.findViewById(R.id.jc_name);
		TextView main = (TextView) view.findViewById(R.id.jc_main);
		TextView ping = (TextView) view.findViewById(R.id.jc_ping);
		TextView ke   = (TextView) view.findViewById(R.id.jc_ke);
		TextView pfl  = (TextView) view.findViewById(R.id.jc_pfl);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.jc_ll);
		
		ImageView ib1 = (ImageView) view.findViewById(R.id.jc_main_iv);
		ImageView ib2 = (ImageView) view.findViewById(R.id.jc_ping_iv);
		ImageView ib3 = (ImageView) view.findViewById(R.id.jc_ke_iv);
		
		TextView leftKey = (TextView) view.findViewById(R.id.jc_main_left);
		
		// Stays -1 when getResult cannot be parsed as an int, which leaves all three columns
		// unmarked.
		int result = -1;
		try {
			result = Integer.parseInt(jcOdds.getResult());
		} catch (Exception e) {
			
		}
		
		// The result code marks one column with the check icon and red text: 0 marks ke, 1 marks
		// ping, 3 marks main, and any other value leaves all three grey.
		if (result == 0) {
			ib3.setImageResource(R.drawable.ssxq_odds_jc_guo);
			ke.setTextColor(0xfff44336);
		}else {
			ib3.setImageBitmap(null);
			ke.setTextColor(0xff939393);
		}
		
		if (result == 1) {
			ib2.setImageResource(R.drawable.ssxq_odds_jc_guo);
			ping.setTextColor(0xfff44336);
		}else {
			ib2.setImageBitmap(null);
			ping.setTextColor(0xff939393);
		}
		
		if (result == 3) {
			ib1.setImageResource(R.drawable.ssxq_odds_jc_guo);
			main.setTextColor(0xfff44336);
		}else {
			ib1.setImageBitmap(null);
			main.setTextColor(0xff939393);
		}
		
		// Only the handicap entry shows its handicap in red brackets beside the main odds; every
		// other row blanks that label.
		if ("竞彩让球".equals(jcOdds.getTeamName())) {
			leftKey.setText("("+jcOdds.getHandicap()+")");
			leftKey.setTextColor(0xffc10000);
		}else {
			leftKey.setText("");
		}
	
		// Odd indexes get ssxq_selector_op_item and even ones the white selector, the opposite
		// parity from OpAdapter's test.
		if (index%2==1) {
			ll.setBackgroundResource(R.drawable.ssxq_selector_op_item);
		}else {
			ll.setBackgroundResource(R.drawable.ssxq_selector_op_item_white);
		}
		
		
		name.setText(jcOdds.getTeamName());
		main.setText(jcOdds.getWinOdds());
		ping.setText(jcOdds.getDrawnOdds());
		ke.setText(jcOdds.getLostOdds());
		pfl.setText(jcOdds.getProfitRate());
		
		
		return view;
	}
	
	//获取标题
	public void initTabData(){
          // Builds opNames and jcNames off the UI thread; onClick reads them later when the popup
          // title is tapped.
          Thread thread =new OddsNameLoader(this);
          thread.start();
	} 
	 
	//显示一个比赛信息的pop
	public void showOddsPopup(String tabName) {
		
		// The focusable view and focusable popup let the back key reach OddsPopupKeyListener.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ssxq_odds_op_pop, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		
		// Size and place are screen fractions: on 1080 x 1920 pixels the popup is 972 x 1152 at
		// (54, 384), so the 5% left offset centres it horizontally.
		oddsPupoup = new PopupWindow(view, dm.widthPixels*9/10, dm.heightPixels*6/10);
		oddsPupoup.setFocusable(true);
		oddsPupoup.showAtLocation(getView(), Gravity.TOP|Gravity.LEFT, dm.widthPixels/20, dm.heightPixels/5);
		
		ImageButton ibClose = (ImageButton) view.findViewById(R.id.odd_pop_close);
		mytv = (TextView) view.findViewById(R.id.odds_pop_tab);
		historyListView = (ListView) view.findViewById(R.id.odds_pop_lv);
		progressBar = (ProgressBar) view.findViewById(R.id.odds_pop_pb);
		//设置popTab标题
		mytv.setText(tabName);
		// A true tag means the next tap on the title opens the name picker.
		mytv.setTag(true);
		//设置监听事件
		mytv.setOnClickListener(this);
		
		ibClose.setOnClickListener(this);
		
		view.setOnKeyListener(new OddsPopupKeyListener(this));
		
		// Dims the activity window behind the popup; the close button and the back key set alpha
		// back to 1.
		wlBackLight.alpha = 0.4f;
		getActivity().getWindow().setAttributes(wlBackLight);
	}
	
	/**
	 * Positions count the header rows: below asiaOdds.size() is a JingCai row, above it a European
	 * row at index position - asiaOdds.size() - 1, and equal to it the white header, which opens
	 * nothing. With three JingCai rows, position 5 maps to europeOdds[1].
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
	
		//显示欧盘历史
		if (position>asiaOdds.size()) {
			// tabType records which list the popup shows, so the name picker and
			// TabItemClickListener use the matching names and URL form.
			tabType="op";
			// The maker's display name becomes the title, which onClick later looks up in opNames
			// to highlight the current entry.
			showOddsPopup(europeOdds.get(position-asiaOdds.size()-1).getMakerCnName());
			String url = oddsUrl+europeOdds.get(position-asiaOdds.size()-1).getMatchId()+
					"/1/"+europeOdds.get(position-asiaOdds.size()-1).getMakerId()+".json";
			new LoadOddsTask().execute(new String[]{url});
		}

		//显示竟彩历史
		if (position<asiaOdds.size()) {
			tabType="jc";
			showOddsPopup(asiaOdds.get(position).getTeamName());
			String url =  oddsUrl+matchId+"/0/"+asiaOdds.get(position).getMatchKey()+".json";
			loadHistory(url);
		}
	}
	 
    /**
     * Binds one row per European odds entry and reuses row views through OpViewHolder; since
     * recycled rows keep old arrows and colors, each branch below sets both explicitly.
     */
    class OpAdapter extends BaseAdapter{

    	private BeanList<EuropeOdds> opList;
		private Context context;
    	
		public OpAdapter(Context context ,BeanList<EuropeOdds> opList) {
			this.context = context;
			this.opList = opList;
		}
		
		@Override
		public int getCount() {
			
			return opList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return opList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			OpViewHolder holder;
			if (convertView==null) {
				holder = new OpViewHolder();
				
				convertView = LayoutInflater.from(context).inflate(R.layout.ssxq_odds_opitem, null);
				
				holder.tvName = (TextView) convertView.findViewById(R.id.op_name);
				holder.tvMain = (TextView) convertView.findViewById(R.id.op_main);
				holder.tvPing = (TextView) convertView.findViewById(R.id.op_ping);
				holder.tvKe = (TextView) convertView.findViewById(R.id.op_ke);
				holder.tvPfl = (TextView) convertView.findViewById(R.id.op_pfl);
				holder.rl = (LinearLayout) convertView.findViewById(R.id.op_ll);
				
				convertView.setTag(holder);
			}else {
				holder = (OpViewHolder) convertView.getTag();
			}
			
			EuropeOdds oddsBean = opList.get(position);
			
			// Positions here count adapter rows only, without the headers, so the first European
			// row is position 0 and gets ssxq_selector_op_item.
			if (position%2==0) {
				holder.rl.setBackgroundResource(R.drawable.ssxq_selector_op_item);
			}else {
				holder.rl.setBackgroundResource(R.drawable.ssxq_selector_op_item_white);
			}
		
			holder.tvName.setText(oddsBean.getMakerCnName());
			holder.tvMain.setText(oddsBean.getWinOdds());
			holder.tvPing.setText(oddsBean.getDrawnOdds());
			holder.tvKe.setText(oddsBean.getLostOdds());
			holder.tvPfl.setText(oddsBean.getProfitRate());

			//设置主赛果指数
			if (oddsBean.getWinTrend()>0) {
				holder.tvMain.setCompoundDrawables(null, null, arrowUp, null);
				holder.tvMain.setTextColor(0xfff44336);
			}else if(oddsBean.getWinTrend()<0) {
				holder.tvMain.setCompoundDrawables(null, null, arrowDown, null);
				holder.tvMain.setTextColor(0xff4ab0f4);
			}else{
				holder.tvMain.setCompoundDrawables(null, null, null, null);
				holder.tvMain.setTextColor(0xff9fb1b2);
			}
			//设置和赛果指数
			if (oddsBean.getDrawTrend()>0) {
				holder.tvPing.setCompoundDrawables(null, null, arrowUp, null);
				holder.tvPing.setTextColor(0xfff44336);
			}else if(oddsBean.getDrawTrend()<0) {
				holder.tvPing.setCompoundDrawables(null, null, arrowDown, null);
				holder.tvPing.setTextColor(0xff4ab0f4);
			}else{
				holder.tvPing.setCompoundDrawables(null, null, null, null);
				holder.tvPing.setTextColor(0xff9fb1b2);
			}
			//设置客赛果指数
			if (oddsBean.getLostTrend()>0) {
				holder.tvKe.setCompoundDrawables(null, null, arrowUp, null);
				holder.tvKe.setTextColor(0xfff44336);
			}else if(oddsBean.getLostTrend()<0) {
				holder.tvKe.setCompoundDrawables(null, null, arrowDown, null);
				holder.tvKe.setTextColor(0xff4ab0f4);
			}else{
				holder.tvKe.setCompoundDrawables(null, null, null, null);
				holder.tvKe.setTextColor(0xff9fb1b2);
			}
	
			return convertView;
		}
		
		class OpViewHolder{
			TextView tvName;
			TextView tvMain;
			TextView tvPing;
			TextView tvKe;
			TextView tvPfl;
			LinearLayout rl;
		}
    	
    }

   /**
    * Handles the two clickable views inside the history popup: the title toggles the name picker,
    * and the close button dismisses the popup and restores full window alpha.
    */
   @Override
   public void onClick(View v) {
	switch (v.getId()) {
	case R.id.odds_pop_tab:
		// The tag is set true by showOddsPopup, by the picker's dismiss listener and by a picked
		// item; when true the picker opens, otherwise the open picker is closed.
		if ((Boolean) mytv.getTag()) {
			if (tabType.equals("op")) {
				//获取选择的Title
				int index = 0;
				for (int i = 0; i < opNames.size(); i++) {
					if (opNames.get(i).equals(mytv.getText().toString())) {
						index = i;
						break;
					}
				}
				showTabPopup(index, opNames);
			}
			
			if (tabType.equals("jc")) {
				int index = 0;
				for (int i = 0; i < jcNames.size(); i++) {
					if (jcNames.get(i).equals(mytv.getText().toString())) {
						index = i;
						break;
					}
				}
				showTabPopup(index, jcNames);
			}
		}else {
			tabPupoup.dismiss();
		}
		
		break;
	case R.id.odd_pop_close:
		oddsPupoup.dismiss();
		wlBackLight.alpha = 1f;
		getActivity().getWindow().setAttributes(wlBackLight);
		break;
	default:
		break;
	}
	   
}

   /**
    * Shows the names as a 150 x 240 dp popup just under the history popup's title: x is that
    * popup's left edge plus 5 pixels and y its top plus 43 dp, so on 1080 x 1920 at density 3 it
    * lands at (59, 513).
    */
   public void showTabPopup(int position,List<String> names){
	   View view = getActivity().getLayoutInflater().inflate(R.layout.ssxq_odds_pop_tab, null);
   	
	   tabPupoup = new PopupWindow(view, (int)(150*dm.density), (int)(240*dm.density));
   	
	   tabPupoup.setFocusable(true);
	   tabPupoup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_odds_pop_tab));
	   // On any dismissal the listener sets the title tag back to true, so the next title tap
	   // reopens the picker.
	   tabPupoup.setOnDismissListener(new OddsPopupDismissListener(this));
	   tabPupoup.showAtLocation(getView(), Gravity.TOP|Gravity.LEFT, dm.widthPixels/20+5, (int) (dm.heightPixels/5+43*dm.density));
   	
	   ListView listView = (ListView) view.findViewById(R.id.odds_pop_tab_lv);
	   listView.setDividerHeight(0);
	   listView.setAdapter(new TabAdapter(getActivity(),names,position));
   	
	   // Scrolls the list so the current name is in view.
	   listView.setSelection(position);
   }

   
   /**
    * Lists names with the entry at pos in teal and the rest grey; fra lets TabItemClickListener, a
    * separate class, reach the fragment through this adapter.
    */
   public class TabAdapter extends BaseAdapter{

   	//外部Fragment，供条目点击监听使用
   	final OddsFragment fra = OddsFragment.this;
   	List<String> names;
   	Context context;
   	int pos;
   	
   	public TabAdapter(Context context,List<String> list,int index) {
   		names = list;
   		this.context = context;
   		pos = index;
   	}
   	
   	
   	@Override
   	public int getCount() {
   		
   		return names.size();
   	}
   	@Override
   	public Object getItem(int position) {
   		
   		return names.get(position);
   	}
   	@Override
   	public long getItemId(int position) {
   		
   		return position;
   	}

   	@Override
   	public View getView(int position, View convertView, ViewGroup parent) {
   		
   		TabViewHolder holder;
   		if (convertView==null) {
   			holder = new TabViewHolder();
   			
   			convertView = LayoutInflater.from(context).inflate(R.layout.ssxq_odds_pop_tab_item, null);
   			
   			holder.tv = (TextView) convertView.findViewById(R.id.odds_pop_tab_item);
   			
   			convertView.setTag(holder);
   		}else {
   			holder = (TabViewHolder) convertView.getTag();
   		}
   		
   		
   		holder.tv.setText(names.get(position));
   		
   		holder.tv.setTextColor(0xff939393);
   		
   		// pos is fixed when the picker is built, so the highlight marks the name that was current
   		// when it opened; each bind sets the color because row views are recycled.
   		if (position==pos) {
   			holder.tv.setTextColor(0xff179fa5);
		}else {
			holder.tv.setTextColor(0xff939393);
		}
   		
   		// A new listener per bind carries this row's position, which indexes the same odds list
   		// the names were built from.
   		holder.tv.setOnClickListener(new TabItemClickListener(this,position));
		return convertView;
   	}
   	
   	class TabViewHolder{
   		TextView tv;
   	}
   	
    }
   
   /**
    * Binds one odds-change record per row: time, the three odds and the profit rate, with trend
    * arrows on the three odds only.
    */
   private class OddsHistoryAdapter extends BaseAdapter{

		BeanList<OddsChange> oddsList;
		Context context;
		
		
		public OddsHistoryAdapter(Context context,BeanList<OddsChange> oddsList) {
			this.context = context;
			this.oddsList = oddsList;
		}
		
		@Override
		public int getCount() {
			
			return oddsList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return oddsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HistoryViewHolder holder;
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ssxq_odds_pop_list_item, null);
				holder = new HistoryViewHolder();
				
				holder.tvTime = (TextView) convertView.findViewById(R.id.odds_pop_item_list_tvTime);
				holder.tvValue0 = (TextView) convertView.findViewById(R.id.odds_pop_item_list_tv0);
				holder.tvValue1= (TextView) convertView.findViewById(R.id.odds_pop_item_list_tv1);
				holder.tvValue2= (TextView) convertView.findViewById(R.id.odds_pop_item_list_tv2);
				holder.tvValue3= (TextView) convertView.findViewById(R.id.odds_pop_item_list_tv3);
				
				holder.ivValue0= (ImageView) convertView.findViewById(R.id.odds_pop_item_list_iv0);
				holder.ivValue1= (ImageView) convertView.findViewById(R.id.odds_pop_item_list_iv1);
				holder.ivValue2= (ImageView) convertView.findViewById(R.id.odds_pop_item_list_iv2);
				
				// The layout's own text colors are saved once per inflated row so that every later
				// bind can restore them before applying trend colors.
				holder.color0 = holder.tvValue0.getTextColors();
				holder.color1 = holder.tvValue1.getTextColors();
				holder.color2 = holder.tvValue2.getTextColors();
				
				convertView.setTag(holder);
			}else {
				holder = (HistoryViewHolder) convertView.getTag();
			}

			OddsChange oddssBean = new OddsChange();
			oddssBean = oddsList.get(position);
			
			holder.tvTime.setText(oddssBean.getTime());
			holder.tvValue0.setText(oddssBean.getWinOdds());
			holder.tvValue2.setText(oddssBean.getLostOdds());
			holder.tvValue1.setText(oddssBean.getDrawnOdds());
			holder.tvValue3.setText(oddssBean.getProfitRate());
			
			
			// Clearing arrows and restoring colors first keeps a recycled row from showing the
			// previous record's trend.
			holder.ivValue0.setImageDrawable(null);
			holder.ivValue1.setImageDrawable(null);
			holder.ivValue2.setImageDrawable(null);
			holder.tvValue0.setTextColor(holder.color0);
			holder.tvValue1.setTextColor(holder.color1);
			holder.tvValue2.setTextColor(holder.color2);
			
			// Trends are strings parsed as floats: above zero sets an up arrow and red, below zero
			// a down arrow and blue, and zero keeps the reset state.
			if (Float.parseFloat(oddssBean.getWinTrend())>0) {
				holder.ivValue0.setImageResource(R.drawable.ssxq_odds_arrow_up);
				holder.tvValue0.setTextColor(0xfff44336);
				
			}
			
			if (Float.parseFloat(oddssBean.getDrawTrend())>0) {
				holder.ivValue1.setImageResource(R.drawable.ssxq_odds_arrow_up);
				holder.tvValue1.setTextColor(0xfff44336);
			}
			
			if (Float.parseFloat(oddssBean.getLostTrend())>0) {
				holder.ivValue2.setImageResource(R.drawable.ssxq_odds_arrow_up);
				holder.tvValue2.setTextColor(0xfff44336);
			}
			

			if (Float.parseFloat(oddssBean.getWinTrend())<0) {
				holder.ivValue0.setImageResource(R.drawable.ssxq_odds_arrow_down);
				holder.tvValue0.setTextColor(0xff4ab0f4);
			}
			
			if (Float.parseFloat(oddssBean.getDrawTrend())<0) {
				holder.ivValue1.setImageResource(R.drawable.ssxq_odds_arrow_down);
				holder.tvValue1.setTextColor(0xff4ab0f4);
			}
			
			if (Float.parseFloat(oddssBean.getLostTrend())<0) {
				holder.ivValue2.setImageResource(R.drawable.ssxq_odds_arrow_down);
				holder.tvValue2.setTextColor(0xff4ab0f4);
			}
			
			
			return convertView;
		}
		
		class HistoryViewHolder{
			TextView tvTime;
			TextView tvValue0;
			TextView tvValue1;
			TextView tvValue2;
			TextView tvValue3;
			
			ImageView ivValue0;
			ImageView ivValue1;
			ImageView ivValue2;
			
			ColorStateList color0;
			ColorStateList color1;
			ColorStateList color2;
		}
   }
   
   
   //#################################　历史数据解析类 ##################################
   private class LoadOddsTask extends AsyncTask{

	@Override
	protected Object doInBackground(Object... params) {
		
		// Runs off the UI thread; the cast works because callers pass a String[] as the varargs
		// array itself, so params already is a String[] whose first element is the URL.
		return loadOddsJson((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
	
		// Runs on the UI thread, so applyHistory may touch the popup's views.
		applyHistory((BeanList<OddsChange>)result);
	}
	
	//下载并解析json文件,赔率历史变化
	protected BeanList<OddsChange> loadOddsJson(String... params){

		// Any exception from the request or the parser is printed and leaves beans null; a null or
		// empty result returns null, so the caller has one case for no data.
		BeanList<OddsChange> beans = null;
		
		OddsJsonParser parser;
		try {
			parser = new OddsJsonParser();
			beans = parser.parse(fetchUrlText(params[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (beans != null && !beans.isEmpty()) {
			return beans;
		}
		return null;
	}
	
	 //显示历史
    protected void applyHistory(BeanList<OddsChange> beans){
    	// Only a non-empty result replaces the history adapter and hides the progress bar.
    	if (beans!=null) {
    		  adapter = new OddsHistoryAdapter(getActivity(), beans);
		   	  
		   	  historyListView.setAdapter(adapter);
		   	  progressBar.setVisibility(View.GONE);
		   }
	}
   }

	//#################################################################################
	
	public void loadHistory(String address){
		// Each call starts its own LoadOddsTask for one URL.
		new LoadOddsTask().execute(new String[]{address});
	} 
	
	//#######################  网络下载数据#######################
	//获取网页文本，请求失败时返回null
	public String fetchUrlText(String address) throws ClientProtocolException, IOException{

         // Blocks on the network, so callers must be off the UI thread as LoadOddsTask is;
         // connection and protocol errors throw rather than return null.
         HttpGet httpGet = new HttpGet(address);
         HttpClient httpClient = com.sytelin.zqzb.net.HttpClientFactory.create();
         HttpResponse response = httpClient.execute(httpGet);
         HttpEntity entity;
         String stringEntity="";
         if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
     		/* 取出响应字符串 */
        	 entity = response.getEntity();
        	 stringEntity = EntityUtils.toString(entity);
        	 return stringEntity;
		 }else {
			return null;
		}
	}
	//#########################################################
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls pair up in onResume and onPause under the pageTab name taken
		// from the arguments.
		MobclickAgent.onPageStart(pageTab);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTab);
	}
}
