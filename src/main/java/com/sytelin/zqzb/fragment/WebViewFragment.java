/*
 * Shows one page in a WebView created in code, loading the url argument, and reports page start
 * and end to Umeng analytics under the myTab argument as the fragment resumes and pauses.
 */
package com.sytelin.zqzb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

public class WebViewFragment extends Fragment {
	
	private WebView webView;
	private String url, tag;
	
	private String pageTab = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires an arguments bundle carrying url and myTab.
		Bundle bundle = getArguments();
		url   = bundle.getString("url");
		tag   = bundle.getString("tag");
		pageTab=bundle.getString("myTab");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A new WebView is made on each onCreateView, so rebuilding the view loads the page again.
		webView = new WebView(getActivity());
		webView.loadUrl(url);
		
		return webView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTab);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTab);
	}
}
