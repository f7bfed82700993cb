/*
 * Lists voice note files in rows of items_voice_notes, each showing the same voice icon and a tick
 * when the file is in the caller's selection list. createVoiceNotesHolder builds a
 * VoiceNotesViewHolder, and onBindViewHolder casts it back before bindVoiceNote fills it. The
 * adapter reads the caller's lists directly rather than copies, so the caller must notify it after
 * changing them.
 */
package com.example.ahsan.whatsappchatting.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class VoiceNotesAdapter extends RecyclerView.Adapter {
    public ArrayList<File> files = new ArrayList<>();
    public ArrayList<File> selectedFiles = new ArrayList<>();
    private Activity activity;

    public VoiceNotesAdapter(ArrayList<File> fileArrayList, ArrayList<File> selectedFiles, Activity activity) {
        this.files = fileArrayList;
        this.selectedFiles = selectedFiles;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVoiceNotesHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Counts rows from the shared list at call time; the list passed to the constructor must
        // be non-null.
        return files.size();
    }

    public VoiceNotesViewHolder createVoiceNotesHolder(ViewGroup parent, int viewType) {

        View voicenotesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_voice_notes, parent, false);
        VoiceNotesViewHolder  voiceNotesViewHolder=new VoiceNotesViewHolder(voicenotesView);
        return voiceNotesViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindVoiceNote((VoiceNotesViewHolder) holder, position);
    }

    public void bindVoiceNote(VoiceNotesViewHolder holder, int position) {
        File file = files.get(position);
        // Voice notes get a fixed drawable, so binding reads no file contents.
        holder.thumbnail.setImageResource(R.drawable.voice);
        // Visibility is set both ways so a recycled holder never shows a tick left over from a
        // selected row; File.equals compares pathnames.
        if (selectedFiles.contains(files.get(position)))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);
    }



    public class VoiceNotesViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView saveLabel;
        CardView cardView;
        ImageView selectedIcon;
        FrameLayout container;

        public VoiceNotesViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.voice_notes_thumbnail);
            saveLabel = (TextView) itemView.findViewById(R.id.sent_save_document);
            cardView =  (CardView) itemView.findViewById(R.id.voice_notes_cardview);
            container = (FrameLayout) itemView.findViewById(R.id.relative_layout);
            // Each id must exist in items_voice_notes with the cast type; the tick view here uses
            // voice_notes_isSelected.
            selectedIcon = (ImageView) itemView.findViewById(R.id.voice_notes_isSelected);


        }
    }
}
