/*
 * Application class whose startup only runs the Frontia base initialization.
 */
package com.baidu.push;

import com.baidu.frontia.FrontiaApplication;

public class DemoApplication extends FrontiaApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
