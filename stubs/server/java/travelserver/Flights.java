// Part of the stand-in travel SOAP server, written for this project: flight search
// (GetFlightAvailibility), re-pricing (VerifyFlightDetail), fare rules (GetFareRule) and additional
// services with seat maps (GetAdditionalServices), computed from the schedule, cabin, fare and service
// data. Search and verify answers use the app's bracket-table format.
package travelserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Flights {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    static final String[] TYPES = {"Adult", "Child", "Infant"};
    static final String[] PARTS = {"BaseFare", "Tax", "FuelCharges", "PassengerServiceFee", "TransactionFee", "ServiceCharges",
            "AirportTax", "AirportDevelopmentFee", "CuteFee", "ConvenienceFee", "SkyCafeMeals", "SGST", "CGST", "IGST"};
    static final String FLIGHT_KEYS = "FlightIndex,SrNo,AirlineCode,FlightNo,FromAirportCode,ToAirportCode,DepDate,DepTime,"
            + "ArrDate,ArrTime,FlightTime,FlightClass,MainClass,FareType,FlightRemarks,Stops";
    static final String VERIFIED_KEYS = "SrNo,TrackNo,FlightIndex,AirlineCode,FlightNo,FromAirportCode,ToAirportCode,DepDate,"
            + "DepTime,ArrDate,ArrTime,FlightTime,FlightClass,MainClass,FareType,AgencyCharge,TotalAmount,IsDOBMandatory,"
            + "IsPassportNoMandatory,IsPassportExpDateMandatory,IsNationalityMandatory,IsPICountryMandatory,IsGSTMandatory";
    static final String REF_KEYS = "FlightIndex,FareIndex,TrackNo,SrNo,ServiceCharge,ServiceTax,TDSAmount,"
            + "TotalFlightCommissionAmount,TotalAmount,AgencyCharge";
    static final String FARE_KEYS;
    static final int MAX_CONNECTIONS = 8, MAX_ROUND_TRIPS = 50;

    static {
        StringBuilder sb = new StringBuilder("FlightFareIndex,FlightIndex");
        for (String part : PARTS) for (String type : TYPES) sb.append(',').append(type).append(part);
        FARE_KEYS = sb.append(",SGST,CGST,IGST,ServiceCharge,ServiceTax,TDSAmount,TotalFlightCommissionAmount,AgencyCharge,")
                .append("TotalAmount,FlightTotalAmnt,Status,Baggage").toString();
    }

    /** One flight of the schedule on one date (local times at its airports). */
    static final class Leg {
        final Map<String, String> schedule;
        final LocalDateTime dep, arr;
        final int minutes;
        private final ZoneOffset depZone, arrZone;

        Leg(Data data, Map<String, String> schedule, LocalDate date) {
            this.schedule = schedule;
            minutes = Integer.parseInt(schedule.get("Minutes"));
            depZone = ZoneOffset.of(data.airport(from()).get("UtcOffset"));
            arrZone = ZoneOffset.of(data.airport(to()).get("UtcOffset"));
            dep = date.atTime(LocalTime.parse(schedule.get("DepTime")));
            arr = dep.atOffset(depZone).plusMinutes(minutes).withOffsetSameInstant(arrZone).toLocalDateTime();
        }

        String airline() { return schedule.get("Airline"); }
        String flightNo() { return schedule.get("FlightNo"); }
        String from() { return schedule.get("From"); }
        String to() { return schedule.get("To"); }
        long depEpoch() { return dep.toEpochSecond(depZone) / 60; }
        long arrEpoch() { return arr.toEpochSecond(arrZone) / 60; }

        /** ServiceFlightKey: airline, flight, airports and date (letters and digits only). */
        String key() {
            return airline() + flightNo() + from() + to() + dep.format(DateTimeFormatter.ofPattern("ddMMyyyy"));
        }
    }

    /** One priced itinerary of one direction: its legs, fare family and the passengers it was priced for. */
    static final class Fare {
        final List<Leg> legs;
        final Map<String, String> cabin, family;
        final int[] pax;
        final boolean special, domestic;
        final Map<String, Long> parts = new LinkedHashMap<>();
        final long[] perPax = new long[3], basePerPax = new long[3];
        long total, commission, tds;
        String trackNo, flightIndex, srNo;

        Fare(List<Leg> legs, Map<String, String> cabin, Map<String, String> family, int[] pax, boolean special, boolean domestic) {
            this.legs = legs;
            this.cabin = cabin;
            this.family = family;
            this.pax = pax;
            this.special = special;
            this.domestic = domestic;
        }

        Leg first() { return legs.get(0); }
        Leg last() { return legs.get(legs.size() - 1); }
        long base() { return parts.get("AdultBaseFare") + parts.get("ChildBaseFare") + parts.get("InfantBaseFare"); }

        /** Cancellation charge of one passenger of that type: the base fare when non-refundable. */
        long cancelCharge(int type) {
            if ("N".equalsIgnoreCase(family.get("FareType"))) return basePerPax[type];
            return Math.min(perPax[type], Long.parseLong(family.get("CancelCharge")));
        }
    }

    private final Store store;
    private final Data data;

    Flights(Store store) {
        this.store = store;
        this.data = store.data;
    }

    // ---- GetFlightAvailibility

    String search(Req r) {
        String root = "GetFlightAvailibilityResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        int[] pax = {r.num("NoofAdult", -1), r.num("NoofChild", -1), r.num("NoofInfant", -1)};
        if (pax[0] < 1 || pax[1] < 0 || pax[2] < 0 || pax[0] + pax[1] > 9 || pax[2] > pax[0])
            return Req.coded(root, "SRC01", "Invalid number of passengers");
        String from = r.get("FromAirportCode").toUpperCase(Locale.ROOT), to = r.get("ToAirportCode").toUpperCase(Locale.ROOT);
        if (data.airport(from) == null || data.airport(to) == null || from.equals(to))
            return Req.coded(root, "SRC02", "Invalid origin or destination");
        LocalDate dep = Store.date(r.get("DepartureDate"));
        if (dep == null || dep.isBefore(LocalDate.now())) return Req.coded(root, "SRC03", "Invalid departure date");
        boolean round = "2".equals(r.get("TripType"));
        LocalDate ret = round ? Store.date(r.get("ReturnDate")) : null;
        if (round && (ret == null || ret.isBefore(dep))) return Req.coded(root, "SRC04", "Invalid return date");
        List<Map<String, String>> cabins = cabins(r.get("FlightClass"));
        Set<String> airlines = new HashSet<>();
        for (String code : r.get("PreferedAirlines").toUpperCase(Locale.ROOT).split("[\\s,;|]+")) if (!code.isEmpty()) airlines.add(code);
        boolean domestic = data.domestic(from, to), special = round && domestic && "1".equals(r.get("SpecialFare"));

        List<Fare> found = new ArrayList<>();
        List<Fare> onward = fares(from, to, dep, cabins, airlines, pax, special, domestic);
        if (!round) {
            int k = 0;
            for (Fare f : onward) name(s, f, "0~" + s.nextIndex(), ++k + "O", String.valueOf(++store.lastTrackNo), found);
        } else {
            List<Fare[]> pairs = new ArrayList<>();
            List<Fare> back = fares(to, from, ret, cabins, airlines, pax, special, domestic);
            for (Fare o : onward)
                for (Fare b : back)
                    if (o.family == b.family && (!special || o.first().airline().equals(b.first().airline()))
                            && b.first().depEpoch() >= o.last().arrEpoch() + 120) pairs.add(new Fare[]{o, b});
            pairs.sort(Comparator.<Fare[]>comparingLong(p -> p[0].total + p[1].total)
                    .thenComparing(p -> p[0].first().dep).thenComparing(p -> p[1].first().dep));
            int k = 0;
            for (Fare[] p : pairs.subList(0, Math.min(MAX_ROUND_TRIPS, pairs.size()))) {
                String index = s.nextIndex(), track = String.valueOf(++store.lastTrackNo);
                k++;
                name(s, price(p[0].legs, p[0].cabin, p[0].family, pax, special), "0~" + index, k + "O", track, found);
                name(s, price(p[1].legs, p[1].cabin, p[1].family, pax, special), "1~" + index, k + "R", track + "R", found);
            }
        }
        if (found.isEmpty()) return Req.coded(root, "NOFLT", "No flights found");

        List<String> flights = new ArrayList<>(), fareRows = new ArrayList<>(), refs = new ArrayList<>(), names = new ArrayList<>();
        Set<String> codes = new LinkedHashSet<>();
        for (Fare f : found) {
            for (Leg leg : f.legs) {
                flights.add(row(f.flightIndex, f.srNo, leg.airline(), leg.flightNo(), leg.from(), leg.to(), leg.dep.format(Data.DATE),
                        leg.dep.format(TIME), leg.arr.format(Data.DATE), leg.arr.format(TIME), leg.minutes, f.family.get("BookingClass"),
                        f.cabin.get("Cabin"), f.family.get("FareType"), (f.special ? "Special" : "") + f.family.get("FareName"), f.legs.size() - 1));
                codes.add(leg.airline());
            }
            fareRows.add(fareRow(f, "Ok"));
            refs.add(row(f.flightIndex, f.flightIndex, f.trackNo, f.srNo, 0, 0, f.tds, f.commission, f.total, 0));
        }
        for (String code : codes) names.add(row(code, data.airlineName(code)));
        return "<" + root + ">\n" + table("FlightDetails", FLIGHT_KEYS, flights) + "\n" + table("FareDetails", FARE_KEYS, fareRows)
                + "\n" + table("FlightFareRef", REF_KEYS, refs) + "\n" + table("AirlineList", "AirlineCode,AirlineName", names)
                + "\n</" + root + ">";
    }

    private void name(Store.Session s, Fare f, String index, String srNo, String trackNo, List<Fare> found) {
        f.flightIndex = index;
        f.srNo = srNo;
        f.trackNo = trackNo;
        s.fares.put(trackNo, f);
        found.add(f);
    }

    /** Cabins selected by the request's class code (empty or ALL = every cabin). */
    private List<Map<String, String>> cabins(String code) {
        List<Map<String, String>> list = new ArrayList<>();
        String c = code.trim().toUpperCase(Locale.ROOT);
        for (Map<String, String> cabin : data.cabins)
            if (c.isEmpty() || c.equals("ALL") || Arrays.asList(cabin.get("ClassCodes").toUpperCase(Locale.ROOT).split(" ")).contains(c))
                list.add(cabin);
        return list;
    }

    /** Every priced fare (itinerary x fare family) from one airport to another on a date. */
    private List<Fare> fares(String from, String to, LocalDate date, List<Map<String, String>> cabins, Set<String> airlines,
                             int[] pax, boolean special, boolean domestic) {
        List<List<Leg>> itineraries = new ArrayList<>(), connections = new ArrayList<>();
        long min = (long) data.num("MinLayoverMinutes"), max = (long) data.num("MaxLayoverMinutes");
        for (Map<String, String> first : data.schedules) {
            if (!first.get("From").equals(from) || !operates(first, date) || !airlines.isEmpty() && !airlines.contains(first.get("Airline")))
                continue;
            Leg leg = new Leg(data, first, date);
            if (leg.depEpoch() < nowMinutes()) continue; // already departed
            if (first.get("To").equals(to)) {
                itineraries.add(Arrays.asList(leg));
                continue;
            }
            if (domestic && !data.domestic(from, first.get("To"))) continue; // no foreign stop on a domestic trip
            for (Map<String, String> second : data.schedules) {
                if (!second.get("From").equals(first.get("To")) || !second.get("To").equals(to)
                        || !second.get("Airline").equals(first.get("Airline"))) continue;
                for (int day = 0; day <= 1; day++) {
                    LocalDate d = leg.arr.toLocalDate().plusDays(day);
                    if (!operates(second, d)) continue;
                    Leg next = new Leg(data, second, d);
                    long layover = next.depEpoch() - leg.arrEpoch();
                    if (layover >= min && layover <= max) connections.add(Arrays.asList(leg, next));
                }
            }
        }
        connections.sort(Comparator.comparingLong(l -> l.get(1).arrEpoch() - l.get(0).depEpoch()));
        itineraries.addAll(connections.subList(0, Math.min(MAX_CONNECTIONS, connections.size())));
        itineraries.sort(Comparator.comparing(l -> l.get(0).dep));
        List<Fare> list = new ArrayList<>();
        for (List<Leg> legs : itineraries)
            for (Map<String, String> cabin : cabins) {
                boolean sold = true;
                for (Leg leg : legs) sold &= Arrays.asList(leg.schedule.get("Cabins").split(" ")).contains(cabin.get("Cabin"));
                if (!sold) continue;
                for (Map<String, String> family : data.fares)
                    if (family.get("Cabin").equals(cabin.get("Cabin"))) list.add(price(legs, cabin, family, pax, special));
            }
        return list;
    }

    static long nowMinutes() {
        return System.currentTimeMillis() / 60000;
    }

    private static boolean operates(Map<String, String> schedule, LocalDate date) {
        String days = schedule.get("Days");
        return days.equalsIgnoreCase("Daily") || days.indexOf((char) ('0' + date.getDayOfWeek().getValue())) >= 0;
    }

    /** Prices an itinerary for the passengers: every amount is a total over the passengers of its type. */
    Fare price(List<Leg> legs, Map<String, String> cabin, Map<String, String> family, int[] pax, boolean special) {
        boolean domestic = data.domestic(legs.get(0).from(), legs.get(legs.size() - 1).to());
        Fare f = new Fare(legs, cabin, family, pax, special, domestic);
        double base = 0;
        for (Leg leg : legs) base += Double.parseDouble(leg.schedule.get("BaseFare"));
        if (legs.size() > 1) base = base * data.num("ConnectionFarePercent") / 100;
        base *= Double.parseDouble(family.get("Multiplier"));
        if (special) base = base * (100 - data.num("SpecialRoundTripDiscountPercent")) / 100;
        double[] share = {100, data.num("ChildFarePercent"), data.num("InfantFarePercent")};
        long fuel = Math.round(data.num(domestic ? "FuelPerLegDomestic" : "FuelPerLegInternational")) * legs.size();
        long fee = Math.round(data.num("PassengerServiceFeePerLeg")) * legs.size();
        for (String part : PARTS) for (String type : TYPES) f.parts.put(type + part, 0L);
        for (int t = 0; t < 3; t++) {
            long b = Math.round(base * share[t] / 100), tax = Math.round(b * data.num("TaxPercent") / 100);
            long fu = t == 2 ? 0 : fuel, psf = t == 2 ? 0 : fee;
            f.basePerPax[t] = b;
            f.perPax[t] = b + tax + fu + psf;
            f.parts.put(TYPES[t] + "BaseFare", b * pax[t]);
            f.parts.put(TYPES[t] + "Tax", tax * pax[t]);
            f.parts.put(TYPES[t] + "FuelCharges", fu * pax[t]);
            f.parts.put(TYPES[t] + "PassengerServiceFee", psf * pax[t]);
            f.total += f.perPax[t] * pax[t];
        }
        f.commission = Math.round(f.base() * data.num("CommissionPercent") / 100);
        f.tds = Math.round(f.commission * data.num("TdsPercent") / 100);
        return f;
    }

    private String fareRow(Fare f, String status) {
        List<Object> values = new ArrayList<>(Arrays.<Object>asList(f.flightIndex, f.flightIndex));
        values.addAll(f.parts.values());
        values.addAll(Arrays.<Object>asList(0, 0, 0, 0, 0, f.tds, f.commission, 0, f.total, f.total, status, f.family.get("Baggage")));
        return row(values.toArray());
    }

    private static String row(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) sb.append(sb.length() == 0 ? "" : ",").append(v);
        return sb.toString();
    }

    /** A bracket table: {@code <Name>[[keys],\n[values],...]</Name>}. */
    private static String table(String name, String keys, List<String> rows) {
        StringBuilder sb = new StringBuilder("<" + name + ">[[" + keys + "]");
        for (String row : rows) sb.append(",\n[").append(row).append(']');
        return sb.append("]</").append(name).append('>').toString();
    }

    // ---- VerifyFlightDetail

    String verify(Req r) {
        String root = "VerifyFlightDetailResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.error(root, "SES01", "Session expired. Please login again");
        List<Fare> list = new ArrayList<>();
        for (String track : tracks(r.get("TrackNo"))) {
            Fare f = s.fares.get(track);
            if (f == null) return Req.error(root, "FARE01", "Selected fare is no longer available. Please search again");
            list.add(f);
        }
        if (list.isEmpty()) return Req.error(root, "FARE01", "Selected fare is no longer available. Please search again");
        List<String> flights = new ArrayList<>(), fareRows = new ArrayList<>();
        for (Fare old : list) {
            Fare f = price(old.legs, old.cabin, old.family, old.pax, old.special);
            f.flightIndex = old.flightIndex;
            f.srNo = old.srNo;
            f.trackNo = old.trackNo;
            s.fares.put(f.trackNo, f);
            s.verified.add(f.trackNo);
            String intl = f.domestic ? "No" : "Yes";
            for (Leg leg : f.legs)
                flights.add(row(f.srNo, f.trackNo, f.flightIndex, leg.airline(), leg.flightNo(), leg.from(), leg.to(),
                        leg.dep.format(Data.DATE), leg.dep.format(TIME), leg.arr.format(Data.DATE), leg.arr.format(TIME), leg.minutes,
                        f.family.get("BookingClass"), f.cabin.get("Cabin"), f.family.get("FareType"), 0, f.total, intl, intl, intl,
                        intl, intl, "No"));
            fareRows.add(fareRow(f, f.total == old.total ? "Ok" : "Change"));
        }
        return "<" + root + ">\n" + table("FlightDetails", VERIFIED_KEYS, flights) + "\n" + table("FareDetails", FARE_KEYS, fareRows)
                + "\n</" + root + ">";
    }

    /** The TrackNo values of a request ("a" or "a,b"), without repeats. */
    static List<String> tracks(String text) {
        List<String> list = new ArrayList<>();
        for (String t : text.split(",")) if (!t.trim().isEmpty() && !list.contains(t.trim())) list.add(t.trim());
        return list;
    }

    /** The fare of a TrackNo plus, for a round-trip fare, its return half (TrackNo + "R"). */
    static List<Fare> withReturn(Store.Session s, Fare f) {
        List<Fare> list = new ArrayList<>(Arrays.asList(f));
        Fare back = s.fares.get(f.trackNo + "R");
        if (back != null) list.add(back);
        return list;
    }

    // ---- GetFareRule

    String fareRule(Req r) {
        String root = "GetFareRuleResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        Fare fare = s.fares.get(r.get("TrackNo"));
        if (fare == null) return Req.coded(root, "FARE01", "Fare rules are not available for this fare");
        StringBuilder html = new StringBuilder();
        for (Fare f : withReturn(s, fare)) {
            Map<String, String> fam = f.family;
            html.append("<b>").append(f.first().from()).append(" to ").append(f.last().to()).append(": ");
            for (Leg leg : f.legs) html.append(leg.airline()).append(' ').append(leg.flightNo()).append(' ');
            html.append(fam.get("FareName")).append(" (").append(fam.get("BookingClass")).append(")</b><br/>");
            for (Map<String, String> rule : data.fareRules)
                if (rule.get("FareName").equals(fam.get("FareName"))) html.append(rule.get("Rule")).append("<br/>");
            html.append("N".equalsIgnoreCase(fam.get("FareType"))
                    ? "Cancellation: non-refundable fare - only taxes and fees are refunded<br/>"
                    : "Cancellation charge: Rs " + fam.get("CancelCharge") + " per passenger<br/>");
            html.append("Date change charge: Rs ").append(fam.get("ChangeCharge")).append(" per passenger plus fare difference<br/>");
            html.append("Check-in baggage: ").append(fam.get("Baggage")).append(" per passenger<br/><br/>");
        }
        return "<" + root + "><Farerules><![CDATA[" + html + "]]></Farerules></" + root + ">";
    }

    // ---- GetAdditionalServices

    String services(Req r) {
        String root = "GetAdditionalServicesResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        Fare fare = s.fares.get(r.get("TrackNo"));
        if (fare == null) return Req.coded(root, "FARE01", "Services are not available for this fare");
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (Fare f : withReturn(s, fare))
            for (Leg leg : f.legs) {
                for (Map<String, String> svc : data.services)
                    if (!svc.get("Type").equals("Seat") && region(svc, f.domestic))
                        sb.append(ssr(leg, svc.get("Code"), svc.get("Name"), svc.get("Amount"), svc.get("Type")));
                Map<String, String[]> seats = seatMap(leg, f);
                StringBuilder cells = new StringBuilder();
                int row = 0;
                for (String layoutRow : layoutRows(f.cabin)) {
                    row++;
                    cells.setLength(0);
                    for (String seat : layoutRow.split(" ", -1)) {
                        if (cells.length() > 0) cells.append("##");
                        String[] info = seats.get(seat);
                        cells.append(info == null ? " " : row + "|" + seat + "|" + info[0] + "|" + info[1] + "|" + info[0]);
                    }
                    sb.append(ssr(leg, "ROW" + row, cells.toString(), "0", "Seat"));
                }
            }
        return sb.append("\n</").append(root).append('>').toString();
    }

    private static String ssr(Leg leg, String code, String name, String amount, String type) {
        return "\n<SSRResponse>" + Req.el("FromAirportCode", leg.from()) + Req.el("ToAirportCode", leg.to()) + Req.el("ServiceCode", code)
                + Req.el("ServiceName", name) + Req.el("Amount", amount) + Req.el("ServiceFlightKey", leg.key())
                + Req.el("Type", type) + "</SSRResponse>";
    }

    static boolean region(Map<String, String> svc, boolean domestic) {
        String region = svc.get("Region");
        return region.equalsIgnoreCase("All") || region.equalsIgnoreCase(domestic ? "Domestic" : "International");
    }

    /** Seat numbers of each row, "" for an aisle, separated by spaces (e.g. "1A 1B 1C  1D 1E 1F"). */
    private static List<String> layoutRows(Map<String, String> cabin) {
        List<String> rows = new ArrayList<>();
        String layout = cabin.get("SeatLayout");
        for (int row = 1; row <= Integer.parseInt(cabin.get("SeatRows")); row++) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < layout.length(); i++) sb.append(i == 0 ? "" : " ").append(layout.charAt(i) == '-' ? "" : row + "" + layout.charAt(i));
            rows.add(sb.toString());
        }
        return rows;
    }

    /**
     * Seat number to {type, price} for one leg: PRE in the premium rows, WAS at windows and aisles,
     * OTR otherwise; OCS (occupied) for seats booked on this server and about a fifth of the others.
     */
    Map<String, String[]> seatMap(Leg leg, Fare f) {
        Set<String> taken = new HashSet<>();
        for (Bookings.Booking b : store.bookings)
            for (Bookings.Service svc : b.services)
                if (svc.type.equals("Seat") && svc.leg.key().equals(leg.key()) && !b.cancelled.contains(svc.pax + ":" + svc.direction))
                    taken.add(svc.code);
        List<String> premium = Arrays.asList(f.cabin.get("PremiumRows").split(" "));
        String layout = f.cabin.get("SeatLayout");
        Map<String, String[]> seats = new LinkedHashMap<>();
        int row = 0;
        for (String layoutRow : layoutRows(f.cabin)) {
            row++;
            String[] cells = layoutRow.split(" ", -1);
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].isEmpty()) continue;
                boolean edge = i == 0 || i == cells.length - 1 || layout.charAt(i - 1) == '-' || layout.charAt(i + 1) == '-';
                String type = premium.contains(String.valueOf(row)) ? "PRE" : edge ? "WAS" : "OTR";
                if (taken.contains(cells[i]) || new Random((leg.key() + cells[i]).hashCode()).nextInt(100) < 20) type = "OCS";
                String price = "0";
                for (Map<String, String> svc : data.services)
                    if (svc.get("Type").equals("Seat") && svc.get("Code").equals(type) && region(svc, f.domestic)) price = svc.get("Amount");
                seats.put(cells[i], new String[]{type, price});
            }
        }
        return seats;
    }
}
