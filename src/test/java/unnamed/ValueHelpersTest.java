/*
 * Covers small value helpers without the activity: the JSON message codec, RFC 3986 reference
 * resolution in WidgetUtils, and merging of RangedUri byte ranges. It also covers load-task ids
 * and byte counting, and immutable FixedList copies. Equality, message and size rules of a few
 * value types are checked last. Each test builds values directly and checks the results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueHelpersTest {

  @Test
  public void jsonCodecRoundTripsValuesAndRejectsTrailingData() {
    JsonCodec codec = JsonCodec.INSTANCE;
    // A map with a non-ASCII string, an int and a mixed list comes back through the ByteBuffer as
    // JSONObject and JSONArray, not as the original Map and List.
    JSONObject decoded = (JSONObject) codec.decode(codec.encode(Map.of("name", "Ibuprofén", "mg", 200, "times", List.of("08:00", 20))));
    assertEquals("Ibuprofén", decoded.optString("name"));
    assertEquals(200, decoded.optInt("mg"));
    JSONArray times = decoded.optJSONArray("times");
    assertEquals("08:00", times.optString(0));
    assertEquals(20, times.optInt(1));
    // A string holding a quote survives the round trip; null encodes to null rather than to a
    // buffer.
    assertEquals("a\"b", codec.decode(codec.encode("a\"b")));
    assertNull(codec.encode(null));
    // Decoding must consume the whole input: a second value after the first, or an unclosed
    // object, gives IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> codec.decode(ByteBuffer.wrap("1 2".getBytes(StandardCharsets.UTF_8))));
    assertThrows(IllegalArgumentException.class, () -> codec.decode(ByteBuffer.wrap("{".getBytes(StandardCharsets.UTF_8))));
  }

  @Test
  public void resolveFollowsRfc3986() {
    String base = "http://a/b/c/d;p?q";
    assertEquals("http://a/b/c/g", WidgetUtils.resolve(base, "g"));
    assertEquals("http://a/b/c/g/", WidgetUtils.resolve(base, "./g/"));
    assertEquals("http://a/b/g", WidgetUtils.resolve(base, "../g"));
    assertEquals("http://a/g", WidgetUtils.resolve(base, "../../../g"));
    assertEquals("http://a/g", WidgetUtils.resolve(base, "/./g"));
    assertEquals("http://g", WidgetUtils.resolve(base, "//g"));
    assertEquals("http://a/b/c/d;p?y", WidgetUtils.resolve(base, "?y"));
    // A fragment-only reference keeps the base query, an empty reference returns the base, and a
    // reference with its own scheme comes back as is.
    assertEquals("http://a/b/c/d;p?q#s", WidgetUtils.resolve(base, "#s"));
    assertEquals(base, WidgetUtils.resolve(base, ""));
    assertEquals("g:h", WidgetUtils.resolve(base, "g:h"));
    // A base with no path still gets a slash before the relative segment.
    assertEquals("http://a/g", WidgetUtils.resolve("http://a", "g"));
  }

  @Test
  public void rangedUrisMergeOnlyWhenTheyTouchOnOneUri() {
    String base = "http://cdn/v/";
    RangedUri head = new RangedUri(0, 100, "seg.mp4");
    // Ranges merge when one ends where the other starts (0 + 100 = 100) on the same URI; "seg.mp4"
    // is resolved against base first, giving 0 with length 150.
    assertEquals(new RangedUri(0, 150, "http://cdn/v/seg.mp4"), head.merge(new RangedUri(100, 50, "http://cdn/v/seg.mp4"), base));
    // Length −1 means unbounded, so merging the open range at 100 with head gives start 0, still
    // unbounded.
    assertEquals(new RangedUri(0, -1, "http://cdn/v/seg.mp4"), new RangedUri(100, -1, "seg.mp4").merge(head, base));
    // A one-byte gap, a different URI or null gives null.
    assertNull(head.merge(new RangedUri(101, 50, "seg.mp4"), base));
    assertNull(head.merge(new RangedUri(100, 50, "other.mp4"), base));
    assertNull(head.merge(null, base));
    assertEquals(head.hashCode(), new RangedUri(0, 100, "seg.mp4").hashCode());
    assertNotEquals(head, new RangedUri(0, 100, "other.mp4"));
  }

  @Test
  public void loadTasksGetOwnIdsAndCountTheBytesRead() throws IOException {
    byte[] data = {1, 2, 3, 4, 5};
    int[] offered = {0};
    MediaReader reader = (buffer, offset, length) -> {
      if (offered[0] == data.length) return -1;
      int count = Math.min(length, data.length - offered[0]);
      offered[0] += count;
      return count;
    };
    AbstractLoadTask first = new AbstractLoadTask(reader, new DataRequest(), 1, null, 0, null, 0, 1) { };
    AbstractLoadTask second = new AbstractLoadTask(reader, new DataRequest(), 1, null, 0, null, 0, 1) { };
    // Each new task's id is the previous one plus one.
    assertEquals(first.id + 1, second.id);
    byte[] buffer = new byte[3];
    // Reads in 3-byte chunks: 3, then 2, then −1; bytesRead sums only the counts, 5.
    while (first.dataSource.read(buffer, 0, buffer.length) != -1) { }
    assertEquals(5, first.dataSource.bytesRead);
  }

  @Test
  public void fixedListsAreImmutableCopies() {
    List<String> source = new ArrayList<>(List.of("a", "b"));
    ItemGroup copy = new ItemGroup(source);
    source.add("c");
    // The group copies its list on construction: "c" added later to the source doesn't show, and
    // the copy refuses add.
    assertEquals(List.of("a", "b"), copy.items);
    assertThrows(UnsupportedOperationException.class, () -> copy.items.add("d"));
    // copyOf hands back the same instance for a list it already copied.
    assertSame(copy.items, FixedList.copyOf(copy.items));
    assertFalse(FixedList.EMPTY_ITERATOR.hasNext());
  }

  @Test
  public void smallValuesKeepTheirRules() {
    TrackFormat format = new TrackFormat("audio/mp4a-latm", null);
    TrackWrapper track = new TrackWrapper(format);
    // clone gives a new wrapper that shares the same TrackFormat.
    TrackWrapper copy = (TrackWrapper) track.clone();
    assertNotSame(track, copy);
    assertSame(format, copy.getFormat());

    assertEquals(new ModeFlags(3, true), new ModeFlags(3, true));
    assertNotEquals(new ModeFlags(3, true), new ModeFlags(3, false));
    // Both fields count for equality; ModeFlags(3, true) hashes to 7.
    assertEquals(7, new ModeFlags(3, true).hashCode());

    ParserException malformed = ParserException.createForMalformedManifest("bad box", new IOException());
    // The message appends contentIsMalformed and dataType, 4 for a malformed manifest, in braces;
    // the unsupported-feature factory sets contentIsMalformed false.
    assertEquals("bad box{contentIsMalformed=true, dataType=4}", malformed.getMessage());
    assertFalse(ParserException.createForUnsupportedContainerFeature("unsupported").contentIsMalformed);

    assertEquals(2, IterableUtil.estimatedSize(List.of(1, 2)));
    // A Collection gives its real size, but an Iterable that isn't one, here a method reference,
    // is estimated as 10.
    assertEquals(10, IterableUtil.estimatedSize(Set.of(1, 2)::iterator));
  }
}
