/*
 * Adapts Picasso to the banner indicator's ImageLoader: a String loads as an image address, an
 * Integer as a resource id, and any other type, including null, leaves the view untouched.
 */
package com.pelveria.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.ImageLoader;

import com.squareup.picasso.Picasso;

/**
 * 轮播图的图片加载：res为图片地址(String)或drawable资源id(Integer)
 */
public class PicassoLoader implements ImageLoader {

    @Override
    public void load(Context context, ImageView targetView, Object res) {
        if (res instanceof String) {
            Picasso.with(context).load((String) res).into(targetView);
        } else if (res instanceof Integer) {
            Picasso.with(context).load((Integer) res).into(targetView);
        }
    }
}
