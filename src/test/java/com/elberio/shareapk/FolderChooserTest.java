/*
 * Robolectric tests that drive FolderChooser as a user would: each test builds the activity over a
 * fresh tree in the external storage root, taps list rows, clicks menu items and dialog buttons,
 * then checks the action bar subtitle, the listed rows, toasts and the activity result. Helpers
 * read the list back as names, with ".." for the null entry that is the up row, and walk the new
 * folder dialog. The storage permission is granted in setUp, so a test that needs it denied must
 * deny it before building the activity.
 */
package com.elberio.shareapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderChooserTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final File main = new File(StorageUtils.MAIN_FOLDER_PATH);

    /** The main folder outlives a test, so each starts from a new one. */
    @Before
    public void setUp() throws Exception {
        delete(main);
        // Two visible folders made in reverse order, a nested one, a hidden folder and a plain
        // file; the tests expect only a and b at the top, sorted by name.
        new File(main, "b").mkdirs();
        new File(main, "a/sub").mkdirs();
        new File(main, ".hidden").mkdirs();
        new File(main, "file.txt").createNewFile();
        // Granted on the application, so the activity can list at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Depth first, since File.delete fails on a folder that is not empty; listFiles gives null for
     * a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children) delete(child);
        file.delete();
    }

    /**
     * With no adapter set, as before the permission is granted, the result is an empty list.
     */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.home_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            File entry = (File) list.getAdapter().getItem(i);
            names.add(entry == null ? ".." : entry.getName());
        }
        return names;
    }

    private static void tap(Activity activity, int row) {
        // Rows count from 0, and the ".." row, when shown, is row 0.
        shadowOf((ListView) activity.findViewById(R.id.home_list)).performItemClick(row);
    }

    private static String subtitle(FolderChooser activity) {
        return activity.getSupportActionBar().getSubtitle().toString();
    }

    /** Opens the new folder dialog, types the name and presses OK, or Cancel for a null name. */
    private static AlertDialog createFolder(FolderChooser activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_add_folder);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.getButton(name == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main thread, so its toast or folder change
        // is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void opensAtTheMainFolderListingItsVisibleSubfolders() {
        FolderChooser activity = Robolectric.setupActivity(FolderChooser.class);
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Output folder", bar.getTitle());
        assertEquals(main.getName(), subtitle(activity));
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Only a and b: the hidden folder and file.txt are left out, and the main folder shows no
        // ".." row.
        assertEquals(List.of("a", "b"), rows(activity));
    }

    @Test
    public void tappingAFolderMovesIntoItAndTheUpRowGoesBack() {
        FolderChooser activity = Robolectric.setupActivity(FolderChooser.class);
        tap(activity, 0);
        assertEquals("a", subtitle(activity));
        assertEquals(List.of("..", "sub"), rows(activity));

        // Inside a, row 0 is the up row, so tapping it again goes back to the main folder.
        tap(activity, 0);
        assertEquals(main.getName(), subtitle(activity));
        assertEquals(List.of("a", "b"), rows(activity));
    }

    @Test
    public void newFolderIsCreatedSanitisedAndEnteredOrItsErrorToasted() throws Exception {
        FolderChooser activity = Robolectric.setupActivity(FolderChooser.class);
        // With a null name the helper presses Cancel, which must close the dialog.
        assertFalse(createFolder(activity, null).isShowing());
        // Three spaces must count as empty, so the name is expected to be trimmed before the
        // check.
        createFolder(activity, "   ");
        assertEquals("Folder name is empty", ShadowToast.getTextOfLatestToast());
        // file.txt clashes even though it is a file and not a folder, and the activity stays in
        // the main folder.
        createFolder(activity, "file.txt");
        assertEquals("A file or folder with this name exists", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getName(), subtitle(activity));

        // The current folder turns into a file, so nothing can be made inside it.
        tap(activity, 1);
        assertTrue(new File(main, "b").delete() && new File(main, "b").createNewFile());
        createFolder(activity, "c");
        assertEquals("Could not create the folder", ShadowToast.getTextOfLatestToast());
        assertEquals("b", subtitle(activity));

        // Row 0 is ".." here, back to the main folder.
        tap(activity, 0);
        // Spaces at both ends are trimmed and ':' becomes '_', giving new_folder, which the
        // activity must then enter.
        createFolder(activity, " new:folder ");
        assertTrue(new File(main, "new_folder").isDirectory());
        assertEquals("new_folder", subtitle(activity));
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyReturnsTheCurrentFolderAndHomeCancels() {
        FolderChooser activity = Robolectric.setupActivity(FolderChooser.class);
        // Entering a first shows that the Path extra is the current folder, not the main one.
        tap(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.action_apply);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(main, "a").getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("Path"));

        FolderChooser other = Robolectric.setupActivity(FolderChooser.class);
        // The up arrow's item must finish the activity with RESULT_CANCELED.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void asksForStorageAndListsOnlyOnceGranted() {
        // Denied before the activity is built, so setup must ask with request code 1005 and a
        // toast giving the reason.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        FolderChooser activity = Robolectric.setupActivity(FolderChooser.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1005, request.requestCode);
        assertEquals(List.of(STORAGE), List.of(request.requestedPermissions));
        assertEquals("Storage access is needed to list and create folders", ShadowToast.getTextOfLatestToast());

        String[] permissions = {STORAGE};
        int granted = android.content.pm.PackageManager.PERMISSION_GRANTED;
        // Each of these three must leave the list empty: a mixed answer, an empty answer, and a
        // full grant under another code (7), even though the permission is by then held.
        activity.onRequestPermissionsResult(1005, permissions, new int[]{granted, -1});
        activity.onRequestPermissionsResult(1005, permissions, new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(7, permissions, new int[]{granted});
        assertEquals(List.of(), rows(activity));

        // Only a full grant under 1005 makes the activity list the folders.
        activity.onRequestPermissionsResult(1005, permissions, new int[]{granted});
        assertEquals(List.of("a", "b"), rows(activity));
    }

    @Test
    public void keepsItsFolderWhenRecreated() {
        ActivityController<FolderChooser> controller = Robolectric.buildActivity(FolderChooser.class).setup();
        tap(controller.get(), 0);
        // recreate goes through saving and restoring instance state; tapping row 0 first makes the
        // folder to keep a, not the default.
        controller.recreate();
        assertEquals("a", subtitle(controller.get()));
    }

    @Test
    public void bannerShowsOnceTheAdHasLoaded() {
        // Only created, so no ad has loaded and the banner must still be hidden.
        ActivityController<FolderChooser> controller = Robolectric.buildActivity(FolderChooser.class).create();
        View banner = controller.get().findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        controller.start().resume().visible();
        // The stub AdView posts onAdLoaded to the main thread, so the looper must run before the
        // banner can turn visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
