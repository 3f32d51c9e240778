// Stand-in for the travel web service's master data, written for this project: loads the
// pipe-separated text files of stubs/server/data (lines starting with '#' are comments, the first
// other line is the header).
package travelserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    final File dir;
    final List<Map<String, String>> agents, airports, airlines, countries, states, cities, banks, schedules,
            cabins, fares, fareRules, services, banners, gateways;
    final Map<String, String> settings = new LinkedHashMap<>();

    Data(File dir) throws IOException {
        this.dir = dir;
        agents = table("agents");
        airports = table("airports");
        airlines = table("airlines");
        countries = table("countries");
        states = table("states");
        cities = table("cities");
        banks = table("banks");
        schedules = table("schedules");
        cabins = table("cabins");
        fares = table("fares");
        fareRules = table("farerules");
        services = table("services");
        banners = table("banners");
        gateways = table("gateways");
        for (Map<String, String> row : table("settings")) settings.put(row.get("Key"), row.get("Value"));
    }

    private List<Map<String, String>> table(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(new File(dir, name + ".txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    /** First row whose column equals the value (ignoring case), or null. */
    static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> row : rows) if (row.get(column).equalsIgnoreCase(value)) return row;
        return null;
    }

    double num(String key) {
        return Double.parseDouble(settings.get(key));
    }

    static LocalDate date(Map<String, String> row) {
        return LocalDate.parse(row.get("Updated"), DATE);
    }

    Map<String, String> airport(String code) {
        return find(airports, "StationCode", code);
    }

    String airlineName(String code) {
        Map<String, String> row = find(airlines, "AirlineCode", code);
        return row == null ? code : row.get("AirlineName");
    }

    String airportName(String code) {
        Map<String, String> row = airport(code);
        return row == null ? code : row.get("StationName");
    }

    boolean domestic(String from, String to) {
        Map<String, String> a = airport(from), b = airport(to);
        return a != null && b != null && "India".equalsIgnoreCase(a.get("Country")) && "India".equalsIgnoreCase(b.get("Country"));
    }
}
