/*
 * Static entry points that open each audio editing screen for a given audio file path. Each plain
 * method delegates to its ForRet twin with a null request code. Each ForRet method hands the
 * context, the target activity class, the path and the request code to that activity's inherited
 * startForRet.
 */
package com.valtaza.audio.edit;

import android.content.Context;

public class AeEntry {

    // 变声变速
    public static void enterPitchSpeed(Context context, String audioPath) {
        enterPitchSpeedForRet(context, audioPath, null);
    }

    /**
     * Callers that want a result pass their own request code. This screen is
     * AudioPitchSpeedActivity, which is separate from the voice change screen below.
     */
    public static void enterPitchSpeedForRet(Context context, String audioPath, Integer requestCode) {
        AudioPitchSpeedActivity.startForRet(context, AudioPitchSpeedActivity.class, audioPath, requestCode);
    }


    public static void enterFormatConvert(Context context, String audioPath) {
        enterFormatConvertForRet(context, audioPath, null);
    }

    public static void enterFormatConvertForRet(Context context, String audioPath, Integer requestCode) {
        AudioFormatConvertActivity.startForRet(context, AudioFormatConvertActivity.class, audioPath, requestCode);
    }


    /**
     * Opens AudioVoiceChangeActivity, a different screen from the pitch and speed one above.
     */
    public static void enterVoiceChange(Context context, String audioPath) {
        enterVoiceChangeForRet(context, audioPath, null);
    }

    public static void enterVoiceChangeForRet(Context context, String audioPath, Integer requestCode) {
        AudioVoiceChangeActivity.startForRet(context, AudioVoiceChangeActivity.class, audioPath, requestCode);
    }


    public static void enterAudioCrop(Context context, String audioPath) {
        enterAudioCropForRet(context, audioPath, null);
    }

    public static void enterAudioCropForRet(Context context, String audioPath, Integer requestCode) {
        AudioCropActivity.startForRet(context, AudioCropActivity.class, audioPath, requestCode);
    }

    /**
     * The concat screen still takes a single path; its fragment builds the clip list from its
     * adapter's holders.
     */
    public static void enterAudioConcat(Context context, String audioPath) {
        enterAudioConcatForRet(context, audioPath, null);
    }

    public static void enterAudioConcatForRet(Context context, String audioPath, Integer requestCode) {
        AudioConcatActivity.startForRet(context, AudioConcatActivity.class, audioPath, requestCode);
    }

    public static void enterAudioMix(Context context, String audioPath) {
        enterAudioMixForRet(context, audioPath, null);
    }

    public static void enterAudioMixForRet(Context context, String audioPath, Integer requestCode) {
        AudioMixActivity.startForRet(context, AudioMixActivity.class, audioPath, requestCode);
    }

}
