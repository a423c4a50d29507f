/*
 * Stand-in for the commercial grid toolkit's (mlsoft.mct, Microline) resource list, which no
 * registry serves: named settings handed to MlGrid.setValues. Only the members that server.gui's
 * ConditionGrid, LicensePanel and SchedulerPanel call are here.
 */
package mlsoft.mct;

import java.util.Hashtable;

/** Named values (texts, numbers, booleans, colours, objects); a name added again replaces its value. */
public class MlResources {
    private final Hashtable<String, Object> values = new Hashtable<>();

    public void add(String name, Object value) {
        values.put(name, value);
    }

    public void clear() {
        values.clear();
    }

    Object get(String name) {
        return values.get(name);
    }
}
