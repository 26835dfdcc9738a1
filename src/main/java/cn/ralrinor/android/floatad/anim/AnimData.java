package cn.ralrinor.android.floatad.anim;

/**
 * One parsed animation step. Type codes from AnimParser: 1 opacity, 2 zoom, 3 rotate, 10 move, 12
 * sleep.
 */
public class AnimData {
	private int type;
	/**
	 * The from/to fields mean different things per type; for opacity and rotate the start is fromX
	 * and the end is toY.
	 */
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	private long duration;
	private int repeatCount;
	/**
	 * Set only through the constructors; no getter reads it.
	 */
	private int order;
	/**
	 * Holds the step id; tasks pass it to the view to pick an image.
	 */
	private String name;

	public AnimData() {
	}

	public AnimData(int type, int order, long duration) {
		this(type, order, duration, null);
	}

	public AnimData(int type, int order, long duration, String name) {
		this.type = type;
		this.order = order;
		this.duration = duration;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns the fromX.
	 */
	public float getFromX() {
		return fromX;
	}

	/**
	 * Returns the fromY.
	 */
	public float getFromY() {
		return fromY;
	}

	/**
	 * Returns the toX.
	 */
	public float getToX() {
		return toX;
	}

	/**
	 * Returns the toY.
	 */
	public float getToY() {
		return toY;
	}

	/**
	 * Returns the duration.
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * Returns the repeatCount.
	 */
	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * Sets the type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Sets the fromX.
	 */
	public void setFromX(float fromX) {
		this.fromX = fromX;
	}

	/**
	 * Sets the fromY.
	 */
	public void setFromY(float fromY) {
		this.fromY = fromY;
	}

	/**
	 * Sets the toX.
	 */
	public void setToX(float toX) {
		this.toX = toX;
	}

	/**
	 * Sets the toY.
	 */
	public void setToY(float toY) {
		this.toY = toY;
	}

	/**
	 * Sets the duration.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Sets the repeatCount.
	 */
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	/**
	 * Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
