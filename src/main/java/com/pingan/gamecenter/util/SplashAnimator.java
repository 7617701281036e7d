/*
 * Plays a frame sequence from an assets directory onto a SurfaceView. play lists and sorts the
 * directory, fixes the frame window and posts nextFrame, which draws one frame and reposts itself
 * every 1000/frameRate ms until the requested number of passes is done. Builder sets the rate,
 * per-pass frame limit and pass count; the listener hears start from play and end from the
 * runnable.
 */
package com.pingan.gamecenter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 帧动画：把assets目录中的图片按文件名顺序逐帧画到SurfaceView上。
 * 帧在主线程上按帧率切换，回调也在主线程执行。
 */
public class SplashAnimator {

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int frameRate;
    private final int frameCount;
    /**
     * Read at every pass end, so setPlayCount during playback takes effect at the next pass
     * boundary.
     */
    private int playCount;
    private AnimationListener animationListener;

    private String assetDir;
    /**
     * Sorted asset file names; String order is lexical, so 10.png sorts before 2.png unless names
     * are zero-padded.
     */
    private String[] frames;
    private int startIndex;
    /**
     * Exclusive end of the frame window for one pass.
     */
    private int endIndex;
    private int frameIndex;
    /**
     * Passes completed in the current play.
     */
    private int played;

    private SplashAnimator(Builder builder) {
        surfaceView = builder.surfaceView;
        frameRate = builder.frameRate;
        frameCount = builder.frameCount;
        playCount = builder.loopCount;
    }

    /**
     * 帧只在play时播放，Surface重建后不自动重播，所以此设置不起作用
     */
    public void setAutoPlay(boolean autoPlay) {
    }

    /**
     * 播放遍数
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * 从第startIndex帧起播放assetDir目录中的帧，每遍最多frameCount帧
     */
    public void play(String assetDir, int startIndex) {
        // Drops any pending frame from an earlier play, so a repeated play restarts instead of
        // running two chains side by side.
        handler.removeCallbacks(nextFrame);
        String[] files = null;
        try {
            files = surfaceView.getContext().getAssets().list(assetDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed or empty listing leaves an empty array, which makes the first run end the
        // animation right away.
        frames = files == null ? new String[0] : files;
        Arrays.sort(frames);
        this.assetDir = assetDir;
        this.startIndex = startIndex;
        // Clamps the window to the files present: with 30 files, startIndex 5 and frameCount 10,
        // 10 < 25 so endIndex is 15; with the default Integer.MAX_VALUE it is 30. A startIndex of
        // 40 gives endIndex 30, below startIndex.
        endIndex = frameCount < frames.length - startIndex ? startIndex + frameCount : frames.length;
        frameIndex = startIndex;
        played = 0;
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
        handler.post(nextFrame);
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Reaching endIndex finishes a pass; the empty-window check below stops at once
            // instead of indexing past the array.
            if (frameIndex >= endIndex) {
                played++;
                // With playCount 1 the first completed pass ends it; 0 or less also ends after one
                // pass, since played is already 1.
                if (played >= playCount || endIndex <= startIndex) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                    return;
                }
                frameIndex = startIndex;
            }
            drawFrame(assetDir + "/" + frames[frameIndex++]);
            // Integer division: 25 fps gives 40 ms, 30 fps gives 33 ms; a frameRate of 0 throws
            // ArithmeticException.
            handler.postDelayed(this, 1000 / frameRate);
        }
    };

    /**
     * Decodes the asset afresh for each frame; a frame that fails to decode, or a canvas that
     * cannot be locked, is dropped while the frame index still advances.
     */
    private void drawFrame(String path) {
        SurfaceHolder holder = surfaceView.getHolder();
        // Surface未创建时跳过这一帧，计时照常
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        InputStream in = null;
        try {
            in = surfaceView.getContext().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The canvas is locked only after a successful decode, so a bad image does not lock
            // the surface.
            Canvas canvas = bitmap == null ? null : holder.lockCanvas();
            if (canvas != null) {
                // A null source rect takes the whole bitmap and the destination is the full
                // canvas, so the frame stretches to the surface size whatever its aspect ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public static class Builder {
        private final SurfaceView surfaceView;
        private int frameRate = 25;
        /**
         * Default per-pass limit; with Integer.MAX_VALUE the window always extends to the last
         * file.
         */
        private int frameCount = Integer.MAX_VALUE;
        /**
         * One pass by default.
         */
        private int loopCount = 1;

        public Builder(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        /**
         * 每秒帧数
         */
        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        /**
         * 每遍最多播放的帧数
         */
        public Builder setFrameCount(int frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        /**
         * 播放遍数，可用setPlayCount修改
         */
        public Builder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public SplashAnimator build() {
            return new SplashAnimator(this);
        }
    }
}
