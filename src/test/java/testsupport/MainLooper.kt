package testsupport

import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the screen tests share: the main looper, waits for background work, the latest toast. */
object MainLooper {

    @JvmStatic
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; background work gets a minute at most. */
    @JvmStatic
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    /** The text of the latest toast: utilcode's ToastUtils shows it in a custom view. */
    @JvmStatic
    fun toast(): String? {
        idle()
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()?.toString()
    }
}
