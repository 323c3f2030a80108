/*
 * Shows one tab of news summaries in a pull-to-refresh list whose header is an auto-scrolling
 * banner pager. A RefreshTask fetches page one on a background thread and, back on the main
 * thread, replaces the banner and news lists, records the page count and rebuilds the banner
 * through updateBanner; a LoadMoreTask fetches the next page and appends it. The first load starts
 * when the page becomes visible, later ones from pulls or the retry area. Lists, page counters and
 * the refreshing and loadingMore flags are shared by both tasks and by the listener classes, which
 * read the package-private fields directly.
 */
package com.sytelin.zqzb.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.HeadlinePagerAdapter;
import com.sytelin.zqzb.adapter.NewsAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.menudrawer.MenuDrawer;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchGroup;
import com.sytelin.zqzb.model.MatchSummary;
import com.sytelin.zqzb.model.OddsOption;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.NetworkUtils;
import com.sytelin.zqzb.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsListFragment extends Fragment implements View.OnClickListener,
        PageLoader {
    Context context;
    private View rootView;
    private PullToRefreshListView listView;
    private NewsAdapter newsAdapter;
    private LinearLayout loadingLayout;
    /**
     * Feed category from the type argument, passed to fetchRange for every page.
     */
    private int type;
    private String tabName = "";

    private ProgressBar progressBar;
    /**
     * Page count taken from the last successful first-page load; LoadMoreTask stops calling the
     * API once currentPage passes it.
     */
    private int totalPages = 1;
    /**
     * 1-based index of the last page requested; RefreshTask resets it to 1 and LoadMoreTask
     * increments it before fetching.
     */
    private int currentPage = 1;
    BeanList<MatchSummary> newsList;
    /**
     * Real banners from the last first-page load; the pager's adapter gets a repeated copy built
     * in updateBanner.
     */
    BeanList<OddsOption> bannerList;
    /**
     * True until the first RefreshTask has finished, whether or not it succeeded; while true,
     * becoming visible starts a load.
     */
    private boolean firstLoad = true;
    /**
     * Set while a first-page reload is pending so refresh() starts no second one; showFirstResult
     * clears it.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    boolean userVisible = false;
    /**
     * Decides whether the spinner is shown; it is set when there is nothing to show yet and
     * cleared when a first-page result arrives.
     */
    private boolean showProgress = false;
    private HeadlinePagerAdapter bannerAdapter;
    private RelativeLayout bannerContainer;
    private LinearLayout indicatorLayout;
    MyViewPager viewPager;
    /**
     * One dot per real banner, rebuilt by buildIndicators and recoloured by BannerPageListener.
     */
    ArrayList<ImageView> indicatorViews;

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
        // Kept for building views, toasts and intents from the tasks and the listener classes.
        context = getActivity();
        showProgress = true;
        Bundle arg = getArguments();
        type = arg.getInt("type", 0);
        tabName = arg.getString("tabName");
        // Lists and adapter are made here rather than in onCreateView, so loaded data survives
        // view recreation and the adapter keeps pointing at the same list objects that the tasks
        // fill.
        newsList = new BeanList<MatchSummary>();
        bannerList = new BeanList<OddsOption>();
        indicatorViews = new ArrayList<ImageView>();
        newsAdapter = new NewsAdapter(context, newsList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the pager null, BannerHandler's loop stops and showFirstResult skips updateBanner;
        // task callbacks also check listView for null before touching it.
        viewPager = null;
        listView = null;
        rootView = null;
    }

    /** The system calls this to get the fragment's layout */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        refreshing = false;
        // The header is inflated without a parent; the list owns it once added below.
        rootView = inflater.inflate(R.layout.pager_content, null, false);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.loadingProgressBar);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_lv);
        ListView actualListView = listView.getRefreshableView();
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_detail_loading);
        loadingLayout.setOnClickListener(this);
        loadingLayout.setVisibility(View.GONE);
        View header = inflater.inflate(R.layout.vp_circle, null, false);
        bannerContainer = (RelativeLayout) header
                .findViewById(R.id.rl_header_view);
        indicatorLayout = (LinearLayout) header.findViewById(R.id.ll_indicator);
        viewPager = (MyViewPager) header.findViewById(R.id.cvp);
        updateBanner();
        // Added before setAdapter, as older ListView versions require; this header row is why
        // NewsItemClickListener subtracts 2 from the position.
        actualListView.addHeaderView(header);
        actualListView.setAdapter(newsAdapter);
        actualListView.setOnItemClickListener(new NewsItemClickListener(this));
        actualListView.setOnScrollListener(new NewsScrollListener(this));
        listView.setOnRefreshListener(new NewsRefreshListener(this));
        // Data kept from an earlier view means no spinner is needed when the view is recreated.
        if (newsList != null && newsList.size() > 0) {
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
        // No pending-load check is made here; each call starts a new task.
        new LoadMoreTask().execute();
    }

    public void buildIndicators() {
        // Old dots are removed first so a repeated call leaves exactly bannerList.size() dots, all
        // off.
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView indicator = new ImageView(context);
            indicator.setBackgroundResource(R.drawable.indicator_off);
            indicatorViews.add(indicator);
            indicatorLayout.addView(indicator);
        }
    }

    public void updateBanner() {
        // With no banners the whole header area is hidden, but the news list is still redrawn.
        if (bannerList.size() == 0) {
            bannerContainer.setVisibility(View.GONE);
            newsAdapter.notifyDataSetChanged();
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            buildIndicators();
            BeanList<OddsOption> bannerList2 = new BeanList<OddsOption>();
            // several banners are repeated so the pager can keep scrolling in one direction
            if (bannerList.size() == 1) {
                bannerList2.add(bannerList.get(0));
            } else if (bannerList.size() > 1) {
                // With 3 banners this gives 30 pages for the carousel to move through.
                for (int i = 0; i < 10; i++) {
                    bannerList2.addAll(bannerList);
                }
            }
            bannerAdapter = new HeadlinePagerAdapter(context, bannerList2);
            viewPager.setup(bannerHandler, bannerAdapter);
            // Starts in the middle so the user can swipe either way; with 3 banners that is page
            // 15, and 15 mod 3 = 0, the first banner.
            viewPager.setCurrentItem(bannerList.size() * 5, false);
            // Set by hand because the page listener is attached only on the next line, so this
            // first selection is never reported to it.
            indicatorViews.get(0).setBackgroundResource(R.drawable.indicator_on);
            viewPager.setOnPageChangeListener(new BannerPageListener(this));
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Field initialisers run during construction, so the handler exists before any lifecycle call;
     * onResume queues its first tick and onPause removes all pending messages, so the carousel
     * moves only while resumed.
     */
    private Handler bannerHandler = new BannerHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // Without a network the list and banner are hidden and the retry area is shown instead;
        // otherwise the header parts follow whether there are banners.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (bannerList.size() == 0) {
                indicatorLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
            } else {
                bannerContainer.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        // Starts page-time tracking in MobclickAgent under a name that includes the tab name;
        // onPause ends it with the same name.
        MobclickAgent.onPageStart("新闻列表-" + tabName); // 统计页面
        // The first auto-scroll tick comes 3 seconds after resuming.
        bannerHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新闻列表-" + tabName);
        // Passing null removes every pending message, which stops the auto-scroll loop until the
        // next onResume.
        bannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry area re-checks the network; if it is back, it restores the views and
            // reloads page one with the spinner shown.
            case R.id.ll_detail_loading:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    listView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    if (bannerList.size() == 0) {
                        indicatorLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.GONE);
                    } else {
                        bannerContainer.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        indicatorLayout.setVisibility(View.VISIBLE);
                    }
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

    private MenuDrawer menuDrawer;

    class LoadMoreTask extends AsyncTask<Void, Void, MatchGroup> {

        private Exception error = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background fetch, marking a page load as in
            // progress.
            loadingMore = true;
        }

        @Override
        protected MatchGroup doInBackground(Void... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(MatchGroup result) {
            showResult(result);
        }

        protected MatchGroup fetchPage(Void... arg) {
            // Incremented before the bound check: with totalPages 3 and currentPage 3, it becomes
            // 4, so a new MatchGroup is returned and no request is made.
            currentPage++;
            MatchGroup result = null;
            if (currentPage > totalPages) {
                result = new MatchGroup();
            } else {
                // The API object comes from the application's static instance.
                ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance)
                        .getApi();
                try {
                    result = api.fetchRange(currentPage, type);
                } catch (Exception e) {
                    // The exception is kept for showResult, which runs on the main thread, and
                    // null is returned.
                    error = e;
                }
            }
            return result;
        }

        protected void showResult(MatchGroup result) {
            // A failed load reports the kept exception through ErrorHandler and sets loadingMore
            // again.
            loadingMore = false;
            if (result == null) {
                if ("暂无数据！".equals(error.getMessage())) {
                    ErrorHandler
                            .handle(context, error);
                } else {
                    ErrorHandler
                            .handle(context, error);
                }
                loadingMore = true;
            }
            if (result != null) {
                // New items are appended after the ones already shown; an empty page brings up a
                // toast and sets loadingMore again.
                newsList.addAll(result.getSummaries());
                if (result.getSummaries().size() == 0) {
                    Toast.makeText(context, "没有更多的新闻了", 1000).show();
                    loadingMore = true;
                }
            }
            // Ends the pull-up indicator only if the view still exists.
            if (listView != null)
                listView.onRefreshComplete();
            newsAdapter.notifyDataSetChanged();
        }
    }

    class RefreshTask extends AsyncTask<Void, Void, MatchGroup> {

        private Exception error = null;

        @Override
        protected MatchGroup doInBackground(Void... params) {
            return fetchFirstPage(params);
        }

        @Override
        protected void onPostExecute(MatchGroup result) {
            showFirstResult(result);
        }

        public RefreshTask() {
            // The constructor runs on the thread that creates the task; when called from
            // setUserVisibleHint before onCreateView, progressBar is still null and nothing is
            // shown.
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        protected MatchGroup fetchFirstPage(Void... arg) {
            // Every reload starts again from page one, so later LoadMoreTasks continue from page
            // 2.
            currentPage = 1;
            ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance)
                    .getApi();
            MatchGroup result = null;;
            try {
                result = api.fetchRange(currentPage, type);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showFirstResult(MatchGroup result) {
            showProgress = false;
            // This runs whether the fetch worked or not, so the spinner never outlives the
            // request.
            progressBar.setVisibility(View.GONE);
            if (result == null) {
                if ("暂无数据！".equals(error.getMessage())) {
                    ErrorHandler
                            .handle(context, error);
                } else {
                    ErrorHandler
                            .handle(context, error);
                }
            }
            // Only a successful result replaces banners, news and the page count; on failure the
            // old content stays on screen.
            if (result != null) {
                bannerList.clear();
                bannerList.addAll(result.getOptions());
                newsList.clear();
                newsList.addAll(result.getSummaries());
                // The page count comes from the group's getSortOrder value.
                totalPages = result.getSortOrder();
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
            newsAdapter.notifyDataSetChanged();
            // The banner is rebuilt only while its views exist; otherwise onCreateView calls
            // updateBanner when the view is made.
            if (viewPager != null) {
                updateBanner();
            }
            // All flags are reset even after a failure, so a further first load needs a pull or
            // the retry area.
            firstLoad = false;
            refreshing = false;
            loadingMore = false;
        }
    }
}
