/*
 * Tests the AAC media helpers and the AdtsContainer. AacAudioFormat turns StreamSettings into a
 * MediaFormat and picks a Container: an AdtsContainer when no path is given, or one that writes to
 * the file at the path. AdtsContainer puts a header before each frame and logs misuse under the
 * "SydaVan" tag instead of throwing. Log lines are read back through ShadowLog and compared in
 * order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediaHelpersTest {

  /**
   * Keeps only messages logged under "SydaVan", so assertions can compare exact, ordered lines.
   */
  private static List<String> logged() {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SydaVan")) {
      messages.add(item.msg);
    }
    return messages;
  }

  @Test
  public void aacFormatCarriesTheSettingsAndPicksAContainer() throws Exception {
    AacAudioFormat aac = new AacAudioFormat();
    MediaFormat format = aac.createFormat(new StreamSettings(44100, 2, 128000, AacProfile.AacLc));
    assertEquals("audio/mp4a-latm", format.getString(MediaFormat.KEY_MIME));
    assertEquals(44100, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
    assertEquals(2, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    assertEquals(128000, format.getInteger(MediaFormat.KEY_BIT_RATE));
    // AacLc is carried in the profile key as 2.
    assertEquals(2, format.getInteger(MediaFormat.KEY_AAC_PROFILE));
    aac.setSampleRate(format, 48000);
    assertEquals(48000, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
    aac.setChannelMask(format, AudioFormat.CHANNEL_OUT_STEREO);

    // A null path gives the ADTS framer; its header reflects the 48000 Hz set through
    // setSampleRate, not the 44100 in the settings.
    byte[] frame = ((AdtsContainer) aac.createContainer(null)).toAdtsFrame(ByteBuffer.wrap(new byte[]{1, 2}), null);
    assertEquals((byte) 0x4C, frame[2]); // LC, 48000 Hz
    assertEquals((byte) 0x80, frame[3]); // two channels

    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dose.m4a");
    Container stream = aac.createContainer(file.getPath());
    int track = stream.addTrack(format);
    stream.start();
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    info.set(0, 3, 0, 0);
    stream.writeSample(track, ByteBuffer.wrap(new byte[]{7, 8, 9}), info);
    stream.stop();
    stream.release();
    // After stop and release the file holds just the three sample bytes.
    assertEquals(3, Files.size(file.toPath()));

    aac.createFormat(new StreamSettings(44100, 1, 64000, AacProfile.AacHe));
    // After an HE-AAC format the same object declines to make a container: it returns null and
    // logs exactly one message.
    assertNull(aac.createContainer(null));
    assertEquals(List.of("Stream is not supported."), logged());
  }

  @Test
  public void adtsFrameStartsWithItsSevenByteHeader() {
    AdtsContainer adts = new AdtsContainer(44100, 2, 2);
    byte[] frame = adts.toAdtsFrame(ByteBuffer.wrap(new byte[10]), new MediaCodec.BufferInfo());
    // Ten payload bytes plus the seven-byte header give 17.
    assertEquals(17, frame.length);
    assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x3F, (byte) 0xFC},
        java.util.Arrays.copyOf(frame, 7));
  }

  @Test
  public void adtsContainerReportsMisuse() {
    AdtsContainer adts = new AdtsContainer(44100, 2, 2);
    ByteBuffer sample = ByteBuffer.wrap(new byte[4]);
    // Each out-of-order call logs and returns: writing before start, a second addTrack, two
    // starts, addTrack after start, writing to track 1 when only 0 exists, and stop after release;
    // addTrack after start reports the started state, not the duplicate track.
    adts.writeSample(0, sample, null);
    assertEquals(0, adts.addTrack(new MediaFormat()));
    adts.addTrack(new MediaFormat());
    adts.start();
    adts.start();
    adts.addTrack(new MediaFormat());
    adts.writeSample(1, sample, null);
    adts.release();
    adts.stop();
    assertEquals(List.of("Container not started", "Track already added", "Container already started",
        "Container already started", "Invalid track: 1", "Container not started"), logged());
  }

  @Test
  public void movingThePositionBackTrimsTheSlotPool() {
    AdtsContainer pool = new AdtsContainer();
    // buffer holds a Slot array here, reached by a cast, and track counts the filled slots.
    Slot[] slots = (Slot[]) pool.buffer;
    for (int i = 0; i < 5; i++) slots[i] = new Slot();
    pool.track = 5;
    // Moving the position past track leaves the count alone; moving back to 3 lowers it to 3 and
    // clears slots 3 and 4 but keeps slot 2.
    pool.setPosition(10);
    assertEquals(5, pool.track);
    pool.setPosition(3);
    assertEquals(3, pool.track);
    assertTrue(slots[2] != null && slots[3] == null && slots[4] == null);
  }
}
