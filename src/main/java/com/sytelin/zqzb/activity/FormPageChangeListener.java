/*
 * Reacts to a page change by telling every ChannelFragment, highlighting the matching tab,
 * recording its type code and index, and scrolling the tab strip to centre that tab.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.fragment.ChannelFragment;

//页面切换事件处理
class FormPageChangeListener implements ViewPager.OnPageChangeListener {

	final BSZBFormActivity activity;
	
	FormPageChangeListener(BSZBFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int pos, float posOffset, int posOffsetPix) {
	}

	@Override
	public void onPageSelected(int pos) {

		// Every entry in fragments is cast to ChannelFragment, so each one must be one.
		for(int i = 0 ; i < activity.fragments.size() ; i++){
			((ChannelFragment)activity.fragments.get(i)).onPageChanged();
		}
		int l = 0;
		for (int i = 0; i < activity.tabViews.size(); i++) {
			TextView tv = (TextView) activity.tabViews.get(i).findViewById(R.id.tv);
			if (i == pos) {
				//改变选中效果
				tv.setTextColor(activity.getResources().getColor(R.color.text_color_tab_blue));
                tv.setBackgroundResource(R.drawable.tag_bg_on);
                activity.currentType = activity.tabList.get(i).getCode();
                activity.currentPage = i;
    			// Filters are refreshed after currentType and currentPage are set, so they use the
    			// new page.
    			activity.refreshFilters();
			} else{
				//还原颜色等属性
                tv.setBackgroundResource(R.drawable.tag_bg_off);
				tv.setTextColor(activity.getResources().getColor(R.color.text_color_black));
			}
		}
		
		// 将选中的标签滚动到屏幕中间
		for (int i = 0; i < pos; i++) {
			l += activity.tabViews.get(i).getWidth();
		}  
		// For example, with tabs 100 and 120 pixels wide, pos 1 and a screen 480 wide, l is 100
		// and xShift is 60 + 100 - 240 = -80.
		int xShift = activity.tabViews.get(pos).getWidth() / 2 + l - activity.metrics.widthPixels / 2;
		activity.typeScrollView.scrollTo(xShift, 0);
	
	}
}
