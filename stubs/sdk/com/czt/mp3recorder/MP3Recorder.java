/*
 * Stand-in for MP3Recorder (com.czt.mp3recorder), whose real work is a native MP3 encoder: a plain
 * recorder that hears silence. start() creates the output file; stop() writes into it silent MP3
 * frames (128 kbit/s, 48 kHz, mono: 384 bytes for each 24 ms) for the time it recorded, so that a
 * player finds the recording's length in it.
 */
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {

    private final File recordFile;
    private boolean recording;
    private long started;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = recordFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!recordFile.exists() && !recordFile.createNewFile()) {
            throw new IOException("cannot create " + recordFile);
        }
        recording = true;
        started = SystemClock.uptimeMillis();
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        byte[] frame = new byte[384];
        frame[0] = (byte) 0xFF; // frame sync, MPEG-1 Layer III, no CRC
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x94; // 128 kbit/s, 48 kHz
        frame[3] = (byte) 0xC4; // mono, original
        try (OutputStream out = new FileOutputStream(recordFile)) {
            for (long t = 24; t <= SystemClock.uptimeMillis() - started; t += 24) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public int getVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return 2000;
    }
}
