/*
 * Keeps one first-run flag in the app's default shared preferences, read through a getter and
 * written back at once through an editor created in the constructor and reused on every write.
 */
package us.zendevo.Zendevo.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreference {
	public Context context;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor mEditor;
	private String FIRSTTIME = "firsttime";

	public SharedPreference(Context mContext) {
		context = mContext;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mEditor = sharedPreferences.edit();
	}

	public boolean getFirstTime() {
		// An unset key reads as true, so a fresh install counts as a first run until
		// setFirstTime(false) is stored.
		return sharedPreferences.getBoolean(FIRSTTIME,true);
	}
	 
	public void setFirstTime(boolean firstTime) {
		mEditor.putBoolean(FIRSTTIME, firstTime);
		mEditor.commit();
	}
}
