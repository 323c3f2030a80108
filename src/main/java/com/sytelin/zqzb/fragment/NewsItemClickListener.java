/*
 * Opens the news detail screen for a tapped row, passing the item's title as the id extra and its
 * referee value as the webUrl extra when that is not null.
 */
package com.sytelin.zqzb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.activity.NewsXQActivity;
import com.sytelin.zqzb.model.MatchSummary;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // skip the pull-to-refresh header and the banner header
        int p = position - 2;
        // Position 2 is the first news item (index 0); taps on the two header rows give a negative
        // index and are ignored.
        if (p >= 0) {
            Intent intent = new Intent(this.fragment.context, NewsXQActivity.class);
            intent.putExtra("id", ((MatchSummary) this.fragment.newsList.get(p)).getTitle());
            String url = ((MatchSummary) this.fragment.newsList.get(p)).getReferee();
            if (url != null) {
                intent.putExtra("webUrl", url);
            }
            this.fragment.startActivity(intent);
        }
    }
}
