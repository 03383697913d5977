// Stand-in for the game client's API (not the real client): a plain version that lets the plug-in run here.
package net.runelite.api;

import java.util.List;
import java.util.function.Predicate;

import net.unethicalite.client.Static;

public class Item
{
	private final int id;
	private final String name;
	private final int quantity;
	private final List<String> actions;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.actions = List.of(actions);
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public int getSlot()
	{
		return Static.getClient().getInventory().indexOf(this);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return actions.stream().anyMatch(filter);
	}

	/**
	 * Only records the action in the client's log, whereas the library's Item sends it to the game
	 * as a menu action.
	 */
	public void interact(String action)
	{
		Static.getClient().log("interact", this, action);
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().log("interact", this, List.of(identifier, opcode, param0, param1));
	}

	@Override
	public String toString()
	{
		return "Item " + id;
	}
}
