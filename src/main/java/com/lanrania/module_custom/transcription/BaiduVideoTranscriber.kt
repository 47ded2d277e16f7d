/*
 * Turns the audio of a media file into text through a remote speech service. transcribe fetches an
 * access token, then decodeAndTranscribe pulls the first audio track through a MediaCodec decoder.
 * Each decoded buffer is downmixed to mono 16 kHz 16-bit PCM by writeResampledMono and collected
 * into chunks of at most CHUNK_BYTES. Each full chunk, and the remainder at the end, is sent to
 * recognizePcm with the same token, and the texts returned are joined by newlines. Every failure,
 * whether from limits, decoding or HTTP, is thrown and ends up as a failed Result from transcribe.
 */
package com.lanrania.module_custom.transcription

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.math.min
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class BaiduVideoTranscriber(
    private val context: Context
) {
    /**
     * One client serves both the token call and every recognition call, with a 20 s connect and 60
     * s read timeout per request.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * runCatching turns every exception thrown below, including require and error failures, into a
     * failed Result instead of letting it escape.
     */
    fun transcribe(uri: Uri): Result<String> = runCatching {
        require("YOUR_BAIDU_SPEECH_API_KEY".isNotBlank() && "YOUR_BAIDU_SPEECH_SECRET_KEY".isNotBlank()) {
            "语音服务尚未配置，请在本机或 CI 中配置 BAIDU_SPEECH_API_KEY 与 BAIDU_SPEECH_SECRET_KEY。"
        }
        val token = requestAccessToken()
        // A transcript that is blank after trimming counts as a failure, so success always carries
        // some text.
        decodeAndTranscribe(uri, token).also { content ->
            require(content.isNotBlank()) { "未识别到清晰语音，请确认素材包含人声后重试。" }
        }
    }

    fun requestAccessToken(): String {
        require("YOUR_BAIDU_SPEECH_API_KEY".isNotBlank() && "YOUR_BAIDU_SPEECH_SECRET_KEY".isNotBlank()) {
            "语音服务尚未配置，请在本机或 CI 中配置 BAIDU_SPEECH_API_KEY 与 BAIDU_SPEECH_SECRET_KEY。"
        }
        // Client-credentials form body; the response's access_token is used as the token for every
        // chunk of one transcription.
        val body = FormBody.Builder()
            .add("grant_type", "client_credentials")
            .add("client_id", "YOUR_BAIDU_SPEECH_API_KEY")
            .add("client_secret", "YOUR_BAIDU_SPEECH_SECRET_KEY")
            .build()
        // The address is taken from the system property when set, otherwise the default, and the
        // call blocks the calling thread.
        client.newCall(
            Request.Builder()
                .url(System.getProperty(TOKEN_URL_PROPERTY) ?: DEFAULT_TOKEN_URL)
                .post(body)
                .build()
        ).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty())
            // The body is parsed before the status is checked, so a non-JSON body throws a
            // JSONException instead of this message.
            if (!response.isSuccessful) {
                error(json.optString("error_description", "获取语音服务授权失败"))
            }
            // getString throws if a successful response has no access_token.
            return json.getString("access_token")
        }
    }

    fun recognizePcm(token: String, pcm: ByteArray): String? {
        // Audio is declared as raw 16 kHz mono PCM, matching what writeResampledMono produces; len
        // is the raw byte count, not the Base64 length.
        val body = JSONObject()
            .put("format", "pcm")
            .put("rate", TARGET_SAMPLE_RATE)
            .put("channel", 1)
            .put("cuid", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            .put("token", token)
            .put("dev_pid", 1537)
            .put("len", pcm.size)
            .put(
                "speech",
                Base64.encodeToString(pcm, Base64.NO_WRAP)
            )
        client.newCall(
            Request.Builder()
                .url(System.getProperty(ASR_URL_PROPERTY) ?: DEFAULT_ASR_URL)
                .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
        ).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty())
            // optInt yields 0 when err_no is absent, so a successful HTTP response without err_no
            // is treated as recognised.
            if (!response.isSuccessful || json.optInt("err_no") != 0) {
                error(json.optString("err_msg", "语音识别失败"))
            }
            val results = json.optJSONArray("result")
            // Returns null when the result array is missing, so that chunk adds nothing to the
            // transcript.
            return results?.optString(0)
        }
    }

    private fun decodeAndTranscribe(uri: Uri, token: String): String {
        val extractor = MediaExtractor()
        var decoder: MediaCodec? = null
        try {
            extractor.setDataSource(context, uri, null)
            // Uses the first track whose MIME type starts with audio/ and ignores any others.
            val audioTrack = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: error("未找到音频轨道")
            val format = extractor.getTrackFormat(audioTrack)
            val mime = requireNotNull(format.getString(MediaFormat.KEY_MIME))
            // These starting values come from the container and are replaced if the decoder
            // reports its own output format.
            var sourceRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            decoder = MediaCodec.createDecoderByType(mime)
            extractor.selectTrack(audioTrack)
            decoder.configure(format, null, null, 0)
            decoder.start()

            val info = MediaCodec.BufferInfo()
            var outputDone = false
            var inputDone = false
            val chunk = ByteArrayOutputStream(CHUNK_BYTES)
            val results = mutableListOf<String>()
            var totalPcm = 0

            while (!outputDone) {
                if (!inputDone) {
                    // The timeout is in microseconds, so each wait is 10 ms; a miss simply falls
                    // through to draining output.
                    val index = decoder.dequeueInputBuffer(10_000)
                    if (index >= 0) {
                        val buffer = decoder.getInputBuffer(index) ?: continue
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) {
                            // An empty buffer flagged end of stream tells the decoder there is no
                            // more input, and the loop stops feeding it.
                            decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(
                                index,
                                0,
                                size,
                                extractor.sampleTime,
                                0
                            )
                            extractor.advance()
                        }
                    }
                }

                // Output is drained on every pass, so input and output move forward together until
                // the decoder echoes end of stream.
                val outputIndex = decoder.dequeueOutputBuffer(info, 10_000)
                when {
                    outputIndex >= 0 -> {
                        val pcm = if (info.size > 0) {
                            val outputBuffer = decoder.getOutputBuffer(outputIndex) ?: ByteBuffer.allocate(0)
                            outputBuffer.position(info.offset)
                            outputBuffer.limit(info.offset + info.size)
                            // The bytes are copied out before the buffer is released, and they are
                            // treated as interleaved 16-bit little-endian PCM.
                            ByteArray(info.size).also { bytes ->
                                outputBuffer.get(bytes)
                            }.let { raw ->
                                ByteArrayOutputStream().also { out ->
                                    writeResampledMono(raw, sourceRate, channels, out)
                                }.toByteArray()
                            }
                        } else ByteArray(0)
                        // The last buffer's data is still handled below before the loop exits.
                        outputDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        decoder.releaseOutputBuffer(outputIndex, false)

                        var offset = 0
                        while (offset < pcm.size) {
                            // Fills the chunk only up to CHUNK_BYTES; with 1,759,000 bytes
                            // buffered and 3,000 new, 1,000 complete the chunk, it is sent, and
                            // the remaining 2,000 start the next one.
                            val writable = min(CHUNK_BYTES - chunk.size(), pcm.size - offset)
                            chunk.write(pcm, offset, writable)
                            offset += writable
                            totalPcm += writable
                            // Checked as bytes arrive, so a long file fails as soon as it passes
                            // the limit, after earlier chunks have already been sent.
                            require(totalPcm <= MAX_PCM_BYTES) {
                                "单次最多支持 15 分钟素材，请裁剪后重试。"
                            }
                            if (chunk.size() == CHUNK_BYTES) {
                                recognizePcm(token, chunk.toByteArray())?.let(results::add)
                                chunk.reset()
                            }
                        }
                    }
                    // Later buffers are converted with the rate and channel count the decoder
                    // actually emits.
                    outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        val outputFormat = decoder.outputFormat
                        sourceRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    }
                }
            }

            // A track that decodes to no samples fails here, before any final request.
            require(totalPcm > 0) { "素材中没有可识别的音轨。" }
            // Sends the partial last chunk, which is shorter than 55 s.
            if (chunk.size() > 0) {
                recognizePcm(token, chunk.toByteArray())?.let(results::add)
            }
            return results.joinToString("\n").trim()
        } finally {
            // Each cleanup step is wrapped so a failing stop or release does not hide the original
            // exception or skip releasing the extractor.
            runCatching { decoder?.stop() }
            runCatching { decoder?.release() }
            extractor.release()
        }
    }

    // Downmixes 16-bit PCM to mono and resamples it (nearest neighbour) to TARGET_SAMPLE_RATE.
    private fun writeResampledMono(
        source: ByteArray,
        sourceRate: Int,
        channels: Int,
        target: ByteArrayOutputStream
    ) {
        // Audio with more than two channels, or none, is rejected.
        require(channels in 1..2) { "暂不支持超过双声道的音频。" }
        val frameCount = source.size / (channels * BYTES_PER_SAMPLE)
        if (frameCount == 0) return
        val mono = ShortArray(frameCount)
        for (frame in 0 until frameCount) {
            var sum = 0
            repeat(channels) { channel ->
                val offset = (frame * channels + channel) * BYTES_PER_SAMPLE
                // The low byte is masked to 0..255 and the high byte keeps its sign, which
                // rebuilds the signed 16-bit sample.
                sum += (source[offset].toInt() and 0xFF) or (source[offset + 1].toInt() shl 8)
                    .toShort()
                    .toInt()
            }
            // Integer averaging truncates toward zero: stereo samples 100 and -301 give -201 / 2 =
            // -100.
            mono[frame] = (sum / channels).toShort()
        }
        // Output length scales with the rate ratio: 4,410 frames at 44,100 Hz give 4,410 × 16,000
        // / 44,100 = 1,600 frames.
        val outputFrames = frameCount * TARGET_SAMPLE_RATE / sourceRate
        for (frame in 0 until outputFrames) {
            // Long arithmetic keeps the product from overflowing; at 44,100 Hz output frame 1 maps
            // to source frame 44,100 / 16,000 = 2, and the cap keeps the index inside the buffer.
            val sourceIndex = (frame.toLong() * sourceRate / TARGET_SAMPLE_RATE)
                .toInt()
                .coerceAtMost(frameCount - 1)
            val sample = mono[sourceIndex].toInt()
            // Written low byte first to stay little-endian.
            target.write(sample and 0xFF)
            target.write((sample shr 8) and 0xFF)
        }
    }

    private companion object {
        const val TARGET_SAMPLE_RATE = 16_000
        const val BYTES_PER_SAMPLE = 2
        const val CHUNK_SECONDS = 55
        /**
         * 55 s × 16,000 samples × 2 bytes = 1,760,000 bytes per request.
         */
        const val CHUNK_BYTES = 1_760_000
        const val MAX_DURATION_SECONDS = 900
        /**
         * 900 s × 16,000 samples × 2 bytes = 28,800,000 bytes, a 15-minute cap on mono PCM.
         */
        const val MAX_PCM_BYTES = 28_800_000
        // Each address is read per call from one setting, so runs and tests can point it elsewhere.
        const val TOKEN_URL_PROPERTY = "baidu.speech.token_url"
        const val DEFAULT_TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token"
        const val ASR_URL_PROPERTY = "baidu.speech.asr_url"
        const val DEFAULT_ASR_URL = "https://vop.baidu.com/server_api"
    }
}
