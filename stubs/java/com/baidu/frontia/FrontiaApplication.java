// Stand-in for the Baidu Frontia SDK's application class (the SDK can't be had here).
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
