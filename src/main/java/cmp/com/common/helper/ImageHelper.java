/*
 * Decodes a local image downsampled toward the screen width in two passes: the first reads only
 * the size, and the second decodes with a power-of-two sample.
 */
package cmp.com.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper {

    /** 按屏幕宽度采样读取本地图片，避免大图内存溢出 */
    public static Bitmap readBitMap(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int reqWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles the sample while half the sampled width still covers the screen. A 4000px image
        // on a 1080px screen stops at 2 and decodes 2000px wide. Height is ignored.
        while (reqWidth > 0 && opts.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // RGB_565 uses two bytes per pixel and drops alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, opts);
    }
}
