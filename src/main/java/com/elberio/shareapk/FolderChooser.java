/*
 * Lets the user browse folders starting at StorageUtils.MAIN_FOLDER_PATH, create subfolders, and
 * send the chosen folder back to the caller. The shared field currentDir is the state: row clicks
 * and folder creation change it, then call loadFolderList, which rebuilds the rows and installs a
 * fresh adapter. Every load first checks write-storage permission; if it is missing, it sends a
 * request with code 1005, and the list is reloaded once that request is granted. Choosing apply
 * returns currentDir's absolute path under the "Path" extra with RESULT_OK, and currentDir is
 * saved and restored across activity recreation.
 */
package com.elberio.shareapk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderChooser extends BaseActivity implements AdapterView.OnItemClickListener {
    private AdView adView;
    private ActionBar actionBar;
    /**
     * Starts at the main folder; onCreate replaces it with the saved path when the activity is
     * recreated.
     */
    private File currentDir = new File(StorageUtils.MAIN_FOLDER_PATH);
    private ListView listView;
    /**
     * Rows for the list, rebuilt by each loadFolderList call; a null element stands for the up
     * entry and is always first when present.
     */
    private List<File> entries;


    /**
     * Kept in each row view's tag so that recycled rows can be rebound without looking up their
     * child views again.
     */
    static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    class FolderAdapter extends ArrayAdapter<File> {
        private Activity activity;
        private List<File> items;

        public FolderAdapter(Activity context, List<File> items) {
            super(context, R.layout.chooser_item, items);
            this.activity = context;
            this.items = items;
        }

        /**
         * A null entry draws the up row; any other entry shows the folder icon and only the
         * folder's last name component, not its full path.
         */
        public void bindRow(File entry, ViewHolder holder) {
            if (entry == null) {
                holder.textView.setText(R.string.title_up_folder);
                holder.imageView.setImageResource(R.drawable.ic_reply_grey_600_36dp);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_folder);
                holder.textView.setText(entry.getName());
            }
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // reuse views
            if (view == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.chooser_item, null);
                // configure view holder
                ViewHolder holder = new ViewHolder();
                holder.textView = view.findViewById(R.id.home_text);
                holder.imageView = view.findViewById(R.id.home_image);

                view.setTag(holder);
            }

            // fill data
            ViewHolder holder = (ViewHolder) view.getTag();
            // A recycled view already carries its holder from when it was first inflated, so only
            // the data is rebound here.
            File entry = items.get(position);

            bindRow(entry, holder);

            return view;
        }
    }


    /**
     * Asks for a folder name and creates that folder inside currentDir; on success the chooser
     * moves into the new folder and reloads.
     */
    private void createContainer() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_editbox, null);
        final EditText input = view.findViewById(R.id.editText);

        // Set up the buttons
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_create_new_folder))
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so a name made only of spaces counts as empty and is
                        // rejected with a toast.
                        String folderName = input.getText().toString().trim();
                        if (folderName.equals("")) {
                            StorageUtils.showToast(FolderChooser.this, getResources().getString(R.string.error_empty_folder_name));
                        } else {
                            // The sanitized name, not the typed text, is what gets joined to
                            // currentDir, checked for existence and created.
                            String sanedFolderName = StorageUtils.sanitizeFileName(folderName);
                            File folderDir = new File(currentDir, sanedFolderName);
                            // exists() is also true for a plain file of that name, so that case
                            // gets the already-exists toast too; if mkdirs fails, currentDir is
                            // left unchanged.
                            if (!folderDir.exists()) {
                                if (folderDir.mkdirs()) {
                                    currentDir = folderDir;
                                    loadFolderList();
                                    StorageUtils.showToast(FolderChooser.this, getResources().getString(R.string.success_create_folder));
                                } else {
                                    StorageUtils.showToast(FolderChooser.this, getResources().getString(R.string.error_create_folder));
                                }
                            } else {
                                StorageUtils.showToast(FolderChooser.this, getResources().getString(R.string.error_exist_folder));
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();


    }

    /**
     * With true, the caller receives RESULT_OK plus currentDir's absolute path under "Path"; with
     * false, it receives RESULT_CANCELED and no data.
     */
    private void finishWithResult(boolean isOK) {
        if (isOK) {
            Intent conData = new Intent();
            conData.putExtra("Path", currentDir.getAbsolutePath());
            setResult(RESULT_OK, conData);
        } else {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }


    private void loadFolderList() {

        // Without permission the list is left as it was; the request code 1005 is the one
        // onRequestPermissionsResult checks before reloading.
        if (!PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionHelper.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 1005, getString(R.string.required_folder_storage_permission));
        } else {

            entries = new ArrayList<>();

            // add the '..' entry unless at the main folder or the filesystem root
            if (!currentDir.getAbsolutePath().equals(StorageUtils.MAIN_FOLDER_PATH)) {
                if (currentDir.getParentFile() != null) {
                    entries.add(null);  // null signifies the '..' entry
                }
            }

            // find all non-hidden folders, and sort
            FileFilter filter = new FileFilter() {
                public boolean accept(File file) {
                    if ((!file.isHidden()) && (file.isDirectory())) return true;
                    return false;
                }
            };

            // listFiles returns null when currentDir is not a readable directory; the list then
            // holds at most the up entry.
            File[] files = currentDir.listFiles(filter);
            if (files != null) {
                // File ordering compares path strings, and these files share a parent, so the
                // folders are sorted by name.
                Arrays.sort(files);
                for (File f : files)
                    entries.add(f);
            }

            // Only the last path component is shown as the subtitle.
            actionBar.setSubtitle(currentDir.getName());
            FolderAdapter adapter = new FolderAdapter(this, entries);
            listView.setAdapter(adapter);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the folder that was open before recreation, using the key written in
        // onSaveInstanceState.
        if (savedInstanceState != null)
            currentDir = new File(savedInstanceState.getString("EXTRA_CURR_DIR"));

        setContentView(R.layout.activity_chooser);

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Output folder");


        listView = findViewById(R.id.home_list);
        listView.setOnItemClickListener(this);

        // This may issue the permission request instead of filling the list.
        loadFolderList();


        // load ad view
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view is made visible only after an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chooser_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed, paused and resumed in step with the activity's own lifecycle
        // calls.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
        // A null item is the up row added by loadFolderList.
        Object o = parent.getItemAtPosition(position);
        if (o == null) {
            // user selected the '..' entry
            if (!currentDir.getAbsolutePath().equals(StorageUtils.MAIN_FOLDER_PATH)) {
                File parentDir = currentDir.getParentFile();
                if (parentDir != null) {
                    currentDir = parentDir;
                    loadFolderList();
                }
            }
        } else {
            // user selected normal folder
            currentDir = (File) parent.getItemAtPosition(position);
            loadFolderList();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_folder:
                createContainer();
                break;
            case R.id.action_apply:
                finishWithResult(true);
                break;
            case android.R.id.home:
                // Finishing here without setResult leaves the caller with the default cancelled
                // result and no path.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.isGranted(grantResults)) {
            // Only the folder-list permission request triggers a reload; if it is denied, the list
            // stays empty.
            if (requestCode == 1005) {
                loadFolderList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as an absolute path so onCreate can rebuild the File directly.
        outState.putString("EXTRA_CURR_DIR", currentDir.getAbsolutePath());
        super.onSaveInstanceState(outState);
    }
}
