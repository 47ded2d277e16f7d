/*
 * Fills the user page with review rows. initView inflates one item binding for each
 * UserEvaluationEntity entry directly into llUserEvaluations and copies the avatar, name, market
 * and review text into it. initData does nothing.
 */
package com.rz.lib_user

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanrania.lib_base.fragment.MVVMBaseFragment
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.rz.lib_user.databinding.FragmentUserMineBinding
import com.rz.lib_user.databinding.ItemUserEvaluationBinding
import com.rz.lib_user.entity.UserEvaluationEntity

/** 我的: the users' reviews, in list order. */
class MineFragment : MVVMBaseFragment<BaseViewModel, FragmentUserMineBinding>() {

    override fun createViewBinding(): FragmentUserMineBinding = FragmentUserMineBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]

    override fun initView(rootView: View) {
        UserEvaluationEntity.getList().forEach { item ->
            ItemUserEvaluationBinding.inflate(layoutInflater, binding.llUserEvaluations, true).apply {
                ivUserAvatar.setImageResource(item.avatar)
                tvUserName.text = item.userName
                tvUserMarket.text = item.market
                tvUserEvaluation.text = item.evaluation
            }
        }
    }

    override fun initData() {
    }
}
