/*
 * Parses the textual animation script into lists of AnimData. Groups are separated by ";;" and
 * steps within a group by one or more '+'. Each step is "name,kind:value,duration,repeat", for
 * example "a1,zoom:1.5,1000,2", or "name,sleep,duration,x". Malformed steps and empty groups are
 * skipped rather than failing the whole script, and numeric fields fall back to defaults.
 */
package cn.ralrinor.android.floatad.anim;

import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnimParser {
	/**
	 * Returns null for a blank script; otherwise it returns a list of non-empty step lists in
	 * script order.
	 */
	public List parseGroups(String animations) {
		if (isBlank(animations))
			return null;
		String[] sources = split(animations, ";;");
		if (sources == null)
			return null;
		int length = sources.length;
		if (length <= 0)
			return null;
		Logger.debugLog("", "getAnimDatas------------------>" + length);
		List result = new ArrayList(length);
		List list = null;
		AnimData step = null;
		for (int i = 0; i < length; i++) {
			if (isBlank(sources[i]))
				continue;
			String[] source = split(sources[i], "\\++");
			if (source == null)
				continue;
			int stepCount = source.length;
			list = new ArrayList(stepCount);
			for (int j = 0; j < stepCount; j++) {
				try {
					// A step that throws leaves step null and is skipped. For example,
					// "a,move:(1#2)->,1000,1" splits into a single part, so reading the second
					// part fails.
					step = parseStep(source[j]);
				} catch (Exception e) {
				}
				if (step == null)
					continue;
				list.add(step);
				step = null;
			}
			if (list.size() > 0) {
				result.add(list);
			} else {
				Logger.debugLog("", "getAnimDatas------------------>result");
			}
			step = null;
			list = null;
		}

		return result;
	}

	public AnimData parseStep(String source) {
		Logger.debugLog("", "build---------->" + source);
		String[] sources = split(source, ",");
		// At least four comma fields are required even for sleep, whose fourth field is not read.
		if (sources == null || sources.length < 4)
			return null;

		String id = sources[0];
		String type = sources[1];
		String[] animSources = split(type, ":");
		if (isBlank(id) || isBlank(type) || animSources == null)
			return null;

		int length = animSources.length;
		if (length <= 0)
			return null;
		// A type with no colon is accepted only as "sleep"; its duration defaults to 2000 ms when
		// the field is not a valid long.
		if (length == 1) {
			String value = animSources[0];
			if ("sleep".equals(value)) {
				long duration = parseLongOr(sources[2], 2000L);
				return new AnimData(12, 0, duration);
			} else {
				return null;
			}
		} else {
			// 获取动画类型
			int animType = getAnimType(animSources[0]);
			// Colon parts beyond the second are ignored.
			if (animType == -1 || isBlank(animSources[1]))
				return null;
			AnimData data = new AnimData();
			data.setName(id);
			if (animSources[1].indexOf("->") == -1) {
				parseToXy(animSources[1], data, animType);
			} else {
				parseFromTo(animSources[1], data);
			}
			long duration = parseLongOr(sources[2], 2000L);
			data.setDuration(duration);
			int repeatCount = parseIntOr(sources[3], 1);
			data.setRepeatCount(repeatCount);
			data.setType(animType);
			return data;
		}
	}

	/**
	 * Handles "from->to" values. With parentheses, "(10#20)->(50#60)" stores 10 and 20 in fromX
	 * and toX and 50 and 60 in fromY and toY, which PositionAnimTask reads as start and end
	 * percentages. Without them, "0.5->1" sets fromX and toX to 0.5 and fromY and toY to 1.
	 */
	private void parseFromTo(String source, AnimData data) {
		Logger.debugLog("", "getFromAndToXy---------->" + source);
		String[] result = split(source, "->");
		if (isBlank(result[0]) || isBlank(result[1]))
			throw new IllegalArgumentException();
		float fromX = 0f;
		float fromY = 0f;
		float toX = 0f;
		float toY = 0f;
		int length = source.length();
		char first = source.charAt(0);
		char last = source.charAt(length - 1);
		if ((first == '(') && (last == ')')) {
			String[] fromPair = split(result[0].substring(1, result[0].length() - 1), "#");
			String[] toPair = split(result[1].substring(1, result[1].length() - 1), "#");
			if (fromPair == null || toPair == null || fromPair.length != 2 || toPair.length != 2)
				throw new IllegalArgumentException();
			Logger.debugLog("", fromPair[0] + "<-------getFromAndToXy from------->" + fromPair[1]);
			Logger.debugLog("", toPair[0] + "<-------getFromAndToXy to  ------->" + toPair[1]);
			fromX = parseFloatOrZero(fromPair[0]);
			toX = parseFloatOrZero(fromPair[1]);
			fromY = parseFloatOrZero(toPair[0]);
			toY = parseFloatOrZero(toPair[1]);
			Logger.debugLog("", fromX + "<-------getFromAndToXy from------->" + toX);
			Logger.debugLog("", fromY + "<-------getFromAndToXy to  ------->" + toY);
		} else {
			fromX = parseFloatOrZero(result[0]);
			toX = parseFloatOrZero(result[0]);
			fromY = parseFloatOrZero(result[1]);
			toY = parseFloatOrZero(result[1]);
		}
		data.setFromX(fromX);
		data.setToX(toX);
		data.setFromY(fromY);
		data.setToY(toY);
	}

	/**
	 * Handles a single target. Without '#', fromX and toX get the start (0 for rotate, 1
	 * otherwise) and fromY and toY get the parsed target, so "zoom:1.5" scales from 1 to 1.5; move
	 * requires the '#' form. "(50#60)" sets the start to -1, meaning the current position, with 50
	 * and 60 as the end.
	 */
	private void parseToXy(String source, AnimData data, int type) {
		Logger.debugLog("", "getToXY---------->" + source);
		int index = source.indexOf('#');
		if (index == -1) {
			if (type == 10) {
				throw new IllegalArgumentException();
			}
			float value = 1f;
			if (type == 3) {
				value = 0f;
			}
			data.setFromX(value);
			data.setToX(value);
			data.setFromY(parseFloatOrZero(source));
			data.setToY(parseFloatOrZero(source));

		} else {
			int length = source.length();
			char first = source.charAt(0);
			char last = source.charAt(length - 1);
			if (first != '(' || last != ')')
				throw new IllegalArgumentException();
			String fromXy = source.substring(1, index);
			String toXy = source.substring(index + 1, length - 1);
			if (isBlank(fromXy) || isBlank(toXy))
				throw new IllegalArgumentException();
			data.setFromX(-1.0f);
			data.setToX(-1.0f);
			data.setFromY(parseFloatOrZero(fromXy));
			data.setToY(parseFloatOrZero(toXy));
		}
	}

	/**
	 * Maps a kind name to its type code: 1 opacity, 2 zoom, 3 rotate, 10 move, 12 sleep, and -1
	 * for anything else; each "...To" spelling maps like its base name.
	 */
	private int getAnimType(String source) {
		int result = -1;
		if ("opacity".equals(source) || "opacityTo".equals(source)) {
			result = 1;
		} else if ("zoom".equals(source) || "zoomTo".equals(source)) {
			result = 2;
		} else if ("rotate".equals(source) || "rotateTo".equals(source)) {
			result = 3;
		} else if ("move".equals(source) || "moveTo".equals(source)) {
			result = 10;
		} else if ("sleep".equals(source)) {
			result = 12;
		}
		return result;
	}

	/**
	 * The separator is a regular expression, and String.split drops trailing empty parts.
	 */
	private String[] split(String source, String r) {
		if (isBlank(source) || isBlank(r))
			return null;
		String[] result;
		result = source.split(r);
		return result;
	}

	private boolean isBlank(String str) {
		return str == null || str.trim().length() <= 0;
	}

	/**
	 * Unparseable text yields 0, so a bad coordinate becomes 0 rather than rejecting the step.
	 */
	private float parseFloatOrZero(String source) {
		float value = 0f;
		try {
			value = Float.parseFloat(source);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 将字符转换成long类型
	 */
	private long parseLongOr(String source, long defaultvalue) {
		long duration;
		try {
			duration = Long.parseLong(source);
		} catch (Exception e) {
			duration = defaultvalue;
		}
		return duration;
	}

	/**
	 * 将字符转换成int类型
	 */
	private int parseIntOr(String source, int defaultvalue) {
		int duration;
		try {
			duration = Integer.parseInt(source);
		} catch (Exception e) {
			duration = defaultvalue;
		}
		return duration;
	}
}
