// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in)
	{
		yaml = new Yaml().load(in);
	}

	/**
	 * A missing key gives the text "null" here, where Bukkit rejects the whole file.
	 */
	public String getName()
	{
		return String.valueOf(yaml.get("name"));
	}

	public String getMain()
	{
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion()
	{
		return String.valueOf(yaml.get("version"));
	}

	public boolean hasCommand(String name)
	{
		return yaml.get("commands") instanceof Map && ((Map<?, ?>) yaml.get("commands")).containsKey(name);
	}
}
