/*
 * Shows one news item in one of two ways. If the intent carries a non-empty webUrl, the item opens
 * in a WebView with the device udid sent as a request header. Otherwise the WebView is hidden and
 * LoadNewsTask fetches the item by id from the API, filling the title, time, source, content and
 * picture views. Page-load completion and the page script's closeProgressBar call both post
 * message 1 to handler. Whenever the screen resumes, and whenever the loading layout is tapped to
 * retry, network availability decides whether the content or the loading layout is shown.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.NoticeInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NewsXQActivity extends Activity implements View.OnClickListener {

	private TextView titleView,newsTitleView,timeView,sourceView,contentView;
	private ImageButton backButton;
	private WebView webView;
	private ImageView picView;
	private ScrollView scrollView;
	private LinearLayout loadingLayout;
	
	ProgressBar progressBar;
	
	/**
	 * newsId is parsed as an int only when no webUrl is given.
	 */
	private String newsId,webUrl;
	
	/**
	 * Extra request headers sent with the web page; onCreate puts the device udid here.
	 */
	private HashMap<String, String> headers=new HashMap<String,String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_xq);
		
		newsId=getIntent().getStringExtra("id");
		webUrl=getIntent().getStringExtra("webUrl");
		
		headers.put("udid", AppConfig.udid);
		initViews();
		// A non-empty webUrl goes to the WebView; a null or empty one makes the activity fetch the
		// item through the API by newsId instead.
		if(webUrl!=null && !"".equals(webUrl)){
			progressBar.setVisibility(View.VISIBLE);
			webView.loadUrl(webUrl,headers);
		}
		else {
			webView.setVisibility(View.GONE);
			new LoadNewsTask().execute();
		}
		
	}
	public void initViews(){	
		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		titleView=(TextView)findViewById(R.id.tv_title);
		titleView.setText("新闻");
		backButton=(ImageButton)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		scrollView=(ScrollView)findViewById(R.id.sv);
		loadingLayout=(LinearLayout)findViewById(R.id.ll_detail_loading);
		loadingLayout.setOnClickListener(this);
		newsTitleView=(TextView)findViewById(R.id.tv_news_title);
		timeView=(TextView)findViewById(R.id.tv_time);
		sourceView=(TextView)findViewById(R.id.tv_source);
		contentView=(TextView)findViewById(R.id.tv_content);
		picView=(ImageView)findViewById(R.id.iv_pic);
		webView=(WebView)findViewById(R.id.wv);
		initWebView();
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Receives message 1 both when the page reaches full progress and when page script calls
	 * closeProgressBar.
	 */
	Handler handler=new NewsXQHideHandler(this);
	
	public void initWebView(){
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置可以自动打开窗口
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 启用插件
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Page script can call zetq.closeProgressBar(), since only methods marked
		// @JavascriptInterface are reachable from the page.
		webView.addJavascriptInterface(new JsObject(), "zetq");
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_detail_loading:
			// The loading layout doubles as a retry button: it fetches again only if the network
			// is up, and otherwise stays visible and shows a toast.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				scrollView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				scrollView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				new LoadNewsTask().execute();
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen shows either the content or the loading layout, depending on
		// current network availability.
		if (NetworkUtils.isNetworkAvailable(this)) {
			scrollView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			scrollView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onPageStart("新闻详情");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻详情");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	class LoadNewsTask extends AsyncTask<Void, Void, com.sytelin.zqzb.model.NoticeInfo>{
		protected Exception error=null;
		@Override
		protected com.sytelin.zqzb.model.NoticeInfo doInBackground(Void... params) {
			return loadNews(params);
		}
		@Override
		protected void onPostExecute(com.sytelin.zqzb.model.NoticeInfo result) {
			showNews(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scrollView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		protected com.sytelin.zqzb.model.NoticeInfo loadNews(Void...params){
			ApiFacade api=((SuperLiveApplication)SuperLiveApplication.appContext).getApi();
			NoticeInfo news=null;
			try {
				// A null or non-numeric newsId makes parseInt throw, and that exception lands in
				// error like any API failure.
				news=api.fetchNode(Integer.parseInt(newsId));
			} catch (Exception e) {
				error=e;
			}
			return news;
		}
		protected void showNews(com.sytelin.zqzb.model.NoticeInfo news){
			scrollView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if(news!=null){
				newsTitleView.setText(news.getTitle());
				// Shows characters 5 through 15 of the time string, so the string must be at least
				// 16 characters long.
				timeView.setText(news.getTime().substring(5, 16));
				sourceView.setText(news.getSource());
				contentView.setText(news.getContent());
				
				if(news.getImageUrl() != null && ! "".equals(news.getImageUrl())){
					// load the picture right away, or only when it is tapped
					if (ImageLoader.canLoadImages(NewsXQActivity.this)) {
						ImageLoader.instance.displayImage(news.getImageUrl(), picView, ImageLoader.placeholder);
					} else {
						// The listener is given the URL and the view, so the image is fetched only
						// once the user taps it.
						picView.setOnClickListener(new ImageClickListener(news.getImageUrl(), picView));
					}
				}
				else{
					picView.setVisibility(View.GONE);
				}
				
			}else{
				// A null result means the fetch failed, and the stored exception is passed to
				// ErrorHandler.
				ErrorHandler.handle(NewsXQActivity.this, error);
			}
		}
	}
	
	class ProgressChromeClient extends WebChromeClient{
		public void onProgressChanged(WebView view, int newProgress) {
			
			// Only the final value of 100 sends the message; intermediate progress values are
			// ignored.
			if(newProgress==100){
				handler.sendEmptyMessage(1);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	class JsObject{
		@JavascriptInterface
		public void closeProgressBar(){
			handler.sendEmptyMessage(1);
		}
	}
}
