package com.kk.modmodo.voice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MP3RecorderTest {

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_HZ = {44100, 48000, 32000};

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsMicrophoneIntoMp3Frames() throws Exception {
        // The microphone hears a 440 Hz tone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 44100));
                }
                return sizeInShorts;
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        MP3Recorder recorder = new MP3Recorder();
        recorder.start(file);
        // Records until a few frames are out (at most 10 s): the encoder is slow while the JIT is busy.
        for (int i = 0; i < 100 && file.length() < 2000; i++) {
            Thread.sleep(100);
        }
        recorder.stop();
        recorder.stop();

        // The file is a chain of MPEG layer III frames, each header pointing at the next.
        byte[] mp3 = Files.readAllBytes(file.toPath());
        int pos = 0;
        int frames = 0;
        while (pos < mp3.length) {
            assertEquals(0xFF, mp3[pos] & 0xFF);
            assertEquals(0xE0, mp3[pos + 1] & 0xE0);
            assertEquals("layer III", 1, (mp3[pos + 1] >> 1) & 3);
            pos += frameLength(mp3[pos + 1], mp3[pos + 2]);
            frames++;
        }
        assertEquals(mp3.length, pos);
        assertTrue("frames: " + frames, frames > 10);
    }

    private static int frameLength(byte b1, byte b2) {
        int version = (b1 >> 3) & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
        int bitrateIndex = (b2 >> 4) & 15;
        int rateIndex = (b2 >> 2) & 3;
        int padding = (b2 >> 1) & 1;
        int hz = MPEG1_HZ[rateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
        int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[bitrateIndex];
        return (version == 3 ? 144 : 72) * kbps * 1000 / hz + padding;
    }
}
