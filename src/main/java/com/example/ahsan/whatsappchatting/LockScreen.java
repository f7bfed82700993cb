/*
 * Implements a four-digit PIN entry screen. Each digit button feeds onDigitPressed, which stores
 * the digit in enteredPin at index pinCount, fills the matching dot and, on the fourth digit,
 * calls checkPin. checkPin compares the entry against four integers in the default
 * SharedPreferences, where a missing key reads as 0. On a match it opens MainActivity, stores
 * isLocked as true and finishes; otherwise it clears the dots, resets the count and reveals the
 * forgot-password text. The delete button steps back one digit through removeDigit, and pinCount
 * is the single cursor these methods share.
 */
package com.example.ahsan.whatsappchatting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class LockScreen extends AppCompatActivity {
    ImageButton digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5,
            digitButton6, digitButton7, digitButton8, digitButton9;
    ImageView pinImage1, pinImage2, pinImage3, pinImage4;
    Button deleteButton;
    TextView forgotPasswordText;

    /**
     * Holds the digits typed so far, one per slot in typing order; onCreate allocates it with four
     * slots.
     */
    int[] enteredPin;
    /**
     * Counts the digits accepted so far, from 0 to 3. It stays 3 after the fourth digit because
     * checkPin takes over and resets it to 0.
     */
    int pinCount;
int[] pinScratch;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
int[] defaultPin={0,0,0,0};

    /**
     * Fills the next slot chosen by pinCount. Example: with pinCount 2, pressing 7 stores 7 in
     * enteredPin[2], fills the third dot and moves pinCount to 3. The next press then stores into
     * slot 3 and runs checkPin without incrementing. Any exception, including one thrown from
     * checkPin, is caught and printed here.
     */
    public void onDigitPressed(int value) {

            try {
        if (pinCount == 0) {
            enteredPin[0] = value;
            ++pinCount;
            pinImage1.setImageResource(R.drawable.lock_filled);
        } else if (pinCount == 1) {
            enteredPin[1] = value;
            ++pinCount;
            pinImage2.setImageResource(R.drawable.lock_filled);
        } else if (pinCount == 2) {
            enteredPin[2] = value;
            ++pinCount;
            pinImage3.setImageResource(R.drawable.lock_filled);
        } else if (pinCount == 3) {
            enteredPin[3] = value;
            pinImage4.setImageResource(R.drawable.lock_filled);
            checkPin();
        }
    }catch (Exception e){
        e.printStackTrace();
    }
    }


    /**
     * Reads the stored PIN from four separate preference keys, each defaulting to 0, so with
     * nothing stored the entry 0000 matches. The nested checks stop at the first differing digit:
     * stored 1234 against entered 1235 passes three levels and fails on the fourth.
     */
    public void checkPin(){
        int firstDigit;
        int secondDigit;
        int thirdDigit;
        int fourthDigit;


        firstDigit=prefs.getInt("first_digit",0);
        secondDigit=prefs.getInt("second_digit",0);
        thirdDigit=prefs.getInt("third_digit",0);
        fourthDigit=prefs.getInt("fourth_digit",0);

        if (firstDigit == enteredPin[0]) {
            if (secondDigit == enteredPin[1]){
                if (thirdDigit == enteredPin[2]){
                    if (fourthDigit == enteredPin[3]){
                       Toast.makeText(this,"Succeeded",Toast.LENGTH_SHORT).show();
                        // The count is reset before leaving. The isLocked flag is written with
                        // apply, which commits asynchronously, and finish removes this screen from
                        // the back stack.
                        pinCount=0;
                        Intent intent=new Intent(this,MainActivity.class);
                        startActivity(intent);
                        prefsEditor.putBoolean("isLocked", true);
                        prefsEditor.apply();
                        finish();

                    }
                    else {
                        Toast.makeText(this,"Pin Not Matched",Toast.LENGTH_SHORT).show();
                        // Every mismatch branch does the same three things: it sets pinCount back
                        // to 0 so the next digit goes into slot 0, empties all four dots and shows
                        // the forgot-password text. enteredPin itself is not cleared; its old
                        // values are overwritten as digits are typed again.
                        pinCount=0;
                        resetPinImages();
                        forgotPasswordText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    Toast.makeText(this,"Pin Not Matched",Toast.LENGTH_SHORT).show();
                    pinCount=0;
                    resetPinImages();
                    forgotPasswordText.setVisibility(View.VISIBLE);
                }
            }
            else {
                Toast.makeText(this,"Pin Not Matched",Toast.LENGTH_SHORT).show();
                pinCount=0;
                resetPinImages();
                forgotPasswordText.setVisibility(View.VISIBLE);
            }
        }
        else {
            Toast.makeText(this,"Pin Not Matched",Toast.LENGTH_SHORT).show();
            pinCount=0;
            resetPinImages();
            forgotPasswordText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Steps the cursor back one digit and empties the dot for the digit removed. Example: with
     * pinCount 2, the second dot is emptied and pinCount becomes 1, so the next digit overwrites
     * enteredPin[1]. The fourth dot is never cleared here because pinCount never reaches 4.
     */
    public void removeDigit() {
        if (pinCount == 0) {
            // do nothing
        } else if (pinCount == 1) {
            pinImage1.setImageResource(R.drawable.lock_circle);
            --pinCount;
        } else if (pinCount == 2) {
            pinImage2.setImageResource(R.drawable.lock_circle);
            --pinCount;
        } else if (pinCount == 3) {
            pinImage3.setImageResource(R.drawable.lock_circle);
            --pinCount;
        }
    }

    /**
     * Empties all four dots at once; checkPin calls it after a failed match.
     */
    public void resetPinImages() {
        pinImage1.setImageResource(R.drawable.lock_circle);
        pinImage2.setImageResource(R.drawable.lock_circle);
        pinImage3.setImageResource(R.drawable.lock_circle);
        pinImage4.setImageResource(R.drawable.lock_circle);
    }

    /**
     * Must run after setContentView, since each lookup searches the layout set for this activity.
     */
    public void bindViews() {
        digitButton0= (ImageButton) findViewById(R.id.img_0);
        digitButton1= (ImageButton) findViewById(R.id.img_1);
        digitButton2= (ImageButton) findViewById(R.id.img_2);
        digitButton3= (ImageButton) findViewById(R.id.img_3);
        digitButton4= (ImageButton) findViewById(R.id.img_4);
        digitButton5= (ImageButton) findViewById(R.id.img_5);
        digitButton6= (ImageButton) findViewById(R.id.img_6);
        digitButton7= (ImageButton) findViewById(R.id.img_7);
        digitButton8= (ImageButton) findViewById(R.id.img_8);
        digitButton9= (ImageButton) findViewById(R.id.img_9);
        deleteButton=(Button)findViewById(R.id.img_dlt);
        pinImage1= (ImageView) findViewById(R.id.pin_1_img);
        pinImage2= (ImageView) findViewById(R.id.pin_2_img);
        pinImage3= (ImageView) findViewById(R.id.pin_3_img);
        pinImage4= (ImageView) findViewById(R.id.pin_4_img);
        forgotPasswordText=(TextView)findViewById(R.id.forgot_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lock_screen);
            bindViews();
            // The preferences and their editor are fetched once here and shared with checkPin,
            // which reads the stored digits and writes isLocked.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            // Initialized values
            enteredPin = new int[4];
            pinScratch = new int[4];
            // Starting at 0 makes the first digit land in slot 0 and fill the first dot.
            pinCount = 0;


            // Each digit button passes its own fixed value to onDigitPressed; the ten listeners
            // differ only in that constant.
            digitButton0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(0);
                }
            });
            digitButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(1);
                }
            });
            digitButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onDigitPressed(2);
                }
            });
            digitButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(3);

                }
            });
            digitButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(4);
                }
            });
            digitButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(5);
                }
            });
            digitButton6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(6);
                }
            });
            digitButton7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(7);
                }
            });
            digitButton8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(8);
                }
            });
            digitButton9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDigitPressed(9);
                }
            });

            // Delete removes at most one digit per tap and does nothing when no digit has been
            // entered.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeDigit();
                }
            });

            forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
