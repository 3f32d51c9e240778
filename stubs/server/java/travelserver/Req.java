// Part of the stand-in travel SOAP server, written for this project: lenient reading of the request
// XML the app builds by string concatenation (values may be unescaped, elements may be missing), and
// the small XML writing helpers of the replies.
package travelserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    private final String xml;

    Req(String xml) {
        this.xml = xml == null ? "" : xml;
    }

    private static Pattern element(String name) {
        return Pattern.compile("<(?:[\\w.-]+:)?" + Pattern.quote(name) + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?"
                + Pattern.quote(name) + "\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** Trimmed text of the first element of that name (entities decoded), "" when absent or empty. */
    String get(String name) {
        Matcher m = element(name).matcher(xml);
        return m.find() ? unescape(m.group(1)).trim() : "";
    }

    /** Every element of that name, each as its own request fragment. */
    List<Req> all(String name) {
        List<Req> list = new ArrayList<>();
        Matcher m = element(name).matcher(xml);
        while (m.find()) list.add(new Req(m.group(1)));
        return list;
    }

    int num(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (s.startsWith("<![CDATA[", i)) {
                int end = s.indexOf("]]>", i);
                if (end < 0) end = s.length();
                out.append(s, i + 9, end);
                i = Math.min(s.length(), end + 3);
            } else if (c == '&' && s.indexOf(';', i) > i && s.indexOf(';', i) - i <= 10) {
                int end = s.indexOf(';', i);
                String e = s.substring(i + 1, end);
                String r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&" : e.equals("quot") ? "\""
                        : e.equals("apos") ? "'" : null;
                try {
                    if (r == null && e.startsWith("#x")) r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
                    else if (r == null && e.startsWith("#")) r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
                } catch (IllegalArgumentException ignored) {
                    r = null;
                }
                if (r == null) {
                    out.append(c);
                    i++;
                } else {
                    out.append(r);
                    i = end + 1;
                }
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    static String esc(Object value) {
        String s = String.valueOf(value);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** {@code <name>value</name>}; an empty value becomes "-" (the app's parsers cannot take empty elements). */
    static String el(String name, Object value) {
        String s = value == null ? "" : String.valueOf(value).trim();
        return "<" + name + ">" + esc(s.isEmpty() ? "-" : s) + "</" + name + ">";
    }

    static String attr(String name, Object value) {
        return " " + name + "=\"" + esc(value == null ? "" : value) + "\"";
    }

    /** The app's error convention: an Error element whose errorDescription the app shows. */
    static String error(String root, String code, String description) {
        return "<" + root + "><Error" + attr("errorCode", code) + attr("errorDescription", description) + "/></" + root + ">";
    }

    /** Error whose description is "CODE:message" (the login parser shows the text after the colon). */
    static String coded(String root, String code, String message) {
        return error(root, code, code + ":" + message);
    }
}
