/*
 * Base Activity that keeps the CmpApplication cast from getApplication and forwards createApi
 * calls to it.
 */
package com.pelveria.base;

import android.app.Activity;
import android.os.Bundle;

import com.pelveria.app.CmpApplication;

/**
 * 所有页面的基类:子类在onCreate中调用setValues()/setViews(),通过createApi创建网络接口
 */
public class BaseActivity extends Activity {

    public CmpApplication cmpApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here, so createApi works only after super.onCreate has run.
        cmpApplication = (CmpApplication) getApplication();
    }

    /**
     * Empty hooks; nothing in this class calls them.
     */
    public void setValues() {
    }

    public void setViews() {
    }

    public <T> T createApi(Class<T> clazz) {
        return cmpApplication.createApi(clazz);
    }

    public <T> T createApi(Class<T> clazz, String baseUrl) {
        return cmpApplication.createApi(clazz, baseUrl);
    }
}
