/*
 * Hosts a FeedbackFragment in the ll_content container with a fade transition, and reports resume
 * and pause to the analytics and push SDKs.
 */
package com.sytelin.zqzb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.fragment.FeedbackFragment;
import com.umeng.analytics.MobclickAgent;

public class FanKuiActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_layout);

		fragmentManager = getSupportFragmentManager();
		FeedbackFragment template = new FeedbackFragment();

		getTransaction().add(R.id.ll_content, template);
		commitTransaction();

	}

	/**
	 * Lazily opens one shared transaction, so several fragment operations can be batched before
	 * commitTransaction.
	 */
	protected FragmentTransaction getTransaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		return transaction;
	}

	/**
	 * Commits only a pending, non-empty transaction and then clears the field, so the next
	 * getTransaction begins a fresh one instead of reusing a committed transaction.
	 */
	protected void commitTransaction() {
		if (transaction != null && !transaction.isEmpty()) {
			transaction.commit();
			transaction = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
