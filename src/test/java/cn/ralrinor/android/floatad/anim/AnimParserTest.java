package cn.ralrinor.android.floatad.anim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimParserTest {
	final AnimParser p = new AnimParser();

	/**
	 * All four coordinates must match exactly, with a tolerance of 0.
	 */
	static void check(AnimData d, int type, float fromX, float toX, float fromY, float toY, long duration, int repeat) {
		assertEquals(type, d.getType());
		assertArrayEquals(new float[] {fromX, toX, fromY, toY}, new float[] {d.getFromX(), d.getToX(), d.getFromY(), d.getToY()}, 0f);
		assertEquals(duration, d.getDuration());
		assertEquals(repeat, d.getRepeatCount());
	}

	@Test
	public void parsesEachKindOfStep() {
		// opacity fills fromY and toY with 0.5 and leaves both X values at 1.
		check(p.parseStep("o,opacity:0.5,300,2"), 1, 1, 1, 0.5f, 0.5f, 300, 2);
		check(p.parseStep("z,zoomTo:(1#2)->(3#4),100,1"), 2, 1, 2, 3, 4, 100, 1);
		// Non-numeric duration and repeat fall back to 2000 and 1.
		check(p.parseStep("r,rotate:90,x,y"), 3, 0, 0, 90, 90, 2000, 1);
		// move is type 10. The point goes to fromY and toY, and both X values are -1.
		check(p.parseStep("m,move:(10#20),100,3"), 10, -1, -1, 10, 20, 100, 3);
		assertEquals("m", p.parseStep("m,move:(10#20),100,3").getName());
		AnimData sleep = p.parseStep("s,sleep,500,1");
		assertEquals(12, sleep.getType());
		assertEquals(500, sleep.getDuration());
		// An unknown kind, too few fields, or an unknown word each yield null.
		assertNull(p.parseStep("x,spin:1,1,1"));
		assertNull(p.parseStep("x,zoom:2,1"));
		assertNull(p.parseStep("x,nap,1,1"));
	}

	@Test
	public void stopDropsTheShowAfterTheGroups() {
		AnimEngine e = new AnimEngine("s,sleep,100,1");
		e.play(null, null);
		e.stop();
		// A next task time of zero means stop left nothing scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void parsesGroupsAndDropsBadSteps() {
		// "+" joins steps into a group and ";;" separates groups. The empty step, one step of
		// group 0 and the "bad" group are dropped, which leaves two groups.
		List groups = p.parseGroups("a,opacity:1,1,1++b,zoom:2,1,1+c,move:5,1,1;;bad;;s,sleep,1,1");
		assertEquals(2, groups.size());
		assertEquals(2, ((List) groups.get(0)).size());
		assertEquals(12, ((AnimData) ((List) groups.get(1)).get(0)).getType());
		// Blank input yields null, not an empty list.
		assertNull(p.parseGroups(" "));
	}
}
