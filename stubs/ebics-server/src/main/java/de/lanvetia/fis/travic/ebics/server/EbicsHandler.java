/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README): the EBICS protocol of the bank for
 * H003, H004 and H005 - HEV, key management, uploads and downloads with their segments, the electronic signatures
 * and the distributed-signature list.
 */
package de.lanvetia.fis.travic.ebics.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Answers the EBICS requests of all versions: one request document in, one response document out. */
final class EbicsHandler {

    static final String H000 = "http://www.ebics.org/H000";

    /** The return codes the bank gives, with their symbolic names. */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        String[] list = {"000000", "EBICS_OK", "011000", "EBICS_DOWNLOAD_POSTPROCESS_DONE", "011001",
            "EBICS_DOWNLOAD_POSTPROCESS_SKIPPED", "061001", "EBICS_AUTHENTICATION_FAILED", "061002",
            "EBICS_INVALID_REQUEST", "061099", "EBICS_INTERNAL_ERROR", "061101", "EBICS_TX_RECOVERY_SYNC", "090003", "EBICS_AUTHORISATION_ORDER_TYPE_FAILED",
            "090004", "EBICS_INVALID_ORDER_DATA_FORMAT", "090005", "EBICS_NO_DOWNLOAD_DATA_AVAILABLE", "090006",
            "EBICS_UNSUPPORTED_REQUEST_FOR_ORDER_INSTANCE", "091002", "EBICS_INVALID_USER_OR_USER_STATE", "091003",
            "EBICS_USER_UNKNOWN", "091005", "EBICS_INVALID_ORDER_TYPE", "091008", "EBICS_BANK_PUBKEY_UPDATE_REQUIRED",
            "091010", "EBICS_INVALID_XML", "091011", "EBICS_INVALID_HOST_ID", "091101", "EBICS_TX_UNKNOWN_TXID",
            "091103", "EBICS_TX_MESSAGE_REPLAY", "091104", "EBICS_TX_SEGMENT_NUMBER_EXCEEDED", "091112",
            "EBICS_INVALID_ORDER_PARAMS", "091114", "EBICS_ORDERID_UNKNOWN", "091115", "EBICS_ORDERID_ALREADY_EXISTS",
            "091116", "EBICS_PROCESSING_ERROR", "091217", "EBICS_ONLY_X509_SUPPORT", "091301",
            "EBICS_SIGNATURE_VERIFICATION_FAILED", "091304", "EBICS_SIGNER_UNKNOWN", "091305",
            "EBICS_INVALID_SIGNER_STATE", "091306", "EBICS_DUPLICATE_SIGNATURE"};
        for (int i = 0; i < list.length; i += 2) {
            CODES.put(list[i], list[i + 1]);
        }
    }

    /** A failure answered with a technical (header) or bank (body) return code. */
    static final class EbicsError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        final boolean technical;

        EbicsError(String code, boolean technical) {
            super(code);
            this.code = code;
            this.technical = technical;
        }
    }

    /** An upload or download transaction between its phases. */
    static final class Tx {
        String id;
        String ns;
        Bank.User user;
        boolean upload;
        Order order;
        int numSegments;
        int next = 1;
        byte[] transactionKey;
        final java.io.ByteArrayOutputStream received = new java.io.ByteArrayOutputStream();
        byte[] userSignatureData;
        byte[] dataDigest;
        List<byte[]> segments;
        Path outboxFile;
    }

    /** What a request orders: type, BTF, parameters and id. */
    static final class Order {
        String type;
        String[] btf;
        String fileFormat;
        String id;
        Element params;
        String key;
    }

    final Bank bank;
    final Map<String, Tx> transactions = new ConcurrentHashMap<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    /** Hands out websocket credentials (WSS); set by the server. */
    java.util.function.Function<Bank.User, String> wssCredentials = u -> null;

    EbicsHandler(Bank bank) {
        this.bank = bank;
    }

    static String version(String ns) {
        return ns.substring(ns.length() - 4);
    }

    static String report(String code) {
        String name = CODES.getOrDefault(code, "EBICS_PROCESSING_ERROR");
        return "[" + name + "] " + name.substring(6).replace('_', ' ').toLowerCase();
    }

    /** Answers one request. */
    byte[] handle(byte[] body) throws Exception {
        Document request = Xml.parse(body);
        Element root = request.getDocumentElement();
        String ns = root.getNamespaceURI();
        switch (root.getLocalName()) {
            case "ebicsHEVRequest":
                return hev(root);
            case "ebicsUnsecuredRequest":
            case "ebicsUnsignedRequest":
                return keyManagement(ns, root);
            case "ebicsNoPubKeyDigestsRequest":
                return hpb(ns, request);
            case "ebicsRequest":
                return transaction(ns, request);
            default:
                throw new IllegalArgumentException("not an EBICS request: " + root.getLocalName());
        }
    }

    // -- HEV --------------------------------------------------------------------------------------------------

    private byte[] hev(Element root) throws Exception {
        Document doc = Xml.newDocument(H000, "ebicsHEVResponse");
        Element sys = Xml.add(doc.getDocumentElement(), "SystemReturnCode");
        String code = bank.knowsHost(Xml.text(root, "HostID")) ? "000000" : "091011";
        Xml.add(sys, "ReturnCode", code);
        Xml.add(sys, "ReportText", report(code));
        if ("000000".equals(code)) {
            for (String[] v : new String[][] {{"H003", "02.40"}, {"H004", "02.50"}, {"H005", "03.00"}}) {
                Xml.add(doc.getDocumentElement(), "VersionNumber", v[1]).setAttribute("ProtocolVersion", v[0]);
            }
        }
        return Xml.serialize(doc);
    }

    // -- key management ---------------------------------------------------------------------------------------

    private Document keyManagementResponse(String ns, String technical, String bankCode) throws Exception {
        Document doc = Xml.newDocument(ns, "ebicsKeyManagementResponse");
        Element root = doc.getDocumentElement();
        root.setAttribute("Version", version(ns));
        root.setAttribute("Revision", "1");
        Element header = Xml.add(root, "header");
        header.setAttribute("authenticate", "true");
        Xml.add(header, "static");
        Element mutable = Xml.add(header, "mutable");
        Xml.add(mutable, "ReturnCode", technical);
        Xml.add(mutable, "ReportText", report(technical));
        Xml.add(Xml.add(root, "body"), "ReturnCode", bankCode).setAttribute("authenticate", "true");
        return doc;
    }

    private static String orderType(Element details) {
        String type = Xml.text(details, "OrderType");
        return type != null ? type : Xml.text(details, "AdminOrderType");
    }

    /** INI, HIA (unsecured requests) and H3K (unsigned request): the user's public keys are stored. */
    private byte[] keyManagement(String ns, Element root) throws Exception {
        Element header = Xml.path(root, "header", "static");
        String host = Xml.text(header, "HostID");
        Element details = Xml.child(header, "OrderDetails");
        String type = orderType(details);
        String orderId = "H003".equals(version(ns)) ? Xml.text(details, "OrderID") : null;
        if (!bank.knowsHost(host)) {
            return Xml.serialize(keyManagementResponse(ns, "091011", "000000"));
        }
        Bank.User user = bank.user(host, Xml.text(header, "PartnerID"), Xml.text(header, "UserID"));
        if (user == null) {
            return Xml.serialize(keyManagementResponse(ns, "091003", "000000"));
        }
        if (user.locked || ("INI".equals(type) && user.a != null) || ("HIA".equals(type) && user.x != null)
            || ("H3K".equals(type) && (user.a != null || user.x != null))) {
            return Xml.serialize(keyManagementResponse(ns, "091002", "000000"));
        }
        if (!Arrays.asList("INI", "HIA", "H3K").contains(type)) {
            return Xml.serialize(keyManagementResponse(ns, "091005", "000000"));
        }
        Element body = Xml.child(root, "body");
        byte[] orderData = Crypt.inflate(Xml.unb64(Xml.text(body, "DataTransfer", "OrderData")));
        Bank.User keys = new Bank.User(host, user.partner, user.id, user.sigClass, user.name);
        String code = readKeys(ns, Xml.parse(orderData).getDocumentElement(), keys);
        if ("H3K".equals(type) && "000000".equals(code)) {
            // the order data is signed with the A key it carries
            byte[] signatures = Crypt.inflate(Xml.unb64(Xml.text(body, "DataTransfer", "SignatureData")));
            code = checkSignatures(host, Xml.parse(signatures).getDocumentElement(), Crypt.esHash(orderData), keys, null);
        }
        if ("000000".equals(code)) {
            bank.takeKeys(user, keys);
            bank.log(host, user.partner, user.id, type, orderId, "FILE_UPLOAD", "TS01", type + " keys received");
        }
        return Xml.serialize(keyManagementResponse(ns, "000000", code));
    }

    /**
     * Reads the public keys of an INI, HIA, H3K, HCS, HCA or PUB order into the user: the A key from
     * SignaturePubKeyInfo/SignatureCertificateInfo, X from Authentication..., E from Encryption...
     * H005 takes certificates only.
     */
    private String readKeys(String ns, Element data, Bank.User user) throws Exception {
        for (String[] part : new String[][] {{"Signature", "A"}, {"Authentication", "X"}, {"Encryption", "E"}}) {
            Element info = Xml.descendant(data, part[0] + "PubKeyInfo");
            info = info != null ? info : Xml.descendant(data, part[0] + "CertificateInfo");
            if (info == null) {
                continue;
            }
            Element certificate = Xml.descendant(info, "X509Certificate");
            byte[] cert = certificate == null ? null : Xml.unb64(certificate.getTextContent());
            RSAPublicKey key;
            if (cert != null) {
                key = (RSAPublicKey) Crypt.certificate(cert).getPublicKey();
            } else if (!"H005".equals(version(ns)) && Xml.descendant(info, "Modulus") != null) {
                key = Crypt.publicKey(Xml.unb64(Xml.descendant(info, "Modulus").getTextContent()),
                    Xml.unb64(Xml.descendant(info, "Exponent").getTextContent()));
            } else {
                return "091217";
            }
            switch (part[1]) {
                case "A" -> {
                    user.a = key;
                    user.aCert = cert;
                }
                case "X" -> {
                    user.x = key;
                    user.xCert = cert;
                }
                default -> {
                    user.e = key;
                    user.eCert = cert;
                }
            }
        }
        return "000000";
    }

    /** HPB: the bank's keys, encrypted for the user's encryption key. */
    private byte[] hpb(String ns, Document request) throws Exception {
        Element header = Xml.path(request.getDocumentElement(), "header", "static");
        String host = Xml.text(header, "HostID");
        if (!bank.knowsHost(host)) {
            return Xml.serialize(keyManagementResponse(ns, "091011", "000000"));
        }
        Bank.User user = bank.user(host, Xml.text(header, "PartnerID"), Xml.text(header, "UserID"));
        if (user == null) {
            return Xml.serialize(keyManagementResponse(ns, "091003", "000000"));
        }
        if (!user.ready()) {
            return Xml.serialize(keyManagementResponse(ns, "091002", "000000"));
        }
        if (!Xml.verify(request, user.x)) {
            return Xml.serialize(keyManagementResponse(ns, "061001", "000000"));
        }
        Document data = Xml.newDocument(ns, "HPBResponseOrderData");
        boolean certificates = "H005".equals(version(ns));
        bankKey(data.getDocumentElement(), "Authentication", bank.x002.getPublic(), bank.x002Cert, "X002", certificates);
        bankKey(data.getDocumentElement(), "Encryption", bank.e002.getPublic(), bank.e002Cert, "E002", certificates);
        Xml.add(data.getDocumentElement(), "HostID", host);
        byte[] key = Crypt.newTransactionKey();
        Document doc = keyManagementResponse(ns, "000000", "000000");
        Element body = Xml.child(doc.getDocumentElement(), "body");
        Element transfer = doc.createElementNS(ns, "DataTransfer");
        body.insertBefore(transfer, body.getFirstChild());
        addEncryptionInfo(transfer, user, key);
        Xml.add(transfer, "OrderData", Crypt.aes(Cipher.ENCRYPT_MODE, key, Crypt.deflate(Xml.serialize(data))));
        bank.log(host, user.partner, user.id, "HPB", null, "DOWNLOAD", "TD01", "bank keys sent");
        return Xml.serialize(doc);
    }

    private void bankKey(Element parent, String name, java.security.PublicKey key, java.security.cert.X509Certificate cert,
        String version, boolean certificates) throws Exception {
        Element info = Xml.add(parent, name + "PubKeyInfo");
        if (certificates) {
            Xml.add(Xml.add(info, "ds:X509Data"), "ds:X509Certificate", cert.getEncoded());
        } else {
            Element rsa = Xml.add(Xml.add(info, "PubKeyValue"), "ds:RSAKeyValue");
            Xml.add(rsa, "ds:Modulus", unsigned(((RSAPublicKey) key).getModulus().toByteArray()));
            Xml.add(rsa, "ds:Exponent", unsigned(((RSAPublicKey) key).getPublicExponent().toByteArray()));
        }
        Xml.add(info, name + "Version", version);
    }

    private static byte[] unsigned(byte[] value) {
        return value.length > 1 && value[0] == 0 ? Arrays.copyOfRange(value, 1, value.length) : value;
    }

    /** DataEncryptionInfo: the digest of the user's encryption key and the transaction key encrypted for it. */
    private void addEncryptionInfo(Element transfer, Bank.User user, byte[] key) throws Exception {
        Element info = Xml.add(transfer, "DataEncryptionInfo");
        info.setAttribute("authenticate", "true");
        Element digest = Xml.add(info, "EncryptionPubKeyDigest", Crypt.keyDigest(user.e));
        digest.setAttribute("Version", "E002");
        digest.setAttribute("Algorithm", Xml.SHA256);
        Xml.add(info, "TransactionKey", Crypt.rsa(Cipher.ENCRYPT_MODE, user.e, key));
    }

    // -- transactions -----------------------------------------------------------------------------------------

    /** The pieces of an ebicsResponse. */
    static final class Response {
        String transactionId;
        Integer numSegments;
        String phase;
        Integer segment;
        boolean lastSegment;
        String orderId;
        String technical = "000000";
        String bankCode = "000000";
        Bank.User encryptFor;
        byte[] transactionKey;
        byte[] orderData;
    }

    private byte[] response(String ns, Response r) throws Exception {
        Document doc = Xml.newDocument(ns, "ebicsResponse");
        Element root = doc.getDocumentElement();
        root.setAttribute("Version", version(ns));
        root.setAttribute("Revision", "1");
        Element header = Xml.add(root, "header");
        header.setAttribute("authenticate", "true");
        Element stat = Xml.add(header, "static");
        if (r.transactionId != null) {
            Xml.add(stat, "TransactionID", r.transactionId);
        }
        if (r.numSegments != null) {
            Xml.add(stat, "NumSegments", r.numSegments);
        }
        Element mutable = Xml.add(header, "mutable");
        Xml.add(mutable, "TransactionPhase", r.phase);
        if (r.segment != null) {
            Xml.add(mutable, "SegmentNumber", r.segment).setAttribute("lastSegment", Boolean.toString(r.lastSegment));
        }
        if (r.orderId != null && !"H003".equals(version(ns))) {
            Xml.add(mutable, "OrderID", r.orderId);
        }
        Xml.add(mutable, "ReturnCode", r.technical);
        Xml.add(mutable, "ReportText", report(r.technical));
        Xml.addAuthSignature(root);
        Element body = Xml.add(root, "body");
        if (r.orderData != null) {
            Element transfer = Xml.add(body, "DataTransfer");
            if (r.transactionKey != null) {
                addEncryptionInfo(transfer, r.encryptFor, r.transactionKey);
            }
            Xml.add(transfer, "OrderData", r.orderData);
        }
        Xml.add(body, "ReturnCode", r.bankCode).setAttribute("authenticate", "true");
        return Xml.sign(doc, bank.x002.getPrivate());
    }

    private byte[] error(String ns, String phase, String transactionId, EbicsError e) throws Exception {
        Response r = new Response();
        r.phase = phase;
        r.transactionId = transactionId;
        if (e.technical) {
            r.technical = e.code;
        } else {
            r.bankCode = e.code;
        }
        return response(ns, r);
    }

    private byte[] transaction(String ns, Document request) throws Exception {
        Element root = request.getDocumentElement();
        Element stat = Xml.path(root, "header", "static");
        Element mutable = Xml.path(root, "header", "mutable");
        String phase = Xml.text(mutable, "TransactionPhase");
        String transactionId = Xml.text(stat, "TransactionID");
        try {
            if (!bank.knowsHost(Xml.text(stat, "HostID"))) {
                throw new EbicsError("091011", true);
            }
            if ("Initialisation".equals(phase)) {
                return initialisation(ns, request, stat);
            }
            Tx tx = transactions.get(transactionId == null ? "" : transactionId);
            if (tx == null) {
                throw new EbicsError("091101", true);
            }
            if (!Xml.verify(request, tx.user.x)) {
                throw new EbicsError("061001", true);
            }
            if ("Receipt".equals(phase)) {
                return receipt(tx, Xml.path(root, "body", "TransferReceipt"));
            }
            Element segment = Xml.child(mutable, "SegmentNumber");
            int number = segment == null ? -1 : Integer.parseInt(segment.getTextContent().trim());
            return tx.upload ? uploadTransfer(tx, number, Xml.text(root, "body", "DataTransfer", "OrderData"))
                : downloadTransfer(tx, number);
        } catch (EbicsError e) {
            return error(ns, phase, transactionId, e);
        }
    }

    private byte[] initialisation(String ns, Document request, Element stat) throws Exception {
        String host = Xml.text(stat, "HostID");
        Bank.User user = bank.user(host, Xml.text(stat, "PartnerID"), Xml.text(stat, "UserID"));
        if (user == null) {
            throw new EbicsError("091003", true);
        }
        if (!user.ready()) {
            throw new EbicsError("091002", true);
        }
        if (!Xml.verify(request, user.x)) {
            throw new EbicsError("061001", true);
        }
        if (!nonces.add(Xml.text(stat, "Nonce") + Xml.text(stat, "Timestamp"))) {
            throw new EbicsError("091103", true);
        }
        Element digests = Xml.child(stat, "BankPubKeyDigests");
        if (!bank.matches(Xml.unb64(Xml.text(digests, "Authentication")), bank.x002, bank.x002Cert)
            || !bank.matches(Xml.unb64(Xml.text(digests, "Encryption")), bank.e002, bank.e002Cert)) {
            throw new EbicsError("091008", true);
        }
        Order order = order(Xml.child(stat, "OrderDetails"));
        Tx tx = new Tx();
        tx.ns = ns;
        tx.user = user;
        tx.order = order;
        String segments = Xml.text(stat, "NumSegments");
        return segments != null ? uploadInit(tx, Integer.parseInt(segments), Xml.path(request.getDocumentElement(), "body"))
            : downloadInit(tx);
    }

    /** Reads the order details of H003/H004 (OrderType, OrderAttribute, params) and H005 (AdminOrderType, BTF). */
    private Order order(Element details) {
        Order order = new Order();
        order.type = orderType(details);
        order.id = Xml.text(details, "OrderID");
        for (Element e : Xml.children(details, null)) {
            if (e.getLocalName().endsWith("OrderParams")) {
                order.params = e;
            }
        }
        Element service = Xml.child(order.params, "Service");
        if (service != null) {
            order.btf = btf(service);
        }
        order.fileFormat = Xml.text(order.params, "FileFormat");
        order.key = bank.key(order.type, "FUL".equals(order.type) || "FDL".equals(order.type) ? order.fileFormat : null,
            order.btf);
        return order;
    }

    static String[] btf(Element service) {
        Element msg = Xml.child(service, "MsgName");
        Element container = Xml.child(service, "Container");
        return new String[] {Xml.text(service, "ServiceName"), Xml.text(service, "Scope"), Xml.text(service, "ServiceOption"),
            container == null ? null : container.getAttribute("containerType"), Xml.text(service, "MsgName"),
            msg == null ? null : msg.getAttribute("variant"), msg == null ? null : msg.getAttribute("version"),
            msg == null ? null : msg.getAttribute("format")};
    }

    private static String newTransactionId() {
        byte[] id = new byte[16];
        Crypt.RANDOM.nextBytes(id);
        return Crypt.hex(id);
    }

    // -- uploads ----------------------------------------------------------------------------------------------

    private byte[] uploadInit(Tx tx, int numSegments, Element body) throws Exception {
        Element transfer = Xml.child(body, "DataTransfer");
        Element info = Xml.child(transfer, "DataEncryptionInfo");
        if (info == null || !bank.matches(Xml.unb64(Xml.text(info, "EncryptionPubKeyDigest")), bank.e002, bank.e002Cert)) {
            throw new EbicsError("091008", true);
        }
        tx.upload = true;
        tx.numSegments = numSegments;
        try {
            tx.transactionKey = Crypt.rsa(Cipher.DECRYPT_MODE, bank.e002.getPrivate(), Xml.unb64(Xml.text(info, "TransactionKey")));
            tx.userSignatureData = Crypt.inflate(
                Crypt.aes(Cipher.DECRYPT_MODE, tx.transactionKey, Xml.unb64(Xml.text(transfer, "SignatureData"))));
        } catch (java.security.GeneralSecurityException | java.util.zip.DataFormatException e) {
            throw new EbicsError("091116", true);
        }
        String digest = Xml.text(transfer, "DataDigest");
        tx.dataDigest = digest == null ? null : Xml.unb64(digest);
        if (tx.order.id == null || "H004".equals(version(tx.ns)) || "H005".equals(version(tx.ns))) {
            tx.order.id = bank.newOrderId();
        }
        Response r = new Response();
        r.phase = "Initialisation";
        r.orderId = tx.order.id;
        if (numSegments == 0) {
            r.bankCode = complete(tx, null);
            return response(tx.ns, r);
        }
        tx.id = newTransactionId();
        transactions.put(tx.id, tx);
        r.transactionId = tx.id;
        return response(tx.ns, r);
    }

    private byte[] uploadTransfer(Tx tx, int number, String orderData) throws Exception {
        if (number < 1 || number > tx.numSegments) {
            throw new EbicsError("091104", true);
        }
        Response r = new Response();
        r.phase = "Transfer";
        r.transactionId = tx.id;
        r.orderId = tx.order.id;
        if (number != tx.next) {
            // recovery of a client restarted from its recovery point: 061101 names the segment to go on with, the
            // one after the last segment the bank holds (the client sends the segment the answer names)
            r.technical = "061101";
            r.segment = tx.next;
            r.lastSegment = tx.next == tx.numSegments;
            return response(tx.ns, r);
        }
        tx.received.writeBytes(Xml.unb64(orderData));
        tx.next++;
        r.segment = number;
        r.lastSegment = number == tx.numSegments;
        if (r.lastSegment) {
            transactions.remove(tx.id);
            byte[] data;
            try {
                data = Crypt.inflate(Crypt.aes(Cipher.DECRYPT_MODE, tx.transactionKey, tx.received.toByteArray()));
            } catch (java.security.GeneralSecurityException | java.util.zip.DataFormatException e) {
                throw new EbicsError("090004", false);
            }
            r.bankCode = complete(tx, data);
        }
        return response(tx.ns, r);
    }

    /**
     * Checks the electronic signatures of a UserSignatureData over the given hash: each must come from a known
     * subscriber of the partner and verify with that subscriber's A key (or the given key, for H3K). The signers
     * are added to the order when one is given.
     */
    private String checkSignatures(String host, Element userSignatureData, byte[] hash, Bank.User keyOwner, Bank.Order order) {
        List<Element> signatures = Xml.children(userSignatureData, "OrderSignatureData");
        if (signatures.isEmpty()) {
            signatures = Xml.descendants(userSignatureData, "OrderSignature");
        }
        for (Element signature : signatures) {
            String partner = Xml.text(signature, "PartnerID");
            String userId = Xml.text(signature, "UserID");
            Bank.User signer = keyOwner != null ? keyOwner : bank.user(host, partner, userId);
            if (signer == null || signer.a == null) {
                return "091304";
            }
            if (!Crypt.verifyEs(Xml.text(signature, "SignatureVersion"), signer.a, hash,
                Xml.unb64(Xml.text(signature, "SignatureValue")))) {
                return "091301";
            }
            if (order != null) {
                for (String[] s : order.signers) {
                    if (s[0].equals(partner) && s[1].equals(userId)) {
                        return "091306";
                    }
                }
                order.signers.add(new String[] {partner, userId, Instant.now().toString()});
            }
        }
        return "000000";
    }

    /** Carries out an upload once all of it is there; returns the bank's return code. */
    private String complete(Tx tx, byte[] data) throws Exception {
        Bank.User user = tx.user;
        String host = user.host;
        String type = tx.order.type;
        Element signatures = Xml.parse(tx.userSignatureData).getDocumentElement();
        switch (type) {
            case "HVE":
            case "HVS":
                return distributedSignature(tx, signatures);
            case "SPR": {
                String code = checkSignatures(host, signatures, Crypt.esHash(" ".getBytes(StandardCharsets.US_ASCII)), null, null);
                if ("000000".equals(code)) {
                    synchronized (bank) {
                        user.locked = true;
                        bank.saveUser(user);
                    }
                    bank.log(host, user.partner, user.id, type, tx.order.id, "ORDER_HAC_FINAL_POS", "DS0A", "subscriber locked");
                }
                return code;
            }
            default:
                break;
        }
        byte[] hash = Crypt.esHash(data);
        if (tx.dataDigest != null && !Arrays.equals(tx.dataDigest, hash) && !Arrays.equals(tx.dataDigest, Crypt.sha256(data))) {
            return "091301";
        }
        Bank.Order order = new Bank.Order();
        order.id = tx.order.id;
        order.partner = user.partner;
        order.user = user.id;
        order.key = tx.order.key;
        order.btf = tx.order.btf;
        order.fileFormat = tx.order.fileFormat;
        order.time = Instant.now();
        order.data = data;
        bank.log(host, user.partner, user.id, order.key, order.id, "FILE_UPLOAD", "TS01", "order data received");
        String code = checkSignatures(host, signatures, hash, null, order);
        if (!"000000".equals(code)) {
            bank.log(host, user.partner, user.id, order.key, order.id, "ES_VERIFICATION", "DS0B", "signature not valid");
            bank.log(host, user.partner, user.id, order.key, order.id, "ORDER_HAC_FINAL_NEG", "DS0B", "order refused");
            return code;
        }
        bank.log(host, user.partner, user.id, order.key, order.id, "ES_VERIFICATION", "DS01", "signatures valid");
        if (Arrays.asList("HCS", "HCA", "PUB").contains(type)) {
            Bank.User keys = new Bank.User(host, user.partner, user.id, user.sigClass, user.name);
            code = readKeys(tx.ns, Xml.parse(data).getDocumentElement(), keys);
            if ("000000".equals(code)) {
                bank.takeKeys(user, keys);
                bank.log(host, user.partner, user.id, order.key, order.id, "ORDER_HAC_FINAL_POS", "DS0A", "keys changed");
            }
            return code;
        }
        if (bank.enoughSignatures(host, order)) {
            done(host, order);
        } else {
            bank.saveVeu(order);
            bank.log(host, user.partner, user.id, order.key, order.id, "VEU_FORWARDING", "DS0G", "waiting for signatures");
        }
        return "000000";
    }

    private void done(String host, Bank.Order order) throws Exception {
        bank.receive(order.id, order.key, order.data);
        bank.log(host, order.partner, order.user, order.key, order.id, "ORDER_HAC_FINAL_POS", "DS0A", "order carried out");
    }

    /** HVE adds a signature to a waiting order, HVS cancels it; both sign the order's data digest. */
    private String distributedSignature(Tx tx, Element signatures) throws Exception {
        Bank.User user = tx.user;
        String orderId = Xml.text(tx.order.params, "OrderID");
        Bank.Order order = bank.veu.get(orderId == null ? "" : orderId);
        if (order == null || !order.partner.equals(Xml.text(tx.order.params, "PartnerID"))) {
            return "091114";
        }
        if ("HVS".equals(tx.order.type)) {
            String code = checkSignatures(user.host, signatures, Crypt.esHash(order.data), null, null);
            if ("000000".equals(code)) {
                bank.removeVeu(order);
                bank.log(user.host, user.partner, user.id, order.key, order.id, "VEU_CANCEL_ORDER", "DS02", "order cancelled");
            }
            return code;
        }
        String code = checkSignatures(user.host, signatures, Crypt.esHash(order.data), null, order);
        if (!"000000".equals(code)) {
            return code;
        }
        bank.log(user.host, user.partner, user.id, order.key, order.id, "VEU_VERIFICATION", "DS01", "signature added");
        if (bank.enoughSignatures(user.host, order)) {
            bank.removeVeu(order);
            bank.log(user.host, user.partner, user.id, order.key, order.id, "VEU_VERIFICATION_END", "DS0A", "all signatures there");
            done(user.host, order);
        } else {
            bank.saveVeu(order);
        }
        return "000000";
    }

    // -- downloads --------------------------------------------------------------------------------------------

    private byte[] downloadInit(Tx tx) throws Exception {
        OrderData data = new OrderData(bank, tx.user, tx.ns, wssCredentials);
        byte[] content = data.produce(tx.order);
        if (content == null) {
            throw new EbicsError("090005", false);
        }
        tx.outboxFile = data.outboxFile;
        tx.order.id = bank.newOrderId();
        tx.transactionKey = Crypt.newTransactionKey();
        byte[] encrypted = Crypt.aes(Cipher.ENCRYPT_MODE, tx.transactionKey, Crypt.deflate(content));
        int size = bank.segmentSize();
        tx.segments = new ArrayList<>();
        for (int i = 0; i < encrypted.length || i == 0; i += size) {
            tx.segments.add(Arrays.copyOfRange(encrypted, i, Math.min(encrypted.length, i + size)));
        }
        tx.numSegments = tx.segments.size();
        tx.id = newTransactionId();
        transactions.put(tx.id, tx);
        Response r = new Response();
        r.phase = "Initialisation";
        r.transactionId = tx.id;
        r.numSegments = tx.numSegments;
        r.segment = 1;
        r.lastSegment = tx.numSegments == 1;
        r.orderId = tx.order.id;
        r.encryptFor = tx.user;
        r.transactionKey = tx.transactionKey;
        r.orderData = tx.segments.get(0);
        return response(tx.ns, r);
    }

    private byte[] downloadTransfer(Tx tx, int number) throws Exception {
        if (number < 1 || number > tx.numSegments) {
            throw new EbicsError("091104", true);
        }
        Response r = new Response();
        r.phase = "Transfer";
        r.transactionId = tx.id;
        r.segment = number;
        r.lastSegment = number == tx.numSegments;
        r.orderId = tx.order.id;
        r.orderData = tx.segments.get(number - 1);
        return response(tx.ns, r);
    }

    private byte[] receipt(Tx tx, Element receipt) throws Exception {
        transactions.remove(tx.id);
        Response r = new Response();
        r.phase = "Receipt";
        r.transactionId = tx.id;
        Bank.User user = tx.user;
        if ("0".equals(Xml.text(receipt, "ReceiptCode"))) {
            bank.delivered(tx.outboxFile);
            r.technical = "011000";
            bank.log(user.host, user.partner, user.id, tx.order.key, tx.order.id, "DOWNLOAD", "TD01", "download acknowledged");
        } else {
            r.technical = "011001";
            bank.log(user.host, user.partner, user.id, tx.order.key, tx.order.id, "DOWNLOAD", "TD02", "download not acknowledged");
        }
        return response(tx.ns, r);
    }
}
