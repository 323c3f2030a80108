package com.sytelin.zqzb.fragment;

/**
 * Implemented by pages that can reload their content and free resources.
 */
public interface PageLoader  {
    /**
     * 刷新
     */
    void refresh();

    /**
     * 释放
     */
    void release();
}
