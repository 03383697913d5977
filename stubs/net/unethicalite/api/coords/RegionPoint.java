// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;

// A point given by its region (64 x 64 tiles) and its x and y inside that region.
public record RegionPoint(int x, int y, int plane, int regionId)
{
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public WorldPoint toWorld()
	{
		return new WorldPoint((regionId >> 8 << 6) + x, ((regionId & 0xFF) << 6) + y, plane);
	}

	public static RegionPoint fromWorld(WorldPoint worldPoint)
	{
		int regionId = worldPoint.getX() >> 6 << 8 | worldPoint.getY() >> 6;
		return new RegionPoint(worldPoint.getX() & 63, worldPoint.getY() & 63, worldPoint.getPlane(), regionId);
	}
}
