/*
 * Where encoded audio samples are written: a file through MediaMuxer or raw ADTS frames.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface Container {
    boolean isReady();

    void start();

    void stop();

    void release();

    int addTrack(MediaFormat mediaFormat);

    void writeSample(int track, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    byte[] toAdtsFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
}
