package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper
{
  public static boolean enabled = true;

  private ToastHelper()
  {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  public static void showShort(Context paramContext, CharSequence paramCharSequence)
  {
    if (enabled)
      Toast.makeText(paramContext, paramCharSequence, 0).show();
  }

  public static void showShort(Context paramContext, int paramInt)
  {
    if (enabled)
      Toast.makeText(paramContext, paramInt, 0).show();
  }

  public static void showLong(Context paramContext, CharSequence paramCharSequence)
  {
    if (enabled)
      Toast.makeText(paramContext, paramCharSequence, 1).show();
  }

  public static void showLong(Context paramContext, int paramInt)
  {
    if (enabled)
      Toast.makeText(paramContext, paramInt, 1).show();
  }

  public static void show(Context paramContext, CharSequence paramCharSequence, int paramInt)
  {
    if (enabled)
      Toast.makeText(paramContext, paramCharSequence, paramInt).show();
  }

  public static void show(Context paramContext, int paramInt1, int paramInt2)
  {
    if (enabled)
      Toast.makeText(paramContext, paramInt1, paramInt2).show();
  }
}
