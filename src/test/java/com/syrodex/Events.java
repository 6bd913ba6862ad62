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

    /** A listener of the given interface that records each method called on it (with its first argument). */
    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            names.add(args != null && args.length > 0 && args[0] instanceof String ? method.getName() + ":" + args[0] : method.getName());
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    public boolean has(String name) {
        synchronized (names) {
            for (String n : names) {
                if (n.equals(name) || n.startsWith(name + ":")) return true;
            }
        }
        return false;
    }

    public void await(String name) {
        until(() -> has(name));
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
