/*
 * Shows one tab of videos in a pull-to-refresh list, loading page one with RefreshTask and
 * appending later pages with LoadMoreTask; both call fetchPair on a background thread and update
 * the shared videos list on the main thread. The first load runs when the page becomes visible,
 * later ones from pulls or the retry area. A tap plays the video at once on Wi-Fi or goes through
 * showMobileDialog otherwise; playVideo marks the chosen item and opens PlayingActivity with it.
 */
package com.sytelin.zqzb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.PlayingActivity;
import com.sytelin.zqzb.adapter.VideoListAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetSlip;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class VideoListFragment extends Fragment implements View.OnClickListener,
        PageLoader {
    Context context;
    private View rootView;
    private PullToRefreshListView listView;
    private VideoListAdapter adapter;
    private LinearLayout loadingLayout;
    /**
     * Feed category from the type argument, passed to fetchPair for every page.
     */
    private int type;
    private String tabName = "";

    private ProgressBar progressBar;
    /**
     * Page count parsed from the last successful first-page result; LoadMoreTask stops calling the
     * API once currentPage passes it.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    /**
     * Created with the fragment, so loaded videos survive view recreation; the adapter and
     * playVideo index into this same list.
     */
    BeanList<OrderInfo> videos = new BeanList<OrderInfo>();
    /**
     * True until the first RefreshTask has finished, whether or not it succeeded.
     */
    private boolean firstLoad = true;
    /**
     * Set while a first-page reload is pending so refresh() starts no second one; showFirstResult
     * clears it.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    boolean userVisible = false;
    private boolean showProgress = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        // Each time the page becomes visible before a first load has finished, another RefreshTask
        // is started.
        if (isVisibleToUser && firstLoad) {
            // the pager may show the page before onCreate has read its type
            type = getArguments().getInt("type", 0);
            new RefreshTask().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        showProgress = true;
        Bundle arg = getArguments();
        type = arg.getInt("type", 0);
        tabName = arg.getString("tabName");
        // The adapter is bound to the videos list object itself, so tasks change its contents in
        // place rather than replacing it.
        adapter = new VideoListAdapter(context, videos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
        rootView = null;
    }

    /**
     * Takes a 0-based index into videos, as computed by VideoItemClickListener.
     */
    public void playVideo(int position) {
        // Clearing every flag first leaves exactly one video marked paid after the next line.
        for (OrderInfo s : videos) {
            s.setPaid(false);
        }
        OrderInfo video = videos.get(position);
        video.setPaid(true);
        // Redraws the list so the newly marked row shows its changed state.
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), PlayingActivity.class);
        // The whole OrderInfo goes into the intent, so it must be Serializable or Parcelable for
        // this putExtra call to compile.
        intent.putExtra("playInfo", video);
        intent.putExtra("PlayFrom", "精选视频");
        startActivity(intent);
    }

    /**
     * Holds the most recent confirmation dialog; each showMobileDialog call replaces it.
     */
    Dialog dialog;

    public void showMobileDialog(final int position) {
        // A new dialog is built on every call, using the dialog style and layout.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        content.setVisibility(View.VISIBLE);
        title.setText("提示");
        content.setText("2G/3G网络下观看会消耗大量流量，继续观看请确认");
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        btn_cancel.setText("取消");
        btn_submit.setText("播放");
        btn_cancel.setOnClickListener(new CancelClickListener(this));
        // The play button's listener keeps the row index so it can play that video once confirmed.
        btn_submit.setOnClickListener(new PlayClickListener(this, position));
        // Tapping outside the dialog cancels it, as the cancel button would.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** The system calls this to get the fragment's layout */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        refreshing = false;
        rootView = inflater.inflate(R.layout.pager_content, null, false);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.loadingProgressBar);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_lv);
        ListView actualListView = listView.getRefreshableView();
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_detail_loading);
        loadingLayout.setOnClickListener(this);
        loadingLayout.setVisibility(View.GONE);
        // No header views are added here, so only the pull-to-refresh row shifts positions, by 1.
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(new VideoItemClickListener(this));
        actualListView.setOnScrollListener(new VideoScrollListener(this));
        listView.setOnRefreshListener(new VideoRefreshListener(this));
        // Data kept from an earlier view means no spinner is needed when the view is recreated.
        if (videos.size() > 0) {
            showProgress = false;
        } else {
            showProgress = true;
        }
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void refresh() {
        // Repeated calls while a reload is pending do nothing, because refreshing stays true until
        // showFirstResult clears it.
        if (!refreshing) {
            refreshing = true;
            if (listView != null) {
                listView.setRefreshing();
            }
        }
    }

    @Override
    public void loadMore() {
        new LoadMoreTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network the list is hidden and the retry area shown; there is no banner to
        // manage here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        // Starts page-time tracking in MobclickAgent under a name including the tab name; onPause
        // ends it with the same name.
        MobclickAgent.onPageStart("精选视频列表-" + tabName); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("精选视频列表-" + tabName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detail_loading:
                // The retry area re-checks the network and, if it is back, reloads page one with
                // the spinner shown.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    listView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    // Set before the task is built, because the RefreshTask constructor reads it
                    // to show the spinner.
                    showProgress = true;
                    new RefreshTask().execute();
                }
                break;
        }
    }

    class LoadMoreTask extends AsyncTask<Void, Void, BetSlip> {

        private Exception error = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background fetch, marking a page load as in
            // progress.
            loadingMore = true;
        }

        @Override
        protected BetSlip doInBackground(Void... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(BetSlip result) {
            showResult(result);
        }

        protected BetSlip fetchPage(Void... arg) {
            // Incremented before the bound check: with totalPages 2 and currentPage 2, it becomes
            // 3, so a new BetSlip is returned and no request is made.
            currentPage++;
            BetSlip result = null;
            if (currentPage > totalPages) {
                result = new BetSlip();
            } else {
                ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance)
                        .getApi();
                try {
                    result = api.fetchPair(currentPage, type);
                } catch (Exception e) {
                    // The exception is kept for showResult on the main thread, and null is
                    // returned.
                    error = e;
                }
            }
            return result;
        }

        protected void showResult(BetSlip result) {
            // A failed load reports the kept exception through ErrorHandler and sets loadingMore
            // again.
            loadingMore = false;
            if (result == null) {
                if ("暂无数据！".equals(error.getMessage())) {
                    ErrorHandler.handle(context, error);
                } else {
                    ErrorHandler.handle(context, error);
                }
                loadingMore = true;
            }
            if (result != null) {
                // New videos are appended after those shown; an empty page brings up a toast and
                // sets loadingMore again.
                videos.addAll(result.getBets());
                if (result.getBets().size() == 0) {
                    Toast.makeText(context, "没有更多的视频了", 1000).show();
                    loadingMore = true;
                }
            }
            // Ends the pull-up indicator only if the view still exists.
            if (listView != null)
                listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    class RefreshTask extends AsyncTask<Void, Void, BetSlip> {

        private Exception error = null;

        @Override
        protected BetSlip doInBackground(Void... params) {
            return fetchFirstPage(params);
        }

        @Override
        protected void onPostExecute(BetSlip result) {
            showFirstResult(result);
        }

        public RefreshTask() {
            // When built before onCreateView, progressBar is still null and no spinner is shown.
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        protected BetSlip fetchFirstPage(Void... arg) {
            // Every reload restarts from page one, so later LoadMoreTasks continue from page 2.
            currentPage = 1;
            ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance)
                    .getApi();
            BetSlip result = null;
            try {
                result = api.fetchPair(currentPage, type);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showFirstResult(BetSlip result) {
            showProgress = false;
            // Runs whether the fetch worked or not, so the spinner is hidden after every reload.
            progressBar.setVisibility(View.GONE);
            if (result == null) {
                if ("暂无数据！".equals(error.getMessage())) {
                    ErrorHandler.handle(context, error);
                } else {
                    ErrorHandler.handle(context, error);
                }
            }
            // Only a successful result replaces the videos and page count; on failure the old list
            // stays.
            if (result != null) {
                videos.clear();
                videos.addAll(result.getBets());
                // The note must hold a decimal integer, such as "5", or parseInt throws here on
                // the main thread.
                totalPages = Integer.parseInt(result.getNote());
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
            adapter.notifyDataSetChanged();
            // All flags are reset even after a failure, so a further first load needs a pull or
            // the retry area.
            firstLoad = false;
            refreshing = false;
            loadingMore = false;
        }
    }
}
