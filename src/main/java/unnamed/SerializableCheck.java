/*
 * When the class is initialized, it builds one IntEntry and tests it against Serializable.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableCheck {
    static {
        boolean isSerializable = (Object) new IntEntry(17) instanceof Serializable;
    }
}
