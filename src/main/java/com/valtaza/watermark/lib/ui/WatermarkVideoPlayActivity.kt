/*
 * Plays a video whose URL arrives in the "path" extra and can save it to the device. Other screens
 * enter through start(), which writes that extra. The save button requests gallery permission and
 * starts a download to public storage from inside the permission callback. mCallback reports
 * download progress and the result through the shared loading dialog.
 */
package com.valtaza.watermark.lib.ui

import android.content.Intent
import android.net.Uri
import android.widget.MediaController
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.lib_base.utils.StatusBarUtils
import com.lanrania.permission.PermissionRequester
import com.valtaza.downloader.Downloader
import com.valtaza.downloader.FailCause
import com.valtaza.watermark.lib.databinding.ActivityWatermarkVideoPlayBinding
import me.leefeng.promptlibrary.PromptDialog

/**
 * 无水印视频播放
 */
class WatermarkVideoPlayActivity : BaseActivity<ActivityWatermarkVideoPlayBinding>() {
    private val loadingDialog: PromptDialog by lazy {
        PromptDialog(this)
    }

    companion object {
        /**
         * Stores the URL under "path", the same key initView reads back.
         */
        fun start(activity: FragmentActivity, path: String) {
            val intent = Intent(activity, WatermarkVideoPlayActivity::class.java)
            intent.putExtra("path", path)
            activity.startActivity(intent)
        }
    }

    override fun createViewBinding(): ActivityWatermarkVideoPlayBinding {
        return ActivityWatermarkVideoPlayBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.ivBack.setOnClickListener {
            finish()
        }

        val path = intent.getStringExtra("path")

        // The player gets the raw intent string parsed as a URI.
        binding.videoPlayer.setVideoURI(Uri.parse(path))

        // Attaches standard play, pause and seek controls to the player.
        binding.videoPlayer.setMediaController(MediaController(this))


        binding.btVideoSave.setOnClickListener {
            PermissionRequester.requestGallery(this) {
                loadingDialog.showLoading("下载中0%")
                // Named with the current epoch milliseconds, so two saves made at different
                // moments produce different .mp4 files.
                Downloader.newTask(this)
                    .url(path)
                    .saveToPublic(true)
                    .fileName("${System.currentTimeMillis()}.mp4")
                    .start(mCallback)
            }
        }

    }

    /**
     * Created with the activity, so every save click reuses this single callback instance.
     */
    private val mCallback: Downloader.ICallback = object : Downloader.ICallback {
        override fun onStart(downloadTaskId: Int) {
        }

        override fun onProgress(currentOffset: Long, totalLength: Long, percent: Int) {
            // Calling showLoading again just rewrites the text, e.g. percent 42 shows "下载中42%".
            loadingDialog.showLoading("下载中${percent}%")
        }

        override fun onComplete(uri: Uri) {
            ToastUtils.showShort("下载成功，已保存到手机相册")
            loadingDialog.dismissImmediately()
        }

        // Failure and completion both dismiss the dialog, so it never stays up after a download
        // ends.
        override fun onFail(cause: FailCause) {
            ToastUtils.showShort("下载失败")
            loadingDialog.dismissImmediately()
        }
    }

    override fun onResume() {
        super.onResume()
        // 继续播放
        binding!!.videoPlayer.resume()

    }
}
