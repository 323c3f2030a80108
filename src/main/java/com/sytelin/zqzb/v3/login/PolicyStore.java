/*
 * Process-wide store for booked ids, push ids and four push-policy switches, kept as serialized
 * objects in the private "v3_dingzhi" preferences. init must run first. It loads each object or
 * creates a default. The getters return the live collections, so callers edit them in place, and
 * save writes all three back. The join and summary methods render this state as comma-separated
 * strings.
 */
package com.sytelin.zqzb.v3.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytelin.zqzb.util.PrefsUtils;

import java.util.HashMap;
import java.util.HashSet;

public class PolicyStore {
  
  public static final String KEY_REMIND = "REMIND";
  public static final String KEY_POLICY_RESULT = "POLICY_RESULT";
  public static final String KEY_POLICY_GOAL = "POLICY_GOAL";
  public static final String KEY_POLICY_QUIET = "POLICY_QUIET";
  
  private static SharedPreferences prefs;
  private static HashSet<String> bookIds;
  private static HashSet<String> pushIds;
  private static HashMap<String, Boolean> policyMap;
  
  /**
   * Every other method needs this call first, because the static fields are null until then.
   * Calling it again reloads from storage and drops edits that were not saved.
   */
  public static void init(Context context) {
    prefs = context.getSharedPreferences("v3_dingzhi", Context.MODE_PRIVATE);
    
    bookIds = (HashSet<String>) PrefsUtils.readObject(prefs, "v3_book_id_set");
    if (bookIds == null) {
      bookIds = new HashSet<String>();
    }
    
    pushIds = (HashSet<String>) PrefsUtils.readObject(prefs, "v3_push_id_set");
    if (pushIds == null) {
      pushIds = new HashSet<String>();
    }
    
    policyMap = (HashMap<String, Boolean>) PrefsUtils.readObject(prefs, "v3_push_policy_map");
    if (policyMap == null) {
      policyMap = new HashMap<String, Boolean>();
      // These defaults stay in memory only until save writes them.
      policyMap.put(KEY_REMIND, true);
      policyMap.put(KEY_POLICY_GOAL, false);
      policyMap.put(KEY_POLICY_RESULT, true);
      policyMap.put(KEY_POLICY_QUIET, true);
    }
  }
  
  /**
   * Returns the stored set itself, so edits take effect at once in memory but last only after
   * save.
   */
  public static HashSet<String> getBookIds() {
    return bookIds;
  }
  
  public static HashSet<String> getPushIds() {
    return pushIds;
  }
  
  public static HashMap<String, Boolean> getPolicyMap() {
    return policyMap;
  }
  
  public static void save() {
    PrefsUtils.saveObject(prefs, "v3_book_id_set", bookIds);
    PrefsUtils.saveObject(prefs, "v3_push_id_set", pushIds);
    PrefsUtils.saveObject(prefs, "v3_push_policy_map", policyMap);
  }
  
  /**
   * Example: ids {a, b} give "a,b" in HashSet iteration order, which is not fixed. An empty set
   * gives "". The trailing comma is removed only when something was appended.
   */
  public static String joinBookIds() {
    StringBuffer buffer = new StringBuffer();
    for (String id : bookIds) {
      buffer.append(id);
      buffer.append(",");
    }
    if (buffer.length() > 0) {
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return buffer.toString();
  }
  
  public static String joinPushIds() {
    StringBuffer buffer = new StringBuffer();
    for (String id : pushIds) {
      buffer.append(id);
      buffer.append(",");
    }
    if (buffer.length() > 0) {
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return buffer.toString();
  }
  
  /**
   * Emits four values in the order remind, goal, result, quiet; the defaults give
   * "true,false,true,true". A missing key prints as "null".
   */
  public static String policySummary() {
    return String.valueOf(policyMap.get(KEY_REMIND)) + "," + String.valueOf(policyMap.get(KEY_POLICY_GOAL)) + "," + String.valueOf(policyMap.get(KEY_POLICY_RESULT)) + ","
    + String.valueOf(policyMap.get(KEY_POLICY_QUIET));
  }
}
