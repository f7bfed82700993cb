/*
 * Tests the chat screen that MainActivity shows first. Each test builds the activity through its
 * full setup, types into the number and message fields, clicks a button and checks the next
 * started intent or the latest toast. Sending should open an api.whatsapp.com link built from the
 * picked country code, the number and the encoded text. It should start nothing when the number is
 * empty or no app handles the link. Sharing should hand the raw message to the WhatsApp package as
 * text/html.
 */
package com.example.ahsan.whatsappchatting;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// The chat screen as the app opens it: MainActivity's first screen.
public class ChatFragmentTest extends AppTestCase {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void type(int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    /**
     * Returns the next activity the app started, or null when it started none; the idle lets
     * posted work finish first.
     */
    private Intent click(int button) {
        main.findViewById(button).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    // WhatsApp installed: its chat activity opens api.whatsapp.com links.
    private void installWhatsApp() {
        // Registers the activity and its https filter so that view intents for that host resolve.
        // Without this, the send button starts nothing, as the second test checks.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(chat);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        links.addDataAuthority("api.whatsapp.com", null);
        packages.addIntentFilterForActivity(chat, links);
    }

    @Test
    public void sendMessageOpensTheWhatsAppChatWithCodeNumberAndEncodedText() {
        installWhatsApp();
        type(R.id.contact_number, "2025550143");
        type(R.id.message, "Hi there & bye?");

        Intent chat = click(R.id.send_individual);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // The expected link puts "+" and the picked code 1 before the number, and the text is
        // form-encoded: a space becomes +, & becomes %26 and ? becomes %3F.
        assertEquals("https://api.whatsapp.com/send?phone=+12025550143&text=Hi+there+%26+bye%3F",
                chat.getDataString());
    }

    @Test
    public void sendMessageStartsNothingWithoutANumberOrWithoutWhatsApp() {
        // This part runs before the link handler is registered: with a valid number, nothing
        // starts.
        type(R.id.message, "Hi");
        type(R.id.contact_number, "2025550143");
        assertNull(click(R.id.send_individual));

        installWhatsApp();
        // With the handler present but the number empty, the app starts nothing and shows a toast
        // instead.
        type(R.id.contact_number, "");
        assertNull(click(R.id.send_individual));
        assertEquals("Enter Valid Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenCountrysCodeIsSent() {
        installWhatsApp();
        TextView picker = (TextView) main.findViewById(R.id.ccp);
        // The picker starts on +1 before any choice is made.
        assertEquals("+1", picker.getText().toString());

        picker.performClick();
        idle();
        ListView countries = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        ListAdapter labels = countries.getAdapter();
        int uk = 0;
        // Scans the dialog's labels for the United Kingdom entry and then clicks that row; the
        // picker should then read +44.
        while (!"United Kingdom (+44)".equals(labels.getItem(uk).toString())) {
            uk++;
        }
        countries.performItemClick(labels.getView(uk, null, countries), uk, labels.getItemId(uk));
        idle();
        assertEquals("+44", picker.getText().toString());

        type(R.id.contact_number, "7700900123");
        type(R.id.message, "Hi");
        // The chosen code replaces +1 in the link.
        assertEquals("https://api.whatsapp.com/send?phone=+447700900123&text=Hi",
                click(R.id.send_individual).getDataString());
    }

    @Test
    public void shareSendsTheMessageAsHtmlToWhatsApp() {
        // Runs without installWhatsApp, and Robolectric still records the intent because it is not
        // yet checking that started activities resolve.
        type(R.id.message, "Hello <b>all</b>");

        Intent share = click(R.id.send_multiple);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/html", share.getType());
        assertEquals("com.whatsapp", share.getPackage());
        // The message is passed unchanged, markup included.
        assertEquals("Hello <b>all</b>", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTellsWhenTheMessageIsEmptyOrWhatsAppIsMissing() {
        // An empty message starts nothing and shows the empty-text toast.
        assertNull(click(R.id.send_multiple));
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());

        // From here Robolectric requires started intents to resolve. With no WhatsApp activity
        // registered, the share cannot start, and the missing-app toast is expected.
        shadowOf(main.getApplication()).checkActivities(true);
        type(R.id.message, "Hello");
        assertNull(click(R.id.send_multiple));
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
