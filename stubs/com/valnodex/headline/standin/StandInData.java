/*
 * Reads standin-data.txt, skipping blank and # lines and emptying "-" fields; setting lines fill a
 * name-to-value map, other lines are listed under their first field, and all, setting and text
 * read back those maps.
 */
package com.valnodex.headline.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers (see StandInServer): the data it ships, read from
 * standin-data.txt beside this class (one record a line, tab-separated, the first field names the
 * kind of record).
 */
final class StandInData {

    final Map<String, String> settings = new HashMap<>();
    final Map<String, List<String[]>> records = new HashMap<>();

    static StandInData load() throws IOException {
        StandInData data = new StandInData();
        try (InputStream in = StandInData.class.getResourceAsStream("standin-data.txt")) {
            if (in == null) {
                throw new IOException("standin-data.txt is not on the class path");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = "-".equals(fields[i]) ? "" : fields[i];
                }
                if ("setting".equals(fields[0])) {
                    data.settings.put(fields[1], fields[2]);
                } else {
                    List<String[]> list = data.records.get(fields[0]);
                    if (list == null) {
                        list = new ArrayList<>();
                        data.records.put(fields[0], list);
                    }
                    list.add(fields);
                }
            }
        }
        return data;
    }

    List<String[]> all(String kind) {
        List<String[]> list = records.get(kind);
        return list != null ? list : new ArrayList<String[]>();
    }

    int setting(String name) {
        return Integer.parseInt(settings.get(name));
    }

    String text(String name) {
        return settings.get(name);
    }
}
