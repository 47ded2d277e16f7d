/*
 * Turns pasted text into a watermark-free video link. A click extracts a URL with UrlUtil and
 * rejects it if ParserFactory does not support the platform. Otherwise it resolves the redirect on
 * an IO thread and loads the result in the web view. The web view's HTML callback passes the page
 * to the parser chosen on that click, and a success opens WatermarkVideoPlayActivity. mParser must
 * be set by a click before the callback fires, and jumpFinish allows one player launch until the
 * next onResume.
 */
package com.valtaza.watermark.lib.ui

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.lib_base.utils.StatusBarUtils
import com.valtaza.watermark.lib.databinding.ActivityWatermarkLayoutBinding
import com.valtaza.watermark.lib.video.Parser
import com.valtaza.watermark.lib.video.ParserFactory
import com.valtaza.watermark.lib.video.callback.ParseCallback
import com.valtaza.watermark.lib.video.error.ParseError
import com.valtaza.watermark.lib.video.util.UrlUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.leefeng.promptlibrary.PromptDialog

/**
 * 去除水印
 */
class WatermarkVideoActivity : BaseActivity<ActivityWatermarkLayoutBinding>() {
    /**
     * Replaced on every extract click; the HTML callback always uses the parser from the most
     * recent click.
     */
    private var mParser: Parser? = null
    /**
     * Holds the redirect lookup; onDestroy disposes it so no late result reaches the web view.
     */
    private val disposable = CompositeDisposable()
    /**
     * Built lazily, so no dialog exists until the first extract click shows it.
     */
    private val loadingDialog: PromptDialog by lazy {
        PromptDialog(this)
    }

    override fun createViewBinding(): ActivityWatermarkLayoutBinding {
        return ActivityWatermarkLayoutBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, "#FFFFFF")

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvExtract.setOnClickListener {
            val s = binding.etContent.text.toString()
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showShort("请输入链接地址")
                return@setOnClickListener
            }
            loadingDialog.showLoading("视频提取中...")

            // A null result goes down the same rejection path as an unsupported platform.
            val shortUrl = UrlUtil.getUrl(s)
            LogUtils.e("短链接：${shortUrl}")
            if (shortUrl == null || !ParserFactory().isSupportPlatform(shortUrl)) {
                // The loading dialog was already shown above, so each early exit must dismiss it.
                loadingDialog.dismissImmediately()
                ToastUtils.showShort("暂不支持该链接")
                return@setOnClickListener
            }
            mParser = ParserFactory().getParser(shortUrl)
            // Drops any earlier lookup still running, so only this click's redirect result loads
            // into the web view.
            disposable.clear()

            // Resolve the redirect off the main thread, then load the real page in the web view
            disposable.add(
                Flowable.create({ emitter: FlowableEmitter<String> ->
                    emitter.onNext(UrlUtil.getRedirectUrl(shortUrl) ?: "")
                    // Emits exactly one value; an empty string stands for a failed redirect
                    // lookup.
                    emitter.onComplete()
                }, BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { s ->
                        if (s.isNotEmpty()) binding!!.webView.loadUrl(s) else {
                            // Only the empty case ends loading here; for a real URL the dialog
                            // stays up until the HTML callback reports.
                            loadingDialog.dismissImmediately()
                            ToastUtils.showShort("链接解析失败")
                        }
                    }

            )


        }


        // Reads mParser with !!, so this depends on an extract click having set it first.
        binding!!.webView.setHtmlCallback {
            mParser!!.parseHtml(it, object : ParseCallback {
                override fun error(error: ParseError) {
                    // The dismissal and toast are posted through runOnUiThread rather than run in
                    // place.
                    runOnUiThread {
                        loadingDialog.dismissImmediately()
                        ToastUtils.showShort(error.msg)
                    }
                }

                override fun success(url: String) {
                    // If success is reported twice before the user returns, only the first opens
                    // the player.
                    if (!jumpFinish && !isFinishing) {
                        jumpFinish = true
                        runOnUiThread {
                            loadingDialog.dismissImmediately()
                            WatermarkVideoPlayActivity.start(this@WatermarkVideoActivity, url)
                        }
                    }
                }
            })
        }
    }

    /**
     * Reset in onResume, so coming back from the player allows a new extraction to navigate again.
     */
    var jumpFinish = false

    override fun onResume() {
        super.onResume()
        jumpFinish = false
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so the pending subscription cannot touch the binding
        // afterwards.
        disposable.dispose()
        super.onDestroy()
    }


}
