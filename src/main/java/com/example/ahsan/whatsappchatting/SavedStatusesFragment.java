/*
 * Shows the files in a fixed Saved Statuses folder as a two-column grid and lets the user select
 * several to share or delete. A long press starts a contextual action mode, and taps then toggle
 * items in selectedFiles. The title shows the count, and updateAdapter pushes the current lists
 * into the adapter. Finishing the action mode, whether from share, delete or cancel, runs
 * onDestroyActionMode, which clears the selection and refreshes the grid. The action mode handle
 * is static so another fragment can end it.
 */
package com.example.ahsan.whatsappchatting;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.example.ahsan.whatsappchatting.adapters.PicturesAdapter;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusesFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<File> files;
    ArrayList<File> selectedFiles = new ArrayList<File>();
    PicturesAdapter adapter;
    ShareHelper fileSharer;
    boolean selectionMode = false;
    /**
     * Static, so it is shared by all instances and can be finished from StatusTabsFragment when
     * the user switches tabs; it is null whenever no selection is active.
     */
    public static ActionMode actionMode;
    Menu menu;

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    public SavedStatusesFragment() {
    }

    /**
     * Rebuilds the files field from the folder's direct entries, skipping subdirectories, and
     * returns that same list. If listFiles returns null, for a missing or unreadable folder, the
     * result is empty.
     */
    private ArrayList<File> loadFiles(File folder) {
        files = new ArrayList<>();

        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }

        return files;
    }

    // Builds the grid of saved statuses
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_statuses_layout, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();
        fileSharer = new ShareHelper(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.saved_statuses_recyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing), 2));

        loadFiles(new File("/storage/emulated/0/Saved Statuses"));
        // The list given to the adapter is the same object held in files, so removals made in
        // confirmDelete show up after the adapter is notified.
        adapter = new PicturesAdapter(loadFiles(new File("/storage/emulated/0/Saved Statuses")), selectedFiles, getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (selectionMode) {
                    toggleSelection(position);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

                // The first long press replaces the selection with a new list and opens the action
                // mode. Later long presses only toggle, like a tap.
                if (!selectionMode) {
                    selectedFiles = new ArrayList<>();
                    // Start the contextual action bar
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(actionModeCallback);

                    }
                }
                toggleSelection(position);


            }
        }));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.common_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (R.id.home):
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reassigns both lists on the adapter, because selectedFiles may have been replaced by a new
     * list that the adapter does not yet hold.
     */
    public void updateAdapter() {
        adapter.selectedFiles = selectedFiles;
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the action mode start with the context menu's delete and share
            // items.
            getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
            SavedStatusesFragment.this.menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean consumed = false;
            switch (item.getItemId()) {
                case (R.id.delete): {
                    confirmDelete();

                    consumed = true;
                    break;
                }
                case (R.id.share): {

                    // Only a non-empty selection is copied into a fresh list and handed to the
                    // sharer.
                    if (selectedFiles.size() > 0) {
                        ArrayList<File> files = new ArrayList<>();
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            files.add(selectedFiles.get(i));
                        }
                        fileSharer.shareFiles(files);
                    }


                    adapter.notifyDataSetChanged();
                    // Finishing the mode triggers onDestroyActionMode, which ends selection mode
                    // and clears the highlighted items.
                    if (actionMode != null) {
                        actionMode.finish();

                    }
                    consumed = true;
                    break;
                }
            }
            return consumed;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets every piece of selection state so the next long press starts a new selection.
            actionMode = null;
            selectionMode = false;
            selectedFiles = new ArrayList<>();
            updateAdapter();
        }
    };


    /**
     * Asks for confirmation before deleting the selected files. Either answer finishes the action
     * mode, which clears the selection.
     */
    public void confirmDelete() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("Delete");

        alertDialog.setMessage("Are you sure you want to delete?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    adapter.notifyDataSetChanged();
                    if (selectedFiles.size() > 0) {
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            // A file leaves the grid's list only if File.delete reports success,
                            // so a file that cannot be deleted stays visible.
                            if (selectedFiles.get(i).delete()) {
                                files.remove(selectedFiles.get(i));
                            }
                        }
                    }
                    // Finishing here calls updateAdapter through onDestroyActionMode, which
                    // refreshes the grid after the removals above.
                    if (actionMode != null) {
                        actionMode.finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (actionMode != null) {
                    actionMode.finish();
                }

            }
        });


        alertDialog.show();
    }

    /**
     * Does nothing unless an action mode is active, and position must be a valid index into files.
     * The title shows the selection size, e.g. "3", and is blank once the last item is deselected.
     */
    public void toggleSelection(int position) {


        if (actionMode != null) {
            if (selectedFiles.contains(files.get(position))) {
                selectedFiles.remove(files.get(position));
            } else {
                selectedFiles.add(files.get(position));
            }
            if (selectedFiles.size() > 0) {
                actionMode.setTitle("" + selectedFiles.size());
            } else {
                actionMode.setTitle("");
            }

            updateAdapter();

        }

    }

}
