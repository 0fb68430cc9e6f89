/*
 * Keeps a lazily created singleton holding a stack of live BaseActivity instances in order of
 * addition, where the top is the last one added.
 */
package com.example.xykjsdk;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	private static ActivityManager mInstance;
	private static List<BaseActivity> activities = new ArrayList<BaseActivity>();

	public static ActivityManager getInstance() {
		synchronized (ActivityManager.class) {
			if (null == mInstance) {
				mInstance = new ActivityManager();
			}
		}
		return mInstance;
	}

	public synchronized void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/**
	 * Returns null when the list is empty. Duplicates stay until each copy is removed, since
	 * remove drops only the first match.
	 */
	public synchronized BaseActivity getTopActivity() {
		return ((activities.size() > 0) ? (activities.get(activities
				.size() - 1)) : null);
	}

}
