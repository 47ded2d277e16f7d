/*
 * Tests PermissionRequester's flows against a plain FragmentActivity: a camera permission already
 * held, a preview dialog followed by the system request, a denial that shows a toast and, on a
 * repeat within the cooldown, a settings dialog, and a refused preview. Dialogs and permission
 * requests are posted, so each click or answer idles the main looper before checking. The system's
 * reply is simulated by reading the last request from the shadow activity and passing a result
 * array back through onRequestPermissionsResult.
 */
package com.lanrania.permission

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.host.HostStandIns

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // ToastUtils from utilcode needs the application from Utils.init before the denial test
        // can show its toast.
        Utils.init(RuntimeEnvironment.getApplication())
        HostStandIns.install()
        // A bare FragmentActivity is enough, because PermissionRequester only needs an activity to
        // show dialogs and to launch requests.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<TextView>(id)!!.performClick()
        idle()
    }

    /** Answers PermissionX's system request for the camera. */
    private fun answerCamera(granted: Boolean) {
        // Fails the test unless exactly the camera, and nothing else, was requested.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // On a grant, the permission is also granted on the shadow application, so later
        // self-checks agree with the result array.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun grantedPermissionPassesAtOnce() {
        // Granted beforehand, so requestCamera must call back synchronously: the assertions below
        // run without idling and expect no dialog at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        var granted = false
        PermissionRequester.requestCamera(activity) { granted = true }
        assertTrue(granted)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun previewThenSystemGrant() {
        var granted = false
        PermissionRequester.requestCamera(activity) { granted = true }
        // The preview dialog is posted, so it only exists after the looper is idled.
        idle()
        val preview = ShadowDialog.getLatestDialog()
        assertEquals("相机权限", preview.findViewById<TextView>(R.id.tvPermName)!!.text.toString())
        // Agreeing in the preview opens the tip mask dialog and starts the system request; no
        // callback happens until the result is answered.
        click(preview, R.id.tvPermAgree)
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip is PermissionTipMaskDialog && tip.isShowing)
        answerCamera(granted = true)
        assertTrue(granted)
        // The tip mask is dismissed once the system result arrives.
        assertFalse(tip.isShowing)
    }

    @Test
    fun denialToastsItsMessageThenCooldownOffersSettings() {
        // Counted rather than flagged, so the test can check that onDenied runs exactly once per
        // denial.
        var denied = 0
        var granted = false
        val request = {
            PermissionRequester.requestGalleryVideo(activity, tag = "t", deniedMsg = "no video",
                onDenied = { denied++ }) { granted = true }
        }
        request()
        idle()
        click(ShadowDialog.getLatestDialog(), R.id.tvPermAgree)
        // Whatever set requestGalleryVideo asked for is denied entry by entry, sized from the
        // request itself.
        val asked = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(1, denied)
        assertFalse(granted)
        // utilcode's ToastUtils shows a Toast with its own view
        @Suppress("DEPRECATION")
        val toastText = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text
        assertEquals("no video", toastText.toString())

        // Asked again within the cooldown: no system request, the settings dialog instead.
        request()
        idle()
        val after = ShadowDialog.getLatestDialog()
        assertTrue(after is PermissionAfterDialog)
        // The settings dialog's message must contain the feature name passed for video requests.
        assertTrue(after.findViewById<TextView>(R.id.tvAfterMessage)!!.text.contains("视频编辑"))
        click(after, R.id.tvAfterConfirm)
        assertFalse(after.isShowing)
        // Confirming dismisses the dialog and opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun refusedPreviewCountsAsDenial() {
        var denied = false
        PermissionRequester.requestGalleryAudio(activity, onDenied = { denied = true }) { }
        idle()
        click(ShadowDialog.getLatestDialog(), R.id.tvPermRefuse)
        assertTrue(denied)
        // Refusing in the preview reports the denial and never reaches a system request.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
