/*
 * Checks the wallpaper service by drawing with engines whose surface is an in-memory bitmap, built
 * by WallpaperPreview.engine. The engine moves the service's seven lantern row fields on every
 * frame, so the tests read positions off the service after each draw. Frame timing is checked by
 * advancing Robolectric's main looper, which runs the callbacks the engine posts.
 */
package com.cydavan.project.diwaliwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.graphics.Bitmap;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {

    MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
    Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /**
     * The engine paints into screen, so a draw's result can be read back pixel by pixel.
     */
    MyWallpaperService.MyWallpaperEngine engine = WallpaperPreview.engine(service, screen);

    /**
     * Rows are gathered in lantern order, so one assertion can compare a whole frame's positions.
     */
    int[] rows() {
        return new int[] {service.image1Y, service.image2Y, service.image3Y, service.image4Y,
                service.image5Y, service.image6Y, service.image7Y};
    }

    @Test
    public void pickerFindsTheWallpaperAndItsSettings() throws Exception {
        WallpaperInfo info = WallpaperPreview.find();
        assertEquals(MyWallpaperService.class.getName(), info.getServiceName());
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.getServiceInfo().permission);
        assertEquals(MyPreferencesActivity.class.getName(), info.getSettingsActivity());
    }

    @Test
    public void drawsTheBackgroundOverTheSurfaceAndTheLanternsAtTheirPlaces() {
        engine.draw();
        // Both the far corner and the middle must hold the background colour, which shows it
        // covers all of the 1080x1920 surface.
        assertEquals(0xFF101040, screen.getPixel(1079, 1919));
        assertEquals(0xFF101040, screen.getPixel(540, 1000));
        // Each entry is x, y and an RGB colour; the loop ORs in a full alpha byte because getPixel
        // returns opaque ARGB.
        int[][] places = {{150, 10, 0xE53935}, {350, 5, 0xFB8C00}, {590, 30, 0xFDD835},
                {1030, 30, 0x43A047}, {180, 100, 0x00ACC1}, {750, 50, 0xFFFFFF}, {520, 30, 0x8E24AA}};
        for (int[] place : places) {
            assertEquals(0xFF000000 | place[2], screen.getPixel(place[0], place[1]));
        }
    }

    @Test
    public void lanternsRiseByTheirStepsAndRestartBelowTheScaledHeight() {
        // At 1200 wide the width ratio is the larger one, which sets the height that lanterns
        // restart from.
        engine = WallpaperPreview.engine(service, Bitmap.createBitmap(1200, 1920, Bitmap.Config.ARGB_8888));
        engine.draw();
        assertArrayEquals(new int[] {-172, -195, -143, -131, -41, -111, -131}, rows());
        service.image2Y = -198; // a step of 5 goes past -200
        service.image4Y = -199; // a step of 1 lands on -200
        // Draw one takes row 2 from -198 to -203 and row 4 from -199 to -200. Draw two finds both
        // at or beyond -200 and resets them, so landing exactly on -200 also restarts a lantern.
        engine.draw();
        engine.draw();
        // On 1200x1920 the 540x960 background takes the larger ratio, 2.22, and scales to 1200x2133,
        // so a lantern restarts at 2143, less its step.
        assertEquals(2143 - 5, service.image2Y);
        assertEquals(2143 - 1, service.image4Y);
    }

    @Test
    public void framesComeAbout10MsApartWhileVisibleOnly() {
        engine.onVisibilityChanged(true);
        // idle() runs only what is already due, so becoming visible yields exactly one frame, the
        // same -172 as one direct draw.
        shadowOf(getMainLooper()).idle();
        assertEquals(-172, service.image1Y);
        // Ten more milliseconds bring exactly one more frame, and lantern 1 moves by its step of
        // 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(-174, service.image1Y);
        engine.onVisibilityChanged(false);
        // While the engine is hidden, a whole second passes with no frame.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-174, service.image1Y);
        // An offset change draws one frame even while hidden, but it does not restart the timed
        // frames.
        engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-176, service.image1Y);
        engine.onVisibilityChanged(true);
        // Destroying the surface stops frames even though visibility was just set back to true.
        engine.onSurfaceDestroyed(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-176, service.image1Y);
    }
}
