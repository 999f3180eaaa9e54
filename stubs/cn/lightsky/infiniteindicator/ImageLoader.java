// A small working replacement of the InfiniteIndicator library's ImageLoader for this project: loads a page's image (a url String or a drawable resource Integer) into its view.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void load(Context context, ImageView targetView, Object res);
}
