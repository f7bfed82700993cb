/*
 * Lists the regular files found in a fixed audio folder on shared storage in a two-column grid,
 * and lets the user select, share or delete them. loadFiles fills the files field, and both the
 * adapter and toggleSelection address items by position in that list. selectedFiles is the
 * selection the adapter also reads; refreshAdapter hands it back after each change. A long-press
 * or the Select menu item turns on selectionMode and opens a contextual ActionMode kept in a
 * static field, and ending that mode clears the selection and returns to browsing.
 */
package com.example.ahsan.whatsappchatting.fragments;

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

import com.example.ahsan.whatsappchatting.GridSpacingItemDecoration;
import com.example.ahsan.whatsappchatting.RecyclerItemClickListener;
import com.example.ahsan.whatsappchatting.ShareHelper;
import com.example.ahsan.whatsappchatting.adapters.GeneralAdapter;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class AudioFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    Menu contextMenu;
    ShareHelper shareHelper;
    GeneralAdapter adapter;
    /**
     * Only selectedFiles starts with an empty list, so the adapter built in onCreateView gets a
     * non-null selection. files stays null until loadFiles runs. Several handlers replace
     * selectedFiles with a new list rather than clearing it, which is why refreshAdapter must give
     * the adapter the current reference.
     */
    ArrayList<File> files, selectedFiles = new ArrayList<>();
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * True while the user is picking items; it decides whether a plain tap toggles a file or does
     * nothing.
     */
    boolean selectionMode = false;
    /**
     * Static, so one running ActionMode is shared by every instance of this class. Null means no
     * contextual bar is showing, and each start path checks it before opening one.
     */
    public static ActionMode actionMode;

    /**
     * Drives the contextual bar: its menu offers delete, select-all and share. Its destroy hook is
     * the one place where selection state is reset.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
            contextMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed while preparing.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = true;
            switch (item.getItemId()) {
                case R.id.delete: {
                    confirmDelete();
                    break;
                }
                case R.id.context_menu_select_all: {
                    // Select-all replaces any partial selection with every listed file. For
                    // example, 2 of 5 chosen becomes all 5, and the title reads "5".
                    if (selectedFiles.size() > 0)
                        selectedFiles.clear();

                    selectedFiles.addAll(files);
                    updateSelectionTitle();
                    break;
                }
                case R.id.share: {
                    if (selectedFiles.size() > 0) {
                        // The share helper receives a separate copy of the selection rather than
                        // the selectedFiles list itself.
                        ArrayList<File> temp = new ArrayList<>();

                        for (int i = 0; i < selectedFiles.size(); i++) {
                            temp.add(selectedFiles.get(i));
                        }

                        shareHelper.shareFiles(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // Finishing the mode here runs onDestroyActionMode, which drops the selection
                    // whether or not anything was shared.
                    if (actionMode != null)
                        actionMode.finish();
                    break;
                }
                default:
                    // Unknown items are reported as not handled.
                    result = false;
                    break;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting everything here means every way of leaving selection mode (back, share,
            // delete or cancel) ends in browsing state, with the adapter showing an empty
            // selection.
            actionMode = null;
            selectionMode = false;
            selectedFiles = new ArrayList<>();
            refreshAdapter();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.general_layout, container, false);
        // Any exception during setup is only printed, so the returned view may lack its list or
        // its listeners.
        try {
            setHasOptionsMenu(true);
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            preferencesEditor = preferences.edit();
            shareHelper = new ShareHelper(getActivity());

            recyclerView = (RecyclerView) rootView.findViewById(R.id.genera_recyclerview);
            // Two columns, matching the span count given to the spacing decoration below.
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing), 2));

            // listing the audios
            loadFiles(new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Audio"));

            // loadFiles reassigns the files field and returns that same list, so the adapter shows
            // the exact list toggleSelection indexes into.
            adapter = new GeneralAdapter(loadFiles(new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Audio")),
                    selectedFiles, getActivity());
            recyclerView.setAdapter(adapter);

            // on Click listeners
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Outside selection mode a tap is ignored here.
                    if (selectionMode)
                        toggleSelection(position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // A long-press while browsing starts a fresh selection and the contextual bar,
                    // then marks the pressed item; during selection it toggles just like a tap.
                    // Example: long-pressing position 3 selects files.get(3), and the title
                    // becomes "1".
                    if (!selectionMode) {
                        selectedFiles = new ArrayList<>();
                        selectionMode = true;
                        if (actionMode == null)
                            actionMode = getActivity().startActionMode(actionModeCallback);
                    }

                    toggleSelection(position);
                }
            }));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    public ArrayList<File> loadFiles(File folder) {
        // A new list is made on every call. If the folder is missing or unreadable, listFiles
        // returns null and the result is an empty list, not stale entries.
        files = new ArrayList<>();

        File[] listAllFiles = folder.listFiles();

        if (listAllFiles != null && listAllFiles.length > 0) {
            for (File currentFile : listAllFiles) {

                // Subdirectories are skipped, and contains relies on File.equals, which compares
                // paths.
                if (currentFile.isFile()) {
                    // We just need the files
                    // not the directories inside that folder
                    //Check if the file is already added in our List or not
                    if (!files.contains(currentFile)) {
                        files.add(currentFile);
                    }
                }
            }
        }
        return files;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the common menu through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.common_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        switch (item.getItemId()) {
            case R.id.select: {
                if (!selectionMode) {
                    // Select enters selection mode with nothing chosen; if already selecting, the
                    // current selection is kept.
                    selectedFiles = new ArrayList<>();
                    selectionMode = true;
                    if (actionMode == null)
                        actionMode = getActivity().startActionMode(actionModeCallback);
                }
                break;
            }
            case R.id.select_all: {
                // Unlike the contextual select-all, this also enters selection mode and starts the
                // bar when needed. updateSelectionTitle below depends on that, because it uses
                // actionMode without a null check.
                selectedFiles.clear();
                selectedFiles.addAll(files);
                selectionMode = true;

                if (actionMode == null)
                    actionMode = getActivity().startActionMode(actionModeCallback);

                updateSelectionTitle();

                break;
            }
            case R.id.home:
                // Handled by triggering the activity's back press.
                getActivity().onBackPressed();
                break;
            default:
                // Other items fall through to the default Fragment handling and its result.
                value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    public void updateSelectionTitle() {
        // Requires a running action mode; the title is the selected count as text.
        actionMode.setTitle(selectedFiles.size() + "");
        refreshAdapter();
    }

    public void refreshAdapter() {
        // Points the adapter at the current list objects before redrawing, because the fragment
        // may have swapped in new ones.
        adapter.selectedFiles = selectedFiles;
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }

    public void confirmDelete() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Are you sure you want to delete?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    adapter.notifyDataSetChanged();
                    // A file is removed from files only when File.delete returns true, so a file
                    // that could not be deleted stays listed. Finishing the mode afterwards
                    // refreshes the adapter with the shortened list.
                    if (selectedFiles.size() > 0) {
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            if (selectedFiles.get(i).delete())
                                files.remove(selectedFiles.get(i));
                        }
                    }
                    if (actionMode != null)
                        actionMode.finish();
                } catch (Exception ex) {
                    // An exception here is printed and the contextual bar stays open.
                    ex.printStackTrace();
                }
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining cancels the whole selection by ending the contextual bar.
                if (actionMode != null)
                    actionMode.finish();
            }
        });

        // The dialog does not block; deletion happens later, in the positive button handler.
        alertDialog.show();

    }

    public void toggleSelection(int index) {
        // Does nothing without a running action mode. The index is a position in files, and a
        // second tap on the same item removes it again.
        if (actionMode != null) {
            if (selectedFiles.contains(files.get(index)))
                selectedFiles.remove(files.get(index));
            else
                selectedFiles.add(files.get(index));

            // An empty selection clears the title instead of showing "0".
            if (selectedFiles.size() > 0)
                actionMode.setTitle(selectedFiles.size() + "");
            else
                actionMode.setTitle("");

            refreshAdapter();
        }
    }
}
