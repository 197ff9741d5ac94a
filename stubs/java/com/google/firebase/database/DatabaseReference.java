/* Stand-in for the Firebase Realtime Database reference, written for this project. One in-memory tree for the whole
 * process: a node is a sorted map of children, a leaf a String, Boolean, Long or Double; a bean is stored as the map
 * of its properties (getters and public fields). Writes replace the maps along their path, so a listener keeps the
 * children it last saw and is told (on the main looper) of those present when it registers and of every child added,
 * changed or removed afterwards, whoever writes, until it is removed. Push keys sort in creation order. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static Map<String, Object> root = new TreeMap<>();
    private static final List<Watch> watches = new ArrayList<>();
    private static long lastPush;
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        // Two keys made in the same millisecond get the next millisecond as their timestamp here,
        // while Firebase keeps the timestamp and increments the random tail instead.
        long t = lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, t /= 64) key[i] = PUSH_CHARS.charAt((int) (t % 64));
        Random random = new Random();
        for (int i = 8; i < 20; i++) key[i] = PUSH_CHARS.charAt(random.nextInt(64));
        return child(new String(key));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, value));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new TreeMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) values.put(child(e.getKey()).path, e.getValue());
        return write(values);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Watch w = new Watch(path, listener);
        watches.add(w);
        w.tell();
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        watches.removeIf(w -> w.path.equals(path) && w.listener == listener);
    }

    private static Task<Void> write(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet())
            root = (Map<String, Object>) with(root, e.getKey().split("/"), 0, plain(e.getValue()));
        for (Watch w : watches) w.tell();
        // The Task is already complete and the listener calls are already queued when it returns,
        // whereas Firebase completes it only once the server has accepted the write.
        return Tasks.forResult(null);
    }

    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> m = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        m.put(keys[i], with(m.get(keys[i]), keys, i + 1, value));
        return m;
    }

    private static Object plain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        Map<String, Object> m = new TreeMap<>();
        try {
            if (v instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), plain(e.getValue()));
            } else {
                for (Method g : v.getClass().getMethods()) {
                    String n = g.getName();
                    int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (prefix > 0 && n.length() > prefix && g.getParameterTypes().length == 0
                            && !Modifier.isStatic(g.getModifiers()) && g.getDeclaringClass() != Object.class)
                        m.put(property(n.substring(prefix)), plain(g.invoke(v)));
                }
                for (Field f : v.getClass().getFields())
                    if (!Modifier.isStatic(f.getModifiers())) m.put(f.getName(), plain(f.get(v)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        m.values().removeIf(x -> x == null);
        return m;
    }

    static String property(String name) {
        char[] c = name.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    private static final class Watch {
        final String path;
        final ChildEventListener listener;
        Map<String, Object> seen = Collections.emptyMap();

        Watch(String path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void tell() {
            Object node = root;
            if (!path.isEmpty())
                for (String k : path.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
            Map<String, Object> now = node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
            Handler main = new Handler(Looper.getMainLooper());
            String prev = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                Object old = seen.get(e.getKey());
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                String p = prev;
                if (old == null) main.post(() -> listener.onChildAdded(s, p));
                else if (!old.equals(e.getValue())) main.post(() -> listener.onChildChanged(s, p));
                prev = e.getKey();
            }
            for (Map.Entry<String, Object> e : seen.entrySet())
                if (!now.containsKey(e.getKey())) {
                    DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                    main.post(() -> listener.onChildRemoved(s));
                }
            seen = now;
        }
    }
}
