/*
 * Runnable that posts key and arg through center when run.
 */
package jp.co.ixvomex.solitaire.util;

class NotificationTask implements Runnable {
	String key;
	Object arg;
	MyNotificationCenter center;
	@Override
	public void run() {
		center.postNotification(key, arg);
	}
}
