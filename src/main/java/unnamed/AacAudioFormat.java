/*
 * Describes an AAC audio track for MediaCodec and picks the output container for it. createFormat
 * or the two setters fill sampleRate, channelCount and aacProfile, and createContainer later reads
 * those fields. When no URL is given, the format must therefore be built first. A URL always
 * yields a StreamSource instead.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public final class AacAudioFormat extends AlarmScheduler {

    public int sampleRate;
    public int channelCount;
    public int aacProfile;

    @Override
    public final void setChannelMask(MediaFormat mediaFormat, int channelMask) {
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask);
        // The channel count is the number of set bits in the mask, so a stereo mask with two bits
        // set gives 2.
        this.channelCount = Integer.bitCount(channelMask);
    }

    @Override
    public final void setSampleRate(MediaFormat mediaFormat, int sampleRate) {
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        this.sampleRate = sampleRate;
    }

    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final Container createContainer(String url) {
        if (url != null) {
            return new StreamSource(0, url, true);
        }

        // Only AAC-LC gets an ADTS container, and the three fields are passed positionally into
        // AdtsContainer's three-argument constructor.
        if (aacProfile == MediaCodecInfo.CodecProfileLevel.AACObjectLC) {
            return new AdtsContainer(sampleRate, channelCount, aacProfile);
        }

        DebugLog.info("Stream is not supported.");
        // Callers must handle null for any other profile.
        return null;
    }

    @Override
    public final String getMimeType() {
        return "audio/mp4a-latm";
    }

    @Override
    public final MediaFormat createFormat(StreamSettings streamSettings) {
        final MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, streamSettings.sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, streamSettings.channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, streamSettings.bitRate);

        final AacProfile profile = streamSettings.profile;
        if (profile == AacProfile.AacLc) {
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        } else if (profile == AacProfile.AacEld) {
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD);
        } else if (profile == AacProfile.AacHe) {
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE);
        }

        // Reading the values back stores what the format holds. KEY_AAC_PROFILE is present only
        // when one of the three branches above set it.
        this.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        this.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        this.aacProfile = format.getInteger(MediaFormat.KEY_AAC_PROFILE);

        return format;
    }
}
