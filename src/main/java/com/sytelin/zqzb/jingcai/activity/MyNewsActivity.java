/*
 * Shows a message-centre screen: two header rows open MyCommentActivity with an action code, and a
 * list below is bound to a BeanList of OrderInfo through NewsAdapter. Each onResume calls
 * loadNews, which starts a background load only when no earlier one is still running. LoadNewsTask
 * appends fetched rows to the shared newsList and refreshes the adapter. While a row is being
 * bound, NewsAdapter may start a LoadImageTask that downloads a bitmap into that row's icon. The
 * list and adapter are created in initViews, so they exist before the first load from onResume.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.LoadStatusTask;
import com.sytelin.zqzb.util.NetworkUtils;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.OrderInfo;
import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyNewsActivity extends Activity implements OnClickListener,OnItemClickListener {
private HeadLayout headLayout;
private RelativeLayout commentLayout;
private RelativeLayout formLayout;
ImageView commentIcon;
ImageView formIcon;
private PullToRefreshListView listView;
BeanList<OrderInfo> newsList;
private NewsAdapter adapter;
private LoadStatusTask loadTask;
private LoadingDialog loadingDialog;
/**
 * Both counts come from the launching Intent under "comment" and "copy" and default to 0; a value
 * above zero makes the matching badge icon visible in initViews, while zero or a negative value
 * leaves the icon as the layout sets it.
 */
private int commentFlag=0;
private int copyFlag=0;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.jc_news_activity);
commentFlag=getIntent().getIntExtra("comment", 0);
copyFlag=getIntent().getIntExtra("copy", 0);
initViews();
}
@Override
protected void onStart() {
	super.onStart();
}
private void initViews(){
	headLayout=(HeadLayout) findViewById(R.id.news_head);
	headLayout.setTitle("消息中心");
	headLayout.getBackLayout().setOnClickListener(this);  
	
	commentLayout=(RelativeLayout) findViewById(R.id.news_comment);
	formLayout=(RelativeLayout) findViewById(R.id.news_form);
	commentIcon=(ImageView) findViewById(R.id.news_iv_comment);
	formIcon=(ImageView) findViewById(R.id.news_iv_form);
	if(commentFlag>0){
		commentIcon.setVisibility(View.VISIBLE);
	}
	if(copyFlag>0){
		formIcon.setVisibility(View.VISIBLE);
	}
	commentLayout.setOnClickListener(this);  
	formLayout.setOnClickListener(this);  
	
	listView=(PullToRefreshListView) findViewById(R.id.news_lv);
	// With the mode set to DISABLED, pulling the list is switched off even though a refresh
	// listener is attached on the next line.
	listView.setMode(PullToRefreshBase.Mode.DISABLED);
	listView.setOnRefreshListener(new NewsRefreshListener(this));
	listView.setOnItemClickListener(this);
	// The adapter is given this same BeanList instance, and LoadNewsTask later fills it, so
	// appending and then calling notifyDataSetChanged is enough to show new rows.
	newsList=new BeanList<OrderInfo>();
	adapter=new NewsAdapter(newsList,this);
	listView.setAdapter(adapter);
	
	
}
public void onClick(View v) {
	// The Intent is built before the switch and aimed at MyCommentActivity; the back case finishes
	// without using it, the comment row sends action 2 and the form row sends action 3.
	Intent intent=new Intent();
	intent.setClass(this, MyCommentActivity.class);
	switch(v.getId()){
	case R.id.jc_head_back:
		finish();
		break;
	case R.id.news_comment:
		intent.putExtra("action", 2);
		startActivity(intent);
		break;
	case R.id.news_form:
		intent.putExtra("action", 3);
		startActivity(intent);
		break;
		default:
			break;
	}
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

}
@Override
protected void onResume() {
	super.onResume();
	// This runs on every return to the foreground, not only the first, so the list is requested
	// again each time; the Umeng and JPush calls pair with the ones in onPause.
	loadNews();
	MobclickAgent.onPageStart("消息中心");
	MobclickAgent.onResume(this);
	JPushInterface.onResume(this);
}

/**
 * 加载最新数据
 */
private void loadNews(){
	// A new task starts only when none exists or the previous one is no longer RUNNING, so two
	// loads never overlap; the session token is read again on each call.
	if(loadTask==null||loadTask.getStatus()!=AsyncTask.Status.RUNNING){
		loadTask=new NewsLoadTask(this,this,UserSession.getToken(this));
		loadTask.execute();
	}
}

@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("消息中心");
	MobclickAgent.onPause(this);
	JPushInterface.onPause(this);
}


private class NewsAdapter extends BaseAdapter{

		private BeanList<OrderInfo> items;
		private Context context;
		public NewsAdapter(BeanList<OrderInfo> items,Context context){
		this.items=items;
		this.context=context;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder{
			TextView titleView;
			TextView detailView;
			TextView timeView;
			ImageView iconView;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.jc_news_item, null);
				holder.titleView=(TextView) convertView.findViewById(R.id.news_item_title);
				holder.detailView=(TextView) convertView.findViewById(R.id.news_item_detail);
				holder.timeView=(TextView) convertView.findViewById(R.id.news_item_time);
				holder.iconView=(ImageView) convertView.findViewById(R.id.news_item_icon);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			OrderInfo order=items.get(position);
			// The fields are mapped crosswise: the title view shows the order id, the detail view
			// shows the title and the time view shows the status.
			holder.titleView.setText(order.getOrderId());
			holder.detailView.setText(order.getTitle());
			holder.timeView.setText(order.getStatus());
			// The icon's tag holds the order's createTime string, and LoadImageTask reads it as
			// the download URL.
			holder.iconView.setTag(order.getCreateTime());
			// A row whose amount is "中奖" gets the fixed win image and no download. Otherwise a
			// download starts only if createTime is non-empty and the network is available, so a
			// row that fails both tests keeps whatever image its recycled view already had.
			if(order.getAmount().equals("中奖")){
				holder.iconView.setImageResource(R.drawable.state_pr_win);
			}
			else if(!TextUtils.isEmpty(order.getCreateTime())&&NetworkUtils.isNetworkAvailable(MyNewsActivity.this)){
				// The task is started here for a sender with a photo, so the image is fetched
				// from this line.
				new LoadImageTask(holder.iconView).execute();
			}
			return convertView;
		}
	}
/**
 * Fetches one page through the application's ApiFacade with the given keyword, page and page size,
 * and shows a loading dialog around the call. An exception is stored and the result stays null,
 * which onPostExecute sends to ErrorHandler. A non-null result, even an empty one, is appended to
 * the list, and an empty result also gives the "没有更多数据" toast.
 */
class LoadNewsTask extends AsyncTask<Void, Void, BeanList<OrderInfo>> {
	private Context context;
	private Exception error;
	private String keyword="";
	private int page;
	private int pageSize;
	public LoadNewsTask(String keyword,Context context,int pageFrom,int pageSize){
		this.keyword = keyword;
		this.context = context;
		this.page=pageFrom;
		this.pageSize=pageSize;
	}
	@Override
	protected void onPreExecute() {
		// The dialog goes into the activity's loadingDialog field, so onPostExecute dismisses
		// whichever dialog that field holds at the time.
		loadingDialog = new LoadingDialog(MyNewsActivity.this);
		loadingDialog.show("正在加载...");
	}
	@Override
	protected BeanList<OrderInfo> doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		BeanList<OrderInfo> newsList = null;
		try {
			newsList = api.fetchLotteryList(keyword, page, pageSize);
		} catch (Exception e) {
			error = e;
		}
		return newsList;
	}

	@Override
	protected void onPostExecute(BeanList<OrderInfo> result) {
		loadingDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(context, error);
		} else {
			// newsList here is the activity's field, not the local from doInBackground, so rows
			// build up across loads instead of replacing earlier ones.
			newsList.addAll(result);
			if(result.isEmpty()){
				//代表数据已经加载完
				ToastHelper.showShort(MyNewsActivity.this, "没有更多数据");
			}
			adapter.notifyDataSetChanged();
		}
	}
}
private class LoadImageTask extends AsyncTask<Void,Void,Bitmap>{
	private ImageView target;
	public LoadImageTask(ImageView target){
		this.target=target;
	}
	@Override
	protected Bitmap doInBackground(Void... params) {
		return downloadBitmap();
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
	protected Bitmap downloadBitmap(){
		// The URL is the String tag of the target view as it stands when this background work
		// runs, not as it stood when the task was created.
		String url=(String) target.getTag();
		HttpGet httpget=new HttpGet(url);
		Bitmap bitmap=null;
		try{
			HttpResponse response=com.sytelin.zqzb.net.HttpClientFactory.create().execute(httpget);
			byte[] resp=EntityUtils.toByteArray(response.getEntity());
			// Any exception from the request, the read or the decode is swallowed and leaves
			// bitmap null; decodeByteArray also returns null for bytes it can't decode, and both
			// cases end in the failure toast.
			bitmap=BitmapFactory.decodeByteArray(resp, 0, resp.length);
		}catch(Exception data){}
		return bitmap;
	}
	protected void showBitmap(Bitmap bitmap){
		if(bitmap==null){
			ToastHelper.showShort(MyNewsActivity.this, "图片获取失败");
		}else{
			target.setImageBitmap(bitmap);
		}
	}
}

}
