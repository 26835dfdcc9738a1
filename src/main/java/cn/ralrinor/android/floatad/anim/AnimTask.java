/*
 * Animation step: a Runnable that also reports its own length.
 */
package cn.ralrinor.android.floatad.anim;

public interface AnimTask extends Runnable {
	
	long getDuration();
}
