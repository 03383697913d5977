/*
 * Times intervals on the client's tick counter. recordStart and recordStop stamp the current tick,
 * and both checks use a four-tick window.
 */
package squire.bandos.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

@Singleton
public class TickTimer
{
	private static int[] CONSTANTS;

	private int startTick;

	private int stopTick;
	private int currentTick()
	{
		return Static.getClient().getTickCount();
	}

	private static boolean isNonZero(final int value) {
        return value != 0;
    }

	private static void initConstants() {
        CONSTANTS = new int[3];
        CONSTANTS[0] = 4;
        CONSTANTS[1] = 1;
        CONSTANTS[2] = 0;
    }

	public boolean hasElapsed()
	{
		// Measures from whichever stamp is later.
		return isGreaterOrEqual(currentTick() - Math.max(stopTick, startTick), CONSTANTS[0]);
	}

	private static boolean isGreaterOrEqual(final int left, final int right) {
        return left >= right;
    }

	public void recordStop()
	{
		stopTick = currentTick();
	}

	public void recordStart()
	{
		startTick = currentTick();
	}

	static {
        initConstants();
    }

	public boolean isStopped()
	{
		int stopOffset = currentTick() - stopTick;

		// Needs four ticks since start, and a stop either on this tick or at least four ticks
		// back. For example, with start 100 and stop 103, the result is false at tick 105 and true
		// at tick 107.
		return isGreaterOrEqual(currentTick() - startTick, CONSTANTS[0]) && (!isNonZero(stopOffset) || isGreaterOrEqual(stopOffset, CONSTANTS[0]));
	}
}
