/*
 * Checks the cleaner tab of MainActivity. After real files are written under MEDIA, tab index 2
 * shows a whole-MB size and a file count for each of eight media folders, then a total file count
 * and a total size. openCleaner() creates the activity only after the files exist, selects the tab
 * and idles. rows() joins each row's two texts so that one assertion covers every folder, and the
 * last test checks which screen each row starts.
 */
package com.example.ahsan.whatsappchatting;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MediaSizeFragmentTest extends AppTestCase {
    /**
     * 1,048,576 bytes, the unit the rows show sizes in.
     */
    private static final int MB = 1024 * 1024;

    /**
     * Set by openCleaner(), which each test must call after writing its files and before reading
     * any text.
     */
    private MainActivity main;

    private void openCleaner() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    // "size count" of each row: images, videos, documents, voice notes, audio, GIFs, profile photos, wallpapers.
    private String rows() {
        // sizes and counts are parallel arrays in the same row order as the expected strings.
        int[] sizes = {R.id.size_images, R.id.size_videos, R.id.size_documents, R.id.size_voice_notes, R.id.size_audio,
                R.id.size_animated, R.id.size_profile, R.id.size_wallpaper};
        int[] counts = {R.id.file_images, R.id.file_videos, R.id.file_documents, R.id.file_voice_notes, R.id.file_audios,
                R.id.file_animations, R.id.file_profile_pictures, R.id.file_wallpaper};
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < sizes.length; i++) {
            rows.append(i > 0 ? ", " : "").append(text(sizes[i])).append(' ').append(text(counts[i]));
        }
        return rows.toString();
    }

    // Sizes are whole MB of all the bytes below the folder; counts are all the files below it.
    @Test
    public void eachFolderShowsItsSizeAndCountThenTheTotals() throws IOException {
        // Images: 2 MB + 0.5 MB + 1 KB shows 2MB, and the two Sent files count, making 3.
        file(MEDIA + "WhatsApp Images", "a.jpg", 2 * MB);
        file(MEDIA + "WhatsApp Images/Sent", "b.jpg", MB / 2);
        file(MEDIA + "WhatsApp Images/Sent", "c.jpg", 1024);
        file(MEDIA + "WhatsApp Video", "a.mp4", MB);
        file(MEDIA + "WhatsApp Video/Sent", "b.mp4", MB);
        // One byte short of a MB shows 0MB, so sizes are cut down to whole MB, not rounded.
        file(MEDIA + "WhatsApp Documents", "a.pdf", MB - 1);
        file(MEDIA + "WhatsApp Voice Notes/202001", "a.opus", MB);
        file(MEDIA + "WhatsApp Voice Notes/202002", "b.opus", 1024);
        file(MEDIA + "WhatsApp Audio", "a.mp3", 3 * MB);
        // Three 1 KB GIFs show 0MB and a count of 3, so a zero size does not hide the count.
        file(MEDIA + "WhatsApp Animated Gifs", "a.mp4", 1024);
        file(MEDIA + "WhatsApp Animated Gifs", "b.mp4", 1024);
        file(MEDIA + "WhatsApp Animated Gifs/Sent", "c.mp4", 1024);
        file(MEDIA + "WhatsApp Profile Photos", "a.jpg", MB);
        file(MEDIA + "WhatsApp Profile Photos", "b.jpg", 1024);
        file(MEDIA + "WallPaper", "a.jpg", 2 * MB);
        file(MEDIA + "WallPaper", "b.jpg", 1024);

        openCleaner();

        assertEquals("2MB 3, 2MB 2, 0MB 1, 1MB 2, 3MB 1, 0MB 3, 1MB 2, 2MB 2", rows());
        assertEquals("16 files found", text(R.id.total_files));
        // 11 equals the sum of the row values 2+2+0+1+3+0+1+2. All 13,114,367 bytes together would
        // make 12 whole MB, so the total adds up the already cut-down row sizes.
        assertEquals("11", text(R.id.whatsapp_size));
    }

    @Test
    public void aMissingFolderCountsAsEmptyAndTheTotalsStillShow() throws IOException {
        // Only WallPaper exists, and each of the seven absent folders still shows 0MB 0.
        file(MEDIA + "WallPaper", "a.jpg", MB);

        openCleaner();

        assertEquals("0MB 0, 0MB 0, 0MB 0, 0MB 0, 0MB 0, 0MB 0, 0MB 0, 1MB 1", rows());
        // The text keeps "files" even for a count of 1.
        assertEquals("1 files found", text(R.id.total_files));
        assertEquals("1", text(R.id.whatsapp_size));
    }

    @Test
    public void eachRowOpensItsMediaScreen() {
        openCleaner();
        int[] rows = {R.id.relative_layout1, R.id.relative_layout2, R.id.relative_layout3, R.id.relative_layout4,
                R.id.relative_layout5, R.id.relative_layout6, R.id.relative_layout7, R.id.relative_layout8};
        Class<?>[] screens = {ImagesActivity.class, VideoActivity.class, DocumentsActivity.class, AudioActivity.class,
                VoiceNotes.class, AnimatedActivity.class, WallPaper.class, ProfilePhotos.class};

        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes each intent as it returns it, so every click is
            // checked against the intent that click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
