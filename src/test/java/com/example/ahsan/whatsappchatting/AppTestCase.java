/*
 * Base for the app's Robolectric tests, with helpers that build media folders and files and that
 * play taps and long presses on a RecyclerView. Folders that are created get recorded, and the
 * cleanup step after each test deletes them with everything inside. Gesture helpers let the main
 * looper go idle before and after each touch, so layout, posted callbacks and AsyncTask results
 * are all done when they return.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

// Shared by the tests: files under /storage/emulated/0 (removed afterwards) and user gestures.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String MEDIA = "/storage/emulated/0/WhatsApp/Media/";
    static final String SAVED = "/storage/emulated/0/Saved Statuses";

    /**
     * Folders this test created, outermost first, because folder() records a folder only after its
     * parents.
     */
    private final ArrayList<File> madeFolders = new ArrayList<>();

    @Before
    public void runTasksInPlace() {
        // AsyncTasks work at once; their results come on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void removeFiles() {
        // Goes newest first, so inner folders are removed before the folders that hold them.
        // Folders that existed before the test are never recorded, so they are kept.
        for (int i = madeFolders.size() - 1; i >= 0; i--) {
            delete(madeFolders.get(i));
        }
    }

    // A folder, made if missing; what this test makes is removed after it.
    File folder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // Parents come first. For example, if neither WhatsApp Video nor its Sent folder
            // exists, asking for .../WhatsApp Video/Sent makes and records WhatsApp Video, then
            // Sent.
            folder(folder.getParent());
            folder.mkdir();
            madeFolders.add(folder);
        }
        return folder;
    }

    File file(String folder, String name, int size) throws IOException {
        File file = new File(folder(folder), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file has exactly that length and replaces any file of
            // the same name.
            out.write(new byte[size]);
        }
        return file;
    }

    private static void delete(File file) {
        // Removes contents depth-first, because a folder only deletes once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView list, int position) {
        touch(list, position, false);
    }

    static void longPress(RecyclerView list, int position) {
        touch(list, position, true);
    }

    private static void touch(RecyclerView list, int position, boolean hold) {
        // Idling first lets the list lay out, so the item view exists; the touch lands at its
        // centre.
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Advancing the looper clock 100 ms past the long-press timeout makes the pending
            // long-press callback fire while the finger is still down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        long up = SystemClock.uptimeMillis();
        // A held gesture ends with a cancel and a tap ends with a release, and the idle after it
        // delivers the resulting callbacks.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, hold ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
