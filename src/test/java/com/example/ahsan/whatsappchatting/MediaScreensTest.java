/*
 * Runs the media screens against real files that file() places under MEDIA: the received and sent
 * tabs each list their own folder. Long press, tap and menu items drive a selection held in each
 * fragment's static actionMode. The tests read the selection count from the mode's title and act
 * through its menu. Share starts a chooser, and delete opens an AlertDialog that is answered
 * through its buttons.
 */
package com.example.ahsan.whatsappchatting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.ahsan.whatsappchatting.fragments.AudioFragment;
import com.example.ahsan.whatsappchatting.fragments.DocumentFragment;
import com.example.ahsan.whatsappchatting.fragments.GifFragment;
import com.example.ahsan.whatsappchatting.fragments.ReceivedImagesFragment;
import com.example.ahsan.whatsappchatting.fragments.SentAudioFragment;
import com.example.ahsan.whatsappchatting.fragments.SentDocumentsFragment;
import com.example.ahsan.whatsappchatting.fragments.SentGifFragment;
import com.example.ahsan.whatsappchatting.fragments.SentImagesFragment;
import com.example.ahsan.whatsappchatting.fragments.SentVideosFragment;
import com.example.ahsan.whatsappchatting.fragments.VideosFragment;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The media screens, each started with real files in the folders it reads.
public class MediaScreensTest extends AppTestCase {

    @After
    public void endSelections() {
        // The actionMode fields are static and outlive the activities, so they are cleared after
        // every test. Otherwise a selection left open by one test would be seen by the next.
        ReceivedImagesFragment.actionMode = SentImagesFragment.actionMode = VideosFragment.actionMode =
                SentVideosFragment.actionMode = DocumentFragment.actionMode = SentDocumentsFragment.actionMode =
                AudioFragment.actionMode = SentAudioFragment.actionMode = GifFragment.actionMode =
                SentGifFragment.actionMode = VoiceNotes.actionMode = WallPaper.actionMode = null;
    }

    private static <T extends AppCompatActivity> T start(Class<T> screen) {
        // setup() takes the activity to resumed, and idle() then runs pending work before the test
        // reads the screen.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    // Shows a tab as a tap on it does, and gives the grid of the page the pager then shows.
    private static RecyclerView showTab(AppCompatActivity activity, int tabs, int pager, int position, int list) {
        ((TabLayout) activity.findViewById(tabs)).getTabAt(position).select();
        idle();
        // The tag follows the format FragmentPagerAdapter gives its pages, pager id then item id.
        // The current item therefore finds the fragment on screen, provided item ids equal
        // positions.
        String page = "android:switcher:" + pager + ":" + ((ViewPager) activity.findViewById(pager)).getCurrentItem();
        // Several tabs share a list id such as genera_recyclerview, so the list is searched only
        // inside the current page's view.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(page).getView().findViewById(list);
    }

    private static int items(RecyclerView list) {
        // Counts adapter items, not laid-out children, so items off screen still count.
        return list.getAdapter().getItemCount();
    }

    private static void answerDelete(int button) {
        // Takes the most recently shown dialog, so call it right after the delete action opens its
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void imagesSelectAllFromTheMenuSharesEveryReceivedImageOnce() throws Exception {
        File a = file(MEDIA + "WhatsApp Images", "a.jpg", 10);
        File b = file(MEDIA + "WhatsApp Images", "b.jpg", 10);
        file(MEDIA + "WhatsApp Images/Sent", "s.jpg", 10);
        ImagesActivity images = start(ImagesActivity.class);
        // The sent tab holds the one file in the Sent subfolder, and that file is not among the
        // two received items counted next.
        assertEquals(1, items(showTab(images, R.id.image_tabs, R.id.image_container, 1, R.id.sent_images_recyclerview)));
        RecyclerView received = showTab(images, R.id.image_tabs, R.id.image_container, 0, R.id.received_images_recyclerview);
        assertEquals(2, items(received));

        // The long press starts a selection of one, and select_all from the activity menu widens
        // it to both files.
        longPress(received, 0);
        shadowOf(images).clickMenuItem(R.id.select_all);
        assertEquals("2", ReceivedImagesFragment.actionMode.getTitle().toString());
        ReceivedImagesFragment.actionMode.getMenu().performIdentifierAction(R.id.share, 0);

        Intent chooser = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Two streams that equal the set of both Uris mean each file is shared exactly once.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b))),
                new HashSet<>(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
        // Sharing ends the selection.
        assertNull(ReceivedImagesFragment.actionMode);
    }

    @Test
    public void videosDeleteYesRemovesTheLongPressedFile() throws Exception {
        file(MEDIA + "WhatsApp Video", "a.mp4", 10);
        file(MEDIA + "WhatsApp Video", "b.mp4", 10);
        File sent = file(MEDIA + "WhatsApp Video/Sent", "s.mp4", 10);
        VideoActivity videos = start(VideoActivity.class);
        RecyclerView received = showTab(videos, R.id.video_tabs, R.id.video_container, 0, R.id.received_videos_recyclerview);
        assertEquals(2, items(received));

        // Only item 0 is selected, so Yes deletes that one file from disk.
        longPress(received, 0);
        assertEquals("1", VideosFragment.actionMode.getTitle().toString());
        VideosFragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        answerDelete(DialogInterface.BUTTON_POSITIVE);

        // Counts only plain files, so the Sent subfolder itself is left out; one of the two
        // received files remains.
        assertEquals(1, new File(MEDIA + "WhatsApp Video").listFiles(File::isFile).length);
        // The same list shrinks in place, without showing the tab again.
        assertEquals(1, items(received));
        assertNull(VideosFragment.actionMode);
        // The sent file is untouched by the received tab's delete.
        assertTrue(sent.exists());
        assertEquals(1, items(showTab(videos, R.id.video_tabs, R.id.video_container, 1, R.id.sent_videos_recyclerview)));
    }

    @Test
    public void documentsChangingTabEndsTheSelection() throws Exception {
        file(MEDIA + "WhatsApp Documents", "a.pdf", 10);
        file(MEDIA + "WhatsApp Documents", "b.pdf", 10);
        file(MEDIA + "WhatsApp Documents/Sent", "s.pdf", 10);
        DocumentsActivity documents = start(DocumentsActivity.class);
        RecyclerView received = showTab(documents, R.id.document_tabs, R.id.document_container, 0, R.id.received_document_recyclerview);
        assertEquals(2, items(received));

        longPress(received, 1);
        assertEquals("1", DocumentFragment.actionMode.getTitle().toString());

        // Changing tab ends the received tab's selection.
        RecyclerView sent = showTab(documents, R.id.document_tabs, R.id.document_container, 1, R.id.sent_document_recyclerview);
        assertNull(DocumentFragment.actionMode);
        assertEquals(1, items(sent));
        // Documents are not pictures: both tabs show the document icon
        assertEquals(documents.getDrawable(R.drawable.pdf).getConstantState(),
                ((ImageView) sent.getChildAt(0).findViewById(R.id.sent_document_thumbnail)).getDrawable().getConstantState());
    }

    @Test
    public void audioSelectFromTheMenuThenTapsToggleItems() throws Exception {
        file(MEDIA + "WhatsApp Audio", "a.mp3", 10);
        file(MEDIA + "WhatsApp Audio", "b.mp3", 10);
        file(MEDIA + "WhatsApp Audio/Sent", "s.mp3", 10);
        AudioActivity audio = start(AudioActivity.class);
        RecyclerView received = showTab(audio, R.id.audio_tabs, R.id.audio_container, 0, R.id.genera_recyclerview);
        assertEquals(2, items(received));

        // select from the menu opens an empty selection. Each tap then toggles one item: two taps
        // make 2, and tapping item 0 again makes 1.
        shadowOf(audio).clickMenuItem(R.id.select);
        assertNotNull(AudioFragment.actionMode);
        tap(received, 0);
        tap(received, 1);
        assertEquals("2", AudioFragment.actionMode.getTitle().toString());
        tap(received, 0);
        assertEquals("1", AudioFragment.actionMode.getTitle().toString());

        AudioFragment.actionMode.finish();
        assertEquals(1, items(showTab(audio, R.id.audio_tabs, R.id.audio_container, 1, R.id.genera_recyclerview)));
    }

    @Test
    public void sentAudioSelectAllFromTheMenuThenTapAndLongPressToggleItems() throws Exception {
        file(MEDIA + "WhatsApp Audio/Sent", "a.mp3", 10);
        file(MEDIA + "WhatsApp Audio/Sent", "b.mp3", 10);
        file(MEDIA + "WhatsApp Audio/Sent", "c.mp3", 10);
        AudioActivity audio = start(AudioActivity.class);
        RecyclerView sent = showTab(audio, R.id.audio_tabs, R.id.audio_container, 1, R.id.genera_recyclerview);

        // select_all selects all three. A tap and then a long press each remove one, so a long
        // press toggles its item here rather than starting a new selection.
        shadowOf(audio).clickMenuItem(R.id.select_all);
        assertEquals("3", SentAudioFragment.actionMode.getTitle().toString());
        tap(sent, 0);
        assertEquals("2", SentAudioFragment.actionMode.getTitle().toString());
        longPress(sent, 1);
        assertEquals("1", SentAudioFragment.actionMode.getTitle().toString());
        SentAudioFragment.actionMode.finish();
    }

    @Test
    public void voiceNotesListSubFoldersAndSelectAllTakesThemAll() throws Exception {
        String notes = MEDIA + "WhatsApp Voice Notes";
        file(notes, "a.opus", 10);
        file(notes + "/201801", "b.opus", 10);
        // Files sit at three depths, and all three are listed, so the screen searches sub-folders
        // at any depth.
        file(notes + "/201802/deeper", "c.opus", 10);
        VoiceNotes voiceNotes = start(VoiceNotes.class);
        RecyclerView list = (RecyclerView) voiceNotes.findViewById(R.id.voice_notes_recyclerview);
        assertEquals(3, items(list));

        longPress(list, 0);
        assertEquals("1", VoiceNotes.actionMode.getTitle().toString());
        // This screen's select-all is an item in the action mode's own menu, not in the activity
        // menu.
        VoiceNotes.actionMode.getMenu().performIdentifierAction(R.id.context_menu_select_all, 0);
        assertEquals("3", VoiceNotes.actionMode.getTitle().toString());
        VoiceNotes.actionMode.finish();
    }

    @Test
    public void gifsDeleteNoKeepsTheFiles() throws Exception {
        File a = file(MEDIA + "WhatsApp Animated Gifs", "a.gif", 10);
        File b = file(MEDIA + "WhatsApp Animated Gifs", "b.gif", 10);
        file(MEDIA + "WhatsApp Animated Gifs/Sent", "s.gif", 10);
        AnimatedActivity gifs = start(AnimatedActivity.class);
        RecyclerView received = showTab(gifs, R.id.animated_tabs, R.id.animated_container, 0, R.id.genera_recyclerview);
        assertEquals(2, items(received));

        longPress(received, 0);
        GifFragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        // No keeps both files and the list at 2, but it still ends the selection.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(a.exists() && b.exists());
        assertEquals(2, items(received));
        assertNull(GifFragment.actionMode);
        assertEquals(1, items(showTab(gifs, R.id.animated_tabs, R.id.animated_container, 1, R.id.genera_recyclerview)));
    }

    @Test
    public void wallpapersListTheFolderFilesAndUpGoesBack() throws Exception {
        file(MEDIA + "WallPaper", "a.jpg", 10);
        file(MEDIA + "WallPaper", "b.jpg", 10);
        // Neither c.jpg nor the inner folder is listed, so the count of 2 covers only files
        // directly in the folder.
        file(MEDIA + "WallPaper/inner", "c.jpg", 10);
        WallPaper wallPaper = start(WallPaper.class);
        assertEquals(2, items((RecyclerView) wallPaper.findViewById(R.id.general_activity_recyclerview)));

        Toolbar toolbar = (Toolbar) wallPaper.findViewById(R.id.toolbar);
        // The Up arrow is found by its type among the toolbar's children rather than by an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the Up arrow
            }
        }
        assertTrue(wallPaper.isFinishing());
    }

    @Test
    public void profilePhotosListTheirOwnFolder() throws Exception {
        // The extra wallpaper file shows the profile screen lists only its own folder's three
        // files.
        file(MEDIA + "WallPaper", "w.jpg", 10);
        file(MEDIA + "WhatsApp Profile Photos", "p1.jpg", 10);
        file(MEDIA + "WhatsApp Profile Photos", "p2.jpg", 10);
        file(MEDIA + "WhatsApp Profile Photos", "p3.jpg", 10);
        ProfilePhotos photos = start(ProfilePhotos.class);

        assertEquals(3, items((RecyclerView) photos.findViewById(R.id.general_activity_recyclerview)));
    }
}
