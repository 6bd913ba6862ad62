package jp.co.ixvomex.solitaire.manager;

import android.app.Activity;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * Backs up the file "allPlayedInfo" under key "appFile", and the default shared preferences under
 * "appPref".
 */
public class MyBackupAgent extends BackupAgentHelper {
	private static final String TAG = MyBackupAgent.class.getSimpleName();
	/**
	 * This is a static lock. Code writing the backed-up file should hold it so that backup and
	 * restore never see a partly written file.
	 */
	public static final Object backupLock = new Object();
	public static boolean isRestoring;

	@Override
	public void onCreate() {
		super.onCreate();

		// An arbitrary string used within the BackupAgentHelper implementation
		// to
		// identify the SharedPreference backup data in the archive.
		String prefGroupKey = "appPref";

		// Allocate a helper and install it: Data file

		String prefName = "allPlayedInfo";
		BackupHelper dataHelper = new FileBackupHelper(this, prefName);
		addHelper("appFile", dataHelper);

		// Allocate a helper and install it: Preferences

		prefName = getPackageName() + "_preferences";
		// getPackageName() + "_preferences" is the file name Android uses for default shared
		// preferences.
		BackupHelper prefsHelper = new SharedPreferencesBackupHelper(this, "pref", prefName);
		addHelper(prefGroupKey, prefsHelper);

	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		// Hold the lock while the FileBackupHelper performs backup
		synchronized (backupLock) {
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		// Hold the lock while the FileBackupHelper restores the file
		isRestoring = true;
		synchronized (backupLock) {
			super.onRestore(data, appVersionCode, newState);
		}
	}

	/**
	 * When there is no current activity, the change goes unreported.
	 */
	public static void notifyDataChanged() {
		Activity activity = MyHelpers.currentActivity;
		if (activity != null) {
			BackupManager.dataChanged(activity.getPackageName());
		}
	}
}
