// Stand-in for the analytics SDK's local queue: a bounded memory queue for messages to send and a
// second in-memory store for messages kept for later (the SDK's database queue).
package com.ctrip.ubt.mobile.queue;

import com.ctrip.ubt.mobile.common.Message;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalQueue {

    private static final int MEMORY_CAPACITY = 1000;
    private static final int STORE_CAPACITY = 5000;
    private static final LocalQueue INSTANCE = new LocalQueue();

    private final LinkedBlockingQueue<Message> memory = new LinkedBlockingQueue<>(MEMORY_CAPACITY);
    private final LinkedList<Message> store = new LinkedList<>();

    public static LocalQueue getInstance() {
        return INSTANCE;
    }

    /** False when the memory queue is full. */
    public boolean offer(Message message) {
        return memory.offer(message);
    }

    /** Keeps the messages, dropping the oldest past the store's capacity. */
    public synchronized boolean offerToDB(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        store.addAll(messages);
        while (store.size() > STORE_CAPACITY) {
            store.removeFirst();
        }
        return true;
    }
}
