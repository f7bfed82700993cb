/*
 * Lets the user open a WhatsApp chat with one typed phone number, or hand a message to WhatsApp so
 * the user picks the recipients there. onCreateView inflates the layout, looks up the views and
 * wires three listeners: the country picker updates countryCode, the first button joins
 * countryCode with the typed number and calls openWhatsAppChat, and the second button passes the
 * message to shareText. Both paths start an activity limited to the WhatsApp package. Each shows a
 * toast when WhatsApp cannot take the request.
 */
package com.example.ahsan.whatsappchatting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.rilixtech.CountryCodePicker;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.net.URLEncoder;

public class ChatFragment extends Fragment {
    Button sendIndividualButton, sendMultipleButton;
    EditText messageEditText;
    EditText contactNumberEditText;
    String message;
    String phoneNumber;
    CountryCodePicker countryCodePicker;
    /**
     * Prefix used until the picker reports a country; the chat number is this string followed by
     * the typed digits, e.g. "+1" and "5551234567" give "+15551234567".
     */
    String countryCode = "+1";
    int count = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private AdView adView;

    public ChatFragment() {
    }

    /**
     * Sends the text with ACTION_SEND so WhatsApp lets the user choose recipients; because the
     * package is fixed, a missing app raises ActivityNotFoundException instead of offering other
     * apps.
     */
    public static void shareText(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // assign type to intent
        intent.setType("text/html");

        // set package as whatsapp
        intent.setPackage("com.whatsapp");
        // add message as extra text
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // start activity
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // WhatsApp is missing, tell the user
            Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        return fragment;
    }

    // Builds the chat screen
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_layout, container, false);
        messageEditText = (EditText) view.findViewById(R.id.message);
        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp);
        adView = (AdView) view.findViewById(R.id.adView);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();

        contactNumberEditText = (EditText) view.findViewById(R.id.contact_number);
        // Touching the message field resets the first button's label; returning false lets the
        // EditText still handle the touch for focus and cursor. The listener reads
        // sendIndividualButton only when a touch happens, after it is assigned below.
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendIndividualButton.setText("Send Message");
                return false;

            }
        });
        sendIndividualButton = (Button) view.findViewById(R.id.send_individual);
        sendMultipleButton = (Button) view.findViewById(R.id.send_multiple);

        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(com.rilixtech.Country country) {

                // Replaces the prefix with the picker's value each time a country is chosen.
                countryCode = countryCodePicker.getFullNumberWithPlus();
            }
        });

        countryCodePicker.setTextColor(Color.WHITE);

        sendIndividualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = messageEditText.getText().toString();
                phoneNumber = contactNumberEditText.getText().toString();
                // Only an empty number is rejected; any other text, including non-digits, is
                // passed to openWhatsAppChat as typed.
                if (!phoneNumber.isEmpty()) {
                    String fullNumber = countryCode + phoneNumber;
                    openWhatsAppChat(fullNumber, message);
                } else {
                    Toast.makeText(getActivity(), "Enter Valid Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        sendMultipleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = messageEditText.getText().toString();
                // An empty message is refused here, while the single-chat path sends even with an
                // empty message.
                if (!message.isEmpty()) {
                    shareText(getActivity(), message);
                } else {
                    Toast.makeText(getActivity(), "Enter Some Text", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * Opens a chat with number by viewing a WhatsApp send link whose text parameter is the
     * URL-encoded message. URLEncoder turns spaces into '+' and escapes '&' and '=', so the
     * message cannot end the text parameter early.
     */
    public void openWhatsAppChat(String number, String message) {

        PackageManager packageManager = getActivity().getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(message, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // resolveActivity returns null when no activity in the WhatsApp package handles the
            // link, so the missing-app case is handled before startActivity is called.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);

            } else {
                Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // URLEncoder.encode declares UnsupportedEncodingException; it and any failure while
            // starting the activity are only logged, with no message shown to the user.
            e.printStackTrace();
        }
    }
}
