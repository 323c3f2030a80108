package com.sytelin.zqzb.fragment;

/**
 * Implemented by pages that can reload their content and load its next page.
 */
public interface PageLoader  {
    /**
     * 刷新
     */
    void refresh();

    /**
     * Loads the next page.
     */
    void loadMore();
}
