/*
 * Tests the voice changer screen. It covers recording raw 16-bit microphone samples to a PCM file,
 * the splash screen shown while recording, and playback through an AudioTrack whose sample rate
 * follows the effect chosen in a spinner. MainActivity keeps the file, the recording flag and the
 * track in static fields. For that reason setUp resets them before each launch, and the After
 * method clears the flag and the audio source so no recording loop outlives a test. Recording runs
 * on another thread, so waitFor polls in real time.
 */
package com.L2.changemyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Environment;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.ResourceIds;
import app.download.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceChangerTest {
    /**
     * Covers both 16-bit extremes, a sign change and zero, so a byte-order or sign slip in the
     * file would show.
     */
    private static final short[] SAMPLES = {1, -2, 300, -32768, 32767, 0};
    private MainActivity activity;
    private File recording;

    @Before
    public void setUp() {
        // On a device external storage stays put; here each test has its own folder.
        recording = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        // The static fields outlive each test, so they are reset before the activity is launched.
        MainActivity.pcmFile = recording;
        MainActivity.audioTrack = null;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void recordsTheMicrophoneUntilCancel() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Only the first read delivers data and later reads return 0 samples, so the file
                // ends up with exactly these six samples.
                if (reads.getAndIncrement() > 0) {
                    return 0;
                }
                System.arraycopy(SAMPLES, 0, buffer, offset, SAMPLES.length);
                return SAMPLES.length;
            }
        });
        // Starting to record also opens the splash activity, which is checked next.
        activity.findViewById(ResourceIds.ViewIds.startrec).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Created only: a shown screen's looping animation would keep the test's main looper busy.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).create().get();
        // The logo's animation lasts 1000 ms.
        assertEquals(1000, splash.findViewById(ResourceIds.ViewIds.imgLogo).getAnimation().getDuration());

        // A second read means the first buffer has been handled before cancelling.
        waitFor(() -> reads.get() > 1);
        // Cancel clears the recording flag and finishes the splash activity.
        splash.findViewById(ResourceIds.ViewIds.btncancel).performClick();
        assertFalse(MainActivity.recording);
        assertTrue(splash.isFinishing());
        // Two bytes per sample: 6 samples make 12 bytes.
        waitFor(() -> recording.length() == SAMPLES.length * 2);
        try (DataInputStream in = new DataInputStream(new FileInputStream(recording))) {
            for (short sample : SAMPLES) {
                // DataInputStream reads big-endian, so the recorder must write each sample high
                // byte first.
                assertEquals(sample, in.readShort());
            }
        }
    }

    @Test
    public void playsTheRecordingAtTheChosenEffectsRate() throws Exception {
        // Written big-endian, in the same layout the recorder produces.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(recording))) {
            for (short sample : SAMPLES) {
                out.writeShort(sample);
            }
        }
        Spinner effects = (Spinner) activity.findViewById(ResourceIds.ViewIds.frequency);
        assertEquals(8, effects.getAdapter().getCount());
        // Item 4, "Chipmunk", plays at 16000 Hz, as asserted below.
        assertEquals("Chipmunk", effects.getAdapter().getItem(4));
        effects.setSelection(4);
        activity.findViewById(ResourceIds.ViewIds.playback).performClick();
        assertEquals(16000, MainActivity.audioTrack.getSampleRate());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, MainActivity.audioTrack.getPlayState());
        AudioTrack chipmunk = MainActivity.audioTrack;

        effects.setSelection(1);
        activity.findViewById(ResourceIds.ViewIds.playback).performClick();
        // Item 1 plays at 6050 Hz.
        assertEquals(6050, MainActivity.audioTrack.getSampleRate());
        // Starting playback again leaves the previous track uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, chipmunk.getState());
    }

    @Test
    public void withoutARecordingNothingPlays() throws Exception {
        // A zero-length file counts as no recording, so no AudioTrack is created.
        recording.createNewFile();
        activity.findViewById(ResourceIds.ViewIds.playback).performClick();
        assertNull(MainActivity.audioTrack);
    }

    @Test
    public void playingWhileRecordingPlaysWhatIsRecordedSoFar() throws Exception {
        // With no source provider set, the shadow's default source feeds the recorder.
        activity.findViewById(ResourceIds.ViewIds.startrec).performClick();
        waitFor(() -> recording.length() > 0);
        activity.findViewById(ResourceIds.ViewIds.playback).performClick();
        // Playback can start while recording continues, using the bytes written so far.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, MainActivity.audioTrack.getPlayState());
    }

    @After
    public void stopRecording() {
        // Stops any recording loop still running, so it cannot write into the next test's file.
        MainActivity.recording = false;
        ShadowAudioRecord.clearSource();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        // Unlike the await loop in PresentersTest, this fails the test if the condition never
        // holds within about five seconds.
        assertTrue(condition.getAsBoolean());
    }
}
