/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README): the order data the bank hands out in
 * downloads - waiting files, the order protocol (PTK, HAC), the subscriber and bank information (HKD, HTD, HAA,
 * HPD), the distributed-signature list (HVU, HVZ, HVD, HVT) and websocket credentials (WSS).
 */
package de.lanvetia.fis.travic.ebics.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Builds the data of one download order for one subscriber, in the XML of the request's version. */
final class OrderData {

    private static final String PAIN002 = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03";

    private final Bank bank;
    private final Bank.User user;
    private final String ns;
    private final boolean h005;
    private final Function<Bank.User, String> wss;
    /** The waiting file the download hands out, moved away on its receipt. */
    Path outboxFile;

    OrderData(Bank bank, Bank.User user, String ns, Function<Bank.User, String> wss) {
        this.bank = bank;
        this.user = user;
        this.ns = ns;
        this.h005 = "H005".equals(EbicsHandler.version(ns));
        this.wss = wss;
    }

    /** The data of a download order, or null when there is none. */
    byte[] produce(EbicsHandler.Order order) throws Exception {
        String type = order.type;
        if ("BTD".equals(type) && order.btf != null && "wssparam".equals(order.btf[4])) {
            type = "WSS";
        }
        switch (type) {
            case "WSS":
                String json = wss.apply(user);
                return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
            case "PTK":
                return ptk();
            case "HAC":
                return hac();
            case "HKD":
                return Xml.serialize(hkd(true));
            case "HTD":
                return Xml.serialize(hkd(false));
            case "HAA":
                return Xml.serialize(haa());
            case "HPD":
                return Xml.serialize(hpd());
            case "HVU":
            case "HVZ":
                Document list = hvu("HVZ".equals(type), split(Xml.text(order.params, "OrderTypes")));
                return list == null ? null : Xml.serialize(list);
            case "HVD":
            case "HVT":
                Bank.Order waiting = bank.veu.get(String.valueOf(Xml.text(order.params, "OrderID")));
                if (waiting == null || !waiting.partner.equals(Xml.text(order.params, "PartnerID"))) {
                    throw new EbicsHandler.EbicsError("091114", false);
                }
                return "HVD".equals(type) ? Xml.serialize(hvd(waiting)) : hvt(waiting, order.params);
            default:
                outboxFile = bank.outboxFile(order.key);
                return outboxFile == null ? null : Files.readAllBytes(outboxFile);
        }
    }

    private static String time(java.time.Instant instant) {
        return DateTimeFormatter.ISO_INSTANT.format(instant.truncatedTo(java.time.temporal.ChronoUnit.MILLIS));
    }

    // -- protocols --------------------------------------------------------------------------------------------

    private byte[] ptk() throws Exception {
        List<Bank.Event> events = bank.events(user.host, user.partner);
        if (events.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(ZoneOffset.UTC);
        for (Bank.Event e : events) {
            text.append(String.format("%s  %-8s %-8s %-4s %-8s %-20s %s %s%n", format.format(e.time()), e.partner(), e.user(),
                e.orderId(), e.key(), e.action(), e.reason(), e.text()));
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** HAC: the customer status report (pain.002) of the partner's orders. */
    private byte[] hac() throws Exception {
        List<Bank.Event> events = bank.events(user.host, user.partner);
        if (events.isEmpty()) {
            return null;
        }
        Document doc = Xml.newDocument(PAIN002, "Document");
        doc.getDocumentElement().removeAttribute("xmlns:ds");
        Element report = Xml.add(doc.getDocumentElement(), "CstmrPmtStsRpt");
        Element group = Xml.add(report, "GrpHdr");
        Xml.add(group, "MsgId", "HAC" + System.currentTimeMillis());
        Xml.add(group, "CreDtTm", time(java.time.Instant.now()));
        Xml.add(Xml.add(Xml.add(Xml.add(Xml.add(group, "InitgPty"), "Id"), "OrgId"), "Othr"), "Id", user.host);
        Element original = Xml.add(report, "OrgnlGrpInfAndSts");
        Xml.add(original, "OrgnlMsgId", "EBICS");
        Xml.add(original, "OrgnlMsgNmId", "pain.xxx.cfonb160.dct");
        for (Bank.Event e : events) {
            Element status = Xml.add(report, "OrgnlPmtInfAndSts");
            Xml.add(status, "OrgnlPmtInfId", e.action());
            Element reason = Xml.add(status, "StsRsnInf");
            Element originator = Xml.add(reason, "Orgtr");
            Bank.User u = bank.user(e.host(), e.partner(), e.user());
            if (u != null && !u.name.isEmpty()) {
                Xml.add(originator, "Nm", u.name);
            }
            Element org = Xml.add(Xml.add(originator, "Id"), "OrgId");
            Bank.OrderKind kind = bank.kind(e.key(), null);
            String[] btf = h005 && kind != null && kind.btf() != null ? kind.btf() : new String[8];
            String type = btf[0] == null ? e.key() : "Upload".equals(kind.transfer()) ? "BTU" : "BTD";
            String[][] ids = {{"OrderID", e.orderId()}, {h005 ? "AdminOrderType" : "OrderType", type},
                {"ServiceName", btf[0]}, {"Scope", btf[1]}, {"ServiceOption", btf[2]}, {"ContainerType", btf[3]},
                {"MsgName", btf[4]}, {"UserID", e.user()}, {"PartnerID", e.partner()}, {"TimeStamp", time(e.time())}};
            for (String[] id : ids) {
                if (id[1] != null && !id[1].isEmpty()) {
                    Element other = Xml.add(org, "Othr");
                    Xml.add(other, "Id", id[1]);
                    Xml.add(Xml.add(other, "SchmeNm"), "Prtry", id[0]);
                }
            }
            Xml.add(Xml.add(reason, "Rsn"), "Cd", e.reason());
            Xml.add(reason, "AddtlInf", e.text());
        }
        return Xml.serialize(doc);
    }

    // -- subscriber and bank information ----------------------------------------------------------------------

    /** HKD (all subscribers of the partner) or HTD (the requesting subscriber). */
    private Document hkd(boolean all) throws Exception {
        Document doc = Xml.newDocument(ns, all ? "HKDResponseOrderData" : "HTDResponseOrderData");
        Element partner = Xml.add(doc.getDocumentElement(), "PartnerInfo");
        Xml.add(Xml.add(partner, "AddressInfo"), "Name", bank.settings.getProperty("partner." + user.partner, user.partner));
        Xml.add(Xml.add(partner, "BankInfo"), "HostID", user.host);
        for (String value : bank.values("account")) {
            String[] f = Bank.split(value, 6);
            if (!f[0].equals(user.partner)) {
                continue;
            }
            Element account = Xml.add(partner, "AccountInfo");
            account.setAttribute("ID", f[1]);
            account.setAttribute("Currency", f[4].isEmpty() ? "EUR" : f[4]);
            if (!f[5].isEmpty()) {
                account.setAttribute("Description", f[5]);
            }
            Xml.add(account, "AccountNumber", f[2]).setAttribute("international", "true");
            Xml.add(account, "BankCode", f[3]).setAttribute("international", "true");
            Xml.add(account, "AccountHolder", bank.settings.getProperty("partner." + user.partner, user.partner));
        }
        for (Bank.OrderKind kind : bank.kinds) {
            Element info = Xml.add(partner, "OrderInfo");
            orderKind(info, kind);
            Xml.add(info, "Description", kind.description());
        }
        for (Bank.User u : bank.users.values()) {
            if (u.host.equals(user.host) && u.partner.equals(user.partner) && (all || u == user)) {
                Element info = Xml.add(doc.getDocumentElement(), "UserInfo");
                Xml.add(info, "UserID", u.id).setAttribute("Status", Integer.toString(u.status()));
                if (!u.name.isEmpty()) {
                    Xml.add(info, "Name", u.name);
                }
                if (h005) {
                    for (Bank.OrderKind kind : bank.kinds) {
                        Element permission = Xml.add(info, "Permission");
                        permission.setAttribute("AuthorisationLevel", u.sigClass);
                        orderKind(permission, kind);
                    }
                } else {
                    Element permission = Xml.add(info, "Permission");
                    permission.setAttribute("AuthorisationLevel", u.sigClass);
                    Xml.add(permission, "OrderTypes", String.join(" ", bank.kinds.stream().map(Bank.OrderKind::type).toList()));
                }
            }
        }
        return doc;
    }

    /** The order type (H003/H004: OrderType, TransferType) or the BTF (H005: AdminOrderType, Service) of an order kind. */
    private void orderKind(Element parent, Bank.OrderKind kind) {
        if (h005) {
            boolean btf = kind.btf() != null;
            Xml.add(parent, "AdminOrderType", btf ? ("Upload".equals(kind.transfer()) ? "BTU" : "BTD") : kind.type());
            if (btf) {
                service(parent, kind.btf());
            }
        } else if ("OrderInfo".equals(parent.getLocalName())) {
            Xml.add(parent, "OrderType", kind.type());
            Xml.add(parent, "TransferType", kind.transfer());
        }
    }

    /** A RestrictedServiceType element from the eight parts of a BTF. */
    static void service(Element parent, String[] btf) {
        Element service = Xml.add(parent, "Service");
        Xml.add(service, "ServiceName", btf[0] == null || btf[0].isEmpty() ? "OTH" : btf[0]);
        if (btf[1] != null && !btf[1].isEmpty()) {
            Xml.add(service, "Scope", btf[1]);
        }
        if (btf[2] != null && !btf[2].isEmpty()) {
            Xml.add(service, "ServiceOption", btf[2]);
        }
        if (btf[3] != null && !btf[3].isEmpty()) {
            Xml.add(service, "Container").setAttribute("containerType", btf[3]);
        }
        Element msg = Xml.add(service, "MsgName", btf[4]);
        String[] attributes = {"variant", "version", "format"};
        for (int i = 0; i < 3; i++) {
            if (btf[5 + i] != null && !btf[5 + i].isEmpty()) {
                msg.setAttribute(attributes[i], btf[5 + i]);
            }
        }
    }

    /** HAA: the order types (H005: services) with data waiting for download. */
    private Document haa() throws Exception {
        Document doc = Xml.newDocument(ns, "HAAResponseOrderData");
        List<String> types = new ArrayList<>();
        for (String key : bank.waitingKeys()) {
            Bank.OrderKind kind = bank.kind(key, null);
            if (h005 && kind != null && kind.btf() != null) {
                service(doc.getDocumentElement(), kind.btf());
            } else if (key.matches("[A-Z0-9]{3}")) {
                types.add(key);
            }
        }
        if (!h005) {
            Xml.add(doc.getDocumentElement(), "OrderTypes", String.join(" ", types));
        }
        return doc;
    }

    /** HPD: the bank's access and protocol parameters. */
    private Document hpd() throws Exception {
        Document doc = Xml.newDocument(ns, "HPDResponseOrderData");
        Element access = Xml.add(doc.getDocumentElement(), "AccessParams");
        Xml.add(access, "URL", bank.settings.getProperty("url", "https://localhost/ebics"))
            .setAttribute("valid_from", time(java.time.Instant.EPOCH));
        Xml.add(access, "Institute", bank.settings.getProperty("bankName", "Stand-in Bank"));
        Xml.add(access, "HostID", user.host);
        Element protocol = Xml.add(doc.getDocumentElement(), "ProtocolParams");
        Element version = Xml.add(protocol, "Version");
        // These versions are fixed here, so every client is offered H003, H004 and H005 with X002,
        // E002, A005 and A006, whichever version it asked with; a bank's HPD lists what that bank
        // actually supports.
        Xml.add(version, "Protocol", "H003 H004 H005");
        Xml.add(version, "Authentication", "X002");
        Xml.add(version, "Encryption", "E002");
        Xml.add(version, "Signature", "A005 A006");
        Xml.add(protocol, "Recovery").setAttribute("supported", "true");
        // This stub always reports pre-validation as unsupported, and it reports X509Data as
        // supported only in H003 and H004 replies. Nothing in the settings changes either of
        // these.
        Xml.add(protocol, "PreValidation").setAttribute("supported", "false");
        if (!h005) {
            Xml.add(protocol, "X509Data").setAttribute("supported", "true");
        }
        Xml.add(protocol, "ClientDataDownload").setAttribute("supported", "true");
        Xml.add(protocol, "DownloadableOrderData").setAttribute("supported", "true");
        return doc;
    }

    // -- distributed signatures -------------------------------------------------------------------------------

    /** The order type and file format (H003/H004) or service (H005) of a waiting order. */
    private void orderOf(Element parent, Bank.Order order) {
        if (h005) {
            Bank.OrderKind kind = bank.kind(order.key, null);
            String[] btf = order.btf != null ? order.btf : kind != null && kind.btf() != null ? kind.btf()
                : new String[] {"OTH", null, null, null, order.key.toLowerCase(), null, null, null};
            service(parent, btf);
        } else if (order.key.matches("[A-Z0-9]{3}") || "H003".equals(EbicsHandler.version(ns))) {
            Xml.add(parent, "OrderType", order.key.matches("[A-Z0-9]{3}") ? order.key : "FUL");
        } else {
            Xml.add(parent, "OrderType", "FUL");
            Xml.add(parent, "FileFormat", order.key);
        }
    }

    private void signers(Element parent, Bank.Order order) {
        for (String[] s : order.signers) {
            Bank.User u = bank.user(user.host, s[0], s[1]);
            Element info = Xml.add(parent, "SignerInfo");
            Xml.add(info, "PartnerID", s[0]);
            Xml.add(info, "UserID", s[1]);
            if (u != null && !u.name.isEmpty()) {
                Xml.add(info, "Name", u.name);
            }
            Xml.add(info, "Timestamp", time(java.time.Instant.parse(s[2])));
            Xml.add(info, "Permission").setAttribute("AuthorisationLevel", u == null ? "T" : u.sigClass);
        }
    }

    private void dataDigest(Element parent, Bank.Order order) {
        Xml.add(parent, "DataDigest", Crypt.esHash(order.data)).setAttribute("SignatureVersion", "A006");
    }

    /** HVU (or HVZ with digests): the partner's orders waiting for signatures, of the given order types if any. */
    private Document hvu(boolean digests, List<String> types) throws Exception {
        List<Bank.Order> orders = new ArrayList<>();
        synchronized (bank) {
            for (Bank.Order order : bank.veu.values()) {
                if (order.partner.equals(user.partner) && (types.isEmpty() || types.contains(order.key))) {
                    orders.add(order);
                }
            }
        }
        if (orders.isEmpty()) {
            return null;
        }
        Document doc = Xml.newDocument(ns, digests ? "HVZResponseOrderData" : "HVUResponseOrderData");
        for (Bank.Order order : orders) {
            Element details = Xml.add(doc.getDocumentElement(), "OrderDetails");
            orderOf(details, order);
            Xml.add(details, "OrderID", order.id);
            if (digests) {
                dataDigest(details, order);
                Xml.add(details, "OrderDataAvailable", "true");
            }
            Xml.add(details, "OrderDataSize", Math.max(1, order.data.length));
            if (digests) {
                Xml.add(details, "OrderDetailsAvailable", Boolean.toString(!payments(order).isEmpty()));
            }
            boolean signed = order.signers.stream().anyMatch(s -> s[0].equals(user.partner) && s[1].equals(user.id));
            Element signing = Xml.add(details, "SigningInfo");
            signing.setAttribute("readyToBeSigned", Boolean.toString(!signed && !"T".equals(user.sigClass)));
            signing.setAttribute("NumSigRequired", Integer.toString(bank.signaturesRequired(user.host, order)));
            signing.setAttribute("NumSigDone", Integer.toString(order.signers.size()));
            signers(details, order);
            Element originator = Xml.add(details, "OriginatorInfo");
            Xml.add(originator, "PartnerID", order.partner);
            Xml.add(originator, "UserID", order.user);
            Bank.User u = bank.user(user.host, order.partner, order.user);
            if (u != null && !u.name.isEmpty()) {
                Xml.add(originator, "Name", u.name);
            }
            Xml.add(originator, "Timestamp", time(order.time));
        }
        return doc;
    }

    /** HVD: the state of one waiting order with the digest to sign. */
    private Document hvd(Bank.Order order) throws Exception {
        Document doc = Xml.newDocument(ns, "HVDResponseOrderData");
        Element root = doc.getDocumentElement();
        dataDigest(root, order);
        StringBuilder display = new StringBuilder("Order " + order.id + " (" + order.key + ") of " + order.partner + "/"
            + order.user + ", " + order.data.length + " bytes\n");
        List<String[]> payments = payments(order);
        for (String[] p : payments) {
            display.append(p[4]).append(' ').append(p[5]).append(" to ").append(p[2]).append(' ').append(p[7]).append('\n');
        }
        Xml.add(root, "DisplayFile", display.toString().getBytes(StandardCharsets.UTF_8));
        Xml.add(root, "OrderDataAvailable", "true");
        Xml.add(root, "OrderDataSize", Math.max(1, order.data.length));
        Xml.add(root, "OrderDetailsAvailable", Boolean.toString(!payments.isEmpty()));
        signers(root, order);
        return doc;
    }

    /** HVT: the single payments of a waiting order, or its whole data (completeOrderData). */
    private byte[] hvt(Bank.Order order, Element params) throws Exception {
        Element flags = Xml.child(params, "OrderFlags");
        if (flags != null && "true".equals(flags.getAttribute("completeOrderData"))) {
            return order.data;
        }
        List<String[]> payments = payments(order);
        if (payments.isEmpty()) {
            throw new EbicsHandler.EbicsError("090006", false);
        }
        int offset = flags == null || flags.getAttribute("fetchOffset").isEmpty() ? 0 : Integer.parseInt(flags.getAttribute("fetchOffset"));
        int limit = flags == null || flags.getAttribute("fetchLimit").isEmpty() ? 0 : Integer.parseInt(flags.getAttribute("fetchLimit"));
        int end = limit == 0 ? payments.size() : Math.min(payments.size(), offset + limit);
        if (end <= offset) {
            throw new EbicsHandler.EbicsError("090006", false);
        }
        Document doc = Xml.newDocument(ns, "HVTResponseOrderData");
        Element root = doc.getDocumentElement();
        Xml.add(root, "NumOrderInfos", payments.size());
        for (String[] p : payments.subList(offset, end)) {
            Element info = Xml.add(root, "OrderInfo");
            account(info, "Originator", p[0], p[1], p[6]);
            account(info, "Recipient", p[2], p[3], p[7]);
            if (p[8] != null) {
                Xml.add(info, "ExecutionDate", p[8]);
            }
            Element amount = Xml.add(info, "Amount", p[4]);
            amount.setAttribute("Currency", p[5]);
            amount.setAttribute("isCredit", "false");
            if (p[9] != null) {
                Xml.add(info, "Description", p[9]).setAttribute("Type", "Purpose");
            }
        }
        return Xml.serialize(doc);
    }

    private static void account(Element parent, String role, String iban, String bic, String name) {
        Element account = Xml.add(parent, "AccountInfo");
        Element number = Xml.add(account, "AccountNumber", iban == null ? "NOTPROVIDED" : iban);
        number.setAttribute("Role", role);
        number.setAttribute("international", "true");
        Element code = Xml.add(account, "BankCode", bic == null ? "NOTPROVIDED" : bic);
        code.setAttribute("Role", role);
        code.setAttribute("international", "true");
        if (name != null) {
            Xml.add(account, "AccountHolder", name).setAttribute("Role", role);
        }
    }

    /**
     * The single payments of a pain.001 (credit transfers) or pain.008 (direct debits) order as debtor IBAN, BIC,
     * creditor IBAN, BIC, amount, currency, debtor name, creditor name, date, purpose; empty for other data.
     */
    static List<String[]> payments(Bank.Order order) {
        List<String[]> list = new ArrayList<>();
        Document doc;
        try {
            doc = Xml.parse(order.data);
        } catch (Exception e) {
            return list;
        }
        for (Element info : Xml.descendants(doc, "PmtInf")) {
            boolean debit = Xml.child(info, "Cdtr") != null;
            String ownIban = Xml.text(info, debit ? "CdtrAcct" : "DbtrAcct", "Id", "IBAN");
            String ownBic = bic(Xml.child(info, debit ? "CdtrAgt" : "DbtrAgt"));
            String ownName = Xml.text(info, debit ? "Cdtr" : "Dbtr", "Nm");
            String date = Xml.text(info, debit ? "ReqdColltnDt" : "ReqdExctnDt");
            if (date != null && date.length() > 10) {
                date = Xml.text(info, "ReqdExctnDt", "Dt");
            }
            for (Element tx : Xml.children(info, debit ? "DrctDbtTxInf" : "CdtTrfTxInf")) {
                Element amount = Xml.descendant(tx, "InstdAmt");
                String iban = Xml.text(tx, debit ? "DbtrAcct" : "CdtrAcct", "Id", "IBAN");
                String bic = bic(Xml.child(tx, debit ? "DbtrAgt" : "CdtrAgt"));
                String name = Xml.text(tx, debit ? "Dbtr" : "Cdtr", "Nm");
                String[] p = {ownIban, ownBic, iban, bic, amount == null ? "0" : amount.getTextContent().trim(),
                    amount == null ? "EUR" : amount.getAttribute("Ccy"), ownName, name, date, Xml.text(tx, "RmtInf", "Ustrd")};
                list.add(p);
            }
        }
        return list;
    }

    private static String bic(Element agent) {
        Element id = Xml.path(agent, "FinInstnId");
        String bic = Xml.text(id, "BIC");
        return bic != null ? bic : Xml.text(id, "BICFI");
    }

    static List<String> split(String s) {
        return s == null || s.isBlank() ? List.of() : Arrays.asList(s.trim().split("\\s+"));
    }
}
