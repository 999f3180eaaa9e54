/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.pelveria.ui.activity;

import android.app.Activity;

public class MessageActivity extends Activity {}
