// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class Actor implements Locatable
{
	private final String name;
	private WorldPoint worldLocation;
	private int animation = -1;
	private boolean dead;
	private boolean moving;
	private Actor interacting;

	protected Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public void setWorldLocation(WorldPoint worldLocation)
	{
		this.worldLocation = worldLocation;
	}

	public int getAnimation()
	{
		return animation;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public void setInteracting(Actor interacting)
	{
		this.interacting = interacting;
	}

	public void interact(String action)
	{
		Static.getClient().log("interact", this, action);
	}

	// The name is left out: the plug-in hands some actors names that it keeps hidden.
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " at " + worldLocation;
	}
}
