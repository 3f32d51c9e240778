// Part of the stand-in travel SOAP server, written for this project: app version check
// (VerifyVersion), device registration (AddSubscriber), agent login and details (VerifyLogin,
// GetAgentDetails), master data sync (GetSyncMaster) and home page banners (GetBanners).
package travelserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {
    private final Store store;
    private final Data data;

    Accounts(Store store) {
        this.store = store;
        this.data = store.data;
    }

    // ---- VerifyVersion: Status true when the app's dotted version is the current one or newer

    String verifyVersion(Req r) {
        String app = r.get("AppVersionNo");
        boolean current = !app.isEmpty() && compare(app, data.settings.get("CurrentVersion")) >= 0;
        return "<VerifyVersionResponse><Status>" + current + "</Status></VerifyVersionResponse>";
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(0, Math.min(9, digits.length())));
    }

    // ---- AddSubscriber: remembers the device, one SubscriberID per RegisterKey

    String addSubscriber(Req r) {
        String key = r.get("RegisterKey").isEmpty() ? r.get("PhysicalAddress") : r.get("RegisterKey");
        Integer id = store.subscribers.get(key);
        if (id == null) {
            id = store.subscribers.size() + 1;
            store.subscribers.put(key, id);
        }
        return "<AddSubscriberResponse><Status>1</Status><SubscriberID>" + id + "</SubscriberID></AddSubscriberResponse>";
    }

    // ---- VerifyLogin / GetAgentDetails

    String login(Req r) {
        String root = "VerifyLoginResponse";
        Store.Agent agent = store.agent(r.get("DistributorCode"));
        if (agent == null) return Req.coded(root, "LGN01", "Invalid login id");
        if (!agent.password.equals(r.get("Password"))) return Req.coded(root, "LGN02", "Incorrect password");
        StringBuilder sb = new StringBuilder("<" + root + ">\n" + response(store.login(agent), true) + "\n<PaymentOptions>");
        for (Map<String, String> pg : data.gateways)
            sb.append("\n<PaymentOption>").append(Req.el("PGName", pg.get("PGName"))).append(Req.el("PGAPIName", pg.get("PGAPIName")))
                    .append(Req.el("PGGroupTypeName", pg.get("PGGroupTypeName"))).append(Req.el("PGTranCharges", pg.get("PGTranCharges")))
                    .append("</PaymentOption>");
        return sb.append("</PaymentOptions>\n</").append(root).append('>').toString();
    }

    String agentDetails(Req r) {
        String root = "GetAgentDetailsResponse";
        Store.Session s = store.session(r.get("SessionID"));
        if (s == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        return "<" + root + ">" + response(s, false) + "</" + root + ">";
    }

    /** The Response element the login parser reads (login adds the identity and last-update attributes). */
    private String response(Store.Session s, boolean login) {
        Store.Agent a = s.agent;
        StringBuilder sb = new StringBuilder("<Response").append(Req.attr("SessionID", s.id));
        if (login) sb.append(Req.attr("UserName", a.code)).append(Req.attr("DistributorCode", a.code));
        sb.append(Req.attr("AgentName", a.name)).append(Req.attr("AccountBalance", Store.money(a.balance))).append(Req.attr("DistributorLogo", ""))
                .append(Req.attr("MobileNo", a.mobile)).append(Req.attr("EmailID", a.email)).append(Req.attr("CompanyName", a.agency))
                .append(Req.attr("IsAllowHoldPNR", "False")).append(Req.attr("HoldChargesPer", "0")).append(Req.attr("HoldChargesAmt", "0"))
                .append(Req.attr("HoldRemarkDomestic", "")).append(Req.attr("HoldRemarkInternational", ""));
        if (login)
            sb.append(Req.attr("StationLastUpdated", latest(data.airports))).append(Req.attr("AirlineLastUpdated", latest(data.airlines)))
                    .append(Req.attr("CountryLastUpdated", latest(data.countries))).append(Req.attr("BankLastUpdated", latest(data.banks)))
                    .append(Req.attr("StateLastUpdated", latest(data.states))).append(Req.attr("CityLastUpdated", latest(data.cities)))
                    .append(Req.attr("IsTranPwdMendate", "False"));
        return sb.append("/>").toString();
    }

    private static String latest(List<Map<String, String>> rows) {
        LocalDate max = LocalDate.MIN;
        for (Map<String, String> row : rows) if (Data.date(row).isAfter(max)) max = Data.date(row);
        return max.format(Data.DATE);
    }

    // ---- GetSyncMaster: master rows changed on or after the app's last sync date

    String sync(Req r) {
        LocalDate since = since(r.get("LastUpdation"));
        StringBuilder sb = new StringBuilder("<NewDataSet>");
        // Countries before states before cities: the app's parser needs that order.
        records(sb, "Table", data.countries, since, "CountryID", "Countrycode", "Countryname", "CountryCodeAIR", "CountryCodeAIR3");
        records(sb, "Table1", data.states, since, "StateID", "StateCode", "StateName", "CountryID", "ZoneID");
        records(sb, "Table2", data.cities, since, "CityID", "CityCode", "CityName", "StateID", "CountryID", "DisplayOrder");
        records(sb, "Table3", data.airlines, since, "AirlineID", "AirlineCode", "AirlineName", "ThumbImageName=Logo");
        records(sb, "Table4", data.airports, since, "StationID", "StationCode", "StationName", "Country", "PopularAirport=Popular");
        records(sb, "Table5", data.banks, since, "BankID", "BankType", "BankCode", "BankName", "BankBranch", "ACNo", "City", "State",
                "PINCode", "BankImageURL", "BankURL", "IFSCCode", "OrderNo");
        return sb.append("\n</NewDataSet>").toString();
    }

    /** One record per row: the ID element first, AddUpdDel last ("Element=Column" where the names differ). */
    private static void records(StringBuilder sb, String table, List<Map<String, String>> rows, LocalDate since, String... fields) {
        for (Map<String, String> row : rows) {
            if (since != null && Data.date(row).isBefore(since)) continue;
            sb.append("\n<").append(table).append('>');
            for (String field : fields) {
                String[] f = field.split("=");
                sb.append(Req.el(f[0], row.get(f[f.length - 1])));
            }
            sb.append(Req.el("AddUpdDel", "a")).append("</").append(table).append('>');
        }
    }

    private static final Pattern YMD = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})"),
            DMY = Pattern.compile("(\\d{1,2})[/.-](\\d{1,2})[/.-](\\d{4})"),
            D_MON_Y = Pattern.compile("(\\d{1,2})[ /-]*([A-Za-z]{3})[A-Za-z]*[ /,-]*(\\d{4})");

    /** The date of the app's LastUpdation in any common form (day first unless that is impossible); null = send everything. */
    static LocalDate since(String text) {
        try {
            Matcher m = YMD.matcher(text);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            m = DMY.matcher(text);
            if (m.find()) {
                int d = Integer.parseInt(m.group(1)), mo = Integer.parseInt(m.group(2)), y = Integer.parseInt(m.group(3));
                return mo > 12 ? LocalDate.of(y, d, mo) : LocalDate.of(y, mo, d);
            }
            m = D_MON_Y.matcher(text);
            if (m.find()) {
                String mon = m.group(2).substring(0, 1).toUpperCase(Locale.ROOT) + m.group(2).substring(1, 3).toLowerCase(Locale.ROOT);
                return LocalDate.parse(m.group(1) + " " + mon + " " + m.group(3), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
            }
            if (text.trim().matches("\\d{10,13}")) {
                long n = Long.parseLong(text.trim());
                return Instant.ofEpochMilli(n < 100000000000L ? n * 1000 : n).atOffset(ZoneOffset.UTC).toLocalDate();
            }
        } catch (RuntimeException ignored) {
            // not a date: everything is sent
        }
        return null;
    }

    // ---- GetBanners: absolute URLs pointing back at this server

    String banners(Req r, String host) {
        String root = "GetBannersResponse";
        if (store.session(r.get("SessionID")) == null) return Req.coded(root, "SES01", "Session expired. Please login again");
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (Map<String, String> banner : data.banners)
            sb.append("<Banner>").append(Req.el("BannerURL", "http://" + host + "/banners/" + banner.get("File"))).append("</Banner>");
        return sb.append("</").append(root).append('>').toString();
    }
}
