// Replaces xUtils 2 for this project: display settings handed to BitmapLoadCallBack.onLoadCompleted.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
