/*
 * Lists posts, each with the author's photo and name, text, time, like and comment counts, and a
 * row of thumbnails. The type given at construction decides what goes to the image loader with the
 * photo: 1 passes the author's id, and any other value passes an empty string. Tapping the like
 * count on a post not yet liked starts a LikeTask on that count view. Tapping the comment count
 * opens CircleContentActivity for the post, with the title given at construction.
 */
package com.sytelin.zqzb.v3.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.activity.CircleContentActivity;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.v3.task.LikeTask;

/**
 * Posts of a circle (type 1) or of one user (type 2): author, text, up to three thumbnails, likes
 * and replies. In a circle the avatar opens the author's page.
 */
public class PostListAdapter extends BaseAdapter {

	private Context context;
	private BeanList<Post> posts;
	/**
	 * 1 for a circle list; any other value is handled like a single user's list.
	 */
	private int type;
	/**
	 * Passed unchanged to CircleContentActivity as its "title" extra.
	 */
	private String title;
	private ImageLoader imageLoader = new ImageLoader();

	public PostListAdapter(Context context, BeanList<Post> posts, int type, String title) {
		this.context = context;
		this.posts = posts;
		this.type = type;
		this.title = title;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_circlelist_item, null);
			holder = new ViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.zanView = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.imageRow = (LinearLayout) convertView.findViewById(R.id.ll_image1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Post post = posts.get(position);
		imageLoader.display(context, post.getPhotoUrl(), holder.photoView,
				type == 1 ? post.getUserId() : "");
		holder.nameView.setText(post.getName());
		holder.contentView.setText(post.getContent());
		holder.timeView.setText(post.getTime());
		// A time of exactly "刚刚" is drawn orange, and any other time gray.
		holder.timeView.setTextColor(context.getResources().getColor(
				"刚刚".equals(post.getTime()) ? R.color.v3_orange : R.color.v3_gray_a6));
		holder.zanView.setText(post.getPraiseCount());
		// A post already liked cannot be liked again.
		if (post.isPraised()) {
			holder.zanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v3_zan_orange_large, 0, 0, 0);
			// The listener is cleared because a recycled row may still hold the handler of an
			// unliked post.
			holder.zanView.setOnClickListener(null);
		} else {
			holder.zanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v3_zan_gray_large, 0, 0, 0);
			// Copied to a final local so the click handler can hand this row's count view to
			// LikeTask.
			final TextView zanView = holder.zanView;
			holder.zanView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// context must be an Activity here, or the cast fails when the user taps.
					new LikeTask(zanView, (Activity) context, post.getId()).execute();
				}
			});
		}
		holder.commentView.setText(post.getCommentCount());
		holder.commentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isReply is always true from this list.
				Intent intent = new Intent(context, CircleContentActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("info", post);
				intent.putExtra("isReply", true);
				context.startActivity(intent);
			}
		});
		// Rows are reused, so the thumbnails of the previous post go first.
		holder.imageRow.removeAllViews();
		// Small and large image urls are built from the same base, and the loader gets both lists.
		ImageLoader.showThumbnails(context, holder.imageRow,
				ImageLoader.buildUrls(post.getImageBaseUrl(), post.getSmallImages()),
				ImageLoader.buildUrls(post.getImageBaseUrl(), post.getLargeImages()));
		return convertView;
	}

	class ViewHolder {
		ImageView photoView;
		TextView nameView, contentView, timeView, zanView, commentView;
		LinearLayout imageRow;
	}
}
