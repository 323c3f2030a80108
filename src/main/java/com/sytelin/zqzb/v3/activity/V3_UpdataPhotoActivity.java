/*
 * Lets the user pick a photo, either from a grid of images on the device or by taking a new one
 * with the camera, then confirm it and upload it as the account's head photo. Both screens are
 * fragments in one container. V3_LookPhotos is added first, and choosing a tile adds
 * UploadPhotoFragment over it with the file path in the "path" argument, pushed on the back stack.
 * Uploading takes two steps: a multipart post of croppedBitmap must return a non-empty img_url,
 * and only then does UploadResultTask send that URL to the API. On success the returned URL is
 * stored in AppConfig and in preferences, and the activity finishes.
 */
package com.sytelin.zqzb.v3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.HttpUtil;
import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.view.YujCropView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像 activity
 * <ul>
 * <li>启动相机</li>
 * <li>从相册里面选取图片</li>
 * <li>裁剪图片</li>
 * <li>将图片上传到应用服务器</li>
 * </ul>
 */
@SuppressLint("HandlerLeak")
public class V3_UpdataPhotoActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Both fields are replaced on every activity onCreate. The nested static fragments reach
     * uploadFragment through this field, so they always use the instance made by the latest
     * create.
     */
    static V3_LookPhotos photosFragment;
    static UploadPhotoFragment uploadFragment;
    public Map<String, List<String>> albums;
    /**
     * The camera request in V3_LookPhotos passes the literal 1 rather than this field, so the two
     * must stay equal.
     */
    public final int photoRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v3_updataphoto);

        photosFragment = new V3_LookPhotos();
        // Only one upload fragment exists per activity instance; each tile selection sets new
        // arguments on this same object before adding it.
        uploadFragment = new UploadPhotoFragment();
        // The album grid is the screen's first page; the crop page is added over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.updata_layout, photosFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name started here must match the one ended in onPause, or the analytics pairing
        // breaks.
        MobclickAgent.onPageStart("修改头像");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改头像");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 所有图片片段
     */
    @SuppressLint("ValidFragment")
    public static class V3_LookPhotos extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    	TextView titleView;
    	private ImageButton backButton;
    	private GridView photoGrid;
    	
        // folderName -> list of photo paths
        Map<String, List<String>> folderPhotos;
        /**
         * 图片文件夹名称
         */
        List<String> folderNames;
        /**
         * 图片路径
         */
        List<String> allPaths;

        Handler handler;
        
        /**
         * Index of the highlighted entry in the folder popup. It starts at 0, which is the "所有图片"
         * entry that buildPhotoList always puts first.
         */
        int selectedTab = 0;
        PhotoGridAdapter photoAdapter;
        private int thumbSize;// 缩略图大小
		private List<ThumbnailLoadTask>loadTasks;
		// 对当前Activity的可见状态进行标记，因为考虑到界面销毁时应该及时地把一些正在运行中的Task给Cancel掉
        private boolean visible = true;
        String cameraDir = ImageUtils.getCameraDirectory();
        /**
         * The name is computed once, when the fragment is constructed, so every camera shot during
         * this fragment's life writes to the same file.
         */
        String cameraFileName = ImageUtils.getTimestampFileName() + ".jpeg";
        private Uri cameraUri;
        /**
         * sizeOf measures each bitmap in kilobytes (row bytes × height / 1024), so the capacity
         * getMaxMemory()/8 is compared against that unit. For example, a 216×216 bitmap at 4 bytes
         * per pixel counts as 864 × 216 / 1024 = 182.
         */
        LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(ImageUtils.getMaxMemory()/8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
      
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, 
        		Bundle savedInstanceState) {
        	View view=inflater.inflate(R.layout.v3fr_lookphotos,null);
        	titleView=(TextView) view.findViewById(R.id.tv_title);
        	titleView.setText("所有图片");
        	titleView.setOnClickListener(this);
        	
        	backButton=(ImageButton) view.findViewById(R.id.ib_back);
        	backButton.setOnClickListener(this);
        	backButton.setVisibility(View.VISIBLE);
        	
        	photoGrid=(GridView) view.findViewById(R.id.upfr_look_gr);
        	photoGrid.setOnItemClickListener(this);
        	
        	return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Albums are scanned on every create, including after a restore.
            folderPhotos = new HashMap<String, List<String>>();
            loadAlbums();
            loadTasks = new ArrayList<ThumbnailLoadTask>();
            handler = new Handler();
            // For example, a 1080px-wide screen gives 216px square cells, and 216 is also the
            // decode target for each thumbnail.
            thumbSize = ScreenUtil.getScreenWidth(getActivity())/5;
        }

        public void loadAlbums() {
            // The album scan runs on a new thread with AlbumLoader, which receives this fragment.
            new Thread(new AlbumLoader(this)).start();
        }
        
        /**
         * 生成图片列表
         */
        final void buildPhotoList() {
        	// Index 0 of allPaths is an empty placeholder for the camera tile, so grid position n
        	// maps directly to allPaths.get(n). With an empty map the grid shows only the camera
        	// tile, and the popup shows only "所有图片". This method touches photoGrid, so it must run
        	// on the main thread after onCreateView.
        	allPaths= new ArrayList<String>();
        	allPaths.add("");//第一张为照相按钮
        	folderNames=new ArrayList<String>();
        	folderNames.add("所有图片");
        	// HashMap key order is unspecified, so folder order can differ between scans. Within
        	// one pass, folderNames and the concatenated paths follow the same order.
        	for(String folder:folderPhotos.keySet()){
        		folderNames.add(folder);
        		allPaths.addAll(folderPhotos.get(folder));
        	}
        	photoAdapter=new PhotoGridAdapter(allPaths);
        	photoGrid.setAdapter(photoAdapter);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title:
                    // show folder tabs in popup
                    if (folderNames != null && !folderNames.isEmpty()) {
                        showTabPopup(titleView, selectedTab, folderNames);
                    }
                    break;
                case R.id.ib_back:
                    getActivity().finish();
                	break;
            }
        }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Position 0 is the camera placeholder. The camera writes the full image to cameraUri,
			// and the result returns to this fragment's onActivityResult with request code 1.
			if(pos==0){
				 // 跳转到系统照相机
	            cameraUri = Uri.fromFile(new File(cameraDir + cameraFileName));
	            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
	            startActivityForResult(cameraIntent, 1);
			}else{
				FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
				// Positions from 1 upward index allPaths directly, because the adapter was built
				// from this same list.
				String path=allPaths.get(pos);
				// 传递数据到裁剪界面
				Bundle args = new Bundle();
				args.putString("path", path);
				// The shared uploadFragment gets fresh arguments each time. The fragment library
				// accepts setArguments only while the fragment is not active, so the crop page
				// must have been popped before another tile is chosen.
				uploadFragment.setArguments(args);
				ft.add(R.id.updata_layout, uploadFragment);
	            // Putting the add on the back stack lets the back key, and the upload fragment's
	            // popBackStack, remove the crop page and reveal the grid again.
	            ft.addToBackStack(null);
				ft.commit();
			}
		}  

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled or failed capture leaves the screen unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // cameraUri is set only after the camera tile is tapped, so a code-1 result arriving
            // before that is ignored.
            if (requestCode == 1 && cameraUri != null) {
            	// 传递数据到裁剪界面
            	FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
            	Bundle args = new Bundle();
            	// The file path is taken from the file Uri under the same "path" key the grid
            	// uses, so UploadPhotoFragment always receives a plain file path.
            	args.putString("path", cameraUri.getPath());
            	uploadFragment.setArguments(args);
            	ft.add(R.id.updata_layout, uploadFragment);
	            ft.addToBackStack(null);
				ft.commit();
            }
        }

        private void putBitmap(String path, Bitmap bitmap) {
            bitmapCache.put(path, bitmap);
        }

        private Bitmap getBitmap(String path) {
            return bitmapCache.get(path);
        }

        PopupWindow tabPopup;

        /**
         * Shows a 150×200 dp popup under the anchor, lists the tabs, and highlights and scrolls to
         * the selectedTab parameter, which shadows the field of the same name. The item click and
         * dismiss listeners both receive this fragment. After showing the popup, the method sets
         * the activity window's alpha to 0.5.
         */
        public void showTabPopup(View anchor, int selectedTab, List<String> tabs) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.ssxq_odds_pop_tab, null);
            tabPopup = new PopupWindow(view, DensityUtil.dip2px(getActivity(), 150), DensityUtil.dip2px(
                    getActivity(), 200));
            // A focusable popup with a background drawable takes key focus, and closes on the back
            // key or a touch outside it.
            tabPopup.setFocusable(true);
            tabPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            tabPopup.showAsDropDown(anchor, 0, 0);
            ListView listView = (ListView) view.findViewById(R.id.odds_pop_tab_lv);
            listView.setAdapter(new TabPopupAdapter(getActivity(), tabs, selectedTab));
            listView.setSelection(selectedTab);

            listView.setOnItemClickListener(new TabItemClickListener(this));
            tabPopup.setOnDismissListener(new TabDismissListener(this));
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 0.5f;
            getActivity().getWindow().setAttributes(params);
        }

        @Override
        public void onPause() {
            super.onPause();
            // While visible is false, getView starts no new thumbnail loads. Only tasks already in
            // the RUNNING state are cancelled with interrupt.
            visible = false;
            for(ThumbnailLoadTask task:loadTasks){
				// 停止线程
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			}
        }

    	@Override
        public void onResume() {
    		super.onResume();
    		// 重置visible标记为true，表示当前Activity可见，在这种情况下，getView()方法才会有执行的必要
    		visible = true;
    	}

    	@Override
    	public void onDestroy() {
    		super.onDestroy();
    		// After destroy, any late getView call shows only placeholders.
    		visible = false;
    	}
    	
    	class PhotoGridAdapter extends BaseAdapter {

			private List<String> paths;
    		
    		public PhotoGridAdapter(List<String> all){
    			paths=all;
    		}
			
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored and a new ImageView is built for each call, so the path
				// tag set below always belongs to this position.
				ImageView imageView = new ImageView(getActivity());
				// 设置ImageView对象布局
				imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize,
						thumbSize));
				// 设置缩放方式
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 设置背景
				imageView.setBackgroundResource(R.drawable.pic_default);

				if (position == 0) {
					imageView.setImageResource(R.drawable.jc_photo_camera);// 第一张图片一直是相机图标
				} else {
					String path = paths.get(position);
					// 当前可见并且启用了滚动条淡出时才去加载图片
					if (visible&&photoGrid.isScrollbarFadingEnabled()) {
						// 尝试通过内存缓存获取缩略图并加载上
						if (getBitmap(paths.get(position)) != null) {
							imageView.setImageBitmap(getBitmap(path));
						} else {
							// 如果内存中还没有则开启线程去加载缩略图
							imageView.setImageBitmap(null);
							imageView.setTag(path);
							ThumbnailLoadTask loadTask=new ThumbnailLoadTask();
							loadTask.execute(imageView);
							// Each started task is recorded so onPause can cancel it.
							loadTasks.add(loadTask);
						}
					}
				}

				return imageView;
			}
    		
    	}
    	
    	/**
    	 * Receives the ImageView as params[0]. In the background it reads the path from the view's
    	 * tag and decodes a bitmap fitted to thumbSize × thumbSize. On the main thread it sets
    	 * that bitmap on the same view and caches it under the path. A null bitmap leaves the view
    	 * blank and caches nothing.
    	 */
    	class ThumbnailLoadTask extends AsyncTask<Object, Void, Object>{

			private ImageView targetView=null;
			private String path="";
			
			@Override
			protected Object doInBackground(Object... params) {
				return loadThumbnail((ImageView)(params[0]));
			}

			@Override
			 protected void onPostExecute(Object result) {
				showThumbnail((Bitmap)result);
			}

			protected Bitmap loadThumbnail(ImageView iv) {
				// 已取消则返回 null
				if (isCancelled()) {
					return null;
				} else {
					// showThumbnail depends on path and targetView being set here first.
					path = (String) iv.getTag();
					targetView = iv;
					return ImageUtils.decodeFitBitmap(path, null, thumbSize, thumbSize);
				}
			}

			/**
			 * 显示缩略图
			 * @param bmp
			 */
			protected void showThumbnail(Bitmap bmp) {
				if (bmp != null) {
					targetView.setImageBitmap(bmp);
					putBitmap(path, bmp);
				}
			}
    		
    	}
    	
        /**
         * Adapter for Tab Popup Listview.
         */
        public class TabPopupAdapter extends BaseAdapter {
            List<String> tabs;
            int selectedIndex;
            Context context;

            public TabPopupAdapter(Context context, List<String> tabs, int selectIndex) {
                this.tabs = tabs;
                this.context = context;
                this.selectedIndex = selectIndex;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Object getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * The holder keeps the label so recycled rows skip findViewById.
             */
            class ViewHolder {
                TextView label;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.ssxq_odds_pop_tab_item, null);
                    holder.label = (TextView) convertView.findViewById(R.id.odds_pop_tab_item);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.label.setText(tabs.get(position));

                // Rows are recycled, so both branches must set a colour; otherwise a reused row
                // would keep the blue of an earlier selected row.
                if (position == selectedIndex) {
                    holder.label.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
                } else {
                    holder.label.setTextColor(getResources().getColor(R.color.jc_text_gray));
                }

                return convertView;
            }
        }

    }

    /**
     * 确定、再次选择图片片段
     */
    @SuppressLint("ValidFragment")
    public static class UploadPhotoFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{
    	LinearLayout contentLayout;
    	TextView rightTitle;
    	private ImageButton leftButton;
    	public ImageView photoView;
    	YujCropView cropView;
		private Button againButton;
		private Button okButton;
		LinearLayout resultLayout;
    	String photoPath;// 图片路径
    	Bitmap sourceBitmap;
        /**
         * UploadThread posts this bitmap under the multipart key "image". The again button resets
         * it to null.
         */
        Bitmap croppedBitmap;

        /**
         * Filled from the img_url field of the multipart response, then sent by UploadResultTask.
         */
        private String imageUrl = "";
		/**
		 * Built on the first submit and reused after that. AppConfig.token is captured at that
		 * moment.
		 */
		private Map<String, String> uploadParams;
        LoadingDialog loadingDialog;

        private UploadResultTask uploadTask;
        private UploadThread uploadThread;
        /**
         * Created when the fragment is constructed in the activity's onCreate, so it is bound to
         * the main looper. Worker threads send failures through it.
         */
        Handler uiHandler = new UiHandler(this);
        /**
         * Message code sent to uiHandler when the upload response is empty or has no usable
         * img_url.
         */
        int failMessage=10;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
        		Bundle savedInstanceState) {
        	View view=inflater.inflate(R.layout.v3fr_uploadphoto,container,false);
        	contentLayout=(LinearLayout) view.findViewById(R.id.upload_content);
        	
        	rightTitle=(TextView) view.findViewById(R.id.tv_v3title_right);
        	rightTitle.setText("确认");
        	rightTitle.setVisibility(View.VISIBLE);
        	rightTitle.setOnClickListener(this);
        	
        	leftButton=(ImageButton) view.findViewById(R.id.ib_v3title_left);
        	leftButton.setOnClickListener(this);
        	leftButton.setVisibility(View.VISIBLE);
        	
        	photoView=(ImageView) view.findViewById(R.id.upfr_load_photo);
        	
        	cropView=new YujCropView(getActivity());
        	
        	againButton=(Button) view.findViewById(R.id.upfr_again);
        	okButton=(Button) view.findViewById(R.id.upfr_ok);
        	resultLayout=(LinearLayout) view.findViewById(R.id.upfr_ll);
        	
        	againButton.setOnClickListener(this);
        	okButton.setOnClickListener(this);
        	
        	return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
			
			// 获取图片路径
			photoPath = this.getArguments().getString("path");
			
        }
        
        @Override
        public void onStart() {
        	super.onStart();
        	// Every onStart, including a return from the background, starts another thread running
        	// UploadRunnable.
        	startUploadThread();
        }
        
        private void startUploadThread() {
            new Thread(new UploadRunnable(this)).start();
        }
        
    	@Override
    	public void onViewCreated(View view, Bundle savedInstanceState) {
    		// Returning true from onTouch consumes touches on the root view, so taps do not fall
    		// through to the grid fragment underneath in the same container.
    		view.setOnTouchListener(this);
    		super.onViewCreated(view, savedInstanceState);
    	}

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.upfr_again:
                    // 再次选择图片
                	resultLayout.setVisibility(View.GONE);
                	photoView.setImageBitmap(null);
                	croppedBitmap=null;
                	cropView.setVisibility(View.VISIBLE);
                	
                	rightTitle.setVisibility(View.VISIBLE);
                    break;
                case R.id.upfr_ok:
                	// 上传发布
                	submitUpload();
                	break;
                case R.id.ib_v3title_left:
                	// 再次选择图片
                	getActivity().getSupportFragmentManager().popBackStack();
                	break;
                case R.id.tv_v3title_right:
                	// The confirm title runs UploadClickRunnable on a new thread.
                	new Thread(new UploadClickRunnable(this)).start();
                	break;
            }
        }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
		
		/**
		 * Posts croppedBitmap with uploadParams as multipart data. If the response equals
		 * HttpUtil.ERROR, the thread ends without a message. An empty response, or JSON whose
		 * img_url is missing or empty, sends failMessage. A non-empty img_url is stored and starts
		 * UploadResultTask. A JSONException ends the thread without a message.
		 */
		private class UploadThread extends Thread {
            @Override
            public void run() {
                super.run();
                String url = "https://www.sportsapp.example/I/v1.php/SuperLive3/UploadImage.json";
                // Because response starts as "", an exception thrown by postMultipart ends in the
                // empty-response branch.
                String response = "";

                try {
                    Map<String, Bitmap> images = new HashMap<String, Bitmap>();
                    images.put("image", croppedBitmap);
                    response = HttpUtil.postMultipart(url, uploadParams, images);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                if (response.equals(HttpUtil.ERROR)) {
					return;
				}

				if (response.equals("")) {
					uiHandler.sendEmptyMessage(failMessage);
					return;
				}
                
                try {
					JSONObject jsonObj = new JSONObject(response);
					if (!jsonObj.isNull("img_url")) {
						String img_url=jsonObj.getString("img_url");
						if (img_url.equals("")) {
							uiHandler.sendEmptyMessage(failMessage);
						} else {
							imageUrl=img_url;
							// 开始上传用户的头像
							if (uploadTask!=null) {
								uploadTask.cancel(true);
							}
				            uploadTask= new UploadResultTask();
				            uploadTask.execute();
						}
					} else {
						uiHandler.sendEmptyMessage(failMessage);
					}
				} catch (JSONException e) {
					
				}
				
            }
        }

		final void cancelUploadThread() {
            if (uploadThread != null) {
                // interrupt only sets the interrupt flag or breaks interruptible waits; it does
                // not by itself stop run().
                uploadThread.interrupt();
            }
        }

        /**
         * 上传头像
         */
        public void submitUpload() {
            if (uploadParams == null) {
                uploadParams = new HashMap<String, String>();
                uploadParams.put("phone", "1");
                uploadParams.put("token", AppConfig.token);
                uploadParams.put("action", "2");
                uploadParams.put("version", "6");
            }

            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage("请稍候...");
            loadingDialog.setOnCancelListener(new LoadingCancelListener(this));

            // 上传数据到服务器
            uploadThread = new UploadThread();
            uploadThread.start();
        }

        @Override
        public void onPause() {
            super.onPause();
            cancelUploadThread();
        }

        /**
         * Sends the token and imageUrl through api.fetchBonusSummary. If that throws, the
         * exception is kept in error and ErrorHandler receives it with the null result. A title of
         * "_0000" saves the returned URL to AppConfig.headPhoto and to the "headPhoto" preference,
         * then finishes. "null token" opens login, and every other result toasts its content.
         */
        private class UploadResultTask extends AsyncTask<Void, Void, ShareInfo> {

            private Exception error;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ShareInfo doInBackground(Void... params) {
                ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance).getApi();
                ShareInfo result = null;
                try {
                    result = api.fetchBonusSummary(AppConfig.token, imageUrl);
                } catch (Exception e) {
                    error = e;
                }
                return result;
            }

            @Override
            protected void onPostExecute(ShareInfo result) {
                super.onPostExecute(result);
                // If the fragment has been detached by the time the result arrives, getActivity()
                // is null, so all UI work is skipped.
                if (getActivity() == null) {
                    return;
                }
                if(loadingDialog!=null){
                	loadingDialog.dismiss();
                }
                if (result == null) {
                    ErrorHandler.handle(getActivity(), error);
                } else {
                    if (result.getTitle().equals("_0000")) {
                        ToastHelper.show(getActivity(), "上传成功", 1000);
                        AppConfig.headPhoto=result.getUrl();
                        PreferenceHelper.putValue(getActivity(), "headPhoto",
        						result.getUrl());
                        getActivity().finish();//关闭上传步骤
        			} else {
        				if (result.getTitle().equals("null token")) {
        					ImageLoader.startLogin(getActivity());
        				}
        				ToastHelper.show(getActivity(), result.getContent(), 1000);
        			}
                }
            }
        }
        
    }
    

}
