/*
 * Checks the message catalog against the sources. The first test scans every .java file under
 * src/main/java for getText calls with the catalog name "contentsMerger" and requires each key
 * found to have a non-empty value in contentsMerger.properties. The second test checks that
 * arguments are substituted into two messages.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/** The catalog "contentsMerger" holds every key the sources use, and fills in arguments. */
class ADLMCatalogTest
{
	/**
	 * Captures the second string literal; a key built at run time or passed through a variable is
	 * not seen by the scan.
	 */
	private static final Pattern KEY =
		Pattern.compile("getText\\s*\\(\\s*\"contentsMerger\"\\s*,\\s*\"([^\"]+)\"");

	@Test
	void catalogHoldsEveryKeyOfTheSources() throws Exception
	{
		Set<String> keys = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java")))
		{
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator)
			{
				Matcher m = KEY.matcher(Files.readString(f, StandardCharsets.ISO_8859_1));
				while (m.find())
					keys.add(m.group(1));
			}
		}
		// Guards against a scan that finds almost nothing, for example when the working directory
		// is not the project root, which would let the next check pass with no keys.
		assertTrue(keys.size() > 200, "keys found in the sources: " + keys.size());

		Properties catalog = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/contentsMerger.properties"))
		{
			assertNotNull(in, "contentsMerger.properties is not on the class path");
			catalog.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		Set<String> missing = new TreeSet<>();
		for (String key : keys)
			if (catalog.getProperty(key, "").isEmpty())
				missing.add(key);
		assertTrue(missing.isEmpty(), "missing or empty keys: " + missing);
	}

	@Test
	void argumentsAreFilledIn()
	{
		String text = CATJTINLS.getText("contentsMerger", "019", new String[] { "-bogus" });
		assertNotEquals("019", text);
		// The argument must appear in the text and no "/p1" may be left in it, so the text is the
		// filled message and not the bare key.
		assertTrue(text.contains("-bogus") && !text.contains("/p1"), text);

		text = CATJTINLS.getText("contentsMerger", "101", new String[] { "<v2>", "<v1>", "<n>" });
		assertTrue(text.contains("<v2>") && text.contains("<v1>") && text.contains("<n>") && !text.contains("/p"), text);
	}
}
