// Part of the stand-in travel SOAP server, written for this project: bookings paid from the agent's
// balance (BookTicket), booking history (TicketHistory), cancellation with refund (TicketCancel),
// cancellation history (CancelTicketHistory), ticket e-mail/SMS (EmailSMSTicket, with an in-memory
// outbox standing in for the gateway) and the printable ticket page.
package travelserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Bookings {
    static final class Pax {
        final int seq, type;
        final String title, first, last, dob, passport, passportExp, passportCountry, nationality;

        Pax(Req p, int seq) {
            this.seq = seq;
            String t = p.get("PassengerType").toUpperCase(Locale.ROOT);
            type = t.isEmpty() ? 0 : Math.max(0, "ACI".indexOf(t.charAt(0)));
            title = p.get("Title");
            first = p.get("FirstName");
            last = p.get("LastName");
            dob = p.get("DateOfBirth");
            passport = p.get("PassportNo");
            passportExp = p.get("PassportExpDate");
            passportCountry = p.get("PassportIssuingCountry");
            nationality = p.get("NationalityCountry");
        }

        String typeCode() { return "ACI".substring(type, type + 1); }
        String gender() { return title.matches("(?i)mr|mstr|master") ? "M" : "F"; }
        String name() { return title + " " + first + " " + last; }
    }

    static final class Service {
        final int pax, direction;
        final Flights.Leg leg;
        final String type, code;
        final double amount;

        Service(int pax, int direction, Flights.Leg leg, String type, String code, double amount) {
            this.pax = pax;
            this.direction = direction;
            this.leg = leg;
            this.type = type;
            this.code = code;
            this.amount = amount;
        }
    }

    /** One flight leg of a booking with its 1-based sequence number and direction (0 onward, 1 return). */
    static final class Segment {
        final int seq, direction;
        final boolean main;
        final Flights.Leg leg;
        final Flights.Fare fare;

        Segment(int seq, int direction, boolean main, Flights.Leg leg, Flights.Fare fare) {
            this.seq = seq;
            this.direction = direction;
            this.main = main;
            this.leg = leg;
            this.fare = fare;
        }
    }

    static final class Booking {
        final String refNo;
        final Store.Agent agent;
        final LocalDateTime created = LocalDateTime.now();
        final List<Flights.Fare> fares;
        final List<String> pnrs = new ArrayList<>();
        final List<Pax> pax;
        final List<Service> services;
        final List<Segment> segments = new ArrayList<>();
        final Set<String> cancelled = new HashSet<>();
        final String email, mobile;
        final double total;
        String status = "Booking Succeed";

        Booking(String refNo, Store.Agent agent, List<Flights.Fare> fares, List<Pax> pax, List<Service> services, String email,
                String mobile, double total) {
            this.refNo = refNo;
            this.agent = agent;
            this.fares = fares;
            this.pax = pax;
            this.services = services;
            this.email = email;
            this.mobile = mobile;
            this.total = total;
            for (int d = 0; d < fares.size(); d++)
                for (Flights.Leg leg : fares.get(d).legs)
                    segments.add(new Segment(segments.size() + 1, d, leg == fares.get(d).first(), leg, fares.get(d)));
        }

        boolean domestic() {
            for (Flights.Fare f : fares) if (!f.domestic) return false;
            return true;
        }

        double base() {
            double sum = 0;
            for (Flights.Fare f : fares) sum += f.base();
            return sum;
        }

        double fareTotal() {
            double sum = 0;
            for (Flights.Fare f : fares) sum += f.total;
            return sum;
        }

        boolean matches(String name) {
            for (Pax p : pax) if ((p.first + " " + p.last).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) return true;
            return false;
        }
    }

    static final class Cancellation {
        final String reqNo;
        final Booking booking;
        final LocalDateTime date = LocalDateTime.now();
        final List<int[]> pairs;
        final double refund;

        Cancellation(String reqNo, Booking booking, List<int[]> pairs, double refund) {
            this.reqNo = reqNo;
            this.booking = booking;
            this.pairs = pairs;
            this.refund = refund;
        }
    }

    private final Store store;
    private final Flights flights;
    final List<Cancellation> cancellations = new ArrayList<>();

    Bookings(Store store, Flights flights) {
        this.store = store;
        this.flights = flights;
    }

    // ---- BookTicket

    String book(Req r) {
        String root = "BookTicketResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        List<Flights.Fare> fares = new ArrayList<>();
        for (String track : Flights.tracks(r.get("TrackNo"))) {
            Flights.Fare f = s.fares.get(track);
            if (f == null || !s.verified.contains(track))
                return Req.coded(root, "BK02", "Fare " + track + " is not verified. Please verify the flight again");
            if (!fares.isEmpty() && !Arrays.equals(f.pax, fares.get(0).pax))
                return Req.coded(root, "BK02", "The fares were searched for different passengers");
            fares.add(f);
        }
        if (fares.isEmpty() || fares.size() > 2) return Req.coded(root, "BK02", "Invalid fare reference");
        if (Data.find(store.data.gateways, "PGName", r.get("PGName")) == null)
            return Req.coded(root, "BK06", "Payment option " + r.get("PGName") + " is not available");
        if ("Yes".equalsIgnoreCase(r.get("IsHold"))) return Req.coded(root, "BK08", "Hold booking is not allowed for this agent");

        List<Pax> pax = new ArrayList<>();
        int[] count = new int[3];
        for (Req p : r.all("Passenger")) {
            Pax x = new Pax(p, pax.size() + 1);
            if (x.first.isEmpty() || x.last.isEmpty()) return Req.coded(root, "BK04", "Passenger " + x.seq + " has no name");
            if (!fares.get(0).domestic && x.passport.isEmpty())
                return Req.coded(root, "BK07", "Passport number of " + x.name() + " is required for international travel");
            count[x.type]++;
            pax.add(x);
        }
        if (!Arrays.equals(count, fares.get(0).pax)) return Req.coded(root, "BK04", "Passengers do not match the searched fare");

        double fareTotal = 0, netFares = 0;
        for (Flights.Fare f : fares) {
            fareTotal += f.total;
            netFares += f.total - f.commission + f.tds;   // the net amount the app confirms as payable
        }
        double requested;
        try {
            requested = Double.parseDouble(r.get("TotalAmount"));
        } catch (NumberFormatException e) {
            requested = -1;
        }
        if (Math.abs(requested - fareTotal) > 1) return Req.coded(root, "BK03", "Fare has changed. Please verify the flight again");

        List<Service> services = new ArrayList<>();
        Set<String> seats = new HashSet<>();
        double serviceTotal = 0;
        for (Req a : r.all("AdditionalService")) {
            String type = a.get("Type"), code = a.get("ServiceCode");
            Service svc = null;
            for (int d = 0; d < fares.size() && svc == null; d++)
                for (Flights.Leg leg : fares.get(d).legs)
                    if (leg.key().equals(a.get("ServiceFlightKey"))
                            || leg.from().equals(a.get("FromStationCode")) && leg.to().equals(a.get("ToStationCode"))) {
                        Double price = price(leg, fares.get(d), type, code);
                        if (price != null && (!type.equals("Seat") || seats.add(leg.key() + code)))
                            svc = new Service(a.num("PaxSeqNo", 1), d, leg, type, code, price);
                        break;
                    }
            if (svc == null) return Req.coded(root, "BK05", type + " " + code + " is not available");
            services.add(svc);
            serviceTotal += svc.amount;
        }

        double charge = Store.round2(fareTotal + serviceTotal), payable = Store.round2(netFares + serviceTotal);
        if (s.agent.balance < payable) return Req.coded(root, "BK01", "Insufficient balance");
        s.agent.balance = Store.round2(s.agent.balance - payable);
        Booking b = new Booking("RW" + ++store.lastRefNo, s.agent, fares, pax, services, r.get("Email"), r.get("MobileNo"), charge);
        for (int d = 0; d < fares.size(); d++) b.pnrs.add(store.code(6));
        store.bookings.add(b);
        return "<" + root + "><Response" + Req.attr("RefNo", b.refNo) + Req.attr("Status", b.status) + Req.attr("AirlinePNR", b.pnrs.get(0))
                + Req.attr("TotalAmount", Store.money(charge)) + "/>" + Req.el("RefNo", b.refNo) + Req.el("Status", b.status) + "</" + root + ">";
    }

    /** Price of a meal, baggage or seat service on a leg, or null when not offered (or the seat is taken). */
    private Double price(Flights.Leg leg, Flights.Fare fare, String type, String code) {
        if (type.equals("Seat")) {
            String[] seat = flights.seatMap(leg, fare).get(code);
            return seat == null || seat[0].equals("OCS") ? null : Double.valueOf(seat[1]);
        }
        for (Map<String, String> svc : store.data.services)
            if (svc.get("Type").equals(type) && svc.get("Code").equals(code) && Flights.region(svc, fare.domestic))
                return Double.valueOf(svc.get("Amount"));
        return null;
    }

    private Booking booking(Store.Agent agent, String refNo) {
        for (Booking b : store.bookings) if (b.agent == agent && b.refNo.equalsIgnoreCase(refNo)) return b;
        return null;
    }

    // ---- TicketHistory

    String history(Req r) {
        String root = "TicketHistoryResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (int i = store.bookings.size() - 1; i >= 0; i--) {
            Booking b = store.bookings.get(i);
            if (!filter(b, s, r) || !r.get("PassengerName").isEmpty() && !b.matches(r.get("PassengerName"))) continue;
            double base = b.base();
            sb.append("\n<TicketDetails>").append(Req.el("RefNo", b.refNo)).append(Req.el("BookingDateTime", b.created.format(Store.DATE_TIME)))
                    .append(Req.el("TicketType", b.fares.size() > 1 ? "R" : "O")).append(Req.el("IsDomestic", b.domestic() ? "YES" : "NO"));
            for (int t = 0; t < 3; t++) sb.append(Req.el(Flights.TYPES[t], b.fares.get(0).pax[t]));
            sb.append(Req.el("Status", b.status)).append(Req.el("TotalBaseFare", Store.money(base)))
                    .append(Req.el("TotalTax", Store.money(b.fareTotal() - base)))
                    .append(Req.el("TotalAdditionalCharges", Store.money(b.total - b.fareTotal()))).append(Req.el("TotalAmount", Store.money(b.total)))
                    .append(Req.el("PGTranCharges", "0")).append(Req.el("Remarks", "Paid from account balance")).append("</TicketDetails>");
            for (Segment g : b.segments)
                sb.append("\n<FlightFareDetails>").append(Req.el("SegmentSeqNo", g.seq)).append(Req.el("IsTripMainRecord", g.main ? "True" : "False"))
                        .append(flight(b, g)).append(Req.el("ArriveTime", g.leg.arr.format(Flights.TIME)))
                        .append(Req.el("TotalFlightAmount", Store.money((double) g.fare.total / g.fare.legs.size()))).append("</FlightFareDetails>");
            for (Pax x : b.pax) {
                sb.append("\n<PassengerDetails>").append(Req.el("PaxSeqNo", x.seq)).append(passenger(x));
                if (!x.passport.isEmpty()) sb.append(Req.el("PassportNo", x.passport));
                if (!x.passportExp.isEmpty()) sb.append(Req.el("PassPortExpDate", x.passportExp));
                if (!x.passportCountry.isEmpty()) sb.append(Req.el("PassportIssuingCountryName", x.passportCountry));
                if (!x.nationality.isEmpty()) sb.append(Req.el("NationalityCountryName", x.nationality));
                sb.append("<Details>");
                for (Segment g : b.segments)
                    sb.append("<Detail>").append(Req.el("SegmentSeqNo", g.seq))
                            .append(Req.el("IsPaxCancel", b.cancelled.contains(x.seq + ":" + g.direction) ? "True" : "False")).append("</Detail>");
                sb.append("</Details></PassengerDetails>");
            }
        }
        return sb.append("\n</").append(root).append('>').toString();
    }

    /** The history filters both histories share (empty filter = any): agent, reference, PNR, booking and departure dates. */
    private static boolean filter(Booking b, Store.Session s, Req r) {
        String ref = r.get("RefNo"), pnr = r.get("AirlinePNR").toUpperCase(Locale.ROOT);
        return b.agent == s.agent && (ref.isEmpty() || b.refNo.equalsIgnoreCase(ref)) && (pnr.isEmpty() || b.pnrs.contains(pnr))
                && Store.within(b.created.toLocalDate(), Store.date(r.get("BookingFromDate")), Store.date(r.get("BookingToDate")))
                && Store.within(b.segments.get(0).leg.dep.toLocalDate(), Store.date(r.get("DepartureFromDate")), Store.date(r.get("DepartureToDate")));
    }

    /** Flight elements both histories show for a segment. */
    private String flight(Booking b, Segment g) {
        Flights.Leg leg = g.leg;
        String pnr = b.pnrs.get(g.direction);
        return Req.el("AirlineCode", leg.airline()) + Req.el("FlightNo", leg.flightNo()) + Req.el("AirlineName", store.data.airlineName(leg.airline()))
                + Req.el("MainClass", g.fare.cabin.get("Cabin")) + Req.el("BookingClass", g.fare.family.get("BookingClass"))
                + Req.el("FromAirportName", store.data.airportName(leg.from())) + Req.el("ToAirportName", store.data.airportName(leg.to()))
                + Req.el("FromAirportCode", leg.from()) + Req.el("ToAirportCode", leg.to()) + Req.el("DepartureDate", leg.dep.format(Data.DATE))
                + Req.el("DepartureTime", leg.dep.format(Flights.TIME)) + Req.el("ArrivalDate", leg.arr.format(Data.DATE))
                + Req.el("AirlinePNRNumber", pnr) + Req.el("APIPNRNumber", pnr)
                + Req.el("TotalFlightBaseFare", Store.money((double) g.fare.base() / g.fare.legs.size()));
    }

    /** Passenger elements both histories show (Title first: the cancel history parser keys on it). */
    private static String passenger(Pax x) {
        return Req.el("Title", x.title) + Req.el("FirstName", x.first) + Req.el("LastName", x.last) + Req.el("PassengerType", x.typeCode())
                + Req.el("Gender", x.gender()) + (x.dob.isEmpty() ? "" : Req.el("BirthDate", x.dob));
    }

    // ---- TicketCancel

    String cancel(Req r) {
        String root = "TicketCancelResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        Booking b = booking(s.agent, r.get("RefNo"));
        if (b == null) return Req.coded(root, "CN02", "Booking " + r.get("RefNo") + " not found");
        if (b.status.equals("Cancelled")) return Req.coded(root, "CN01", "Ticket already cancelled");
        List<int[]> pairs = new ArrayList<>();
        Set<String> keys = new HashSet<>();
        for (Req seg : r.all("Segment")) {
            int seq = seg.num("SegmentSeqNo", 0), pax = seg.num("PaxSeqNo", 0);
            if (seq < 1 || seq > b.segments.size()) return Req.coded(root, "CN03", "Invalid segment " + seg.get("SegmentSeqNo"));
            if (pax < 1 || pax > b.pax.size()) return Req.coded(root, "CN04", "Invalid passenger " + seg.get("PaxSeqNo"));
            int dir = b.segments.get(seq - 1).direction;
            if (b.cancelled.contains(pax + ":" + dir))
                return Req.coded(root, "CN01", "Ticket already cancelled for " + b.pax.get(pax - 1).name());
            if (b.fares.get(dir).first().depEpoch() < Flights.nowMinutes())
                return Req.coded(root, "CN05", "The flight has already departed");
            if (keys.add(pax + ":" + dir)) pairs.add(new int[]{pax, dir});
        }
        if (pairs.isEmpty()) return Req.coded(root, "CN03", "No passenger selected for cancellation");
        double refund = 0;
        for (int[] p : pairs) {
            Flights.Fare f = b.fares.get(p[1]);
            int type = b.pax.get(p[0] - 1).type;
            refund += f.perPax[type] - f.cancelCharge(type);
        }
        refund = Store.round2(refund);
        b.cancelled.addAll(keys);
        if (b.cancelled.size() == b.pax.size() * b.fares.size()) b.status = "Cancelled";
        b.agent.balance = Store.round2(b.agent.balance + refund);
        Cancellation c = new Cancellation("CR" + ++store.lastCancelNo, b, pairs, refund);
        cancellations.add(c);
        return "<" + root + ">" + Req.el("CancelReqNo", c.reqNo) + Req.el("RefundAmount", Store.money(refund))
                + Req.el("CancelStatus", "Refunded") + "</" + root + ">";
    }

    // ---- CancelTicketHistory

    String cancelHistory(Req r) {
        String root = "CancelTicketHistoryResponses";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (int i = cancellations.size() - 1; i >= 0; i--) {
            Cancellation c = cancellations.get(i);
            Booking b = c.booking;
            if (!filter(b, s, r) || !Store.within(b.segments.get(b.segments.size() - 1).leg.arr.toLocalDate(),
                    Store.date(r.get("ArrivalFromDate")), Store.date(r.get("ArrivalToDate")))
                    || !Store.within(c.date.toLocalDate(), Store.date(r.get("CancelFromDate")), Store.date(r.get("CancelToDate")))) continue;
            sb.append("\n<TicketDetails>").append(Req.el("RefNo", b.refNo)).append(Req.el("CancelReqNo", c.reqNo))
                    .append(Req.el("CancelRequestDateTime", c.date.format(Store.DATE_TIME))).append(Req.el("TotalAmount", Store.money(b.total)))
                    .append(Req.el("RefundAmount", Store.money(c.refund)))
                    .append(Req.el("TicketStatus", b.status.equals("Cancelled") ? "Cancelled" : "Partially Cancelled"))
                    .append(Req.el("CancelStatus", "Refunded")).append("</TicketDetails>");
            for (Segment g : b.segments) {
                StringBuilder pax = new StringBuilder();
                for (int[] p : c.pairs)
                    if (p[1] == g.direction) pax.append("\n<PassengerDetails>").append(passenger(b.pax.get(p[0] - 1))).append("</PassengerDetails>");
                if (pax.length() > 0) sb.append("\n<FlightDetails>").append(Req.el("SeqNo", g.seq)).append(flight(b, g)).append("</FlightDetails>").append(pax);
            }
        }
        return sb.append("\n</").append(root).append('>').toString();
    }

    // ---- EmailSMSTicket

    String email(Req r) {
        Store.Session s = store.session(r.get("SessionID"));
        String message;
        Booking b = s == null ? null : booking(s.agent, r.get("RefNo"));
        boolean byMail = "True".equalsIgnoreCase(r.get("IsSendEmail")), bySms = "True".equalsIgnoreCase(r.get("IsSendSMS"));
        String mail = r.get("Email"), mobile = r.get("Mobile");
        if (s == null) message = "Session expired. Please login again";
        else if (b == null) message = "Booking " + r.get("RefNo") + " not found";
        else if (!byMail && !bySms) message = "Please choose e-mail or SMS";
        else if (byMail && !mail.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) message = "Invalid e-mail address";
        else if (bySms && !mobile.matches("\\d{10}")) message = "Invalid mobile number";
        else {
            String what = "Ticket " + b.refNo + ("True".equalsIgnoreCase(r.get("IsSendEmailWithoutFare")) ? " without fare" : "");
            if (byMail) store.outbox.add("EMAIL " + mail + ": " + what);
            if (bySms) store.outbox.add("SMS " + mobile + ": " + what);
            message = what + " sent to " + (byMail ? mail : "") + (byMail && bySms ? " and " : "") + (bySms ? mobile : "");
        }
        return "<EmailSMSTicketResponse><Response>" + Req.esc(message) + "</Response></EmailSMSTicketResponse>";
    }

    // ---- printable ticket (GET /Air/printticketPDF.aspx?RefNo=...)

    String ticketPage(String refNo) {
        Booking b = null;
        for (Booking x : store.bookings) if (x.refNo.equalsIgnoreCase(refNo)) b = x;
        if (b == null) return null;
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Ticket " + b.refNo + "</title></head><body>\n");
        h.append("<h1>E-Ticket ").append(b.refNo).append("</h1>\n<p>Status: ").append(Req.esc(b.status)).append("<br>Airline PNR: ")
                .append(String.join(" / ", b.pnrs)).append("<br>Booked: ").append(b.created.format(Store.DATE_TIME)).append(" by ")
                .append(Req.esc(b.agent.agency)).append("</p>\n<h2>Passengers</h2>\n<table border=\"1\"><tr><th>No</th><th>Name</th><th>Type</th></tr>\n");
        for (Pax x : b.pax)
            h.append("<tr><td>").append(x.seq).append("</td><td>").append(Req.esc(x.name())).append("</td><td>").append(Flights.TYPES[x.type])
                    .append(b.cancelled.contains(x.seq + ":0") || b.cancelled.contains(x.seq + ":1") ? " (cancelled)" : "").append("</td></tr>\n");
        h.append("</table>\n<h2>Flights</h2>\n<table border=\"1\"><tr><th>Flight</th><th>From</th><th>To</th><th>Departure</th><th>Arrival</th><th>Class</th><th>PNR</th></tr>\n");
        for (Segment g : b.segments)
            h.append("<tr><td>").append(g.leg.airline()).append(' ').append(g.leg.flightNo()).append("</td><td>")
                    .append(Req.esc(store.data.airportName(g.leg.from()))).append(" (").append(g.leg.from()).append(")</td><td>")
                    .append(Req.esc(store.data.airportName(g.leg.to()))).append(" (").append(g.leg.to()).append(")</td><td>")
                    .append(g.leg.dep.format(Store.DATE_TIME)).append("</td><td>").append(g.leg.arr.format(Store.DATE_TIME)).append("</td><td>")
                    .append(g.fare.cabin.get("Cabin")).append(" (").append(g.fare.family.get("BookingClass")).append(")</td><td>")
                    .append(b.pnrs.get(g.direction)).append("</td></tr>\n");
        h.append("</table>\n<h2>Fare</h2>\n<p>Base fare: Rs ").append(Store.money(b.base())).append("<br>Taxes and fees: Rs ")
                .append(Store.money(b.fareTotal() - b.base())).append("<br>Additional services: Rs ").append(Store.money(b.total - b.fareTotal()))
                .append("<br><b>Total: Rs ").append(Store.money(b.total)).append("</b></p>\n</body></html>\n");
        return h.toString();
    }
}
