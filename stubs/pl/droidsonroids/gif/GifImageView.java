// Small working replacement for gif-drawable's GifImageView (pl.droidsonroids.gif): an ImageView that shows a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Unlike gif-drawable, XML src is never loaded as a GifDrawable here.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
