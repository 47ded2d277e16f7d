/*
 * Launches the host app's launcher activity under Robolectric and checks that its three-tab bottom
 * bar switches pages and marks the chosen tab. setUp builds the activity from the package's launch
 * intent, and tearDown drives it to destroy. After each tab click the test idles the main looper,
 * so the page change and fragment transactions settle before anything is checked. assertShown then
 * compares the pager position with each tab's indicator, text colour and weight, and current
 * identifies the page by its single resumed fragment.
 */
package com.lanrania.module_host

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanrania.module_custom.ui.HomeFragment
import com.lanrania.module_custom.ui.WorksFragment
import com.rz.lib_user.MineFragment
import com.rz.lib_user.entity.UserEvaluationEntity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.host.HostStandIns

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real typefaces: the tab text's weight
class MainActivityTest {

    /**
     * Kept from setUp so that tearDown can drive the same activity through pause, stop and
     * destroy.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Installed before the activity is built, so it is already in place when MainActivity's
        // onCreate runs.
        HostStandIns.install()
        val app = RuntimeEnvironment.getApplication()
        // Uses the launcher intent from the merged manifest; the !! fails setUp outright if the
        // manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // Runs work posted during startup, such as pending fragment commits, so the first page is
        // resumed before any test looks at it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun tabsSwitchPagesAndShowTheSelection() {
        val activity = controller.get()
        // The test treats the navigator's first child as the row whose children are the tab views,
        // in display order.
        val row = (activity.binding.magicIndicator.navigator as CommonNavigator).getChildAt(0) as ViewGroup
        val tabs = (0 until row.childCount).map { row.getChildAt(it) }
        // The labels must appear in exactly this order, so tab index 0, 1 and 2 map to the home,
        // works and mine pages.
        assertEquals(listOf("首页", "作品", "我的"), tabs.map { it.findViewById<TextView>(R.id.tvTabName)!!.text.toString() })
        assertShown(activity, tabs, 0)
        assertTrue(current(activity) is HomeFragment)

        // Clicking the third tab must move the pager to item 2; idling lets the resulting fragment
        // change finish.
        tabs[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertShown(activity, tabs, 2)
        val mine = current(activity) as MineFragment
        assertEquals("我的", mine.binding.tvMineTitle.text.toString())
        val reviews = mine.binding.llUserEvaluations
        // The review list must hold one row per UserEvaluationEntity.getList() entry, in the same
        // order, each showing that entry's userName.
        assertEquals(UserEvaluationEntity.getList().map { it.userName },
            (0 until reviews.childCount).map { reviews.getChildAt(it).findViewById<TextView>(com.rz.lib_user.R.id.tvUserName)!!.text.toString() })

        tabs[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertShown(activity, tabs, 1)
        assertTrue(current(activity) is WorksFragment)
    }

    /**
     * single() throws when no fragment or more than one fragment is resumed, so this also checks
     * that only one page is active.
     */
    private fun current(activity: MainActivity) =
        activity.supportFragmentManager.fragments.single { it.isResumed }

    private fun assertShown(activity: MainActivity, tabs: List<View>, selected: Int) {
        assertEquals(selected, activity.binding.viewPager.currentItem)
        tabs.forEachIndexed { i, tab ->
            val on = i == selected
            val name = tab.findViewById<TextView>(R.id.tvTabName)!!
            // Only the selected tab shows its indicator; the others use GONE, not INVISIBLE.
            assertEquals(if (on) View.VISIBLE else View.GONE, tab.findViewById<View>(R.id.vActiveIndicator)!!.visibility)
            assertEquals(Color.parseColor(if (on) "#0B6BFF" else "#667085"), name.currentTextColor)
            // A null typeface counts as not bold.
            assertEquals(on, name.typeface?.isBold == true)
        }
    }
}
