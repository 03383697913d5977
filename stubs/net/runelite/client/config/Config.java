// Stand-in for the game client (not the real client): a plain version that lets the plug-in run here.
package net.runelite.client.config;

public interface Config
{
}
