/*
 * Exercises ChannelHandler, built from a number and a target object (some constructors take more
 * arguments), through each of its methods. The tests show what reply, invoke, accept, rank,
 * mapTimeToFrame and get do with the given target. Effects are checked on plain state objects, or
 * recorded by lambdas and an anonymous listener that collect whatever gets passed on.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerFacesTest {

  @Test
  public void replyReportsWhetherTheKeyEventWasHandled() throws Exception {
    List<Boolean> answers = new ArrayList<>();
    // The owner wraps a lambda that records each answer; the second handler takes the owner as its
    // target, so its replies reach the lambda.
    ChannelHandler owner = new ChannelHandler(0, (KeyEventResponse) answers::add);
    ChannelHandler reply = new ChannelHandler(0, owner);
    reply.reply(new JSONObject("{\"handled\":true}"));
    reply.reply(new JSONObject("{\"handled\":false}"));
    reply.reply(null);
    reply.reply(new JSONObject("{\"handled\":\"maybe\"}"));
    // Only a JSON boolean true counts as handled: false, a null reply and the string "maybe" all
    // report false.
    assertEquals(List.of(true, false, false, false), answers);
  }

  @Test
  public void invokeChangesTheStateOrTellsTheListener() {
    EventState state = new EventState();
    state.x = 10;
    state.y = 5;
    // Offset (3, −2) applied to (10, 5) gives (13, 3).
    new ChannelHandler(1, new PositionOffset(3, -2)).invoke(state);
    assertEquals(13, state.x);
    assertEquals(3, state.y);
    StateEntry entry = new StateEntry();
    new ChannelHandler(2, entry).invoke(state);
    assertSame(entry, state.entry);
    // With null targets invoke must not throw; the five-argument form with LoadData(6) sets
    // dataType to 6.
    new ChannelHandler(null, null, 0L).invoke(state);
    new ChannelHandler(null, null, new LoadData(6), null, false).invoke(state);
    assertEquals(6, state.dataType);

    List<Object> heard = new ArrayList<>();
    StateListener listener = new StateListener() {
      public void onPayload(EventPayload payload) { heard.add(payload); }
      public void onAttributes(EventAttributes attributes) { heard.add(attributes); }
      public void onGroupChanged(ItemGroup group) { heard.add(group); }
      public void onUpdate(EventUpdate update) { heard.add(update); }
      public void onListChanged(List list) { heard.add(list); }
    };
    EventPayload payload = new EventPayload();
    EventAttributes attributes = new EventAttributes();
    ItemGroup group = new ItemGroup(List.of());
    EventPayload owned = new EventPayload();
    EventUpdate update = new EventUpdate();
    List<String> list = List.of("a");
    new ChannelHandler(7, payload).invoke(listener);
    new ChannelHandler(8, attributes).invoke(listener);
    new ChannelHandler(null, group, 9).invoke(listener);
    // For nested holders the listener gets the innermost owned payload, not either holder.
    new ChannelHandler(10, new PayloadHolder(new PayloadHolder(null, owned), null)).invoke(listener);
    new ChannelHandler(11, update).invoke(listener);
    new ChannelHandler(5, list).invoke(listener);
    // Selectors 7, 8, 9, 10, 11 and 5 each reach a different listener method, heard in call order.
    assertEquals(List.of(payload, attributes, group, owned, update, list), heard);
  }

  @Test
  public void acceptWritesCuesFromTheSeekTimeOnOrPassesThemOn() {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    SampleWriter writer = new SampleWriter(output);
    ChannelHandler cues = new ChannelHandler(19, writer);
    cues.accept(new TimedCues(List.of("Toma"), 1_000_000L, 2_000_000L));
    // With seekTimeUs not set, the cues are written as one sample encoded with the third TimedCues
    // value, 2,000,000.
    assertArrayEquals(CueSerializer.encode(List.of("Toma"), 2_000_000L), output.toByteArray());

    writer.seekTimeUs = 5_000_000L;
    // Once seekTimeUs is 5,000,000, cues at 4,000,000 are still kept as a sample (the second of
    // three) but their bytes never reach the output; cues at exactly 5,000,000 are written, so the
    // output holds only the first and third encodings.
    cues.accept(new TimedCues(List.of("antes"), 4_000_000L, 1L));
    cues.accept(new TimedCues(List.of("después"), 5_000_000L, 1L));
    assertEquals(3, writer.samples.size());
    assertEquals(4_000_000L, writer.samples.get(1).timeUs);
    assertEquals(CueSerializer.encode(List.of("Toma"), 2_000_000L).length
        + CueSerializer.encode(List.of("después"), 1L).length, output.size());

    List<TimedCues> passed = new ArrayList<>();
    TimedCues timed = new TimedCues(List.of(), 0L, 0L);
    // A CuesConsumer target gets the same TimedCues object passed on.
    new ChannelHandler(0, (CuesConsumer) passed::add).accept(timed);
    assertEquals(List.of(timed), passed);
  }

  @Test
  public void rankMapTimeAndGetAnswerFromTheTarget() {
    ChannelHandler aac = new ChannelHandler(0, new TrackFormat("audio/mp4a-latm", "mp4a.40.2"));
    // Same MIME with no codec string ranks 1; mp4a.40.5 against the track's mp4a.40.2, or another
    // MIME, ranks 0.
    assertEquals(1, aac.rank(new CodecInfo("audio/mp4a-latm")));
    assertEquals(0, aac.rank(new CodecInfo("audio/mp4a-latm", "mp4a.40.5")));
    assertEquals(0, aac.rank(new CodecInfo("audio/opus")));
    ChannelHandler joc = new ChannelHandler(0, new TrackFormat("audio/eac3-joc", null));
    // An E-AC-3 JOC track accepts a plain E-AC-3 decoder, and a dvhe Dolby Vision track accepts
    // HEVC but not AVC.
    assertEquals(1, joc.rank(new CodecInfo("audio/eac3")));
    ChannelHandler vision = new ChannelHandler(0, new TrackFormat("video/dolby-vision", "dvhe.05.06"));
    assertEquals(1, vision.rank(new CodecInfo("video/hevc")));
    assertEquals(0, vision.rank(new CodecInfo("video/avc")));

    ChannelHandler frames = new ChannelHandler(0, new StreamInfo(44100, 44100));
    // 500,000 µs at 44100 Hz gives 22050 frames; a negative time clamps to 0 and a time past the
    // end clamps to 44099, one below the second StreamInfo value.
    assertEquals(22050, frames.mapTimeToFrame(500_000L));
    assertEquals(0, frames.mapTimeToFrame(-1_000L));
    assertEquals(44099, frames.mapTimeToFrame(5_000_000L));

    SuppliedItem item = new SuppliedItem();
    assertSame(item, new ChannelHandler(0, item).get());
  }
}
