// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api;

public enum MenuAction
{
	WIDGET_TARGET_ON_WIDGET(1);

	private final int id;

	MenuAction(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
