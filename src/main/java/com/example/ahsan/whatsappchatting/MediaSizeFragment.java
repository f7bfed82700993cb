/*
 * Shows how much storage each WhatsApp media folder uses and how many files it holds, with grand
 * totals, and opens a browsing screen for each category. onCreateView binds the views, loads a
 * banner and an interstitial ad, then starts eight AsyncTasks, one per folder. Each task walks its
 * folder tree on a background thread. It adds byte lengths into its own totalBytes field and file
 * counts into a shared fragment field, then stores whole megabytes in another shared field. Back
 * on the UI thread it writes both numbers to the screen. The wallpaper task, queued last, also
 * fills in the totals from all the shared fields.
 */
package com.example.ahsan.whatsappchatting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;

public class MediaSizeFragment extends android.support.v4.app.Fragment {

    /**
     * Sum of the nine count fields, set only by updateTotalFileCount.
     */
    public long totalFileCount= 0;
    /**
     * Sum of the eight per-folder megabyte fields. Each of these is already rounded down, so two
     * folders of 1.9 MB each give a total of 1 + 1 = 2.
     */
    public long totalSizeMb = 0;

    public TextView imagesSizeText, videosSizeText, audioSizeText, documentsSizeText, voiceNotesSizeText, profileSizeText, wallpaperSizeText, animatedSizeText, whatsappSizeText;
    public TextView imagesCountText, videosCountText, documentsCountText, audiosCountText, voiceNotesCountText, animatedCountText, wallpaperCountText, profileCountText, totalFilesText;

    /**
     * File counts, incremented by each task's recursive walk on its background thread and read on
     * the UI thread once that task's result is shown.
     */
    public long imagesCount=0, videosCount= 0, documentsCount= 0, audioCount= 0, voiceNotesCount= 0, animatedCount= 0, wallpaperCount= 0, profileCount= 0, spareCount = 0;
    /**
     * Whole megabytes per folder, written in each task's doInBackground. A field stays 0 when its
     * folder walk throws, because the exception skips the assignment.
     */
    public long imagesSizeMb=0, videosSizeMb= 0, documentsSizeMb= 0, audioSizeMb= 0, voiceNotesSizeMb= 0, animatedSizeMb= 0, wallpaperSizeMb= 0, profileSizeMb= 0;

    public TextView supportingText;
    /**
     * Tappable rows, one per category; each opens the matching browsing activity.
     */
    RelativeLayout imagesLayout, videosLayout, documentsLayout, audioLayout, voiceNotesLayout, animatedLayout, wallpaperLayout, profileLayout;

    /**
     * Takes no arguments, so the fragment needs no Bundle and builds all its state in
     * onCreateView.
     */
    public static MediaSizeFragment newInstance() {
        MediaSizeFragment myFragment = new MediaSizeFragment();
        return myFragment;
    }

    /**
     * Created in loadInterstitialAd and shown from the row click handlers.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Builds a new interstitial each time the view is created and starts loading it with the ad
     * unit id from a string resource. Loading is asynchronous, so the ad may not be ready by the
     * first tap.
     */
    private void loadInterstitialAd() {
        //Loading Interstitial Ad
        Log.d("TAG", "showAd");
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * If loading has not finished, the tap just opens the activity with no ad. This relies on
     * loadInterstitialAd having run first, which onCreateView does before it sets any listener.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold every id that bindViews looks up.
        View view =  inflater.inflate(R.layout.fragment_videos, container, false);

        // One try covers all setup. If any step throws, the remaining steps are skipped, but the
        // inflated view is still returned, so the screen appears without sizes or click handling.
        try {
        // Must run first, because the ad code, the tasks and the click listeners below all use the
        // fields it fills.
        bindViews(view);
        loadInterstitialAd();


        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Show Banner ad
        adView.loadAd(adRequest);
        // Banner visibility follows the load outcome: hidden on failure so it takes no space,
        // shown once an ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // execute() queues each task on AsyncTask's default serial executor, so the folders are
        // scanned one after another in this order. The wallpaper task has to stay last, because
        // its result callback is where the totals are summed after every earlier task's background
        // work is done.
        new ImagesSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Images"));

        new VideosSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Video"));

        new DocumentsSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Documents"));

        new VoiceNotesSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Voice Notes"));

        new AudioSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Audio"));

        new AnimatedSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Animated Gifs"));

        new ProfilePhotosSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WhatsApp Profile Photos"));

        new WallpaperSizeTask().execute(toFile("/storage/emulated/0/WhatsApp/Media/WallPaper"));

        // Each row opens its activity first and then tries to show the interstitial over it.
        imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent images = new Intent(getActivity(), ImagesActivity.class);
                startActivity(images);
                showInterstitialAd();
            }
        });

        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videos = new Intent(getActivity(), VideoActivity.class);
                startActivity(videos);
                showInterstitialAd();
            }
        });

        documentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent documents = new Intent(getActivity(), DocumentsActivity.class);
                startActivity(documents);
                showInterstitialAd();
            }
        });

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent audio = new Intent(getActivity(), AudioActivity.class);
                startActivity(audio);
                showInterstitialAd();
            }
        });

        voiceNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent voiceNotes = new Intent(getActivity(), VoiceNotes.class);
                startActivity(voiceNotes);
                showInterstitialAd();
            }
        });

        animatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent animated = new Intent(getActivity(), AnimatedActivity.class);
                startActivity(animated);
                showInterstitialAd();
            }
        });

        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent wallpaper = new Intent(getActivity(), WallPaper.class);
                startActivity(wallpaper);
                showInterstitialAd();
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profile = new Intent(getActivity(), ProfilePhotos.class);
                startActivity(profile);
                showInterstitialAd();
            }
        });

        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Adds the nine count fields and shows the sum as, for example, "42 files found". The try
     * catches the exception thrown when totalFilesText was not found by bindViews.
     */
    public void updateTotalFileCount() {
        try {
        totalFileCount = imagesCount+videosCount+documentsCount+audioCount+voiceNotesCount+animatedCount+profileCount+wallpaperCount+spareCount;
        totalFilesText.setText(String.valueOf(totalFileCount));
        totalFilesText.append(" files found");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the summed megabytes as a bare number with no unit, and makes supportingText visible
     * at the same moment the total appears.
     */
    public void updateTotalSize() {
        try {
            totalSizeMb = imagesSizeMb + videosSizeMb + documentsSizeMb + audioSizeMb + voiceNotesSizeMb + animatedSizeMb + profileSizeMb + wallpaperSizeMb;
            whatsappSizeText.setText(String.valueOf(totalSizeMb));
            supportingText.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public File toFile(String s) {
        return new File(s);
    }

    /**
     * Looks up every view by id. relative_layout1 to relative_layout8 are the rows for images,
     * videos, documents, audio, voice notes, animated GIFs, wallpaper and profile photos, in that
     * order, matching the listeners set in onCreateView.
     */
    public void bindViews(View view) {
        imagesSizeText = view.findViewById(R.id.size_images);
        videosSizeText = view.findViewById(R.id.size_videos);
        audioSizeText = view.findViewById(R.id.size_audio);
        documentsSizeText = view.findViewById(R.id.size_documents);
        imagesLayout = view.findViewById(R.id.relative_layout1);
        videosLayout = view.findViewById(R.id.relative_layout2);
        documentsLayout = view.findViewById(R.id.relative_layout3);
        audioLayout = view.findViewById(R.id.relative_layout4);
        voiceNotesSizeText = view.findViewById(R.id.size_voice_notes);
        profileSizeText = view.findViewById(R.id.size_profile);
        wallpaperSizeText = view.findViewById(R.id.size_wallpaper);
        animatedSizeText = view.findViewById(R.id.size_animated);
        voiceNotesLayout = view.findViewById(R.id.relative_layout5);
        animatedLayout = view.findViewById(R.id.relative_layout6);
        wallpaperLayout = view.findViewById(R.id.relative_layout7);
        profileLayout = view.findViewById(R.id.relative_layout8);
        whatsappSizeText = view.findViewById(R.id.whatsapp_size);
        imagesCountText = view.findViewById(R.id.file_images);
        videosCountText = view.findViewById(R.id.file_videos);
        documentsCountText = view.findViewById(R.id.file_documents);
        audiosCountText = view.findViewById(R.id.file_audios);
        voiceNotesCountText = view.findViewById(R.id.file_voice_notes);
        animatedCountText = view.findViewById(R.id.file_animations);
        wallpaperCountText = view.findViewById(R.id.file_wallpaper);
        profileCountText = view.findViewById(R.id.file_profile_pictures);
        totalFilesText = view.findViewById(R.id.total_files);
        supportingText = view.findViewById(R.id.supporting_text);
    }


    /**
     * Takes the folder as input and gives its size in whole megabytes. The seven tasks below
     * repeat this pattern, each with its own count field, size field and text views.
     */
    public class ImagesSizeTask extends AsyncTask <File, Void, Long> {

        /**
         * Running byte total for this task instance. The recursive walk adds into it, so each scan
         * needs a freshly created task.
         */
        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                // sumFileSizes returns bytes, and the two divisions by 1024 truncate that to whole
                // megabytes: 5,000,000 bytes become 4882 KB and then 4 MB.
                imagesSizeMb = sumFileSizes(params[0]);
                imagesSizeMb = imagesSizeMb/1024/1024;

            }catch (Exception e) {
                // If the folder is missing or cannot be listed, listFiles returns null and the
                // loop throws. The exception lands here and leaves imagesSizeMb at its earlier
                // value, 0 on a first run.
                e.printStackTrace();
                Log.d("exception_view", e.getMessage());
            }

            // The returned value is handed to onPostExecute on the UI thread.
            return imagesSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread from onPostExecute. By then the background walk has finished, so
         * imagesCount holds its full count.
         */
        protected void showResult(Long s){
            super.onPostExecute(s);
            imagesSizeText.setText(s + "MB");
            imagesCountText.setText(String.valueOf(imagesCount));
        }


        /**
         * Depth-first walk: each file adds its length to totalBytes and increments imagesCount,
         * and each directory is walked recursively. The value returned by a recursive call is
         * ignored, because every level adds into the same totalBytes field, so the outermost
         * return is the total for the whole tree.
         */
        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    imagesCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same walk and megabyte rounding as ImagesSizeTask, for the video folder, filling videosCount
     * and videosSizeMb.
     */
    public class VideosSizeTask extends AsyncTask <File, Void, Long> {

        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                videosSizeMb = sumFileSizes(params[0]);
                videosSizeMb = videosSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return videosSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void showResult(Long s){
            super.onPostExecute(s);
            videosSizeText.setText(s + "MB");
            videosCountText.setText(String.valueOf(videosCount));
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Nested directories add into the shared totalBytes, so only the outermost return value is
         * used.
         */
        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    videosCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same pattern for the documents folder, filling documentsCount and documentsSizeMb.
     */
    public class DocumentsSizeTask extends AsyncTask <File, Void, Long> {

        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                documentsSizeMb = sumFileSizes(params[0]);
                documentsSizeMb = documentsSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return documentsSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);

        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void showResult(Long s){
            super.onPostExecute(s);

            documentsSizeText.setText(s + "MB");
            documentsCountText.setText(String.valueOf(documentsCount));
        }

        /**
         * Each file found at any depth counts once toward documentsCount.
         */
        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    documentsCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same pattern for the audio folder. Its count goes into audioCount and is shown in
     * audiosCountText.
     */
    public class AudioSizeTask extends AsyncTask <File, Void, Long> {

        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                audioSizeMb = sumFileSizes(params[0]);
                audioSizeMb = audioSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return audioSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void showResult(Long s){
            super.onPostExecute(s);
            audioSizeText.setText(s + "MB");
            audiosCountText.setText(String.valueOf(audioCount));
        }

        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    audioCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same pattern for the voice notes folder, filling voiceNotesCount and voiceNotesSizeMb.
     */
    public class VoiceNotesSizeTask extends AsyncTask <File, Void, Long> {

        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                voiceNotesSizeMb = sumFileSizes(params[0]);
                voiceNotesSizeMb = voiceNotesSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return voiceNotesSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void showResult(Long s){
            super.onPostExecute(s);
            voiceNotesSizeText.setText(s + "MB");
            voiceNotesCountText.setText(String.valueOf(voiceNotesCount));
        }

        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    voiceNotesCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same pattern for the profile photos folder, filling profileCount and profileSizeMb.
     */
    public class ProfilePhotosSizeTask extends AsyncTask <File, Void, Long> {

        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                profileSizeMb = sumFileSizes(params[0]);
                profileSizeMb = profileSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return profileSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void showResult(Long s){
            super.onPostExecute(s);
            profileSizeText.setText(s + "MB");

            profileCountText.setText(String.valueOf(profileCount));
        }

        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    profileCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same walk for the wallpaper folder. Because it is queued last, its showResult also refreshes
     * the grand totals.
     */
    public class WallpaperSizeTask extends AsyncTask <File, Void, Long> {

        long totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                wallpaperSizeMb = sumFileSizes(params[0]);
                wallpaperSizeMb = wallpaperSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return wallpaperSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void showResult(Long s){
            super.onPostExecute(s);
            wallpaperSizeText.setText(s + "MB");

            wallpaperCountText.setText(String.valueOf(wallpaperCount));
            // Totals are summed here because this task is the last one queued in onCreateView. If
            // another task were queued after it, that folder's count and size would be missing
            // from the totals.
            updateTotalFileCount();
            updateTotalSize();
        }

        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    wallpaperCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }


    /**
     * Same pattern for the animated GIFs folder, filling animatedCount and animatedSizeMb.
     */
    public class AnimatedSizeTask extends AsyncTask <File, Void, Long> {

        long spareBytes = 0, totalBytes = 0;

        @Override
        protected Long doInBackground(File... params) {

            try {

                animatedSizeMb = sumFileSizes(params[0]);
                animatedSizeMb = animatedSizeMb/1024/1024;

            }catch (Exception e) {
                e.printStackTrace();
            }

            return animatedSizeMb;
        }

        @Override
        protected void onPostExecute(Long mbs) {
            showResult(mbs);
        }

        protected void showResult(Long s){
            super.onPostExecute(s);
            animatedSizeText.setText(s + "MB");

            animatedCountText.setText(String.valueOf(animatedCount));
        }

        /**
         * Folders nested inside the animated GIFs folder are walked recursively as well.
         */
        private long sumFileSizes(File f) {


            File[] subFiles = f.listFiles();

            for (File file : subFiles) {
                if (file.isFile()) {
                    totalBytes += file.length();
                    animatedCount += 1;
                } else {
                    sumFileSizes(file);
                }
            }

            return totalBytes;
        }

    }
}
