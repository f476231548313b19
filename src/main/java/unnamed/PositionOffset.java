/*
 * A shift of an EventState's position.
 */
package unnamed;

public final class PositionOffset {
    public final int dx;
    public final int dy;

    public PositionOffset(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
