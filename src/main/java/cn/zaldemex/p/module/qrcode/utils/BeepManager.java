/*
 * Gives scan feedback: playBeep sounds a 150 ms beep on the music stream only in normal ringer
 * mode, and playBeepSoundAndVibrate adds a 200 ms vibration. One ToneGenerator is built on first
 * use and kept until close() releases it. All three methods are synchronized, so creating, using
 * and releasing it never overlap.
 */
package cn.zaldemex.p.module.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功的提示音与振动；静音或振动模式下不发声
 */
public class BeepManager {

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeep() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager does not block the beep; silent and vibrate modes return before a
        // generator is created.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public synchronized void playBeepSoundAndVibrate() {
        // The vibration still runs when playBeep returned early because the ringer is not in
        // normal mode.
        playBeep();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Clearing the field lets a later playBeep build a new generator.
            toneGenerator = null;
        }
    }
}
