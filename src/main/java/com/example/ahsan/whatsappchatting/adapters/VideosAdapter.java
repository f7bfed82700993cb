/*
 * Shows video files with thumbnails loaded from file Uris and a tick for selected files, and also
 * copies files into a fixed saved-statuses folder. bindVideo keeps pickedFiles in step with
 * selectedFiles for each row it binds. saveFiles walks a given list and calls copyFile for each,
 * which creates the target folder and file, copies the bytes through FileChannels, then asks the
 * media scanner to index the copy.
 */
package com.example.ahsan.whatsappchatting.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrelor.core.manager.RequestManagerRetriever;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files;
    public ArrayList<File>selectedFiles;
    /**
     * Changed only during binding: a file joins when its row is bound while selected and leaves
     * when bound while unselected.
     */
    public ArrayList<File>pickedFiles=new ArrayList<>();
    File storageDir= Environment.getExternalStorageDirectory();
    /**
     * The file name is appended directly to this path, so the trailing slash is needed.
     */
    private static String SAVED_STATUSES_PATH="/storage/emulated/0/Saved Statuses/";
    Activity activity;

    public VideosAdapter(ArrayList<File> fileArrayList,ArrayList<File>selectedFiles, Activity activity) {

        this.files = fileArrayList;
        this.selectedFiles=selectedFiles;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        VideosViewHolder videosViewHolder = createVideosHolder(parent, viewType);
        return videosViewHolder;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public VideosViewHolder createVideosHolder(ViewGroup parent, int viewType) {

        View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_item_view, parent, false);


        VideosViewHolder viewHolder = new VideosViewHolder(videoView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindVideo((VideosViewHolder) holder, position);

    }

    public void bindVideo(VideosViewHolder holder, int position) {

        File current_file = files.get(position);
        RequestManagerRetriever.get().get(activity)
                .load(Uri.fromFile(new File(current_file.getAbsolutePath())))
                .into(holder.thumbnail);
        if(selectedFiles.contains(files.get(position)))
        {
            // The contains check keeps pickedFiles free of duplicates when the same row is bound
            // again, for example on scroll.
            if(!pickedFiles.contains(files.get(position)))
                pickedFiles.add(files.get(position));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectedIcon.setVisibility(View.GONE);
          // ArrayList.remove(Object) drops only the first match, which is enough because the add
          // path never stores duplicates.
          if(pickedFiles.contains(files.get(position)))
              pickedFiles.remove(files.get(position));
        }

    }
    public class VideosViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;

        public VideosViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.received_videos_thumbnail);
            selectedIcon=(ImageView)itemView.findViewById(R.id.status_isSelected);
        }
    }

    /**
     * Copies the list passed in, which shadows the field; the first IOException stops the loop,
     * leaving earlier copies in place. Example: /a/b/clip.mp4 goes to /storage/emulated/0/Saved
     * Statuses/clip.mp4.
     */
    public void saveFiles(ArrayList<File> selectedFiles) throws IOException
    {
        for(File file:selectedFiles)
            copyFile(file,new File(SAVED_STATUSES_PATH+file.getName()),activity);
    }
    public static void copyFile(File sourceFile, File destFile, Activity activity) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        if (!destFile.exists())
            destFile.createNewFile();
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            // FileOutputStream truncates an existing destination, so saving again replaces the
            // copy rather than appending.
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(destFile);
            intent.setData(uri);
            // Reached only after the transfer returns without throwing.
            activity.sendBroadcast(intent);
        } finally {
            // Each channel is closed on its own, so if opening the destination fails the already
            // opened source is still closed.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

}
