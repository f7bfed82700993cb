package com.example.ahsan.whatsappchatting;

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
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Fragment select(int item) {
        main.findViewById(R.id.bottom_navigation).findViewById(item).performClick();
        idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_container)).getChildCount());
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void opensOnTheChatAndEachNavigationItemShowsItsScreen() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ChatFragment);

        assertTrue(select(R.id.nav_status) instanceof StatusTabsFragment);
        assertTrue(select(R.id.nav_cleaner) instanceof MediaSizeFragment);
        assertTrue(select(R.id.nav_web) instanceof WhatsappWebFragment);
        assertTrue(select(R.id.nav_chat) instanceof ChatFragment);
    }

    @Test
    @Config(qualifiers = "fr")
    public void theWebScreenLoadsWhatsAppWebAsADesktopBrowserInTheDeviceLanguage() {
        select(R.id.nav_web);
        WebView web = (WebView) main.findViewById(R.id.web_view);

        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().getUserAgentString().contains("Macintosh"));
        assertEquals("https://web.whatsapp.com/\uD83C\uDF10/fr", shadowOf(web).getLastLoadedUrl());
    }
}
