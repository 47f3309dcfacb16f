/*
 * A caller thread calls start and stop, while only the recording thread touches the microphone,
 * the encoder and the output stream; the two threads share only isRecording and recordThread.
 * record reads 16-bit mono PCM in blocks, widens each sample, encodes the block and appends the
 * MP3 bytes until the flag clears, then flushes the encoder and closes everything. initEncoder
 * wires the encoder's parts together and has to run before any encoding call.
 */
package com.kk.modmodo.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.kk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Records the microphone into an MP3 file: start(file) records on a thread of its own, stop()
 * returns once the file is complete. A recording that cannot start (no permission, microphone
 * busy) leaves an empty file, which the player then refuses.
 */
public class MP3Recorder {

    /**
     * Used both for the microphone and as the encoder's input rate, so the two always agree.
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * kbit/s: a voice note, mono.
     */
    private static final int BIT_RATE = 32;

    /**
     * Volatile because stop() writes it on the caller's thread while the loop in record reads it
     * on the recording thread.
     */
    private volatile boolean isRecording;
    private Thread recordThread;

    /**
     * Overwrites the file. Ignored while a recording runs.
     */
    public void start(final File file) {
        if (isRecording) return;
        // Set before the thread starts, so its loop sees true on its first check.
        isRecording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(file);
            }
        });
        recordThread.start();
    }

    /**
     * Does nothing when nothing records, so it may be called twice.
     */
    public void stop() {
        // Clearing the flag ends the loop after the current read returns; join then waits for the
        // flush and close, which is what makes the file complete on return.
        isRecording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                // The interrupt status is restored and the wait given up, so the file may still be
                // being written when stop returns this way.
                Thread.currentThread().interrupt();
            }
            // Cleared so a second stop() skips the join.
            recordThread = null;
        }
    }

    private void record(File file) {
        // In bytes; 16-bit mono takes two bytes a sample.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        FileOutputStream out = null;
        try {
            // Opened before the microphone, so the file exists, empty, even when AudioRecord
            // cannot start.
            out = new FileOutputStream(file);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            audioRecord.startRecording();
            Lame lame = new Lame();
            LameGlobalFlags flags = initEncoder(lame);
            // Bytes halved to samples: with a minimum of 3584 bytes, pcm holds 1792 samples and
            // mp3 gets (int)(1.25 × 1792) + 7200 = 9440 bytes.
            short[] pcm = new short[bufferSize / 2];
            int[] samples = new int[pcm.length];
            // The encoder's worst case for a buffer of n samples is 1.25 n + 7200 bytes.
            byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
            while (isRecording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                // read returns 0 or a negative error code when it got nothing, e.g. when the
                // microphone is busy; such rounds write nothing and the loop asks again.
                if (read > 0) {
                    // The encoder takes 32-bit samples.
                    for (int i = 0; i < read; i++) {
                        // Shifting by 16 puts the 16-bit value in the top half: 1000 becomes
                        // 65536000 and -1 becomes -65536.
                        samples[i] = pcm[i] << 16;
                    }
                    // The same array is passed for both channels; the count of encoded bytes
                    // returned, which can be 0 while the encoder gathers a frame, is written as
                    // is.
                    out.write(mp3, 0, lame.lame_encode_buffer_int(flags, samples, samples, read, mp3, 0, mp3.length));
                }
            }
            // The flush turns the samples still held in the encoder into the last frames; it must
            // come before lame_close.
            out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
            lame.lame_close(flags);
        } catch (Exception e) {
            Logger.error("MP3Recorder: " + e.getMessage());
        } finally {
            if (audioRecord != null) {
                // stop() only for a recorder that is recording; release() in every case, to free
                // the microphone.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
            try {
                // Closed in its own try, so a close error is logged and does not escape the
                // thread.
                if (out != null) out.close();
            } catch (Exception e) {
                Logger.error("MP3Recorder close: " + e.getMessage());
            }
        }
    }

    /**
     * Joins the encoder's parts and sets it up for mono 16-bit input at SAMPLE_RATE, constant
     * bit rate, no tags.
     */
    private static LameGlobalFlags initEncoder(Lame lame) {
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        // Each part gets its collaborators before lame_init, since the encoder calls through them.
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        // lame_init returns flags with defaults; the fields below override them and
        // lame_init_params applies them, so it has to come last.
        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = 1;
        flags.in_samplerate = SAMPLE_RATE;
        flags.mode = MPEGMode.MONO;
        flags.brate = BIT_RATE;
        // On LAME's scale of 0 (best, slowest) to 9 (fastest), 7 gives up quality for speed.
        flags.quality = 7;
        // No VBR header frame is written, as the bit rate is constant.
        flags.bWriteVbrTag = false;
        id3.id3tag_init(flags);
        // id3tag_init prepares the tag state; turning off automatic writing keeps tags out of the
        // file.
        flags.write_id3tag_automatic = false;
        lame.lame_init_params(flags);
        return flags;
    }
}
