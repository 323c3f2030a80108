/*
 * Shows a screen with two collapsible sections, a list of hot posts and a list of circles, both
 * filled from one background request. onResume starts a LoadCirclesTask. Its result comes back on
 * the UI thread, replaces postList and circleList, and rebuilds each section by inflating one row
 * per item. onPause cancels a running task, so loading starts again on the next resume. A floating
 * label, tabLabel, stands in for whichever section header has scrolled under the title bar.
 * Tapping a header or the label collapses or expands that section, and each section's visibility
 * decides which arrow icons are shown.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.model.CircleInfo;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.v3.model.CircleListResponse;
import com.sytelin.zqzb.view.YujScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class QuanZiActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private View divider;
    private TextView hotTab;
    private TextView circleTab;
    private TextView tabLabel;

    private LinearLayout hotContainer;
    private LinearLayout circleContainer;
    /**
     * Shared by all rows of the section being built; renderPosts and renderCircles each replace it
     * with their own sizing before adding rows.
     */
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams dividerParams;
    private LinearLayout.LayoutParams verticalDividerParams;
    /**
     * Hold the last successful data; showResult checks whether both are empty to decide if a
     * failure leaves nothing on screen and needs the fail view.
     */
    private BeanList<Post> postList = new BeanList<Post>();
    private BeanList<CircleInfo> circleList = new BeanList<CircleInfo>();
    private LoadCirclesTask loadTask;
    /**
     * Height of the hot header in pixels, read on the first scroll update; 0 means it has not been
     * measured yet.
     */
    private int tabHeight = 0;
    private View failView;
    /**
     * Screen y of the bottom of the status bar plus title bar; header positions from
     * getLocationOnScreen are compared against it.
     */
    private int headerOffset;
    LoadingDialog loadingDialog;
    private DisplayMetrics displayMetrics;
    private float density;
    YujScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_quanzi_activity);
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // With a 50px status bar and a 96px title height, headerOffset is 146, so a header whose
        // top is above y=146 is hidden under the bar.
        headerOffset = (int) (ScreenUtil.getStatusBarHeight(this) + this.getResources()
                .getDimension(R.dimen.v3TitleHeight));
        density = displayMetrics.density;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请稍候...");
        loadingDialog
                .setOnDismissListener(new QuanZiDismissListener(this));
        // 初始化控件
        initViews();
    }

    /**
     * Called from onResume, so every return to the screen refreshes both sections.
     */
    final void loadData() {
        // At most one load runs at a time. A new task starts only when none exists or the previous
        // one finished; a task cancelled on pause is let go, so it blocks no reload.
        if (loadTask == null
                || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadCirclesTask();
            loadTask.execute();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_v3title);
        titleView.setText("圈子");
        tabLabel = (TextView) findViewById(R.id.qztv_tab);
        tabLabel.setOnClickListener(this);
        circleContainer = (LinearLayout) findViewById(R.id.qzll_circle);
        hotContainer = (LinearLayout) findViewById(R.id.qzll_hot);
        hotTab = (TextView) findViewById(R.id.qztv_hot);
        hotTab.setOnClickListener(this);
        circleTab = (TextView) findViewById(R.id.qztv_circle);
        circleTab.setOnClickListener(this);
        scrollView = (YujScrollView) findViewById(R.id.qzsv);
        scrollView.setOnTouchListener(new QuanZiTouchListener(this));
        // A 1px-high line spanning the width, used for the thin dividers between rows in both
        // sections.
        dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 1);
        verticalDividerParams = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.FILL_PARENT);
        scrollView.setOnMyScrollListener(new YujScrollListener(this));
    }

    /**
     * Places the floating label from the on-screen tops of the two headers: loca is the hot
     * header, locb is the circle header. The hot header is used as the height of one header.
     */
    final void updateTabOnScroll() {
        if (tabHeight == 0)
            tabHeight = hotTab.getHeight();
        int[] loca = new int[2];
        int[] locb = new int[2];
        hotTab.getLocationOnScreen(loca);
        circleTab.getLocationOnScreen(locb);
        // The circle header lies in the band just below the bar, so it is pushing the label up.
        // The label keeps showing the hot section and shifts by a negative margin. Example:
        // headerOffset 146, tabHeight 40, circle header at 170 gives topMargin 170 - 186 = -16.
        if (locb[1] >= headerOffset
                && locb[1] <= tabHeight + headerOffset) {
            updateTab(hotTab, hotContainer);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLabel
                    .getLayoutParams();
            lp.topMargin = locb[1] - (tabHeight + headerOffset);
            tabLabel.setLayoutParams(lp);
        } else {
            // Outside that band the label sits flush under the bar again.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLabel
                    .getLayoutParams();
            lp.topMargin = 0;
            tabLabel.setLayoutParams(lp);
            // Checked before the hot header, so when both headers are above the bar the label
            // shows the circle section.
            if (locb[1] < headerOffset) {
                tabLabel.setVisibility(View.VISIBLE);
                updateTab(circleTab, circleContainer);
            } else if (loca[1] < headerOffset) {
                tabLabel.setVisibility(View.VISIBLE);
                updateTab(hotTab, hotContainer);
            } else {
                // Both headers are still visible, so no floating label is needed.
                tabLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same color and text rules as the start of updateTab, but leaves the arrow
     * unchanged.
     */
    private void updateTabLabel(TextView view) {
        if (view == hotTab) {
            tabLabel.setTextColor(getResources().getColor(
                    R.color.v3_red_tab));
        }
        if (view == circleTab) {
            tabLabel.setTextColor(getResources().getColor(
                    R.color.v3_text_green));
        }
        tabLabel.setText(((TextView) view).getText().toString());
    }

    /**
     * Makes the label copy a header: red for hot, green for circle, and the header's text. Its
     * arrow points down while the section is expanded and up while it is collapsed, matching
     * toggleSection.
     */
    private void updateTab(TextView view, LinearLayout contentView) {
        if (view == hotTab) {
            tabLabel.setTextColor(getResources().getColor(
                    R.color.v3_red_tab));
        }
        if (view == circleTab) {
            tabLabel.setTextColor(getResources().getColor(
                    R.color.v3_text_green));
        }
        tabLabel.setText(((TextView) view).getText().toString());
        if (contentView.getVisibility() == View.VISIBLE) {
            tabLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_down_v3, 0);
        } else {
            tabLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_up_v3, 0);
        }
    }

    private void renderPosts(BeanList<Post> posts) {
        // An empty list hides the hot header; the container's existing children are not removed in
        // this case.
        if (!posts.isEmpty()) {
            hotContainer.removeAllViews();
            itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each post gets one inflated row, with its avatar, name and content, comment and
            // praise counts, time and thumbnails.
            for (int i = 0; i < posts.size(); i++) {
                View rootView = LayoutInflater.from(this).inflate(
                        R.layout.v3_circlelist_item, null);
                ImageView icon = (ImageView) rootView
                        .findViewById(R.id.iv_photo);
                Post post = posts.get(i);
                String photoUrl = posts.get(i).getPhotoUrl();
                new com.sytelin.zqzb.v3.login.ImageLoader().display(this,
                        photoUrl, icon, post.getUserId());
                rootView.setOnClickListener(new CircleContentOpenListener(
                        this, post));
                ((TextView) rootView.findViewById(R.id.tv_name))
                        .setText(posts.get(i).getName());
                ((TextView) rootView.findViewById(R.id.tv_content))
                        .setText(posts.get(i).getContent());
                TextView tvComment = (TextView) rootView
                        .findViewById(R.id.tv_comment);
                tvComment.setText(posts.get(i).getCommentCount());
                tvComment.setOnClickListener(new CircleReplyOpenListener(
                        this, post));
                TextView tvZan = (TextView) rootView
                        .findViewById(R.id.tv_zan);
                tvZan.setText(posts.get(i).getPraiseCount());
                // An already praised post shows an orange icon and has no click listener on its
                // count; otherwise it gets a gray icon and a ChatTranslateListener bound to this
                // row's view and post.
                if (posts.get(i).isPraised()) {
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.v3_zan_orange_large, 0, 0, 0);
                    tvZan.setOnClickListener(null);
                    tvZan.setTextColor(this.getResources().getColor(
                            R.color.v3_orange));
                } else {
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.v3_zan_gray_large, 0, 0, 0);
                    tvZan.setOnClickListener(new ChatTranslateListener(this,
                            tvZan, post));
                    tvZan.setTextColor(this.getResources().getColor(
                            R.color.v3_gray_a6));
                }
                TextView time = (TextView) rootView
                        .findViewById(R.id.tv_time);
                time.setText(posts.get(i).getTime());
                // The orange highlight depends on the exact display string 刚刚 coming from getTime.
                if (posts.get(i).getTime().equals("刚刚")) {
                    time.setTextColor(getResources().getColor(
                            R.color.v3_orange));
                } else {
                    time.setTextColor(getResources().getColor(
                            R.color.v3_gray_a6));
                }
                LinearLayout ll = (LinearLayout) rootView
                        .findViewById(R.id.ll_image1);
                // Small and large URLs are both built from the post's base URL, and both lists go
                // to showThumbnails for this row's image strip.
                List<String> samllImageUrls = com.sytelin.zqzb.v3.login.ImageLoader
                        .buildUrls(posts.get(i).getImageBaseUrl(),
                                posts.get(i).getSmallImages());
                List<String> bigImageUrls = com.sytelin.zqzb.v3.login.ImageLoader
                        .buildUrls(posts.get(i).getImageBaseUrl(),
                                posts.get(i).getLargeImages());
                com.sytelin.zqzb.v3.login.ImageLoader.showThumbnails(this, ll,
                        samllImageUrls, bigImageUrls);
                hotContainer.addView(rootView, itemParams);
                // Thin dividers go only between rows, and one 10px spacer closes the section after
                // the loop. Three posts give three rows, two dividers and a spacer: six children.
                if (i < posts.size() - 1) {
                    divider = new View(this);
                    divider.setBackgroundColor(0xFFD8D8D8);
                    hotContainer.addView(divider, dividerParams);
                }
            }
            divider = new View(this);
            divider.setBackgroundColor(getResources().getColor(
                    R.color.bg_ebeae9));
            // This local shadows the field, so the shared 1px dividerParams stays unchanged for
            // later rows.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 10);
            hotContainer.addView(divider, dividerParams);
        } else {
            hotTab.setVisibility(View.GONE);
        }
    }

    public void renderCircles(BeanList<CircleInfo> circles) {
        // Unlike renderPosts, the container is still cleared when the list is empty, so old circle
        // rows are removed.
        if (circles.isEmpty()) {
            circleTab.setVisibility(View.GONE);
        }
        circleContainer.removeAllViews();
        // Each row is 60dp high and as wide as the screen; at density 2.0 that is 120px.
        int height = (int) (60 * density);
        itemParams = new LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth((Context) this), height);
        for (int i = 0; i < circles.size(); i++) {
            View rootView = LayoutInflater.from(this).inflate(
                    R.layout.qz_circle_item, null);
            ImageView icon = (ImageView) rootView
                    .findViewById(R.id.circle_iv);

            // When automatic loading is not allowed, the URL is kept in the icon's tag and
            // ImageClickListener loads it on tap.
            if (ImageLoader.canLoadImages(this)) {
                ImageLoader.instance.displayImage(circles.get(i).getImageUrl(),
                        icon, ImageLoader.placeholder);
            } else {
                // 不自动加载时，点击图标后再加载
                icon.setTag(circles.get(i).getImageUrl());
                icon.setOnClickListener(new ImageClickListener());
            }
            ((TextView) rootView.findViewById(R.id.circle_tv))
                    .setText(circles.get(i).getName());
            // The topic line is shown only for a non-empty count, for example "12" becomes
            // "12个话题"; otherwise the view is left as the layout defines it.
            if (!circles.get(i).getTopicCount()
                    .equals("")) {
                TextView topic = ((TextView) rootView
                        .findViewById(R.id.circle_topic));
                topic.setText(circles.get(i).getTopicCount()
                        + "个话题");
                topic.setVisibility(View.VISIBLE);
            }
            // The CircleInfo is attached to the row's tag, and the row gets a CircleTagListener
            // built on this activity.
            rootView.setTag(circles.get(i));
            rootView.setOnClickListener(new CircleTagListener(this));
            circleContainer.addView(rootView, itemParams);

            // Unlike the post section, a divider follows every row, including the last.
            divider = new View(this);
            divider.setBackgroundColor(0xFFD8D8D8);
            circleContainer.addView(divider, dividerParams);
        }

    }

    /**
     * Requires the tag set in renderCircles to be a String URL and the clicked view to be an
     * ImageView; any other view would fail its casts.
     */
    public class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String imgUrl = (String) v.getTag();
            ImageLoader.instance.displayImage(imgUrl,
                    (ImageView) v, ImageLoader.placeholder);
        }
    }

    /**
     * Flips the content's visibility and sets view1's arrow to match: up when collapsed, down when
     * expanded. view2 is optional and gets the same arrow, so the in-list header stays in step
     * when the floating label is tapped.
     */
    private void toggleSection(TextView view1, TextView view2, View content) {
        if (content.getVisibility() == View.VISIBLE) {
            content.setVisibility(View.GONE);
            view1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_up_v3, 0);
            if (view2 != null) {
                view2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_up_v3, 0);
            }
        } else {
            if (view2 != null) {
                view2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_down_v3, 0);
            }
            view1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_down_v3, 0);
            content.setVisibility(View.VISIBLE);
        }
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qztv_hot:
                toggleSection(hotTab, null, hotContainer);
                break;
            case R.id.qztv_circle:
                toggleSection(circleTab, null, circleContainer);
                break;
            // The label's section is found by comparing its text with each header's text. Both
            // checks run, so if the two headers had the same text, both sections would toggle.
            case R.id.qztv_tab:
                if (tabLabel.getText().toString()
                        .equals(circleTab.getText().toString())) {
                    toggleSection(tabLabel, circleTab, circleContainer);
                }
                if (tabLabel.getText().toString()
                        .equals(hotTab.getText().toString())) {
                    toggleSection(tabLabel, hotTab, hotContainer);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is embedded in a parent activity, Back goes to the parent; otherwise
        // the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && this.getParent() != null) {
            return this.getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the list request off the UI thread. error holds any exception, because doInBackground
     * reports failure only by returning null.
     */
    class LoadCirclesTask extends AsyncTask<Void, Void, CircleListResponse> {
        final QuanZiActivity activity = QuanZiActivity.this;
        private ApiFacade dataClient;
        private Exception error;

        @Override
        protected CircleListResponse doInBackground(Void... params) {
            dataClient = ((SuperLiveApplication) SuperLiveApplication.instance)
                    .getApi();
            CircleListResponse result = null;
            try {
                result = dataClient
                        .fetchLiveDetail(AppConfig.token);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        /**
         * Cancels with interruption and aborts the request. AsyncTask does not call onPostExecute
         * for a cancelled task, so no result or error is shown afterwards.
         */
        public void cancelLoad() {
            cancel(true);
            if (dataClient != null) {
                dataClient.abortPostRequest();
                dataClient = null;
            }
        }

        @Override
        protected void onPostExecute(CircleListResponse result) {
            showResult(result);
        }

        /**
         * Runs on the UI thread and always dismisses the loading dialog first, whether the request
         * succeeded or failed.
         */
        protected void showResult(CircleListResponse result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A null result means the request threw; the stored exception goes to ErrorHandler.
            if (result == null) {
                ErrorHandler.handle(QuanZiActivity.this, error);
                // The fail view appears only when nothing has loaded yet; otherwise the earlier
                // data stays on screen.
                if (postList.isEmpty() && circleList.isEmpty()) {
                    // A ViewStub can be inflated only once, so the inflated view is kept and later
                    // failures just make it visible again. Its click listener is a
                    // WaitDialogListener built on this task.
                    if (failView == null) {
                        ViewStub vs = (ViewStub) findViewById(R.id.stub_fail);
                        failView = vs.inflate();
                        failView
                                .setOnClickListener(new WaitDialogListener(this));
                    } else {
                        failView.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                if (failView != null) {
                    failView.setVisibility(View.GONE);
                }
                // "_0000" is the success code: both lists are replaced, then circles are rendered
                // before posts.
                if (result.getCode().equals("_0000")) {
                    postList.clear();
                    postList.addAll(result.getPosts());
                    circleList.clear();
                    circleList.addAll(result.getCircles());
                    renderCircles(circleList);
                    renderPosts(postList);
                } else {
                    result.getCode().equals("null token");
                    ToastHelper.show(QuanZiActivity.this,
                            result.getMessage(), 1000);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onPause; push tracking is resumed before
        // the reload starts.
        MobclickAgent.onPageStart("圈子首页");// 统计页面
        MobclickAgent.onResume(this);

        JPushInterface.onResume(this);
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("圈子首页");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        // Only a task in the RUNNING state is cancelled here; a pending task is left to run.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancelLoad();
            loadTask = null;
        }
    }
}
