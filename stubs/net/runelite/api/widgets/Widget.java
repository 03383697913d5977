// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api.widgets;

public class Widget
{
	private final WidgetInfo info;

	public Widget(WidgetInfo info)
	{
		this.info = info;
	}

	public WidgetInfo getInfo()
	{
		return info;
	}
}
