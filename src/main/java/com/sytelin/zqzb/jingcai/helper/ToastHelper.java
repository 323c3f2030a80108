/*
 * Static toast helpers that check one global switch before calling Toast.makeText.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper
{
  /**
   * Setting this to false silences every toast sent through these methods, but not the direct
   * Toast.makeText calls in the load and login tasks.
   */
  public static boolean enabled = true;

  private ToastHelper()
  {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  public static void showShort(Context context, CharSequence text)
  {
    if (enabled)
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  /**
   * The int overloads take a string resource id for Toast.makeText to resolve; a number that is
   * not a resource id makes that lookup throw Resources.NotFoundException.
   */
  public static void showShort(Context context, int resId)
  {
    if (enabled)
      Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
  }

  public static void showLong(Context context, CharSequence text)
  {
    if (enabled)
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  public static void showLong(Context context, int resId)
  {
    if (enabled)
      Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
  }

  /**
   * duration is passed to Toast.makeText unchanged.
   */
  public static void show(Context context, CharSequence text, int duration)
  {
    if (enabled)
      Toast.makeText(context, text, duration).show();
  }

  public static void show(Context context, int resId, int duration)
  {
    if (enabled)
      Toast.makeText(context, resId, duration).show();
  }
}
