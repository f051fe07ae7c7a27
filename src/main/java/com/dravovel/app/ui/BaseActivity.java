/*
 * Adds nothing to FragmentActivity; MainActivity extends it as a shared parent.
 */
package com.dravovel.app.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
