/*
 * Checks the image loader behind the media grids. Each test writes real 600x400 PNGs, sets up a
 * WallPaper activity through one ActivityController, and asks the RequestManager bound to that
 * activity to load files into ImageViews. What a view shows is read back through its
 * BitmapDrawable, and through the legacy shadow's record of the path each Bitmap was decoded from.
 * The tests cover sampling down to the view size, a memory cache holding one bitmap per file and
 * decoded size, clearing that cache on low memory, a reused view ending on its latest request, and
 * loads that follow the activity's stop, start and destroy.
 */
package com.example.ahsan.whatsappchatting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velrelor.core.RequestManager;
import com.velrelor.core.manager.RequestManagerRetriever;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The thumbnails the grids get from com.velrelor.core. NATIVE graphics cannot decode files in this
// build (BitmapFactory.decodeFile closes its descriptor through a reflective call into java.io that JDK 17
// refuses without --add-opens), so the legacy decoder is used: it reads the real size of the file, honours
// inSampleSize, and remembers which file each Bitmap was decoded from.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageLoaderTest extends AppTestCase {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();

    /**
     * Each test moves this one activity through its lifecycle. loader() and view() both take it
     * from controller.get(), so the loader is bound to the same activity that the tests pause,
     * stop or destroy.
     */
    private final ActivityController<WallPaper> controller = Robolectric.buildActivity(WallPaper.class);

    // A real 600x400 PNG.
    private static File png(File folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the 600x400 size matters, since the tests never look at pixels. Closing the
            // stream before returning makes the file complete before any decode reads it.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File png(String name) throws IOException {
        // Writes to the temporary folder root, which no screen lists. The first test instead
        // writes into the WallPaper media folder so that its grid picks the file up.
        return png(pictures.getRoot(), name);
    }

    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Null means nothing has been delivered yet, and the tests rely on that to show a load is
        // still pending. Any other drawable is cast to BitmapDrawable, so anything else fails the
        // test.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    private static String source(ImageView view) {
        // Names the file a view is showing, so it is meant only for views that already show a
        // bitmap.
        return shadowOf(shown(view)).getCreatedFromPath();
    }

    private RequestManager loader() {
        // The retriever hands out the RequestManager for the test activity, so every load in a
        // test goes through a manager tied to that activity's lifecycle.
        return RequestManagerRetriever.get().get(controller.get());
    }

    private ImageView view() {
        // These views are never attached to a window. Only where a test calls layout() on one does
        // the view have a size.
        return new ImageView(controller.get());
    }

    @Test
    public void aWallpaperCellShowsItsPictureDownsampled() throws IOException {
        // Written before setup(), so the list the WallPaper grid builds on creation already holds
        // it.
        File picture = png(folder(MEDIA + "WallPaper"), "wall.png");
        WallPaper wallPaper = controller.setup().get();
        idle();

        int position = wallPaper.files.indexOf(picture);
        // indexOf needs the grid's list to hold a File equal to the written one. A negative index
        // means the grid missed it, and the message prints the whole list for that case.
        assertTrue("the grid lists " + picture + ": " + wallPaper.files, position >= 0);
        RecyclerView grid = (RecyclerView) wallPaper.findViewById(R.id.general_activity_recyclerview);
        ImageView cell = (ImageView) grid.getLayoutManager().findViewByPosition(position)
                .findViewById(R.id.general_thumbnail);
        Bitmap bitmap = shown(cell);
        assertEquals(picture.getAbsolutePath(), source(cell));
        assertEquals(300, bitmap.getWidth()); // half of 600x400 still covers the cell
        assertEquals(200, bitmap.getHeight());
        // CENTER_CROP only shrinks or crops without enlarging when the bitmap is at least the
        // cell's size in both directions.
        assertTrue(bitmap.getWidth() >= cell.getWidth() && bitmap.getHeight() >= cell.getHeight());
        assertEquals(ImageView.ScaleType.CENTER_CROP, cell.getScaleType());
    }

    @Test
    public void theMemoryCacheKeepsOneBitmapPerFileAndSizeUnlessSkipped() throws IOException {
        File picture = png("a picture.png");
        controller.setup();
        ImageView small = view(), first = view(), again = view(), fromUri = view(), skipped = view(), skippedAgain = view();
        // Laid out at 100x100, so the request targets that size. Sampling by 4 gives 150x100,
        // while sampling by 8 would give 75x50, smaller than the view.
        small.layout(0, 0, 100, 100);
        loader().load(picture.getAbsolutePath()).into(small);
        idle();
        assertEquals(150, shown(small).getWidth());

        // first has no size, and it gets the full 600-pixel bitmap, a separate cache entry from
        // the 150-pixel one. skipMemoryCache(false) leaves the request able to use the cache, as
        // the plain load into again finds this very bitmap.
        loader().load(picture.getAbsolutePath()).skipMemoryCache(false).centerCrop().into(first);
        idle();
        Bitmap bitmap = shown(first);
        assertEquals(600, bitmap.getWidth()); // not the small view's bitmap
        assertEquals(picture.getAbsolutePath(), source(first));
        assertEquals(ImageView.ScaleType.CENTER_CROP, first.getScaleType());

        loader().load(picture.getAbsolutePath()).into(again);
        // There is no idle() before this assertSame, so a memory hit is delivered synchronously
        // inside into().
        assertSame(bitmap, shown(again)); // at once, from the cache
        // The centerCrop() of the first request does not carry over to this one.
        assertEquals(ImageView.ScaleType.FIT_CENTER, again.getScaleType());
        // A file Uri finds the same cache entry as the absolute path of that file.
        loader().load(Uri.fromFile(picture)).into(fromUri);
        assertSame(bitmap, shown(fromUri));

        loader().load(picture.getAbsolutePath()).skipMemoryCache(true).into(skipped);
        // Each skipping request decodes its own bitmap, as the next two assertions show, and
        // neither one replaces the cached entry.
        loader().load(picture.getAbsolutePath()).skipMemoryCache(true).into(skippedAgain);
        idle();
        assertNotSame(bitmap, shown(skipped));
        assertNotSame(shown(skipped), shown(skippedAgain));
        loader().load(picture.getAbsolutePath()).into(again);
        assertSame(bitmap, shown(again)); // skipped loads left the cached one alone
    }

    @Test
    public void lowMemoryEmptiesTheCache() throws IOException {
        File picture = png("picture.png");
        controller.setup();
        ImageView before = view(), after = view();
        loader().load(picture.getAbsolutePath()).into(before);
        idle();

        // After this call the same file decodes to a new bitmap instead of reusing the one before
        // got.
        controller.get().onLowMemory();
        loader().load(picture.getAbsolutePath()).into(after);
        idle();
        assertNotSame(shown(before), shown(after));
        assertEquals(picture.getAbsolutePath(), source(after));
    }

    @Test
    public void aRecycledViewShowsOnlyItsLatestFile() throws IOException {
        File red = png("red.png");
        File blue = png("blue.png");
        controller.setup();
        ImageView cell = view();
        loader().load(blue.getAbsolutePath()).into(cell);
        idle();

        loader().load(red.getAbsolutePath()).into(cell);
        assertNull(shown(cell)); // blue is not left showing while red decodes
        // Asking for blue again before red is delivered makes blue the latest request. After idle
        // the view shows blue, so red's result never ends up in the reused view.
        loader().load(blue.getAbsolutePath()).into(cell);
        idle();
        assertEquals(blue.getAbsolutePath(), source(cell));
    }

    @Test
    public void loadingWaitsWhileTheScreenIsStopped() throws IOException {
        File picture = png("picture.png");
        controller.setup();
        ImageView cell = view();
        // The manager is obtained, and the looper idled, while the activity is still resumed. It
        // therefore exists before the stop that the later request must observe.
        loader();
        idle();
        controller.pause().stop();

        loader().load(picture.getAbsolutePath()).centerCrop().into(cell);
        idle();
        // Requested while stopped, so even after idle the view stays empty: the request is held
        // rather than run.
        assertNull(shown(cell));

        // Restarting runs the held request, and its centerCrop option survives the wait.
        controller.start().resume();
        idle();
        assertEquals(picture.getAbsolutePath(), source(cell));
        assertEquals(ImageView.ScaleType.CENTER_CROP, cell.getScaleType());
    }

    @Test
    public void loadingIsDroppedWhenTheScreenIsDestroyed() throws IOException {
        File picture = png("picture.png");
        controller.setup();
        ImageView decoding = view(), waiting = view();
        loader();
        idle();

        loader().load(picture.getAbsolutePath()).into(decoding); // its result is still to be delivered
        // Stopping before idle leaves decoding's result undelivered, and waiting is then requested
        // while stopped.
        controller.pause().stop();
        loader().load(picture.getAbsolutePath()).into(waiting);
        // Destroying before idle means neither the pending result nor the held request ever
        // reaches its view.
        controller.destroy();
        idle();
        assertNull(shown(decoding));
        assertNull(shown(waiting));
    }
}
