// Stand-in for the game client's scripting extension (not the real one): a plain version that lets the plug-in run here.
package net.unethicalite.api.magic;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class SpellBook
{
	public enum Standard
	{
		BONES_TO_PEACHES(60),
		HIGH_LEVEL_ALCHEMY(55);

		private final int level;

		Standard(int level)
		{
			this.level = level;
		}

		public boolean canCast()
		{
			return Skills.getBoostedLevel(Skill.MAGIC) >= level;
		}
	}
}
