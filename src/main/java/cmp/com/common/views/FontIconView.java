/*
 * A TextView that renders its text with an icon font from assets. The Typeface is held in a static
 * field, so the asset is loaded once and shared by all instances. Every constructor routes through
 * init.
 */
package cmp.com.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用字体图标(assets/chemapao/iconfont.ttf)的TextView
 */
public class FontIconView extends TextView {

    private static Typeface iconFont;

    public FontIconView(Context context) {
        super(context);
        init(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Layout previews in the editor skip the asset load.
        if (isInEditMode()) {
            return;
        }
        if (iconFont == null) {
            // Loaded from the application's assets the first time any instance is created.
            iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "chemapao/iconfont.ttf");
        }
        setTypeface(iconFont);
    }
}
