/*
 * Stand-in for the maker's infrastructure library (catjtibase), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Message catalogs. A catalog named N is the class-path resource /N.properties, read as UTF-8.
 * In a text, /p1 stands for the first argument, /p2 for the second, and so on.
 */
public class CATJTINLS
{
	private static final Map<String, Properties> _catalogs = new HashMap<String, Properties>();

	/** Returns the text of the key, or the key itself when the catalog lacks it; never null. */
	public static String getText(String catalog, String key)
	{
		return getText(catalog, key, null);
	}

	public static String getText(String catalog, String key, String[] args)
	{
		String text = getCatalog(catalog).getProperty(key, key);
		if (args != null)
			for (int i = args.length; i > 0; i--)
				text = text.replace("/p" + i, String.valueOf(args[i - 1]));
		return text;
	}

	private static synchronized Properties getCatalog(String catalog)
	{
		Properties texts = _catalogs.get(catalog);
		if (texts == null)
		{
			texts = new Properties();
			try (InputStream in = CATJTINLS.class.getResourceAsStream("/" + catalog + ".properties"))
			{
				if (in != null)
					texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			catch (Exception e)
			{
				System.err.println("Catalog " + catalog + " not read: " + e);
			}
			_catalogs.put(catalog, texts);
		}
		return texts;
	}
}
