/*
 * Shares a list of files with an app that takes several streams at once, turning each File into a
 * file Uri and passing them through a system chooser titled "Share".
 */
package com.example.ahsan.whatsappchatting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {
    private Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    // Sends all the files in one ACTION_SEND_MULTIPLE, through a chooser
    public void shareFiles(ArrayList<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
