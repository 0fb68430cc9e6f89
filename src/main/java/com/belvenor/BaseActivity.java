package com.belvenor;

import android.app.Activity;

/**
 * 渠道适配层的基类
 */
public class BaseActivity extends Activity {

}
