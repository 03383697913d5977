// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api.coords;

import java.util.Collection;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Locatable;

public record WorldPoint(int x, int y, int plane) implements Locatable
{
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return this;
	}

	// The larger of the two axis distances; points on other planes are out of reach.
	@Override
	public int distanceTo(Locatable other)
	{
		WorldPoint point = other.getWorldLocation();
		if (point.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(point.x - x), Math.abs(point.y - y));
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
	}

	// There are no instanced regions in the stand-in world, so a point is its own instance copy.
	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint worldPoint)
	{
		return List.of(worldPoint);
	}
}
