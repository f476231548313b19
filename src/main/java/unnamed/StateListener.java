/*
 * Receives the events that ChannelHandler.invoke passes on; the caller hands it in.
 */
package unnamed;

import java.util.List;

public interface StateListener {
    void onPayload(EventPayload payload);

    void onAttributes(EventAttributes attributes);

    void onGroupChanged(ItemGroup group);

    void onUpdate(EventUpdate update);

    void onListChanged(List list);
}
