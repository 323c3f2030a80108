/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager system service
 * taken from the given context.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
	 public static void showKeyboard(EditText editText,Context context)
	 {
	 //得到InputMethodManager的实例
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);     
	 imm.showSoftInput(editText,InputMethodManager.SHOW_FORCED);     
	 // toggleSoftInput flips the keyboard's current visibility, so the net result depends on
	 // whether the showSoftInput call above already opened it.
	 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);      
	 }   
	 //强制隐藏输入法键盘
	 public static void hideKeyboard(EditText editText,Context context)
	 {
	     //得到InputMethodManager的实例
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	     imm.hideSoftInputFromWindow(editText.getWindowToken(),0);  
	 }   
}
