/*
 * Describes a bottom tab entry as a label with a selected and an unselected drawable, and supplies
 * a fixed three-entry list.
 */
package com.lanrania.module_host.entity

import androidx.annotation.DrawableRes
import com.lanrania.module_custom.R

data class TabInfoEntity(
    val name:String,
    @DrawableRes
    val selIcon:Int,
    @DrawableRes
    val unSelIcon:Int,
){
    companion object{
        /**
         * Builds a new list on every call; entries keep insertion order, so the first added is at
         * index 0.
         */
        fun getData(): List<TabInfoEntity> {
            val list = ArrayList<TabInfoEntity>()

            list.add(TabInfoEntity("首页",R.mipmap.custom_tab_home_selected, R.mipmap.custom_tab_home_normal))
            list.add(TabInfoEntity("作品",R.mipmap.custom_tab_works_selected, R.mipmap.custom_tab_works_normal))
            list.add(TabInfoEntity("我的",R.mipmap.custom_tab_mine_selected, R.mipmap.custom_tab_mine_normal))

            return list
        }
    }

}
