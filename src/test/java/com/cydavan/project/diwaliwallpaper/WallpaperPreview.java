/*
 * Plays the host's part around the wallpaper. It reads the wallpaper's description from the
 * package manager, builds an engine whose surface draws into a bitmap, and writes bitmaps out as
 * PNG. The service tests reuse find and engine. The show test runs the service named in the
 * description for four seconds of looper time, then lays out the settings activity named there and
 * draws it to a bitmap.
 */
package com.cydavan.project.diwaliwallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start. Robolectric stands in for the phone, and this class does the wallpaper picker's part
 * (the host's): it finds the wallpaper, runs it on a 1080x1920 surface for a few seconds, opens its
 * settings screen and writes what they show to target/ as PNG files.
 * Run it with: mvn -q test -Dtest=WallpaperPreview
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPreview {

    /** Finds the wallpaper as the picker does: through the package manager and its meta-data. */
    static WallpaperInfo find() throws Exception {
        // get(0) takes the first match, so this throws if no service answers the wallpaper intent.
        // GET_META_DATA is needed because WallpaperInfo reads the wallpaper's XML through that
        // meta-data.
        return new WallpaperInfo(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                        new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
    }

    /** An engine of the service whose surface, which the system would hand it, draws into the bitmap. */
    static MyWallpaperService.MyWallpaperEngine engine(MyWallpaperService service, Bitmap screen) {
        // The proxy answers lockCanvas with a new canvas over the bitmap and returns null for
        // every other call, so void calls such as unlockCanvasAndPost do nothing.
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        // The anonymous engine is an inner object of the given service, so it moves that service's
        // lantern fields while drawing through the proxy.
        return service.new MyWallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return surface;
            }
        };
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        // The path is relative to the working directory, and an earlier file with the same name is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void show() throws Exception {
        WallpaperInfo info = find();
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The service class comes from the description rather than being named here, so the run
        // also checks the manifest entry.
        engine(Robolectric.setupService(Class.forName(info.getServiceName())
                .asSubclass(MyWallpaperService.class)), screen).onVisibilityChanged(true);
        for (int second = 1; second <= 4; second++) {
            // Each second lets the engine's posted frames run on the main looper before the
            // surface is saved.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(screen, "wallpaper-" + second);
        }
        Activity settings = Robolectric.buildActivity(Class.forName(info.getSettingsActivity())
                .asSubclass(Activity.class)).setup().get();
        View decor = settings.getWindow().getDecorView();
        // setup() has laid the activity out by now, so the decor view has a real size for the
        // shot.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        save(shot, "settings");
    }
}
