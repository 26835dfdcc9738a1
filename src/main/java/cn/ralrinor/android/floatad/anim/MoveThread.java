/*
 * Background thread that calls moveStep on a PositionAnimTask up to repeatCount times and stops
 * early once the view reports it is stopped.
 */
package cn.ralrinor.android.floatad.anim;

final class MoveThread extends Thread {

	final PositionAnimTask anim;

	MoveThread(PositionAnimTask anim) {
		super();
		this.anim = anim;
	}

	@Override
	public void run() {
		int repeatCount = anim.repeatCount;
		for (int i = 0; i < repeatCount; i++) {
			if (anim.view.isStopped()) {
				break;
			}
			anim.moveStep();
		}
	}
}
