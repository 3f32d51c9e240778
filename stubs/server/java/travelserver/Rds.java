// Part of the stand-in travel SOAP server, written for this project: the RDS (distributor) service
// of /RDS/RDSMobileService.asmx - downline agents, limits given to and taken back from them, and
// top-up (credit) requests. Amounts move between the agents' in-memory balances.
package travelserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Rds {
    private static final String[] DETAILS = {"PaymentMode", "TransactionNumber", "TransactionDate", "BankName", "BankBranch", "State", "City",
            "BankCode", "Remark"};
    private final Store store;

    Rds(Store store) {
        this.store = store;
    }

    String downlines(Req r) {
        String root = "ViewDownlineAgentsResponse";
        Store.Agent agent = store.agent(r.get("AgentCode"));
        if (agent == null) return Req.error(root, "RDS05", "Unknown agent");
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (Store.Agent d : store.agents.values())
            if (d.parent.equalsIgnoreCase(agent.code))
                sb.append("\n<DownlineAgent>").append(Req.el("AgentCode", d.code)).append(Req.el("AgentName", d.name))
                        .append(Req.el("AgencyName", d.agency)).append(Req.el("Email", d.email)).append(Req.el("Mobile", d.mobile))
                        .append(Req.el("CurrentBalance", Store.money(d.balance))).append("</DownlineAgent>");
        return sb.append("</").append(root).append('>').toString();
    }

    String giveLimit(Req r) {
        String root = "GiveLimitToDownlineResponse";
        Store.Agent agent = store.agent(r.get("AgentCode")), downline = store.agent(r.get("DownlineAgentCode"));
        if (agent == null) return Req.error(root, "RDS05", "Unknown agent");
        if (downline == null || !downline.parent.equalsIgnoreCase(agent.code)) return Req.error(root, "RDS02", "Unknown downline agent");
        String problem = check(r);
        double amount = amount(r.get("TopupAmount"));
        if (problem == null && amount <= 0) problem = "Invalid amount";
        if (problem == null && amount > agent.balance) problem = "Insufficient balance";
        if (problem != null) return Req.error(root, "RDS01", problem);
        agent.balance = Store.round2(agent.balance - amount);
        downline.balance = Store.round2(downline.balance + amount);
        Store.Limit limit = new Store.Limit(String.valueOf(++store.lastRequestId), agent, downline, amount, details(r), null);
        store.limits.add(limit);
        return "<" + root + ">" + Req.el("RequestID", limit.requestId) + "</" + root + ">";
    }

    String withdrawLimit(Req r) {
        String root = "WithDrawLimitFromDownlineResponse";
        Store.Agent agent = store.agent(r.get("AgentCode"));
        if (agent == null) return Req.error(root, "RDS05", "Unknown agent");
        Store.Limit given = null;
        for (Store.Limit l : store.limits) if (l.agent == agent && l.requestId.equals(r.get("RequestID"))) given = l;
        if (given == null || !given.downline.code.equalsIgnoreCase(r.get("DownlineAgentCode")))
            return Req.error(root, "RDS06", "Limit request not found");
        String problem = check(r);
        double amount = amount(r.get("RevertAmount"));
        if (problem == null && amount <= 0) problem = "Invalid amount";
        if (problem == null && amount > Store.round2(given.amount - given.reverted)) problem = "Amount is more than the limit left to withdraw";
        if (problem == null && amount > given.downline.balance) problem = "Insufficient balance of the downline agent";
        if (problem != null) return Req.error(root, "RDS01", problem);
        given.downline.balance = Store.round2(given.downline.balance - amount);
        agent.balance = Store.round2(agent.balance + amount);
        given.reverted = Store.round2(given.reverted + amount);
        Store.Limit revert = new Store.Limit(String.valueOf(++store.lastRequestId), agent, given.downline, amount, details(r), given);
        store.reverts.add(revert);
        return "<" + root + ">" + Req.el("RequestID", revert.requestId) + "</" + root + ">";
    }

    String limits(Req r) {
        String root = "ViewLimitGivenToDownlineResponse";
        Store.Agent agent = store.agent(r.get("AgentCode"));
        if (agent == null) return Req.error(root, "RDS05", "Unknown agent");
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (Store.Limit l : store.limits)
            if (l.agent == agent)
                sb.append("\n<LimitDetails>").append(Req.el("RequestID", l.requestId)).append(Req.el("AgentCode", l.downline.code))
                        .append(Req.el("AgentName", l.downline.name)).append(Req.el("AgencyName", l.downline.agency))
                        .append(Req.el("LimitRequestDate", l.date.format(Data.DATE))).append(Req.el("LimitRequestAmount", Store.money(l.amount)))
                        .append(Req.el("LimitGivenAmount", Store.money(l.amount))).append(Req.el("LimitRevertAmount", Store.money(l.reverted)))
                        .append("</LimitDetails>");
        return sb.append("</").append(root).append('>').toString();
    }

    String topUp(Req r) {
        String root = "SendTopUpRequestResponse";
        Store.Agent agent = store.agent(r.get("AgentCode"));
        if (agent == null) return Req.error(root, "RDS05", "Unknown agent");
        String problem = check(r);
        Map<String, String> bank = Data.find(store.data.banks, "BankCode", r.get("BankCode"));
        if (problem == null && (bank == null || !bank.get("BankType").equals("L"))) problem = "Please select the bank you deposited in";
        if (problem == null && amount(r.get("TopupAmount")) <= 0) problem = "Invalid amount";
        if (problem != null) return Req.error(root, "RDS01", problem);
        Map<String, String> request = details(r);
        request.put("Voucher", "V" + ++store.lastVoucher);
        request.put("AgentCode", agent.code);
        request.put("TopupAmount", Store.money(amount(r.get("TopupAmount"))));
        request.put("Status", "Pending");
        store.topUps.add(request);
        return "<" + root + ">" + Req.el("RequestID", request.get("Voucher")) + "</" + root + ">";
    }

    /** The payment details every RDS form sends: cash needs nothing else, cheque/DD/transfer a number and a bank. */
    private static String check(Req r) {
        String mode = r.get("PaymentMode");
        if (!mode.matches("[CQDT]")) return "Invalid payment mode";
        if (!mode.equals("C") && (r.get("TransactionNumber").isEmpty() || r.get("BankName").isEmpty()))
            return "Please enter the transaction number and bank";
        return null;
    }

    private static Map<String, String> details(Req r) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : DETAILS) map.put(key, r.get(key));
        return map;
    }

    private static double amount(String text) {
        try {
            double v = Store.round2(Double.parseDouble(text.trim()));
            return Double.isNaN(v) || Double.isInfinite(v) ? -1 : v;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
