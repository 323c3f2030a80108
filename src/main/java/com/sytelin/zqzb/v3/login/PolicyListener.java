/*
 * Callback that receives a loaded list of entries in one call.
 */
package com.sytelin.zqzb.v3.login;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.model.Entry;

public interface PolicyListener {
  public abstract void onLoaded(BeanList<Entry> entries);
}
