/*
 * A single callback that the bet option listener invokes whenever a selection is dropped or
 * refused.
 */
package com.sytelin.zqzb.lottery;

public interface OnRejectListener
{
    void onRejected();
}
