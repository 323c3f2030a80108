package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PreferenceHelper
{
  public static final String PREF_NAME = "preference";

  public PreferenceHelper()
  {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  public static Map<String, ?> getAll(Context paramContext)
  {
    return paramContext.getSharedPreferences("preference", 0).getAll();
  }

  public static boolean contains(Context paramContext, String paramString)
  {
    return paramContext.getSharedPreferences("preference", 0).contains(paramString);
  }

  public static void putValue(Context paramContext, String paramString, Object paramObject)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("preference", 0).edit();
    if ((paramObject instanceof String))
      localEditor.putString(paramString, (String)paramObject);
    else if ((paramObject instanceof Integer))
      localEditor.putInt(paramString, ((Integer)paramObject).intValue());
    else if ((paramObject instanceof Boolean))
      localEditor.putBoolean(paramString, ((Boolean)paramObject).booleanValue());
    else if ((paramObject instanceof Float))
      localEditor.putFloat(paramString, ((Float)paramObject).floatValue());
    else if ((paramObject instanceof Long))
      localEditor.putLong(paramString, ((Long)paramObject).longValue());
    else {
      localEditor.putString(paramString, paramObject.toString());
    }
    EditorCompat.apply(localEditor);
  }

  public static Object getValue(Context paramContext, String paramString, Object paramObject)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("preference", 0);
    if ((paramObject instanceof String))
      return localSharedPreferences.getString(paramString, (String)paramObject);
    if ((paramObject instanceof Integer))
      return Integer.valueOf(localSharedPreferences.getInt(paramString, ((Integer)paramObject).intValue()));
    if ((paramObject instanceof Boolean))
      return Boolean.valueOf(localSharedPreferences.getBoolean(paramString, ((Boolean)paramObject).booleanValue()));
    if ((paramObject instanceof Float))
      return Float.valueOf(localSharedPreferences.getFloat(paramString, ((Float)paramObject).floatValue()));
    if ((paramObject instanceof Long))
      return Long.valueOf(localSharedPreferences.getLong(paramString, ((Long)paramObject).longValue()));
    return null;
  }

  public static String getString(Context paramContext, String paramString)
  {
    return paramContext.getSharedPreferences("preference", 0).getString(paramString, "");
  }

  public static void remove(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("preference", 0).edit();
    localEditor.remove(paramString);
    EditorCompat.apply(localEditor);
  }

  public static void clear(Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("preference", 0).edit();
    localEditor.clear();
    EditorCompat.apply(localEditor);
  }

  // Uses Editor.apply() through reflection when it exists, otherwise falls back to commit()
  private static class EditorCompat
  {
    private static final Method APPLY_METHOD = createApplyMethod();

    private static Method createApplyMethod()
    {
      try
      {
        return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
      }return null;
    }

    public static void apply(SharedPreferences.Editor paramEditor)
    {
      try
      {
        if (APPLY_METHOD != null) {
          APPLY_METHOD.invoke(paramEditor, new Object[0]);
          return;
        }
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        paramEditor.commit();
        return;
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        paramEditor.commit();
        return;
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        paramEditor.commit();
        return;
      }
      paramEditor.commit();
    }
  }
}
