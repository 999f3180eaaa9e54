/*
 * Loads network images into ImageViews with Picasso and reports results through xUtils'
 * BitmapLoadCallBack interface. Each loader holds one placeholder image and one failure image. An
 * empty URL fails at once, without making a request.
 */
package cmp.com.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 网络图片加载：加载中/失败时显示指定图片
 */
public class XutilsImageLoader {

    private Context context;
    private int loadingRes;
    private int failRes;

    public XutilsImageLoader(Context context, int loadingRes, int failRes) {
        // Keeps the application context, so a long-lived loader does not hold an Activity.
        this.context = context.getApplicationContext();
        this.loadingRes = loadingRes;
        this.failRes = failRes;
    }

    public void display(ImageView imageView, String url) {
        display(imageView, url, null);
    }

    /** 加载完成或失败后回调callBack */
    public void display(final ImageView imageView, final String url, final BitmapLoadCallBack<ImageView> callBack) {
        if (StringUtil.isNullOrEmpty(url)) {
            // Skips the request but still reports failure, passing the failure image as the
            // drawable.
            imageView.setImageResource(failRes);
            if (callBack != null) {
                callBack.onLoadFailed(imageView, url, imageView.getDrawable());
            }
            return;
        }
        RequestCreator request = Picasso.with(context).load(url).placeholder(loadingRes).error(failRes);
        if (callBack == null) {
            // Without a callback, Picasso only swaps in the placeholder and failure images.
            request.into(imageView);
            return;
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Drawable drawable = imageView.getDrawable();
                // Reads the loaded image back from the view; a drawable that is not a
                // BitmapDrawable gives a null bitmap.
                Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                // Picasso reports neither a config nor a source, so a default config and URI are
                // passed.
                callBack.onLoadCompleted(imageView, url, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
            }

            @Override
            public void onError() {
                callBack.onLoadFailed(imageView, url, imageView.getDrawable());
            }
        });
    }
}
