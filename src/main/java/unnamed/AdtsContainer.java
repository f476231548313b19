/*
 * Wraps raw AAC encoder output into ADTS frames, with start/stop and single-track bookkeeping that
 * reports misuse to ErrorLog instead of throwing. The three-argument constructor stores the values
 * used in each frame header and puts a frequency table in buffer. The no-argument constructor
 * makes a started container whose buffer is a pool of 100 Slot entries, trimmed by setPosition and
 * trim. Each method that casts buffer works only with the constructor that filled it.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class AdtsContainer implements Container {
    // Holds an int[] table or a Slot[] pool, depending on the constructor used.
    public Object buffer;
    public boolean isStarted;
    public final int minBufferSize;
    public int position;
    public int sampleRate;
    public int track;

    public AdtsContainer(int minBufferSize, int position, int sampleRate) {
        this.minBufferSize = minBufferSize;
        this.position = position;
        this.sampleRate = sampleRate;
        // Sampling frequencies in the order of the ADTS sampling-frequency index.
        this.buffer = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        // -1 marks that no track has been added yet, which addTrack requires.
        this.track = -1;
    }

    public AdtsContainer() {
        this.buffer = new Slot[100];
        this.isStarted = true;
        this.track = 0;
        this.minBufferSize = 65536;
    }

    public synchronized void setPosition(int startIndex) {
        boolean decreased = startIndex < this.position;
        this.position = startIndex;
        if (decreased) {
            // Only a lower position can shrink the kept range, so slots are released only then.
            trim();
        }
    }

    public synchronized void trim() {
        // Slots from max up to track are cleared. With the no-argument constructor, position,
        // sampleRate and track all start at 0, so nothing is cleared at first.
        int max = Math.max(0, IntUtil.min(this.position, this.minBufferSize) - this.sampleRate);
        if (max < this.track) {
            Arrays.fill((Slot[]) this.buffer, max, this.track, (Object) null);
            this.track = max;
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void release() {
        if (this.isStarted) {
            stop();
        }
    }

    @Override
    public void start() {
        if (!this.isStarted) {
            this.isStarted = true;
        } else {
            ErrorLog.report("Container already started");
        }
    }

    @Override
    public void stop() {
        if (this.isStarted) {
            this.isStarted = false;
        } else {
            ErrorLog.report("Container not started");
        }
    }

    // Puts the 7-byte ADTS header (no CRC) in front of the payload: profile, sampling-frequency
    // index and channel configuration, then the frame length, header included.
    @Override
    public byte[] toAdtsFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        int remaining = byteBuffer.remaining();
        int frameLength = remaining + 7;
        int[] table = (int[]) this.buffer;
        int length = table.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                index = -1;
                break;
            }
            int value = table[index];
            // minBufferSize is matched against the table. As filled by AacAudioFormat it holds the
            // sample rate, so 44100 gives index 4, and no match leaves -1.
            if (this.minBufferSize == value) {
                break;
            }
            index++;
        }
        // sampleRate carries the profile here. Example: profile 2 (AAC-LC), index 4 and position 2
        // give header 80 and frame[2] 0x50. A 100-byte payload gives frameLength 107, frame[3]
        // 128, frame[4] 13 and frame[5] 127.
        int header = (index << 2) + ((this.sampleRate - 1) << 6);
        int currentPosition = this.position;
        byte[] payload = new byte[remaining];
        byteBuffer.get(payload, 0, remaining);
        byte[] frame = Arrays.copyOf(new byte[0], frameLength);
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) (header + (currentPosition >> 2));
        frame[3] = (byte) (((currentPosition & 3) << 6) + (frameLength >> 11));
        frame[4] = (byte) ((frameLength & 0x7FF) >> 3);
        frame[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
        System.arraycopy(payload, 0, frame, 7, remaining);
        return frame;
    }

    @Override
    public int addTrack(MediaFormat mediaFormat) {
        if (this.isStarted) {
            ErrorLog.report("Container already started");
        } else if (this.track < 0) {
            this.track = 0;
            // Only the first addTrack on a stopped container takes effect, and every path returns
            // track 0.
            return 0;
        } else {
            ErrorLog.report("Track already added");
        }
        return 0;
    }

    @Override
    public void writeSample(int i, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (!this.isStarted) {
            ErrorLog.report("Container not started");
        } else if (this.track >= 0) {
            if (i != this.track) {
                ErrorLog.report("Invalid track: " + i);
            }
        } else {
            ErrorLog.report("No track has been added");
        }
    }
}
