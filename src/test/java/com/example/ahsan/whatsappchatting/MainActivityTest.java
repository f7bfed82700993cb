/*
 * Checks MainActivity's tab bar. The activity opens on ChatFragment in main_container, and tapping
 * a tab puts that tab's fragment in the container instead. select() checks the tab's label, clicks
 * the tab's own view, idles, and returns the one fragment in the container. The web test runs
 * under the French locale qualifier and inspects the WebView's settings and the last URL it
 * loaded.
 */
package com.example.ahsan.whatsappchatting;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {
    /**
     * A new instance per test, so each test starts on a set-up activity with the Chat tab
     * selected.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    // Taps the tab that reads the given label
    private Fragment select(int tab, String label) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        assertEquals(label, tabs.getTabAt(tab).getText());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        idle();
        // Exactly one child means the previous tab's view was replaced rather than stacked under
        // the new one.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_container)).getChildCount());
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void opensOnTheChatAndEachTabShowsItsScreen() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ChatFragment);

        // The order visits every tab and ends back on Chat, so returning to a tab shown earlier is
        // covered too.
        assertTrue(select(1, "Status") instanceof StatusTabsFragment);
        assertTrue(select(2, "Cleaner") instanceof MediaSizeFragment);
        assertTrue(select(3, "Web") instanceof WhatsappWebFragment);
        assertTrue(select(0, "Chat") instanceof ChatFragment);
    }

    /**
     * The fr qualifier sets the device language that the loaded URL is expected to end with.
     */
    @Test
    @Config(qualifiers = "fr")
    public void theWebScreenLoadsWhatsAppWebAsADesktopBrowserInTheDeviceLanguage() {
        select(3, "Web");
        WebView web = (WebView) main.findViewById(R.id.web_view);

        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // The desktop user agent is recognised by the word Macintosh it contains.
        assertTrue(web.getSettings().getUserAgentString().contains("Macintosh"));
        assertEquals("https://web.whatsapp.com/\uD83C\uDF10/fr", shadowOf(web).getLastLoadedUrl());
    }
}
