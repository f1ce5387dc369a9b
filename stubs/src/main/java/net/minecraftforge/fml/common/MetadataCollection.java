// Stand-in for the host: the mod entries of an mcmod.info file. from() reads the flat string
// fields ("key": "value") of each entry; getMetadataForId() gives the entry of a mod id, with the
// given defaults for the fields the entry lacks.
package net.minecraftforge.fml.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetadataCollection {
	private static final Pattern ENTRY = Pattern.compile("\\{[^{}]*\\}");
	private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	private final List<Map<String, String>> entries = new ArrayList<>();

	public static MetadataCollection from(InputStream stream, String sourceName) {
		MetadataCollection collection = new MetadataCollection();
		if (stream == null) {
			return collection;
		}
		String text;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new LoaderException("Cannot read the metadata of " + sourceName + ": " + e);
		}
		Matcher entry = ENTRY.matcher(text);
		while (entry.find()) {
			Map<String, String> fields = new HashMap<>();
			Matcher field = FIELD.matcher(entry.group());
			while (field.find()) {
				fields.put(field.group(1), field.group(2));
			}
			collection.entries.add(fields);
		}
		return collection;
	}

	public ModMetadata getMetadataForId(String modId, Map<String, Object> extraData) {
		Map<String, String> found = new HashMap<>();
		for (Map<String, String> fields : entries) {
			if (modId.equals(fields.get("modid"))) {
				found = fields;
				break;
			}
		}
		ModMetadata metadata = new ModMetadata();
		metadata.modId = modId;
		metadata.name = value(found, extraData, "name");
		metadata.version = value(found, extraData, "version");
		return metadata;
	}

	private static String value(Map<String, String> fields, Map<String, Object> extraData, String key) {
		String value = fields.get(key);
		if (value == null && extraData != null && extraData.get(key) != null) {
			value = String.valueOf(extraData.get(key));
		}
		return value;
	}
}
