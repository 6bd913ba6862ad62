package com.syrodex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Records the callbacks a listener receives, and runs the main looper until one arrives. */
public final class Events {
    public final List<String> names = Collections.synchronizedList(new ArrayList<>());

    /** A listener of the given interface that records each method called on it (with its first argument when that is a String or boolean). */
    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            names.add(args != null && args.length > 0 && (args[0] instanceof String || args[0] instanceof Boolean) ? method.getName() + ":" + args[0] : method.getName());
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    public boolean has(String name) {
        return count(name) > 0;
    }

    public int count(String name) {
        synchronized (names) {
            return (int) names.stream().filter(n -> n.equals(name) || n.startsWith(name + ":")).count();
        }
    }

    public void await(String name) {
        await(name, 1);
    }

    public void await(String name, int times) {
        until(() -> count(name) >= times);
    }

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }
}
