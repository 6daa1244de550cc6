// Stand-in for Bukkit's Command: the command that a player typed, by its plugin.yml name.
package org.bukkit.command;

public class Command
{
	private final String name;

	public Command(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
