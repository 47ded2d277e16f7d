package com.lanrania.module_host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.module_custom.ui.HomeFragment
import com.lanrania.module_custom.ui.WorksFragment
import com.lanrania.module_host.adapter.MainTabAdapter
import com.lanrania.module_host.databinding.ActivityMainBinding
import com.lanrania.module_host.entity.TabInfoEntity
import com.rz.lib_user.MineFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainActivity : BaseActivity<ActivityMainBinding>() {

    private val pages: List<Fragment> = listOf(HomeFragment(), WorksFragment(), MineFragment())

    override fun createViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        binding.viewPager.offscreenPageLimit = 2
        CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = MainTabAdapter(this@MainActivity, binding.viewPager, TabInfoEntity.getData())
        }.also {
            binding.magicIndicator.navigator = it
        }
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    override fun initData() {
    }
}
