/*
 * Tests the status screens. Each test writes status files to disk, opens MainActivity fresh and
 * switches to its statuses tab. It then drives list items by long-press and tap and checks the
 * files on disk, the media-scanner broadcasts, the started activities and the selection state. The
 * selection lives in static actionMode fields on the two fragments. Those fields are shared across
 * tests and cleared after each one.
 */
package com.example.ahsan.whatsappchatting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.example.ahsan.whatsappchatting.adapters.PicturesAdapter;
import com.example.ahsan.whatsappchatting.adapters.VideosAdapter;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusesTest extends AppTestCase {
    /**
     * This is the folder the statuses lists read from, named inside MEDIA.
     */
    private static final String STATUSES = MEDIA + ".Statuses";

    private MainActivity main;

    /**
     * The static actionMode fields outlive each activity, so a selection left open would break the
     * next test's null checks.
     */
    @After
    public void endSelections() {
        StatusesFragment.actionMode = null;
        SavedStatusesFragment.actionMode = null;
    }

    /**
     * Each file's bytes are its own name, so a saved copy can later be read back and matched to
     * its source.
     */
    private File status(String folder, String name) throws IOException {
        File file = file(folder, name, 0);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /**
     * Stores the new activity in main, which scanned() and showTab() read. It selects main tab 1,
     * and the idle() call lets that tab's lists fill before the list is fetched by its view id.
     */
    private RecyclerView openStatuses(int list) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        idle();
        return (RecyclerView) main.findViewById(list);
    }

    /**
     * Any adapter that is not a VideosAdapter is cast as a PicturesAdapter.
     */
    private static List<File> items(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter instanceof VideosAdapter ? ((VideosAdapter) adapter).files : ((PicturesAdapter) adapter).files;
    }

    /**
     * Returns -1 when the file is not listed, since indexOf compares by File.equals.
     */
    private static int at(RecyclerView list, File file) {
        return items(list).indexOf(file);
    }

    /**
     * Keeps the data Uri of each media-scan broadcast in the order sent, so a test can compare
     * against an exact list. Other broadcasts are skipped.
     */
    private List<Object> scanned() {
        List<Object> scanned = new ArrayList<>();
        for (Intent intent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                scanned.add(intent.getData());
            }
        }
        return scanned;
    }

    /**
     * Opens the statuses tab, then its inner tab 1, which holds the saved grid.
     */
    private RecyclerView openSaved() {
        RecyclerView grid = openStatuses(R.id.saved_statuses_recyclerview);
        showTab(1);
        return grid;
    }

    private void showTab(int tab) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
    }

    /**
     * Sets let comparisons ignore the order in which a list shows its files.
     */
    private static Set<Object> set(Object... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    @Test
    public void pickedStatusesAreSavedAndScanned() throws IOException {
        folder(SAVED);
        File photo = status(STATUSES, "photo.jpg");
        File video = status(STATUSES, "clip.mp4");
        RecyclerView grid = openStatuses(R.id.pictures_recyclerView);
        // Pictures and videos alike appear in the pictures grid.
        assertEquals(set(photo, video), new HashSet<Object>(items(grid)));

        longPress(grid, at(grid, photo));
        // The title is the pick count: the long-press starts the selection with 1, and a tap adds
        // the second item.
        assertEquals("1", StatusesFragment.actionMode.getTitle().toString());
        tap(grid, at(grid, video));
        assertEquals("2", StatusesFragment.actionMode.getTitle().toString());
        // Runs the save action as if its menu item were chosen, and idle() lets any posted work
        // finish.
        StatusesFragment.actionMode.getMenu().performIdentifierAction(R.id.save, 0);
        idle();

        assertEquals("photo.jpg", new String(Files.readAllBytes(new File(SAVED, "photo.jpg").toPath())));
        assertEquals("clip.mp4", new String(Files.readAllBytes(new File(SAVED, "clip.mp4").toPath())));
        // Each saved file gets its own scan broadcast, with its Uri pointing at the copy in SAVED.
        assertEquals(2, scanned().size());
        assertEquals(set(Uri.fromFile(new File(SAVED, "photo.jpg")), Uri.fromFile(new File(SAVED, "clip.mp4"))),
                new HashSet<>(scanned()));
        // Saving ends the selection.
        assertNull(StatusesFragment.actionMode);
    }

    @Test
    public void onlyPicturesGifsAndVideosAreListed() throws IOException {
        Set<Object> shown = set(status(STATUSES, "a.jpg"), status(STATUSES, "b.png"), status(STATUSES, "c.jpeg"),
                status(STATUSES, "d.gif"), status(STATUSES, "e.mp4"));
        // The next three files are not listed. Because "h.jpg.nomedia" is excluded, only the final
        // suffix counts.
        status(STATUSES, "f.txt");
        status(STATUSES, "g.opus");
        status(STATUSES, "h.jpg.nomedia");

        assertEquals(shown, new HashSet<Object>(items(openStatuses(R.id.pictures_recyclerView))));
    }

    @Test
    public void aTapTogglesOnlyWhileSelectingAndOnlyWhatStaysPickedIsSaved() throws IOException {
        folder(SAVED);
        File photo = status(STATUSES, "photo.jpg");
        File video = status(STATUSES, "clip.mp4");
        RecyclerView grid = openStatuses(R.id.pictures_recyclerView);

        // A tap with no selection open starts none.
        tap(grid, at(grid, photo));
        assertNull(StatusesFragment.actionMode);
        longPress(grid, at(grid, photo));
        tap(grid, at(grid, video));
        assertEquals("2", StatusesFragment.actionMode.getTitle().toString());
        // Tapping a picked item unpicks it, so the count goes from 2 to 1.
        tap(grid, at(grid, photo));
        assertEquals("1", StatusesFragment.actionMode.getTitle().toString());
        StatusesFragment.actionMode.getMenu().performIdentifierAction(R.id.save, 0);
        idle();

        // Only the item still picked, the clip, is copied and scanned.
        assertFalse(new File(SAVED, "photo.jpg").exists());
        assertEquals(Arrays.asList(Uri.fromFile(new File(SAVED, "clip.mp4"))), scanned());
    }

    @Test
    public void sharingSendsAllPickedSavedStatusesInOneIntent() throws IOException {
        File one = status(SAVED, "one.jpg");
        File two = status(SAVED, "two.mp4");
        status(SAVED, "three.png");
        RecyclerView grid = openSaved();
        assertEquals(3, items(grid).size());

        longPress(grid, at(grid, one));
        tap(grid, at(grid, two));
        assertEquals("2", SavedStatusesFragment.actionMode.getTitle().toString());
        SavedStatusesFragment.actionMode.getMenu().performIdentifierAction(R.id.share, 0);

        // The share action starts a single chooser that wraps one SEND_MULTIPLE intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The streams follow the order in which one and two were picked.
        assertEquals(Arrays.asList(Uri.fromFile(one), Uri.fromFile(two)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // No second activity was started, so both files went in one intent.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(SavedStatusesFragment.actionMode);
    }

    @Test
    public void deleteRemovesThePickedFilesOnlyAfterYes() throws IOException {
        File one = status(SAVED, "one.jpg");
        File two = status(SAVED, "two.mp4");
        RecyclerView grid = openSaved();

        longPress(grid, at(grid, one));
        SavedStatusesFragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        // Answering no keeps the file but still ends the selection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(one.exists());
        assertNull(SavedStatusesFragment.actionMode);

        longPress(grid, at(grid, one));
        SavedStatusesFragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(one.exists());
        assertTrue(two.exists());
        // After yes, only the picked file is gone, and the grid's own list drops it too.
        assertEquals(Arrays.asList(two), items(grid));
        assertNull(SavedStatusesFragment.actionMode);
    }

    @Test
    public void changingTabEndsTheSelection() throws IOException {
        File photo = status(STATUSES, "photo.jpg");
        File saved = status(SAVED, "saved.jpg");
        RecyclerView all = openStatuses(R.id.pictures_recyclerView);
        // The saved grid is already in the view tree, so it can be fetched before its tab is
        // shown.
        RecyclerView savedGrid = (RecyclerView) main.findViewById(R.id.saved_statuses_recyclerview);

        longPress(all, at(all, photo));
        // Switching the inner tab clears the open selection in the tab being left, and the same
        // holds in the other direction below.
        showTab(1);
        assertNull(StatusesFragment.actionMode);

        longPress(savedGrid, at(savedGrid, saved));
        showTab(0);
        assertNull(SavedStatusesFragment.actionMode);
    }
}
