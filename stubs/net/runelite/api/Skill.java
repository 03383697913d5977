// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api;

public enum Skill
{
	HITPOINTS,
	RANGED,
	MAGIC
}
