/*
 * Data of one load; its data type is copied onto an EventState.
 */
package unnamed;

public class LoadData {
    public final int dataType;

    public LoadData(int dataType) {
        this.dataType = dataType;
    }
}
