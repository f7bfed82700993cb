/*
 * Shows the image and video files found directly in the statuses folder of shared storage as a
 * two-column grid, and lets the user pick files to save. A long press opens a contextual action
 * mode and selects the pressed item; while the mode is open, taps toggle items and the mode title
 * shows the count. refreshAdapter hands `files` and `selectedFiles` to the adapter by reference,
 * so the adapter draws from the lists this fragment changes. Closing the mode in any way clears
 * the selection and redraws the grid.
 */
package com.example.ahsan.whatsappchatting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.ahsan.whatsappchatting.adapters.VideosAdapter;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StatusesFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * A selection starting or ending replaces this with a fresh list rather than clearing it, so
     * the adapter only sees the new list after refreshAdapter passes it on.
     */
    ArrayList<File> selectedFiles = new ArrayList<File>();
    ArrayList<File> files;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Menu contextMenu;
    boolean selectionMode = false;
    VideosAdapter adapter;
    /**
     * Static, so every instance of this fragment shares it; non-null means a contextual mode is
     * open, and onDestroyActionMode sets it back to null.
     */
    public static ActionMode actionMode;

    RecyclerView.LayoutManager layoutManager;

    public StatusesFragment(){

    }

    /**
     * Rebuilds `files` on each call and keeps only direct children, without entering sub-folders.
     * The suffix test is case-sensitive, so children a.jpg, b.txt, C.MP4 and d.mp4 give [a.jpg,
     * d.mp4]. A missing or unreadable folder yields a null array and so an empty list.
     */
    private ArrayList<File> listStatusFiles(File file){
        files = new ArrayList<>();
        File[] theListFiles = file.listFiles();
        if (theListFiles != null) {
            for (File f : theListFiles) {
                if (f.getName().endsWith(".jpg")
                        || f.getName().endsWith(".png")
                        || f.getName().endsWith(".jpeg")
                        || f.getName().endsWith(".gif")
                        || f.getName().endsWith(".mp4")) {
                    if (!files.contains(f))
                        files.add(f);
                }
            }
        }
        return files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();

        recyclerView = (RecyclerView) view.findViewById(R.id.pictures_recyclerView);
        layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing), 2));

        // The first call only fills `files`; the second replaces it, and that second list, now
        // also held in `files`, goes to the adapter, so grid positions index the same list
        // toggleSelection reads.
        listStatusFiles(new File("/storage/emulated/0/WhatsApp/Media/.Statuses"));
        adapter = new VideosAdapter(listStatusFiles(new File("/storage/emulated/0/WhatsApp/Media/.Statuses")), selectedFiles, getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (selectionMode)
                    toggleSelection(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A selection begins with an empty list, and a mode starts only if none is open,
                // so a long press while selecting just toggles the item.
                if (!selectionMode) {
                    selectedFiles = new ArrayList<File>();
                    selectionMode = true;
                    if (actionMode == null)
                        actionMode = getActivity().startActionMode(actionModeCallback);
                }
                toggleSelection(position);
            }

        }));

        return view;
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback(){

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.context_menu_statuses, menu);
            contextMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            boolean handled = false;
            switch (menuItem.getItemId()){
                case R.id.save:
                    try {
                        // Saves the adapter's own pickedFiles list, not selectedFiles; on an
                        // IOException the trace is printed and a "Not Saved" toast appears, and
                        // either way the mode is then finished, which runs onDestroyActionMode.
                        adapter.saveFiles(adapter.pickedFiles);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Not Saved", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    if (StatusesFragment.actionMode != null)
                        StatusesFragment.actionMode.finish();
                    handled = true;
                    break;
            }
            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Every way of closing the mode, by saving or by the user, ends here and leaves
            // nothing selected.
            StatusesFragment.actionMode = null;
            selectionMode = false;
            selectedFiles = new ArrayList<>();
            refreshAdapter();
        }

    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        getActivity().getMenuInflater().inflate(R.menu.common_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()){
            case R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    /**
     * Must run after selectedFiles is swapped for a new list, or the adapter keeps drawing the old
     * one.
     */
    public void refreshAdapter(){
        adapter.selectedFiles = selectedFiles;
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }

    public void toggleSelection(int position){
        // Taps do nothing unless a mode is open, and position must index `files`. Picking
        // positions 0 and 3 sets the title "2"; tapping 3 again shows "1"; tapping 0 empties the
        // list and clears the title.
        if (actionMode != null){
            if (selectedFiles.contains(files.get(position)))
                selectedFiles.remove(files.get(position));
            else
                selectedFiles.add(files.get(position));
            if (selectedFiles.size() > 0)
                actionMode.setTitle("" + selectedFiles.size());
            else
                actionMode.setTitle("");
            refreshAdapter();
        }
    }

}
