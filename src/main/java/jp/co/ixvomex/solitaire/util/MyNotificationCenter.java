/*
 * Delivers named notifications to registered objects by reflection. addReceiver files a target and
 * a one-argument Method under a key, and postNotification invokes every method filed under that
 * key with the given object. removeReceiver drops a target from every key. getInstance returns one
 * shared instance created when the class loads, though the public constructor allows more.
 */
package jp.co.ixvomex.solitaire.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MyNotificationCenter {
	static MyNotificationCenter instance = new MyNotificationCenter();
	HashMap<String, ArrayList<Receiver>> receiversByKey;

	public MyNotificationCenter() {
		receiversByKey = new HashMap<String,ArrayList<Receiver>>();
	}
	public static MyNotificationCenter getInstance() {
		return instance;
	}
	/**
	 * 受信者に通知を送る。
	 * @param key キー名（addReceiverと同じ）
	 * @param object 引数（addReceiverのメソッドが1個の引数しか取れないため）
	 */
	public final void postNotification(String key, Object object) {
		// An unknown key does nothing. Receivers run in registration order, and a failing invoke
		// is printed before the loop goes on to the next receiver. A receiver must not add or
		// remove receivers for this key while it runs, because the list is being iterated.
		final ArrayList<Receiver> receivers = receiversByKey.get(key);
		if (receivers != null) {
			String.format("key=%s,receiverCount=%d", key, receivers.size());
			for (Receiver r : receivers) {
				try {
					String.format("key=%s,%s", key, r.target.toString());
					r.method.invoke(r.target, object);
					continue;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				String.format("key=%s", key);
			}
		}
	}

	/**
	 * 受信者を登録する。<br>
	 * 受信者の条件として、メソッドが１個だけの引数を取らなければならない。
	 * @param receiver 受信者
	 * @param method 受信時に呼び出すメソッド
	 * @param key 受信するキー
	 */
	public final void addReceiver(Object receiver, Method method, String key) {
		// There is no duplicate check, so the same target and method added twice are invoked twice
		// per post.
		Receiver r = new Receiver();
		r.target = receiver;
		r.method = method;
		ArrayList<Receiver> listener = receiversByKey.get(key);
		if (listener == null) {
			listener = new ArrayList<Receiver>();
			receiversByKey.put(key, listener);
		}
		listener.add(r);
		
		String.format("key=%s,receiverCount=%d", key, listener.size());
	}
	/**
	 * 受信者の登録を解除する。<br>
	 * @param receiver 受信者オブジェクト
	 */
	public final void removeReceiver(Object receiver) {
		Collection<ArrayList<Receiver>> c = receiversByKey.values();
		// Targets are matched by identity. Matches are gathered in l2 and removed after each
		// list's scan, because removing while iterating an ArrayList throws
		// ConcurrentModificationException. Lists left empty stay in the map.
		ArrayList<Receiver> l2 = new ArrayList<Receiver>();
		for (ArrayList<Receiver> ary : c) {
			for (Receiver r : ary) {
				if (r.target == receiver) {
					l2.add(r);
				}
			}
			for (Receiver rec : l2) {
				ary.remove(rec);
			}
			l2.clear();
		}
	}

	private static class Receiver{
		Object target;
		Method method;
	}
}
