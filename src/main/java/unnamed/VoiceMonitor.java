package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Microphone meter: records 16-bit mono PCM and reports the peak of the samples that have arrived
 * since the last call, on a scale where 8 is a loud clap.
 */
public class VoiceMonitor {
    private static final int SAMPLE_RATE = 8000;
    /** A 16-bit peak of 2700 reads as 1, so a clap near full scale reads above 8. */
    private static final double PEAK_PER_UNIT = 2700;

    private AudioRecord recorder;
    private short[] samples;

    /** Opens the microphone and starts recording; does nothing when already recording. */
    public void start() {
        if (recorder != null) {
            return;
        }
        int bufferSize = Math.max(SAMPLE_RATE, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        samples = new short[bufferSize / 2];
        recorder.startRecording();
    }

    /** Reads what has arrived without waiting; 0 when nothing was read. */
    public double getAmplitude() {
        if (recorder == null) {
            return 0;
        }
        int read = recorder.read(samples, 0, samples.length, AudioRecord.READ_NON_BLOCKING);
        int peak = 0;
        for (int i = 0; i < read; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak / PEAK_PER_UNIT;
    }

    /** Stops and releases the microphone; does nothing when not recording. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
    }
}
