/*
 * Reuses objects: borrow pops the most recently released instance or makes a new one from the
 * factory. release resets a value and pushes it back until maxSize values are held. Both methods
 * lock on the pool object.
 */
package com.norlalix.cache;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class ObjectPool<T> {
    private final ArrayDeque<T> pool = new ArrayDeque<>();
    private final Supplier<T> factory;
    private final Consumer<T> reset;
    private final int maxSize;

    public ObjectPool(final Supplier<T> factory, final Consumer<T> reset, final int maxSize) {
        this.factory = Objects.requireNonNull(factory);
        this.reset = Objects.requireNonNull(reset);
        this.maxSize = maxSize;
    }

    public synchronized T borrow() {
        return pool.isEmpty() ? factory.get() : pool.pop();
    }

    public synchronized void release(final T value) {
        // When the pool is full the value is dropped without being reset.
        if (pool.size() >= maxSize) {
            return;
        }

        reset.accept(value);
        pool.push(value);
    }
}
