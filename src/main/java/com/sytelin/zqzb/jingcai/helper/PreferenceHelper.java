/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, behind static helpers. Each helper
 * picks the typed getter or setter from the runtime type of the value or the default. Every write
 * builds a fresh editor and passes it to EditorCompat, which prefers the asynchronous apply() and
 * falls back to the synchronous commit(). The login tasks store "token" and "nickname" here.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PreferenceHelper
{
  public static final String PREF_NAME = "preference";

  /**
   * Any instantiation throws, even though the constructor is public; all members are static.
   */
  public PreferenceHelper()
  {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  public static Map<String, ?> getAll(Context context)
  {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getAll();
  }

  public static boolean contains(Context context, String key)
  {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).contains(key);
  }

  /**
   * Types other than String, Integer, Boolean, Float and Long are stored as their toString(); for
   * example, a Double 2.5 becomes the string "2.5". A null value fails every instanceof check and
   * throws NullPointerException at toString().
   */
  public static void putValue(Context context, String key, Object value)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    if ((value instanceof String))
      editor.putString(key, (String)value);
    else if ((value instanceof Integer))
      editor.putInt(key, ((Integer)value).intValue());
    else if ((value instanceof Boolean))
      editor.putBoolean(key, ((Boolean)value).booleanValue());
    else if ((value instanceof Float))
      editor.putFloat(key, ((Float)value).floatValue());
    else if ((value instanceof Long))
      editor.putLong(key, ((Long)value).longValue());
    else {
      editor.putString(key, value.toString());
    }
    EditorCompat.apply(editor);
  }

  /**
   * The default's runtime type picks the getter, so it must match the stored type; an int key read
   * with a String default makes SharedPreferences throw ClassCastException. A null default, or a
   * default of any other type, returns null without reading.
   */
  public static Object getValue(Context context, String key, Object defaultValue)
  {
    SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    if ((defaultValue instanceof String))
      return prefs.getString(key, (String)defaultValue);
    if ((defaultValue instanceof Integer))
      return Integer.valueOf(prefs.getInt(key, ((Integer)defaultValue).intValue()));
    if ((defaultValue instanceof Boolean))
      return Boolean.valueOf(prefs.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
    if ((defaultValue instanceof Float))
      return Float.valueOf(prefs.getFloat(key, ((Float)defaultValue).floatValue()));
    if ((defaultValue instanceof Long))
      return Long.valueOf(prefs.getLong(key, ((Long)defaultValue).longValue()));
    return null;
  }

  public static String getString(Context context, String key)
  {
    // A missing key yields "" rather than null.
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
  }

  public static void remove(Context context, String key)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    editor.remove(key);
    EditorCompat.apply(editor);
  }

  public static void clear(Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    editor.clear();
    EditorCompat.apply(editor);
  }

  // Uses Editor.apply() through reflection when it exists, otherwise falls back to commit()
  private static class EditorCompat
  {
    /**
     * Looked up once, when EditorCompat loads. It is null when the platform's Editor has no
     * apply().
     */
    private static final Method APPLY_METHOD = createApplyMethod();

    private static Method createApplyMethod()
    {
      try
      {
        return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
      }
      catch (NoSuchMethodException e)
      {
      }return null;
    }

    public static void apply(SharedPreferences.Editor editor)
    {
      try
      {
        if (APPLY_METHOD != null) {
          APPLY_METHOD.invoke(editor, new Object[0]);
          return;
        }
      }
      catch (IllegalArgumentException e)
      {
        // When the reflective call fails, commit() writes the same edits synchronously instead.
        editor.commit();
        return;
      }
      catch (IllegalAccessException e)
      {
        editor.commit();
        return;
      }
      catch (InvocationTargetException e)
      {
        editor.commit();
        return;
      }
      // Reached only when APPLY_METHOD is null.
      editor.commit();
    }
  }
}
