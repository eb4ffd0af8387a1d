/*
 * Tracks live activities in a single process-wide stack so other code can look up, remove or
 * finish them by instance or by class. One lazily created instance is shared by all callers, and
 * entries are added and removed as activities are created and destroyed.
 */
package com.almevel.framework.base.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance
	 * to another thread.
	 */
	private static volatile ActivityManager mInstance;
	/**
	 * Ordered by insertion, so the top of the stack is the most recently added activity.
	 */
	private Stack<Activity> mActivitys = new Stack<>();
	private ActivityManager() {
	}
	public static ActivityManager getInstance ()
	{
		if (mInstance == null) {
			synchronized (ActivityManager.class) {
				if (mInstance == null) {
					mInstance = new ActivityManager();
				}
			}
		}
		return mInstance;
	}
	
	public void addActivity (Activity activity)
	{
		mActivitys.add(activity);
	}
	
	
	
	public void removeActivity (Activity activity)
	{
		mActivitys.remove(activity);
	}	
	
	
	public void removeActivity (Class<? extends Activity> aClass)
	{
		if (mActivitys != null) {
			for (int i = 0, lenght = mActivitys.size(); i < lenght; i++) {
				// Matching is by simple class name only, so classes from different packages that
				// share a name all match.
				if (mActivitys.get(i).getClass().getSimpleName().equals(aClass.getSimpleName())) {
					// Stepping both the index and the bound back after each removal keeps the loop
					// from skipping the element that shifts into slot i.
					mActivitys.remove(i);
					i--;
					lenght--;
				}
			}
		}
	}

	public void finishActivity (Class<? extends Activity> aClass)
	{
		if (mActivitys != null) {
			int size = mActivitys.size();
			for (int i = 0; i < size; i++) {
				// Only the first match is finished; it leaves the stack later through its own
				// onDestroy.
				if (mActivitys.get(i).getClass().getSimpleName().equals(aClass.getSimpleName())) {
					mActivitys.get(i).finish();
					break;
				}
			}			
		}			
	}

	public Activity getCurrentActivity() {
		if (mActivitys != null){
			// Returns the most recently added activity.
			return mActivitys.lastElement();

		}
		return null;
	}

}
