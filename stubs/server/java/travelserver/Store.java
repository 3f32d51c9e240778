// Part of the stand-in travel SOAP server, written for this project: the server's in-memory state
// (agents and their running balances, login sessions, devices, RDS limit and top-up records, sent
// ticket messages) and the number and date formats shared by the operations.
package travelserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    final Data data;
    final Map<String, Agent> agents = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Integer> subscribers = new LinkedHashMap<>();
    final List<Bookings.Booking> bookings = new ArrayList<>();
    final List<Limit> limits = new ArrayList<>();
    final List<Limit> reverts = new ArrayList<>();
    final List<Map<String, String>> topUps = new ArrayList<>();
    final List<String> outbox = new ArrayList<>();
    final Random random = new Random();
    int lastTrackNo = 50000, lastRefNo = 1000, lastCancelNo = 500, lastRequestId = 900, lastVoucher = 7000;

    Store(Data data) {
        this.data = data;
        for (Map<String, String> row : data.agents) {
            Agent a = new Agent(row);
            agents.put(a.code.toUpperCase(Locale.ROOT), a);
        }
    }

    static final class Agent {
        final String code, password, name, agency, email, mobile, parent;
        double balance;

        Agent(Map<String, String> row) {
            code = row.get("AgentCode");
            password = row.get("Password");
            name = row.get("AgentName");
            agency = row.get("AgencyName");
            email = row.get("Email");
            mobile = row.get("Mobile");
            parent = row.get("ParentCode");
            balance = Double.parseDouble(row.get("Balance"));
        }
    }

    static final class Session {
        final String id;
        final Agent agent;
        int lastIndex;
        final Map<String, Flights.Fare> fares = new HashMap<>();
        final Set<String> verified = new HashSet<>();

        Session(String id, Agent agent) {
            this.id = id;
            this.agent = agent;
        }

        /** Next itinerary number, fixed width so that FlightIndex values never contain one another. */
        String nextIndex() {
            lastIndex = lastIndex % 9999 + 1;
            return String.format(Locale.ROOT, "%04d", lastIndex);
        }
    }

    /** A limit given to a downline agent (or, in reverts, an amount taken back from one). */
    static final class Limit {
        final String requestId;
        final Agent agent, downline;
        final LocalDateTime date;
        final double amount;
        final Map<String, String> details;
        final Limit given;
        double reverted;

        Limit(String requestId, Agent agent, Agent downline, double amount, Map<String, String> details, Limit given) {
            this.requestId = requestId;
            this.agent = agent;
            this.downline = downline;
            this.amount = amount;
            this.details = details;
            this.given = given;
            this.date = LocalDateTime.now();
        }
    }

    Agent agent(String code) {
        return code == null ? null : agents.get(code.trim().toUpperCase(Locale.ROOT));
    }

    Session session(String id) {
        return sessions.get(id);
    }

    Session login(Agent agent) {
        String id = "S" + code(15);
        Session s = new Session(id, agent);
        sessions.put(id, s);
        return s;
    }

    /** Random upper-case letters and digits (no easily confused characters). */
    String code(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static double round2(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** A dd/MM/yyyy date of a request, or null when empty or not a date. */
    static LocalDate date(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : LocalDate.parse(text.trim(), Data.DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the date lies within the optional bounds (null bounds are open). */
    static boolean within(LocalDate date, LocalDate from, LocalDate to) {
        return (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to));
    }
}
