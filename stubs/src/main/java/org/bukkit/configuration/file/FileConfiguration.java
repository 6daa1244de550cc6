// Stand-in for Bukkit's FileConfiguration: the keys of a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private Map<String, Object> values;

	public FileConfiguration(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
		// Keys are read flat here: a dotted path such as a.b is not looked up inside nested
		// sections as Bukkit does.
		values = new Yaml().load(in);
		in.close();
		if(values == null)
		{
			values = new HashMap<String, Object>();
		}
	}

	public String getString(String path, String def)
	{
		return values.get(path) != null ? String.valueOf(values.get(path)) : def;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(values.get(path));
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		if(values.get(path) instanceof List)
		{
			for(Object value : (List<?>) values.get(path))
			{
				list.add(String.valueOf(value));
			}
		}
		return list;
	}
}
