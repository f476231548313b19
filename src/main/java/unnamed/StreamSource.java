/*
 * A Container that writes its track to a file through Android's MediaMuxer in the given output
 * format; the samples keep their raw form, with no ADTS header.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

public final class StreamSource implements Container {
    public final MediaMuxer muxer;
    public final boolean ready;

    /**
     * format is a MediaMuxer output format constant. The file at path is opened here, and an
     * IOException becomes UncheckedIOException, so the constructor declares no checked exception.
     */
    public StreamSource(int format, String path, boolean ready) {
        try {
            this.muxer = new MediaMuxer(path, format);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.ready = ready;
    }

    @Override
    public boolean isReady() {
        // Reports the caller's flag only; the muxer is not asked.
        return ready;
    }

    @Override
    public void start() {
        // MediaMuxer needs every track added before start, and samples written only between start
        // and stop.
        muxer.start();
    }

    @Override
    public void stop() {
        muxer.stop();
    }

    @Override
    public void release() {
        // Frees the muxer; call it after stop, and use nothing here afterwards.
        muxer.release();
    }

    @Override
    public int addTrack(MediaFormat mediaFormat) {
        // The muxer's track index, which writeSample takes back as track.
        return muxer.addTrack(mediaFormat);
    }

    @Override
    public void writeSample(int track, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        muxer.writeSampleData(track, byteBuffer, bufferInfo);
    }

    @Override
    public byte[] toAdtsFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // No header is added: the result is just the remaining bytes, and reading them moves the
        // buffer's position to its limit.
        byte[] payload = new byte[byteBuffer.remaining()];
        byteBuffer.get(payload);
        return payload;
    }
}
