// Small working replacement for gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library decodes with an
// Android-only native library that can't load on the JVM; this one decodes and shows the GIF's first frame, as a still
// animation that a MediaController can drive.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Decodes the bytes once with BitmapFactory and draws that single bitmap scaled to the bounds; the
 * playback controls only flip a flag.
 */
public class GifDrawable extends Drawable implements MediaController.MediaPlayerControl {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean playing = true;

    public GifDrawable(byte[] bytes) throws IOException {
        firstFrame = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        if (firstFrame == null) {
            throw new IOException("not a decodable GIF");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    /** 只有一帧：时长为0 */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    /**
     * Seeking does nothing here, while the library's GifDrawable moves to the frame at that time.
     */
    @Override
    public void seekTo(int position) {
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
