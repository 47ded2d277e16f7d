/*
 * Checks the audio result screen: renaming through its dialog, saving the work file into public
 * music storage, surviving recreation, and reporting a failed save. Each test places a fresh tone
 * at a work-directory path and opens the screen with startForRet. It then inspects toasts, the
 * dialog, the activity's result code and the MediaStore row behind the returned Uri.
 */
package com.valtaza.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stark.common.basic.utils.WorkPathUtil;
import testsupport.MainLooper;

/** Audio result screen and rename: the rename rules, the public save, and a failed save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AudioRetTest {

    /**
     * Puts a new 2-second tone at the work path for take.mp3; deleting first clears a file left
     * there by an earlier test so the rename can land.
     */
    private static String workFile(AeHost h) {
        String out = WorkPathUtil.generateAudioFilePathByName("take.mp3");
        new File(out).delete();
        new File(h.tone("take.mp3", 2, 440)).renameTo(new File(out));
        return out;
    }

    @Test
    public void renamesAndSavesToPublicMusic() throws Exception {
        AeHost h = new AeHost();
        String work = workFile(h);
        AudioRetActivity a = h.launch(() -> AudioRetActivity.startForRet(h.app, work, null));
        TextView editName = a.findViewById(R.id.tvEditName);
        // The title shows the file name without its extension.
        assertEquals("take", editName.getText().toString());

        editName.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.etName);
        assertEquals("take", et.getText().toString());
        d.findViewById(R.id.ivClear).performClick();
        d.findViewById(R.id.tvConfirm).performClick();
        // An empty name is refused with the input_name toast.
        assertEquals(a.getString(R.string.input_name), MainLooper.toast());
        et.setText("  take ");
        d.findViewById(R.id.tvConfirm).performClick();
        // Surrounding spaces are trimmed, so "  take " equals the current name and is refused as
        // unchanged, leaving the dialog open.
        assertEquals(a.getString(R.string.input_new_name), MainLooper.toast());
        assertTrue(d.isShowing());
        et.setText(" my tune ");
        d.findViewById(R.id.tvConfirm).performClick();
        assertFalse(d.isShowing());
        // " my tune " is accepted as "my tune", which closes the dialog and updates the title.
        assertEquals("my tune", editName.getText().toString());

        a.findViewById(R.id.btnSave).performClick();
        // The screen finishes only once the save is done, so the test waits for that before
        // reading the result.
        AeHost.await(a::isFinishing);
        assertEquals(a.getString(R.string.save_sys_folder_tip), MainLooper.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Uri uri = shadowOf(a).getResultIntent().getData();
        // The returned Uri must be a MediaStore row named with the new name plus .mp3, with
        // relative path Music/<package>/ and the same size as the work file.
        try (Cursor c = h.app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("my tune.mp3", c.getString(0));
            assertEquals("Music/" + h.app.getPackageName() + "/", c.getString(1));
            assertEquals(new File(work).length(), c.getLong(2));
        }
    }

    @Test
    public void rotationKeepsTheResultToSave() throws Exception {
        AeHost h = new AeHost();
        String work = workFile(h);
        AudioRetActivity.startForRet(h.app, work, null);
        // The screen is built from the intent startForRet queued, so the controller can recreate
        // it as a configuration change would.
        ActivityController<AudioRetActivity> c = Robolectric.buildActivity(AudioRetActivity.class,
                shadowOf(h.app).getNextStartedActivity()).setup().visible();
        c.recreate();
        AeHost.idle();
        // Recreation must leave the work file in place, and the new instance must still save it
        // with RESULT_OK.
        assertTrue(new File(work).exists());
        AudioRetActivity a = c.get();
        a.findViewById(R.id.btnSave).performClick();
        AeHost.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aFailedCopyReportsSaveFailure() throws Exception {
        AeHost h = new AeHost();
        String work = workFile(h);
        AudioRetActivity a = h.launch(() -> AudioRetActivity.startForRet(h.app, work, null));
        new File(work).delete();   // the copy finds no file: RxUtil hands the null Uri to the screen
        a.findViewById(R.id.btnSave).performClick();
        AeHost.await(a::isFinishing);
        assertEquals(a.getString(R.string.save_failure), MainLooper.toast());
        // After the failed save the screen finishes with RESULT_CANCELED and sets no result
        // intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }
}
