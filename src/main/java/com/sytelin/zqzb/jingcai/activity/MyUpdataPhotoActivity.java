/*
 * Hosts two fragments in one container. LookPhotos shows a photo grid that a background scan
 * fills. A tap on a photo, or a finished camera shot, calls crop, which adds CropFragment on the
 * back stack over the grid. CropFragment decodes the chosen file and crops it, each on its own
 * worker thread. Its OK button returns the cropped bitmap to the caller and finishes the activity.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.view.YujCropView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a new avatar: the phone's photos by album (or the camera), then a square crop. The
 * cropped photo goes back to the caller as JPEG bytes in extra "headPhoto".
 */
public class MyUpdataPhotoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_updataphoto);
		// Added only on first creation. After a recreation the fragment manager restores the grid
		// itself, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.updataphoto_layout, new LookPhotos()).commit();
		}
	}

	/** Opens the crop page over the photo grid; back returns to the grid. */
	void crop(String path) {
		CropFragment fragment = new CropFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		fragment.setArguments(args);
		// The back-stack entry lets back, or the crop page's back button, pop the crop page and
		// show the grid again without finishing.
		getSupportFragmentManager().beginTransaction().add(R.id.updataphoto_layout, fragment, "crop")
				.addToBackStack(null).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	/** The photo grid; the title opens the album list. Cell 0 is the camera. */
	public static class LookPhotos extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
		HeadLayout titleBar;
		View contentView;
		/** album name -> photo paths */
		Map<String, List<String>> albums = new HashMap<String, List<String>>();
		/**
		 * After showAllPhotos this holds the "all photos" label first, then each album name, and
		 * it feeds the album popup.
		 */
		List<String> albumNames = new ArrayList<String>();
		/**
		 * The grid's paths. Index 0 is always the "" camera placeholder, so grid position i shows
		 * imagePaths[i].
		 */
		List<String> imagePaths = new ArrayList<String>();
		BaseAdapter adapter;
		PopupWindow popup;
		int selectedIndex = 0;
		/**
		 * Kept between starting the camera and receiving its result, because the shot is written
		 * to this file.
		 */
		private File cameraFile;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			contentView = inflater.inflate(R.layout.jc_lookphotos, null);
			titleBar = (HeadLayout) contentView.findViewById(R.id.lookphotos_head);
			titleBar.setTitle("所有图片");
			titleBar.getBackLayout().setOnClickListener(this);
			contentView.findViewById(R.id.jc_head_title).setOnClickListener(this);
			GridView grid = (GridView) contentView.findViewById(R.id.lookphotos_grid);
			adapter = new PhotoAdapter();
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(this);
			// The camera cell appears at once, before the scan has found any photos.
			imagePaths.add("");
			// The photo scan runs off the UI thread and is given this fragment.
			new Thread(new LoadPhotosRunnable(this)).start();
			return contentView;
		}

		/** Every album's photos, behind the camera cell. */
		void showAllPhotos() {
			// Rebuilt from scratch on every call. Albums A [a1, a2] and B [b1] give ["", a1, a2,
			// b1] or ["", b1, a1, a2], depending on HashMap order.
			albumNames.clear();
			albumNames.add("所有图片");
			imagePaths.clear();
			imagePaths.add("");
			for (String name : albums.keySet()) {
				albumNames.add(name);
				imagePaths.addAll(albums.get(name));
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.jc_head_back) {
				getActivity().finish();
			} else if (!albumNames.isEmpty()) {
				ListView list = new ListView(getActivity());
				list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, albumNames));
				list.setOnItemClickListener(new AlbumItemClickListener(this));
				// The popup is 150 by 200 dp, converted to pixels for this screen's density.
				popup = new PopupWindow(list, DensityUtil.dip2px(getActivity(), 150), DensityUtil.dip2px(getActivity(), 200));
				// Focusable with a background set, so back or a touch outside dismisses it and the
				// dismiss listener runs.
				popup.setFocusable(true);
				popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				popup.setOnDismissListener(new PopupDismissListener(this));
				popup.showAsDropDown(titleBar, 0, 0);
				// Dims the screen while the list shows; the dismiss listener restores it.
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				// Half alpha dims the whole window behind the popup.
				params.alpha = 0.5f;
				getActivity().getWindow().setAttributes(params);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				// The file is named from a timestamp in the camera directory. The camera writes
				// into it through EXTRA_OUTPUT, so the result intent carries no image.
				cameraFile = new File(ImageUtils.getCameraDirectory(), ImageUtils.getTimestampFileName() + ".jpeg");
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult with code 1.
				startActivityForResult(camera, 1);
			} else {
				((MyUpdataPhotoActivity) getActivity()).crop(imagePaths.get(position));
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Runs only for an accepted shot after a camera file was set. Cancelling the camera
			// gives no crop.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK && cameraFile != null) {
				((MyUpdataPhotoActivity) getActivity()).crop(cameraFile.getPath());
			}
		}

		class PhotoAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public Object getItem(int position) {
				return imagePaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView cell = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
				// Cells are a quarter of the grid width. A 720 px wide grid gives 180 px square
				// cells.
				int size = parent.getWidth() / 4;
				cell.setLayoutParams(new AdapterView.LayoutParams(size, size));
				cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (position == 0) {
					cell.setImageResource(android.R.drawable.ic_menu_camera);
				} else {
					// Each photo is decoded to fit the cell size rather than at full resolution.
					cell.setImageBitmap(ImageUtils.decodeFitBitmap(imagePaths.get(position), null, size, size));
				}
				return cell;
			}
		}
	}

	/** Crops the chosen photo to a circle of 150 px; "使用头像" hands it back. */
	public static class CropFragment extends Fragment implements View.OnClickListener {
		String imagePath;
		Bitmap bitmap;
		Bitmap croppedBitmap;
		HeadLayout titleBar;
		LinearLayout cropContainer;
		YujCropView cropView;
		View resultLayout;
		ImageView imageView;
		CropHandler handler;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.jc_cropphoto, null);
			// This is the path that crop put in the arguments.
			imagePath = getArguments().getString("path");
			handler = new CropHandler(this);
			titleBar = (HeadLayout) view.findViewById(R.id.cropphoto_head);
			titleBar.setTitle("裁剪头像");
			titleBar.getBackLayout().setOnClickListener(this);
			titleBar.getTv_right().setText("裁剪");
			titleBar.getTv_right().setVisibility(View.VISIBLE);
			titleBar.getTv_right().setOnClickListener(this);
			cropContainer = (LinearLayout) view.findViewById(R.id.cropphoto_container);
			cropView = new YujCropView(getActivity());
			resultLayout = view.findViewById(R.id.cropphoto_result);
			imageView = (ImageView) view.findViewById(R.id.cropphoto_image);
			view.findViewById(R.id.cropphoto_ok).setOnClickListener(this);
			// The photo is decoded off the UI thread.
			new Thread(new CropLoadRunnable(this)).start();
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jc_head_back:
				// Pops the entry that crop added, which shows the grid again.
				getFragmentManager().popBackStack();
				break;
			case R.id.jc_head_tvRight:
				// Cropping runs on a worker thread, and this fragment is handed to it.
				new Thread(new CropRunnable(this)).start();
				break;
			case R.id.cropphoto_ok:
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// JPEG at quality 90 of the bitmap made by the crop step.
				croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				Intent data = new Intent();
				data.putExtra("headPhoto", out.toByteArray());
				// The result is set before finish, so the caller's onActivityResult receives the
				// bytes with RESULT_OK.
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
				break;
			}
		}
	}
}
