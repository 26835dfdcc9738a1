package cn.ralrinor.android.floatad.anim;

/**
 * A runnable step that also reports how long it lasts.
 */
public interface SleepTask extends Runnable {
	
	long getDuration();
}
