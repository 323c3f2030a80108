/*
 * Builds and runs the side settings popup: toggles for push, sound, load2G3G and autoBiFen stored
 * in the "preference" SharedPreferences, plus update check, feedback and cache clearing. The
 * constructor reads the screen size and saved flags, createMenu inflates the popup and sets the
 * icons from them, and toggleMenu shows or hides it, so createMenu must run first. onClick
 * dispatches row clicks; the update and clear-cache paths open a Dialog kept in the
 * package-visible dialog field, which the small listener classes read back to close it. context
 * must be an Activity, because positioning and update-cancel cast it.
 */
package com.sytelin.zqzb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.FanKuiActivity;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.LookupItem;

public class SettingsMenu implements OnClickListener {
	/**
	 * Shared with the listener classes in this package, which use it for toasts, the cache and
	 * starting activities.
	 */
	Context context;
	/**
	 * Holds the dialog shown most recently; each show method overwrites it, and DismissListener,
	 * ClearCacheListener and the update listeners dismiss whatever it holds at click time.
	 */
	Dialog dialog;	
	private PopupWindow menuWindow;
	private int screenWidth;
	private int screenHeight;
	
	private RelativeLayout favouriteLayout;
	private RelativeLayout pushLayout;
	private RelativeLayout soundLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout load2G3GLayout;
	private RelativeLayout autoBiFenLayout;
	private RelativeLayout clearLayout;
	
	private TextView versionText;
	TextView cacheText;
	private ImageView pushIcon;
	private ImageView soundIcon;
	private ImageView load2G3GIcon;
	private ImageView autoBiFenIcon;
	
	private SharedPreferences prefs;
	private boolean pushEnabled;
	private boolean soundEnabled;
	private boolean load2G3GEnabled;
	private boolean autoBiFenEnabled;
	
	/**
	 * When true, the update check shows no progress dialog and no up-to-date toast after a version
	 * comparison, and opens the update dialog only for a name code above 1; the update row resets
	 * it to false.
	 */
	private boolean silentUpdate = false;
	LoadingDialog progress;
	
	public SettingsMenu(Context context) {
    	this.context = context;
    	
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);	
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		
		prefs = context.getSharedPreferences("preference", 0);
		// Defaults when unset: push, sound and load2G3G on, autoBiFen off.
		pushEnabled = prefs.getBoolean("push", true);
		soundEnabled = prefs.getBoolean("sound", true);
		load2G3GEnabled = prefs.getBoolean("load2G3G", true);
		autoBiFenEnabled = prefs.getBoolean("autoBiFen", false);
	}

	public void createMenu() {		
		View view = LayoutInflater.from(context).inflate(R.layout.menu_left, null);
	
		// Width is three quarters of the screen width read in the constructor, for example 810 px
		// on a 1080 px screen; the final true makes the popup focusable.
		menuWindow = new PopupWindow(view, screenWidth * 3/4, LayoutParams.WRAP_CONTENT, true);
		menuWindow.setOutsideTouchable(true);
		// A background drawable is set so that setOutsideTouchable takes effect and outside
		// touches close the popup.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		
        favouriteLayout = (RelativeLayout)view.findViewById(R.id.rl_favourite);
        pushLayout = (RelativeLayout)view.findViewById(R.id.rl_push);
        soundLayout = (RelativeLayout)view.findViewById(R.id.rl_sound);
        updateLayout = (RelativeLayout)view.findViewById(R.id.rl_update);
        feedbackLayout = (RelativeLayout)view.findViewById(R.id.rl_fankui);
        load2G3GLayout = (RelativeLayout)view.findViewById(R.id.rl_load2G3G);
        autoBiFenLayout = (RelativeLayout)view.findViewById(R.id.rl_autoBiFen);
        clearLayout = (RelativeLayout)view.findViewById(R.id.rl_clear);
        favouriteLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        load2G3GLayout.setOnClickListener(this);
        autoBiFenLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

        versionText = (TextView) view.findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName(context));
        cacheText = (TextView) view.findViewById(R.id.tv_cache);
        cacheText.setText(CacheUtils.getCacheSize(context));
        pushIcon = (ImageView) view.findViewById(R.id.iv_push);
        soundIcon = (ImageView) view.findViewById(R.id.iv_sound);
        load2G3GIcon = (ImageView) view.findViewById(R.id.iv_load2G3G);
        autoBiFenIcon = (ImageView) view.findViewById(R.id.iv_autoBiFen);

        // 设置初始按键
        if (pushEnabled) {
        	pushIcon.setBackgroundResource(R.drawable.btn_select_on);
        }
        else {
        	pushIcon.setBackgroundResource(R.drawable.btn_select_off);
        }
        if (soundEnabled) {
        	soundIcon.setBackgroundResource(R.drawable.btn_select_on);
        }
        else {
        	soundIcon.setBackgroundResource(R.drawable.btn_select_off);
        }
        // load2G3G and autoBiFen use the opposite icon mapping from push and sound: a true flag
        // shows btn_select_off, and onClick keeps the same mapping.
        if (load2G3GEnabled) {
        	load2G3GIcon.setBackgroundResource(R.drawable.btn_select_off);
        }
        else {
        	load2G3GIcon.setBackgroundResource(R.drawable.btn_select_on);
        }
		if(autoBiFenEnabled) {
			autoBiFenIcon.setBackgroundResource(R.drawable.btn_select_off);
		}
		else {
			autoBiFenIcon.setBackgroundResource(R.drawable.btn_select_on);
		}
	}
	
	/**
	 * Does nothing until createMenu has built menuWindow; a call while it is showing closes it.
	 */
	public void toggleMenu(View anchor) {
	    if (menuWindow != null) {
	        if (menuWindow.isShowing()) {
	            menuWindow.dismiss();
	        } else {
	    		// 显示菜单
	        	final DisplayMetrics dm = new DisplayMetrics();    
	        	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);   
	        	float density = dm.density;   
	        	
	        	WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);	
	        	// Right-aligns the popup: 1080 − 810 = 270 px from the left edge.
	        	int xOffset = manager.getDefaultDisplay().getWidth() - menuWindow.getWidth();
	        	// Places it below the anchor and status bar, raised by 20 dp; with an anchor of
	        	// 144 px, a status bar of 72 px and density 3, this gives 144 + 72 − 60 = 156.
	        	int yOffset = (int) (anchor.getHeight() + getStatusBarHeight() - density*20);
	        	menuWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
	        }
	    }
	}
	
	private int getStatusBarHeight() {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the window's visible display frame is taken as the status bar height.
		int statusHeight = frame.top;
		return statusHeight;
	}
	
	public void dismissMenu() {
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
	}
		
	/**
	 * Asks the server for the latest version: the request sends the channel, version code, a fixed
	 * app label and the version name, and any exception is kept in error with null returned.
	 */
	class UpdateCheckTask extends AsyncTask<Void, Void, LookupItem> {
		protected Exception error = null;			
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is always created so handleUpdate can dismiss it without checks, but it
			// is shown only for a check the user started.
			progress = new LoadingDialog(context);	
			if (!silentUpdate) {
				progress.show("请稍候...");
			}
		}

		@Override
		protected LookupItem doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
			String name = AppUtils.getChannel(context);
			String type = String.valueOf(AppUtils.getVersionCode(context));
			String subject = "足球直播_android版";
			String uuid = AppUtils.getVersionName(context);				
			LookupItem o = null;
			try {
				o = api.submitForm(name, type, subject, uuid);
			} catch (Exception e) {
				error = e;
			} 
			return o;
		}
		
		@Override
		protected void onPostExecute(LookupItem result) {
			handleUpdate(result);
		}
		
		/**
		 * getRemark carries the newest version code and getName a code parsed to int, 0 when
		 * empty. With 12 installed, remark "13" and name "1", a user-started check opens the
		 * dialog and a silent one does not, since 1 is not above 1. A non-numeric remark or name
		 * throws NumberFormatException.
		 */
		protected void handleUpdate(LookupItem info) {
			progress.dismiss();
			if (info == null) {
				ErrorHandler.handle(context, error);
			}
			else {
				int version = AppUtils.getVersionCode(context);
				if (info.getRemark() != null) {
					int newVersion = Integer.parseInt(info.getRemark());
					if (version < newVersion) {
						int code = TextUtils.isEmpty(info.getName()) ? 0 : Integer.parseInt(info.getName());
						if (silentUpdate) {
							if (code > 1) { 
								showUpdateDialog(info);
							}
						}
						else {
							showUpdateDialog(info);
						}
					}
					else {
						if (!silentUpdate) {
							Toast.makeText(context, "当前已经是最新版本.", Toast.LENGTH_LONG).show();
						}
					}
				}
				else {
					// A null remark counts as up to date, and this toast appears whether or not
					// silentUpdate is set.
					Toast.makeText(context, "当前已经是最新版本.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Builds the prompt from the shared dialog layout with the item's value as its body; both
	 * buttons get listeners holding the same item, and an outside touch does not close it.
	 */
	private void showUpdateDialog(LookupItem item) {
		int code = TextUtils.isEmpty(item.getName()) ? 0 : Integer.parseInt(item.getName());
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		
		// 设置文字内容
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView content = (TextView) dialog.findViewById(R.id.tv_content);
		title.setText("升级提示");
		content.setText(item.getValue());
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button submit = (Button) dialog.findViewById(R.id.btn_submit);
		cancel.setText("以后再说");
		submit.setText("立刻下载");
		cancel.setOnClickListener(new UpdateCancelListener(this, item));
		submit.setOnClickListener(new UpdateConfirmListener(this, item));
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
    
	/**
	 * Uses the same dialog layout as the update prompt; unlike that prompt, an outside touch
	 * cancels this one.
	 */
	public void showClearCacheDialog() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		
		// 设置文字内容
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView content = (TextView) dialog.findViewById(R.id.tv_content);
		title.setText("提示");
		content.setText("确定要清除缓存吗?");
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissListener(this));
		dialog.findViewById(R.id.btn_submit).setOnClickListener(new ClearCacheListener(this));
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_push:
				// Each toggle flips its flag, commits it at once and updates the icon, so the
				// stored value always matches what the popup shows.
				pushEnabled = !pushEnabled ? true : false;
				prefs.edit().putBoolean("push", pushEnabled).commit();
				if (pushEnabled) {
					pushIcon.setBackgroundResource(R.drawable.btn_select_on);
				}
				else { 
					pushIcon.setBackgroundResource(R.drawable.btn_select_off);
				}
				break;
			case R.id.rl_sound:
				soundEnabled = !soundEnabled ? true : false;
				prefs.edit().putBoolean("sound", soundEnabled).commit();
				if (soundEnabled) {
					soundIcon.setBackgroundResource(R.drawable.btn_select_on);
				}
				else {
					soundIcon.setBackgroundResource(R.drawable.btn_select_off);
				}
				break;
			case R.id.rl_load2G3G:
				load2G3GEnabled = !load2G3GEnabled ? true : false;
				prefs.edit().putBoolean("load2G3G", load2G3GEnabled).commit();
				if (load2G3GEnabled) {
					load2G3GIcon.setBackgroundResource(R.drawable.btn_select_off);
				}
				else {
					load2G3GIcon.setBackgroundResource(R.drawable.btn_select_on);
				}
				break;
			case R.id.rl_autoBiFen:
				autoBiFenEnabled = !autoBiFenEnabled ? true : false;
				prefs.edit().putBoolean("autoBiFen", autoBiFenEnabled).commit();
				if (autoBiFenEnabled) {
					autoBiFenIcon.setBackgroundResource(R.drawable.btn_select_off);
				}
				else {
					autoBiFenIcon.setBackgroundResource(R.drawable.btn_select_on);
				}
				break;
			case R.id.rl_update:
				silentUpdate = false;
				// A new task is created for each click, since an AsyncTask instance can run only
				// once.
				new UpdateCheckTask().execute();
				break;
			case R.id.rl_fankui:
				context.startActivity(new Intent(context, FanKuiActivity.class));
				break;
			case R.id.rl_clear:
				showClearCacheDialog();
				break;
			default:
				break;
		}
	}
}
