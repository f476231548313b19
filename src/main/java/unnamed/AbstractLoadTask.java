/*
 * Base for load tasks that fixes the request, track details and time range at construction and
 * reads through a byte-counting wrapper around the given reader.
 */
package unnamed;

public abstract class AbstractLoadTask implements LoadableTask {
    public final CountingDataSource dataSource;
    public final long endTimeUs;
    public final TrackFormat format;
    public final long id;
    public final DataRequest request;
    public final int selectionReason;
    public final long startTimeUs;
    public final int trackType;
    public final Object trackData;

    public AbstractLoadTask(MediaReader reader, DataRequest request, int trackType, TrackFormat format, int selectionReason, Object trackData, long startTimeUs, long endTimeUs) {
        this.dataSource = new CountingDataSource(reader);
        this.request = request;
        this.trackType = trackType;
        this.format = format;
        this.selectionReason = selectionReason;
        this.trackData = trackData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        // The id comes from getAndIncrement on the shared LoadInfo.idCounter, so each task created
        // gets its own id.
        this.id = LoadInfo.idCounter.getAndIncrement();
    }
}
