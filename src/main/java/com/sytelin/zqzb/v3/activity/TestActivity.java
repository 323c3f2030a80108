/*
 * An activity class that has no members and overrides nothing.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;

public class TestActivity extends Activity {
}
