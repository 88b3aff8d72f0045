/*
 * Runs an animated live wallpaper: each engine draws a background scaled to cover the screen plus
 * seven lantern bitmaps, then moves every lantern upward and sends those past the top back below
 * the bottom. A Handler loop drives the animation, with draw() reposting drawRunner 10 ms later
 * while the engine is visible, and visibility and surface callbacks starting or stopping that
 * loop. Lantern Y positions live in the service, so all engines it creates share them and each new
 * engine resets them.
 */
package com.cydavan.project.diwaliwallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.RotateAnimation;

public class MyWallpaperService extends WallpaperService {


    /**
     * Shared by every engine; initialX anchors the horizontal spots of five lanterns, while the
     * other two are placed from the canvas width.
     */
    int initialX;
    int image1Y;
    int image2Y;
    int image3Y;
    int image4Y;
    int image5Y;
    int image6Y;
    int image7Y;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }


    class MyWallpaperEngine extends Engine {

        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {

            @Override
            public void run() {
                draw();
            }
        };
        /**
         * Starts true so that a draw() call arriving before any visibility callback still
         * schedules the next frame.
         */
        private boolean visible = true;
        Canvas canvas = null;
        public Bitmap image1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantern_one);
        public Bitmap image2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantern_two);
        public Bitmap image3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantern_three);
        public Bitmap image4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantern_four);
        public Bitmap image5 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantren_five);
        public Bitmap image6 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantren_six);
        public Bitmap image7 = BitmapFactory.decodeResource(getResources(),
                R.drawable.lantren_seven);

        public Bitmap backgroundImage = BitmapFactory.decodeResource(
                getResources(), R.drawable.back);
        public Bitmap scaledBackground;
        float scaledHeight;
        float scaledWidth;

        RotateAnimation anim;
        private boolean touchEnabled;

        /**
         * Negative starting Y values place the lanterns partly or fully above the top edge, so
         * they drift off first and then come back from the bottom.
         */
        MyWallpaperEngine() {
            initialX = 330;
            image1Y = -170;
            image2Y = -190;
            image3Y = -140;
            image4Y = -130;
            image5Y = -40;
            image6Y = -110;
            image7Y = -130;
            touchEnabled = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this).getBoolean("touch", false);
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        /**
         * Posting starts the frame loop and removing the callback stops it, so no frames are drawn
         * while hidden.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        /**
         * Clearing visible stops draw() from rescheduling itself once the surface is gone.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            // Redraws right away when the home screen scrolls; draw() also reschedules the loop.
            draw();
        }




        void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                // lockCanvas returns null when the surface is not ready, in which case the frame
                // is skipped but rescheduling below still runs.
                canvas = holder.lockCanvas();
                if (canvas != null) {

                    float scaleX = canvas.getWidth()
                            / (float) (backgroundImage.getWidth());
                    float scaleY = canvas.getHeight()
                            / (float) (backgroundImage.getHeight());
                    // Taking the larger ratio makes the scaled size cover the canvas in both
                    // directions. For example, a 1080x1920 canvas and a 100x200 background give
                    // ratios of 10.8 and 9.6, which scale to 1080x2160.
                    float scale = scaleX > scaleY ? scaleX : scaleY;


                    scaledWidth = scale * backgroundImage.getWidth();
                    scaledHeight = scale * backgroundImage.getHeight();

                    // Rebuilt every frame from the current canvas size, so a size change takes
                    // effect on the next frame.
                    scaledBackground = Bitmap.createScaledBitmap(backgroundImage, (int) scaledWidth,
                            (int) scaledHeight, true);


                    // Drawn at the origin, so any overflow past the canvas is cut off at the right
                    // or bottom.
                    canvas.drawBitmap(scaledBackground, 0, 0, null);



                    // Later draws paint over earlier ones, so image2 ends up on top.
                    canvas.drawBitmap(image5, initialX - 200, image5Y, null);
                    canvas.drawBitmap(image6, initialX + 370, image6Y, null);
                    canvas.drawBitmap(image7, initialX + 170, image7Y, null);

                    canvas.drawBitmap(image1, initialX - 230, image1Y, null);
                    // These two are placed from the canvas width rather than from initialX.
                    canvas.drawBitmap(image3, (canvas.getWidth() / 2), image3Y, null);
                    canvas.drawBitmap(image4, canvas.getWidth() - 100, image4Y, null);
                    canvas.drawBitmap(image2, initialX - 30, image2Y, null);



                    // A lantern that has floated above the top restarts just below the bottom edge
                    int bottomY = (int) scaledHeight;
                    // The check runs after drawing, so a reset lantern appears at its new place
                    // next frame; with a 2160 height, image2 at -200 becomes 2170 and then 2165
                    // after its step of 5.
                    if (image1Y <= -200) {
                        image1Y = (bottomY + 10);
                    }
                    image1Y = image1Y - 2;


                    if (image2Y <= -200) {
                        image2Y = (bottomY + 10);
                    }
                    image2Y = image2Y - 5;

                    if (image3Y <= -200) {
                        image3Y = (bottomY + 10);
                    }
                    image3Y = image3Y - 3;

                    // These lanterns move 1 pixel per frame, so their Y passes through -200
                    // exactly and the equality test still catches it.
                    if (image4Y == -200) {
                        image4Y = (bottomY + 10);
                    }
                    image4Y = image4Y - 1;

                    if (image5Y == -200) {
                        image5Y = (bottomY + 10);
                    }
                    image5Y = image5Y - 1;

                    if (image6Y == -200) {
                        image6Y = (bottomY + 10);
                    }
                    image6Y = image6Y - 1;

                    if (image7Y == -200) {

                        image7Y = (bottomY + 10);

                    }
                    image7Y = image7Y - 1;



                }


            } finally {

                // Only unlock when a canvas was actually locked, including when drawing throws.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            // Removing first keeps at most one pending drawRunner, so draws triggered by offset
            // changes do not pile up extra loops.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
        }
    }
}
