/*
 * Shows the user's projects as a paged list. onCreate loads page 1, refresh reloads from page 1
 * and loadNextPage asks for the next page; each of them goes through loadProjects, which starts a
 * LoadProjectTask only when none is running. The task calls fetchHistoryPage with AppConfig.token
 * and hands its Entity result to onProjectsResult on the UI thread. The result is null after an
 * exception, a UserInfo3 carrying a server message, or otherwise a BeanList of AccountInfo that is
 * added to projectList, the list the ProxyOrderAdapter shows. Tapping a row opens
 * JC_FangAnXQActivity.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.adapter.ProxyOrderAdapter;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 方案列表
 */
public class MyProjectActivity extends Activity implements OnClickListener, OnItemClickListener {
private HeadLayout headLayout;
private PullToRefreshListView listView;
private ProxyOrderAdapter adapter;
private BeanList<AccountInfo> projectList;
private LoadProjectTask loadTask;
private View failView;
private TextView emptyText;
/**
 * The page to request, counted from 1; refresh sets it to 1 and loadNextPage adds one before
 * loading.
 */
private int page=1;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.jc_project_activity);
	projectList=new BeanList<AccountInfo>();
	initViews();
	refresh();
}
/**
 * 初始化UI视图。关联数据和点击监听器
 */
public void initViews(){
	headLayout=(HeadLayout) findViewById(R.id.project_head);
	headLayout.getBackLayout().setOnClickListener(this);
	headLayout.setTitle("投注");
	emptyText=(TextView) findViewById(R.id.jc_pulltext);
	emptyText.setVisibility(View.GONE);
	listView=(PullToRefreshListView) findViewById(R.id.project_lv);
	listView.setOnRefreshListener(new ProjectRefreshListener(this));
	adapter=new ProxyOrderAdapter(this,projectList);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(this);
	failView=findViewById(R.id.project_fail);
	// The failure view works as a retry button: it calls loadProjects with the current page and
	// does not reset it.
	failView.setOnClickListener(this);
	failView.setVisibility(View.GONE);
}
public void onClick(View v) {
	switch(v.getId()){
	case R.id.jc_head_back:
		finish();
		break;
	case R.id.project_fail:
		loadProjects();
		break;
		default:
			break;
	}
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is skipped and the rest are shifted down by one to index projectList; for
		// example, position 3 opens item 2 and passes its getRealName value as "planNo".
		if(position>0){
			Intent intent=new Intent(this,JC_FangAnXQActivity.class);
			intent.putExtra("planNo", projectList.get(position-1).getRealName());
			startActivity(intent);
		}
}
public void refresh(){
	if(loadTask!=null&&loadTask.getStatus()==AsyncTask.Status.RUNNING){
		return;
	}
	page=1;
	loadProjects();
}
public void loadNextPage(){
	// Incremented before the request; a failed next-page load gives it back, so a retry asks
	// for that same page.
	if(loadTask!=null&&loadTask.getStatus()==AsyncTask.Status.RUNNING){
		return;
	}
	page++;
	loadProjects();
}
private void loadProjects(){
	if(loadTask==null||loadTask.getStatus()!=AsyncTask.Status.RUNNING){
		loadTask=new LoadProjectTask(page);
		loadTask.execute();
	}
}
@Override
protected void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("投注");
	MobclickAgent.onResume(this);
	JPushInterface.onResume(this);
}
@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("投注");
	MobclickAgent.onPause(this);
	JPushInterface.onPause(this);
}
class LoadProjectTask extends AsyncTask<Void, Void, Entity> {
	/**
	 * The task keeps its own copy of the page number, taken when it is built; inside the task,
	 * page means this field and not the activity's.
	 */
	private int page;
	private Exception error;
	public LoadProjectTask(int pageIndex){
		page=pageIndex;
	}
	@Override
	protected Entity doInBackground(Void... params) {
		return requestProjects();
	}

	@Override
	protected void onPostExecute(Entity result) {
		onProjectsResult(result);
	}
	protected Entity requestProjects(){
		Entity result=null;
		ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
		try {
			result = api.fetchHistoryPage(AppConfig.token, page);
		} catch (Exception e) {
			error = e;
		}
		return result;
	}
	
	protected void onProjectsResult(Entity results){
		// The pull-to-refresh indicator is stopped first, whatever the outcome.
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
		// This decrement and the page == 1 test below both act on the task's own page field.
		if((results==null||results instanceof UserInfo3)&&page>1){
			page--;
		}
		if(results==null){
			// The views change only when nothing has been loaded yet: an IOException hides the
			// list behind the retry view, and an AppException shows the list. Any other error, or
			// a list that already has rows, leaves the views as they are. ErrorHandler is called
			// for every null result.
			if(projectList.isEmpty()){
				if (error instanceof IOException) {
					// Network error
					listView.setVisibility(View.GONE);
					failView.setVisibility(View.VISIBLE);
				} else if(error instanceof AppException){
					listView.setVisibility(View.VISIBLE);
					failView.setVisibility(View.GONE);
				}
			}
			ErrorHandler.handle(MyProjectActivity.this, error);
		}else if(results instanceof UserInfo3){
			UserInfo3 userInfo=(UserInfo3) results;
			ToastHelper.showShort(MyProjectActivity.this, userInfo.getMessage());
			if("null token".equals(userInfo.getStatus())){
				LoginHelper.startLoginActivity(MyProjectActivity.this);
			}
		}else{
			// Page 1 replaces the list and later pages append to it; the cast assumes any non-null
			// Entity that isn't a UserInfo3 is a BeanList<AccountInfo>.
			if (page == 1) {
				projectList.clear();
			}
			projectList.addAll((BeanList<AccountInfo>)results);
			if(listView.getVisibility()==View.GONE){
				listView.setVisibility(View.VISIBLE);
				failView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			// emptyText starts hidden and is shown when a successful load leaves the list empty.
			if(projectList.isEmpty()){
				emptyText.setVisibility(View.VISIBLE);
			}
		}
	}
}

}
