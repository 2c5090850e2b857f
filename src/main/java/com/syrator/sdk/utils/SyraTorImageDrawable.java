/*
 * Wraps a Movie as a Drawable that animates itself: each draw picks the frame from the uptime
 * elapsed since the first draw, modulo the movie's duration, then invalidates itself so another
 * draw follows. After stop, draws repeat the current frame and the loop of invalidations ends.
 * Alpha and color filter are applied through the one Paint used for every draw.
 */
package com.syrator.sdk.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class SyraTorImageDrawable extends Drawable {
    private final Movie mMovie;
    private final Paint mPaint = new Paint();
    private long mStart;
    private boolean mRunning = true;

    public SyraTorImageDrawable(Movie movie) {
        this.mMovie = movie;
    }

    public void stop() {
        mRunning = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mMovie == null) return;
        if (mRunning) {
            long now = SystemClock.uptimeMillis();
            // A zero mStart means nothing has been drawn yet, so the first draw fixes the loop's
            // start.
            if (mStart == 0) {
                mStart = now;
            }
            int duration = mMovie.duration();
            // For example, a 1000 ms movie 2500 ms after the first draw shows time 500; a zero
            // duration stays at 0 and avoids a modulo by zero.
            mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
        }
        mMovie.draw(canvas, getBounds().left, getBounds().top, mPaint);
        if (mRunning) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means the drawable has no intrinsic size when there is no movie.
        return mMovie == null ? -1 : mMovie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie == null ? -1 : mMovie.height();
    }
}
