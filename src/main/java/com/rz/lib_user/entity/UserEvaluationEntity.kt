/*
 * Holds canned user reviews, each made of an avatar drawable resource, a display name, a channel
 * label and review text. A companion function returns a fixed set of six, built from bundled
 * mipmap resources and literal strings. The list is rebuilt on each call, so there is no shared
 * state.
 */
package com.rz.lib_user.entity

import androidx.annotation.DrawableRes
import com.rz.lib_user.R

/**
 * Equality and hashing come from all four fields, so two reviews with the same values compare
 * equal.
 */
data class UserEvaluationEntity (
    @DrawableRes
    val avatar: Int,
    val userName: String,
    val market: String,
    val evaluation: String
) {
    companion object{
        /**
         * Creates a fresh mutable list per call but exposes it as a read-only List, with avatar_1
         * through avatar_6 in order.
         */
        fun getList(): List<UserEvaluationEntity> {
            val list = mutableListOf<UserEvaluationEntity>()
            // Arguments are positional in declaration order: avatar, userName, market, evaluation.
            // Swapping two strings would still compile but mislabel the fields.
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_1,
                    "新手小糖",
                    "来自小米渠道",
                    "之前发视频总被平台卡格式，用这个 App 的视频格式转换后直接就能上传了，操作特别简单。还试过视频剪切和压缩，一段很长的素材几分钟就能处理好，清晰度也还不错。本地处理不用上传到网上，感觉更安心，日常剪一点短视频够用了，强烈推荐给和我一样不太会剪辑的人。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_2,
                    "追梦人",
                    "来自vivo渠道",
                    "做自媒体最常用的就是提取音频和视频转 GIF。以前要在电脑上折腾一堆软件，现在手机上选好片段就能导出，动图发朋友圈也很方便。音频格式转换也稳，MP3 转完音质正常、速度也快。工具分类清楚，视频、音频各管各的，找功能不用到处翻，整体体验很省心。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_3,
                    "周末记得vivo50",
                    "来自vivo渠道",
                    "开会录音太长不好翻，用了音频提取文字，讲话内容基本都能认出来，再稍微改改就能当会议纪要，效率高了不少。音频剪切也很实用，能把开头结尾的废话裁掉。还顺便用过视频提取文字，口播稿整理起来方便多了。本地识别、文件不乱传，办公党真的很需要这种工具。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_4,
                    "吃个大西瓜",
                    "来自oppo渠道",
                    "证件照和朋友圈修图我都在这里搞定。图片压缩发微信不糊、体积还小；格式转换 JPG、PNG 来回切很方便。图片编辑里裁剪、旋转、滤镜、美颜、加文字都能用，偶尔贴个贴纸也挺好玩。以前要装好几个修图 App，现在一个就够了，界面干净，点进去就懂，适合我这种手残党。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_5,
                    "幸福人生",
                    "来自华为渠道",
                    "孩子作业、合同扫描我最常用文档功能。拍照扫成 PDF、多张图片合成 PDF 都很顺手，Word 转 PDF 也成功过，打印和发给老师都方便。PDF 合并拆分、转图片、转长图也试过，流程清楚，导出后在「我的作品」里能直接找到。文件本地处理，隐私这块比较放心，家里人都在用。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_6,
                    "极客人",
                    "来自荣耀渠道",
                    "一个 App 里视频、音频、图片、文档都能处理，相当于随身工具箱。视频旋转、裁剪、压缩发群里不卡；提取音频当铃声；图片压缩和 PDF 互转办公也常用。处理完自动进作品列表，分享删除都方便。功能多但不乱，本地处理速度快，比以前在网上下载一堆小工具靠谱多了，会长期用下去。"
                )
            )
            // Entries come back in insertion order; nothing here filters, sorts or shuffles them.
            return list
        }
    }
}
