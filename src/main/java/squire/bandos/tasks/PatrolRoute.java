/*
 * Holds a fixed, looping route of nine region tiles on plane 2, plus a separate start tile and end
 * tile, and maps them into the current instance through toWorldPoint. getCurrentPoint finds the
 * route tile or end tile the player stands on exactly, getNextPoint and getUpcomingPoint step
 * forward with wrap-around, and getNearestPoint picks the closest route tile. A per-tile flag
 * marks one tile for callers. All state is static and is filled once in the static block.
 */
package squire.bandos.tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class PatrolRoute {
	private static final RegionPoint startPoint;
	private static final RegionPoint endPoint;
	/**
	 * Maps each route tile to its flag; the keys are the same objects stored in points.
	 */
	private static final HashMap<RegionPoint, Boolean> pointFlags;
	/**
	 * List order is the route order: the next and upcoming points follow it and wrap from the last
	 * entry back to the first.
	 */
	private static final List<RegionPoint> points;
	/**
	 * regionId holds 37399, while the tiles are built with getDefaultRegionId(), which returns
	 * 11347, the same value as regionBase.
	 */
	public static final int regionId;
	public static final int regionBase;
	private static int[] constants;

	static {
		PatrolRoute.initConstants();
		regionId = constants[5];
		regionBase = constants[0];
		startPoint = new RegionPoint(59, 50, 2, PatrolRoute.getDefaultRegionId());
		endPoint = new RegionPoint(57, 57, 2, PatrolRoute.getDefaultRegionId());
		pointFlags = new HashMap<>();
		points = new ArrayList<RegionPoint>();

		// constants[2] is 0, so these tiles are unflagged; only (49, 39) uses constants[4], which
		// is 1, so it is the one flagged tile.
		PatrolRoute.addPoint(51, 54, constants[2] != 0);
		PatrolRoute.addPoint(55, 48, constants[2] != 0);
		PatrolRoute.addPoint(57, 44, constants[2] != 0);
		PatrolRoute.addPoint(51, 48, constants[2] != 0);
		PatrolRoute.addPoint(54, 42, constants[2] != 0);
		PatrolRoute.addPoint(49, 39, constants[4] != 0);
		PatrolRoute.addPoint(57, 47, constants[2] != 0);
		PatrolRoute.addPoint(57, 52, constants[2] != 0);
		PatrolRoute.addPoint(57, 56, constants[2] != 0);
	}

	private static void addPoint(int x, int y, boolean flagged) {
		// constants[1] evaluates to 2 (1 + 1 - 2 + 2), so every route tile is on plane 2, the same
		// plane as the start and end tiles.
		RegionPoint regionPoint = new RegionPoint(x, y, constants[1], PatrolRoute.getDefaultRegionId());
		points.add(regionPoint);
		pointFlags.put(regionPoint, flagged);
	}

	public boolean isCurrentPointFlagged() {
		RegionPoint regionPoint = this.getCurrentPoint();
		// Reference comparison works here because getCurrentPoint returns the endPoint object
		// itself. The end tile has no entry in pointFlags, so both it and null give false.
		if (PatrolRoute.isNotNull(regionPoint) && !PatrolRoute.isSame(regionPoint, endPoint)) {
			return pointFlags.get(regionPoint);
		}
		return constants[2] != 0;
	}

	private static void initConstants() {
		constants = new int[20];
		constants[0] = 11347;
		constants[1] = 1 + "d".length() - 2 + 2;
		constants[2] = 0 ^ 0;
		constants[3] = -1;
		constants[4] = 2 ^ 3;
		constants[5] = 37399;
		constants[6] = 59;
		constants[7] = 50;
		constants[8] = 57;
		constants[9] = 51;
		constants[10] = 54;
		constants[11] = 55;
		constants[12] = 48;
		constants[13] = 44;
		constants[14] = 42;
		constants[15] = 49;
		constants[16] = 39;
		constants[17] = 47;
		constants[18] = 52;
		constants[19] = 56;
	}

	public WorldPoint getNearestPoint() {
		WorldPoint nearest = null;
		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		for (RegionPoint regionPoint : points) {
			WorldPoint candidate = PatrolRoute.toWorldPoint(regionPoint);
			if (PatrolRoute.isNull(candidate))
				continue;
			if (PatrolRoute.isNull(nearest)) {
				nearest = candidate;
				continue;
			}
			// Only a strictly smaller distance replaces the current best, so on a tie the earlier
			// tile in list order wins. Tiles with no instance copy are skipped, and null is
			// returned if none map.
			if (!PatrolRoute.isNegative(PatrolRoute.compareFloats(candidate.distanceTo2DHypotenuse(playerLocation),
					nearest.distanceTo2DHypotenuse(playerLocation))))
				continue;
			nearest = candidate;
		}
		return nearest;
	}

	public RegionPoint getCurrentPoint() {
		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		for (RegionPoint regionPoint : points) {
			WorldPoint pointLocation = PatrolRoute.toWorldPoint(regionPoint);
			// This needs an exact tile match, not proximity; the end tile is checked only after
			// every route tile misses.
			if (!PatrolRoute.isNonZero(playerLocation.equals(pointLocation) ? 1 : 0))
				continue;
			return regionPoint;
		}
		if (PatrolRoute.isNonZero(playerLocation.equals(PatrolRoute.toWorldPoint(endPoint)) ? 1 : 0)) {
			return endPoint;
		}
		return null;
	}

	private static boolean isSame(Object first, Object second) {
		return first == second;
	}

	private static boolean isEqual(int left, int right) {
		return left == right;
	}

	public RegionPoint getNextPoint(RegionPoint regionPoint) {
		int index = points.indexOf(regionPoint);
		// A point not in the list gives index -1 and so null. For the last tile, index 8, (8 + 1)
		// % 9 is 0, which gives the first tile (51, 54).
		if (PatrolRoute.isEqual(index, constants[3])) {
			return null;
		}
		return points.get((index + constants[4]) % points.size());
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	public static int getDefaultRegionId() {
		return constants[0];
	}

	public static boolean isAtEndPoint() {
		return Players.getLocal().getWorldLocation().equals(PatrolRoute.toWorldPoint(endPoint));
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	// Picks the instance copy of the point on the client's plane that is closest to the local player
	public static WorldPoint toWorldPoint(RegionPoint regionPoint) {
		Client client = Static.getClient();
		// Returns null when no instance copy lies on the client's current plane.
		return WorldPoint.toLocalInstance(client, regionPoint.toWorld()).stream()
				.filter(worldPoint -> PatrolRoute.isEqual(worldPoint.getPlane(), client.getPlane()))
				.min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo(Players.getLocal()))).orElse(null);
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isNegative(int value) {
		return value < 0;
	}

	private static int compareFloats(float first, float second) {
		return first < second ? -1 : (first == second ? 0 : 1);
	}

	public RegionPoint getUpcomingPoint() {
		// From the end tile the route restarts at its first tile; otherwise the result is null
		// when the player stands on no route tile.
		if (PatrolRoute.isNonZero(PatrolRoute.isAtEndPoint() ? 1 : 0)) {
			return points.get(constants[2]);
		}
		RegionPoint regionPoint = this.getCurrentPoint();
		int index = points.indexOf(regionPoint);
		if (PatrolRoute.isEqual(index, constants[3])) {
			return null;
		}
		return points.get((index + constants[4]) % points.size());
	}

	public WorldPoint getStartWorldPoint() {
		return PatrolRoute.toWorldPoint(startPoint);
	}

	public WorldPoint getFirstWorldPoint() {
		return PatrolRoute.toWorldPoint(points.get(constants[2]));
	}

	public WorldPoint getEndWorldPoint() {
		return PatrolRoute.toWorldPoint(endPoint);
	}

}
