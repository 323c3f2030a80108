/*
 * Lets the user write a text post with up to four picked images and submit it to the circle named
 * by circleId. Picked images come from the system chooser: onActivityResult turns the returned Uri
 * into a file path and appends it to selectedPaths, which the grid adapter displays. On send,
 * publishTopic starts one upload thread per selected image. The threads share imageUrls and
 * thumbUrls, and the thread that brings both list sizes up to the selected count starts
 * SubmitTopicTask. With no images the task starts at once, and its result decides whether the
 * screen closes or shows the returned message.
 */
package com.sytelin.zqzb.v3.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.HttpUtil;
import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the title and toolbar buttons, and onClick tells them
 * apart by view id.
 */
public class PostTopicActivity extends Activity implements View.OnClickListener {
    private ImageButton photoButton;
    private ImageButton faceButton;
    /**
     * Local file paths of the picked images, in pick order. The adapter shows this list, and the
     * upload threads compare their result counts against its size, so it must not change while an
     * upload round is running.
     */
    List<String> selectedPaths = new ArrayList<String>();
    private int screenWidth;
    private GridView imageGrid;
    private EditText contentEdit;
    private TextView titleView;
    private TextView sendButton;
    private ImageButton backButton;
    /**
     * Captured from the editor at each send tap, then read later by SubmitTopicTask on its
     * background thread.
     */
    private String content ="";
    private String circleId = "";
    private SubmitTopicTask submitTask;
    private ImageAdapter imageAdapter;
    /**
     * Form fields sent with every image upload. They are built once at the first publish and
     * reused afterwards, so the token is the value AppConfig.token had at that moment.
     */
    private Map<String,String > uploadParams;
    private Map<String,String > imageParams;
    LoadingDialog loadingDialog;
    /**
     * Filled by the upload threads in the order they finish, while holding the lock on imageUrls.
     * Both lists are cleared at the start of every publish.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> thumbUrls = new ArrayList<String>();
    /**
     * Request code that ties the chooser result back to this screen in onActivityResult.
     */
    private final int requestPickImage = 3;
    /**
     * Message code posted by the upload threads, which cannot show a toast themselves, to the
     * handler.
     */
    private final int msgUploadError = 8;
    private final int msgSubmit = 9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v3_posttopic_activity);
        // Cached so the adapter can size four tiles per row.
        screenWidth = ScreenUtil.getScreenWidth((Context) this);
        // A first launch reads the circle from the intent, and a recreated activity reads the
        // value that onSaveInstanceState stored, so the circle survives a rotation.
        if (savedInstanceState == null) {
            circleId = getIntent().getStringExtra("circleId");
        } else {
            circleId = savedInstanceState.getString("circleId");
        }
        initViews();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("circleId", circleId);
    }
    
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_v3title);
        titleView.setText("发帖子");
        sendButton = (TextView) findViewById(R.id.tv_v3title_right);
        sendButton.setText("发表");
        sendButton.setOnClickListener(this);
        sendButton.setVisibility(View.VISIBLE);
        backButton = (ImageButton) findViewById(R.id.ib_v3title_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        photoButton = (ImageButton) findViewById(R.id.ib_photo);
        photoButton.setOnClickListener(this);
        faceButton = (ImageButton) findViewById(R.id.ib_icon);
        faceButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_input);
        imageGrid = (GridView) findViewById(R.id.gv);
        imageAdapter = new ImageAdapter();
        imageGrid.setAdapter(imageAdapter);
    }
    
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens a chooser limited to image MIME types; the pick comes back with requestPickImage.
        case R.id.ib_photo:
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, requestPickImage);
            break;
        case R.id.ib_v3title_left:
            finish();
            break;
        case R.id.tv_v3title_right:
            // Only an exactly empty string is rejected, so text made only of spaces is still sent.
            content = contentEdit.getText().toString();
            if (content.equals("")) {
                ToastHelper.show(this, "请输入内容", 1000);
            } else {
                // An empty token counts as logged out: the login screen is opened and nothing is
                // published.
                if (AppConfig.token.equals("")) {
                    ToastHelper.show(this, "请登录", 1000);
                    com.sytelin.zqzb.v3.login.ImageLoader.startLogin(this);
                } else {
                    publishTopic(selectedPaths);
                }
            }
            break;
        default:
            break;
        }
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri mImageCaptureUri;
        Cursor cursor = null;
        String picturePath = "";
        // A cancelled pick or a result with no data is ignored.
        if (requestCode == requestPickImage && resultCode == RESULT_OK && null != data) {
            mImageCaptureUri = data.getData();
            // On API 19 and later, a document Uri carries an id such as "image:42". The part after
            // the first colon ("42") is looked up as _ID in the external MediaStore images to read
            // the file path.
            if (Build.VERSION.SDK_INT >= 19) {
            	 if (DocumentsContract.isDocumentUri(this, mImageCaptureUri)) {
            		  // 如果是document类型的Uri，则通过document id处理
            		  String wholeID = DocumentsContract.getDocumentId(mImageCaptureUri);
            		  String id = wholeID.substring(wholeID.indexOf(':') + 1);
            		  String[] column = { MediaStore.Images.Media.DATA };
            		  String sel = MediaStore.Images.Media._ID + "=?";
            		  String[] selections = {id};
            		  cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            		    column, sel, selections, null);
            		  
            		  int columnIndex = cursor.getColumnIndex(column[0]);

            		  // If no row matches, picturePath stays "" and nothing is added below.
            		  if (cursor.moveToFirst()) {
            			  picturePath = cursor.getString(columnIndex);
            		  }
            	 } else {
            		 // Any other Uri is queried directly for its DATA column; a null or empty
            		 // cursor leaves the path "".
            		 cursor = getContentResolver().query(mImageCaptureUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                     if (cursor != null && cursor.moveToFirst()) {
                         picturePath = cursor.getString(0);
                     }
            	 }
            	}else{
            		 cursor = getContentResolver().query(mImageCaptureUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            		 if (cursor != null && cursor.moveToFirst()) {
            			 picturePath = cursor.getString(0);
            		 }
            	}
            
            // A path is added only while fewer than four are selected and only if it is non-empty;
            // otherwise the toast is shown. With three selected, a fourth pick is added and a
            // fifth gets the toast.
            if (selectedPaths.size() < 4 && !picturePath.equals("")) {
                selectedPaths.add(picturePath);
                imageAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.show(this, "只能选择4张图片", 1000);
            }
            // Each branch may leave the cursor null, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Resets the result lists and drops earlier threads, so a repeated send starts a fresh round.
     */
    public void publishTopic(List<String> paths) {
        imageUrls.clear();
        thumbUrls.clear();
        // Leaves uploadThreads empty before this round's threads are added.
        cancelUploads();
        if (uploadParams == null) {
            uploadParams = new HashMap<String, String>();
            uploadParams.put("phone", "1");
            uploadParams.put("token", AppConfig.token);
            uploadParams.put("action", "1");
            uploadParams.put("version", "6");
        }
        // A new dialog is built for each publish; cancelling it interrupts this round's threads
        // through cancelUploads.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                cancelUploads();
            }
        });
        // The loops read the selectedPaths field; the only shown call passes that same list as
        // paths.
        if (!selectedPaths.isEmpty()) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                imageParams = new HashMap<String, String>();
                imageParams.put("image", selectedPaths.get(i));
                String path = selectedPaths.get(i);
                ImageUploadThread imageThread = new ImageUploadThread(path);
                uploadThreads.add(imageThread);
            }
            // Every thread is in uploadThreads before any of them starts.
            for (ImageUploadThread thread : uploadThreads) {
                thread.start();
            }
        } else {
            // With no images there is nothing to wait for: any running submit is cancelled and a
            // new one starts at once.
            if (submitTask != null && submitTask.getStatus() == Status.RUNNING) {
                submitTask.cancel(true);
            }
            submitTask = new SubmitTopicTask();
            submitTask.execute();
        }
    }
    
    /**
     * Called from the main thread only: publishTopic, the dialog's cancel listener and
     * onSubmitResult. Clearing the list drops the references to the interrupted threads.
     */
    final void cancelUploads() {
        for (ImageUploadThread thread : uploadThreads) {
            if (thread != null) {
                thread.interrupt();
            }
        }
        uploadThreads.clear();
    }
    
    List<ImageUploadThread> uploadThreads = 
            new ArrayList<PostTopicActivity.ImageUploadThread>();
    
    /**
     * Decodes one picked file, posts it as a multipart upload, and records the returned URLs.
     */
    private class ImageUploadThread extends Thread {
        private String imagePath = "";
        public ImageUploadThread(String path) {
            imagePath = path;
        }
        
        @Override
        public void run() {
            super.run();
            String imageUrlString = "";
            Bitmap bitmap = null;
            String uploadImageUrlString = "http://upload.example/I/v1.php/SuperLive3/UploadImage.json"; 
            try {
                Map<String,Bitmap> files = new HashMap<String, Bitmap>();
                // The bitmap goes under the "image" key alongside uploadParams.
                bitmap = loadBitmap(imagePath);
                files.put("image", bitmap);
                imageUrlString = HttpUtil.postMultipart(uploadImageUrlString, uploadParams, files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A result equal to HttpUtil.ERROR posts no message; an empty result posts
            // msgUploadError.
            if(!imageUrlString.equals(HttpUtil.ERROR)){
                if (imageUrlString.equals("")) {
                    handler.sendEmptyMessage(msgUploadError);
                } else {
                    JSONObject json;
                    try {
                        json = new JSONObject(imageUrlString);
                        if (AppConfig.debug) {
                            Log.e(getClass().getName(), json.toString());
                        }
                        // the upload threads finish in any order; one at a time adds its urls and checks
                        synchronized (imageUrls) {
                            // The response must carry both "img_url" and "thumbnail_url", non-null
                            // and non-empty. Otherwise an error is posted and this image adds
                            // nothing, so the counts never reach the selected size and no submit
                            // starts.
                            if (!json.isNull("img_url") && !json.isNull("thumbnail_url")) {
                                String imgUrl = json.getString("img_url");
                                String thumbnailUrl = json.getString("thumbnail_url");
                                if (!imgUrl.equals("") && !thumbnailUrl.equals("")) {
                                    imageUrls.add(imgUrl);
                                    thumbUrls.add(thumbnailUrl);
                                } else {
                                    handler.sendEmptyMessage(msgUploadError);
                                }
                            } else {
                                handler.sendEmptyMessage(msgUploadError);
                            }
                            // all images uploaded: submit the topic
                            if (imageUrls.size() == selectedPaths.size() && 
                                    thumbUrls.size() == selectedPaths.size()) {
                                // With three images, the threads that bring the counts to one and
                                // two return without submitting, and the thread that brings them
                                // to three starts the task. Any earlier task still running is
                                // cancelled first.
                                if (submitTask != null && submitTask.getStatus() == Status.RUNNING) {
                                    submitTask.cancel(true);
                                }
                                submitTask = new SubmitTopicTask();
                                submitTask.execute();
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }
    
    /**
     * Created on the main thread when the activity is built, so messages from the upload threads
     * are handled there. Only msgUploadError has a visible effect.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case msgUploadError:
                ToastHelper.show(PostTopicActivity.this, "网络请求失败", 1000);
                break;
            case msgSubmit:
                break;
            default:
                break;
            }
        }
        
    };
    /**
     * Bounds of 1280 and 720 are passed to ImageUtils.decodeFitBitmap.
     */
    private Bitmap loadBitmap(String path) {
        return ImageUtils.decodeFitBitmap(path, null,1280,720);
    }
    /**
     * One cell per entry of selectedPaths; the position is the list index.
     */
    class ImageAdapter extends BaseAdapter {
        final PostTopicActivity activity = PostTopicActivity.this;

        @Override
        public int getCount() {
            return selectedPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new cell is inflated only when no recycled view is offered; its child views are
            // cached in the tag for later binds.
            if (view == null) {
                view = LayoutInflater.from(PostTopicActivity.this).inflate(R.layout.v3_imagelayout_item, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.iv_image);
                viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.ib_delete);
                viewHolder.container = (FrameLayout) view.findViewById(R.id.fl);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String path = selectedPaths.get(position);
            // Tile side is the screen width minus 35dp, divided by four. On a 1080px screen where
            // 35dp is 105px, (1080 − 105) / 4 = 243px.
            int imageWidth = (screenWidth - DensityUtil.dip2px(PostTopicActivity.this, 35))/4;
            viewHolder.container.setLayoutParams(
                    new AbsListView.LayoutParams(imageWidth, imageWidth));
            ImageLoader.instance.displayImage("file://" + path, viewHolder.image,com.sytelin.zqzb.util.ImageLoader.placeholder);
            // A fresh listener on every bind keeps a recycled cell's delete button pointing at its
            // current position.
            viewHolder.deleteButton.setOnClickListener(new PostTopicDeleteListener(this, position));
            return view;
        }
        
        class ViewHolder {
            ImageView image;
            ImageButton deleteButton;
            FrameLayout container;
        }
    }
    
    

    /**
     * Sends the topic in the background. It reads content, circleId, imageUrls and thumbUrls as
     * they are at run time.
     */
    private class SubmitTopicTask extends AsyncTask<Void, Void, TeamInfo> {
        /**
         * Holds the exception caught in doInBackground, for ErrorHandler when the result is null.
         */
        private Exception error;

        @Override
        protected TeamInfo doInBackground(Void... params) {
            ApiFacade api;
            SuperLiveApplication app = (SuperLiveApplication) SuperLiveApplication.instance;
            api = app.getApi();
            TeamInfo result = null;
            try {
                // The result stays null if this call throws.
                result = api.submitOrder(AppConfig.token, circleId, content, imageUrls,thumbUrls);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(TeamInfo result) {
            onSubmitResult(result);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        
        /**
         * Runs on the main thread through onPostExecute. It stops the round's threads and closes
         * the dialog, then branches on the result's name. "_0000" shows the getLogo text and
         * closes the screen. "null token" also opens login before showing the text. Any other name
         * only shows the text.
         */
        protected void onSubmitResult(TeamInfo result) {
            if (AppConfig.debug) {
                Log.e(getClass().getName(), "PostExecute");
            }
            super.onPostExecute(result);
            cancelUploads();

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (result == null) {
                // error is null when the API returned null without throwing.
                ErrorHandler.handle(PostTopicActivity.this, error);
            } else {
                if (result.getName().equals("_0000")) {
                    ToastHelper.show(PostTopicActivity.this, result.getLogo(), 1000);
                    finish();
                } else {
                    if (result.getName().equals("null token")) {
                        com.sytelin.zqzb.v3.login.ImageLoader.startLogin(PostTopicActivity.this);
                    }
                    ToastHelper.show(PostTopicActivity.this, result.getLogo(), 1000);
                }
            }
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end for analytics are paired across onResume and onPause, along with the
        // push SDK's resume and pause.
        MobclickAgent.onPageStart("发表帖子");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发表帖子");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
