package com.obvebex.aifian;

import org.json.JSONArray;

/** The queue of items that native code leaves for React. */
public final class NativeToReactQueue {
    public static final NativeToReactQueue INSTANCE = new NativeToReactQueue();
    private JSONArray items = new JSONArray();

    /** Queues one item; any thread may call it. */
    public synchronized void add(Object item) {
        items.put(item);
    }

    /** Returns all queued items as a JSON array and empties the queue. */
    public synchronized String consume() {
        String queued = items.toString();
        items = new JSONArray();
        return queued;
    }
}
