package Z4;

import org.json.JSONArray;

/** The queue of items that native code leaves for React. */
public final class b_2 {
    public static final b_2 a = new b_2();
    private JSONArray items = new JSONArray();

    /** Queues one item; any thread may call it. */
    public synchronized void b(Object item) {
        items.put(item);
    }

    /** Hands over everything queued so far as a JSON array and empties the queue. */
    public synchronized String c() {
        String queued = items.toString();
        items = new JSONArray();
        return queued;
    }
}
