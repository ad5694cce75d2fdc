/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README): the bank's state, kept in its data
 * folder - its keys, the subscribers and their keys, received and waiting files, the distributed-signature list
 * and the order protocol.
 */
package de.lanvetia.fis.travic.ebics.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

/** The bank: settings, keys, subscribers, files and orders in one data folder. */
final class Bank {

    static final char[] PASSWORD = "ebics".toCharArray();
    static final String SETTINGS = "bank.properties";

    private static final String DEFAULT_SETTINGS = String.join("\n",
        "# Settings of the stand-in for a bank's EBICS server (stubs/ebics-server).",
        "bankName=Stand-in Bank",
        "# size of a download segment in bytes (a multiple of 3)",
        "segmentSize=786432",
        "# subscriber.N=hostId,partnerId,userId,signature class (E, A, B or T),name",
        "subscriber.1=EBICSHOST,PARTNER1,USER1,E,Erika Mustermann",
        "subscriber.2=EBICSHOST,PARTNER1,USER2,A,Max Mustermann",
        "subscriber.3=EBICSHOST,PARTNER1,USER3,B,Eva Musterfrau",
        "# partner.<partnerId>=name",
        "partner.PARTNER1=Musterfirma GmbH",
        "# account.N=partnerId,accountId,IBAN,BIC,currency,description",
        "account.1=PARTNER1,ACC1,DE02120300000000202051,BYLADEM1001,EUR,Current account",
        "# order.N=order type,Upload or Download,description[,service/scope/option/container/msgName/variant/version/format]",
        "# files put into outbox/<order type>/ are downloaded with that order type (or its BTF)",
        "order.1=CCT,Upload,SEPA credit transfer,SCT///XML/pain.001",
        "order.2=CDD,Upload,SEPA direct debit,SDD/DE//XML/pain.008",
        "order.3=C53,Download,Statements camt.053,EOP/DE//ZIP/camt.053",
        "order.4=STA,Download,Statements MT940,EOP/DE///mt940",
        "order.5=XE2,Upload,Any order file,OTH/DE///xe2",
        "");

    /** A subscriber with its keys. */
    static final class User {
        final String host;
        final String partner;
        final String id;
        final String sigClass;
        final String name;
        RSAPublicKey a;
        RSAPublicKey x;
        RSAPublicKey e;
        byte[] aCert;
        byte[] xCert;
        byte[] eCert;
        boolean locked;

        User(String host, String partner, String id, String sigClass, String name) {
            this.host = host;
            this.partner = partner;
            this.id = id;
            this.sigClass = sigClass;
            this.name = name;
        }

        boolean ready() {
            return !locked && a != null && x != null && e != null;
        }

        /** The EBICS user status of HKD/HTD: 1 ready, 2 new, 3 partly initialised, 4 locked. */
        int status() {
            return locked ? 4 : ready() ? 1 : a == null && x == null ? 2 : 3;
        }
    }

    /** An order configured in the settings: its order type and, for H005, its BTF service. */
    record OrderKind(String type, String transfer, String description, String[] btf) {
    }

    /** An order waiting in the distributed-signature list, or done. */
    static final class Order {
        String id;
        String partner;
        String user;
        String key;
        String[] btf;
        String fileFormat;
        Instant time;
        byte[] data;
        /** Signers as partner/user/time. */
        final List<String[]> signers = new ArrayList<>();
    }

    final Path dir;
    final Properties settings = new Properties();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<OrderKind> kinds = new ArrayList<>();
    final Map<String, Order> veu = new LinkedHashMap<>();
    KeyPair x002;
    KeyPair e002;
    X509Certificate x002Cert;
    X509Certificate e002Cert;
    private int orderCounter;

    Bank(Path dir) throws Exception {
        this.dir = dir;
        Files.createDirectories(dir.resolve("outbox"));
        Files.createDirectories(dir.resolve("received"));
        Files.createDirectories(dir.resolve("users"));
        Files.createDirectories(dir.resolve("veu"));
        Files.createDirectories(dir.resolve("info"));
        Path file = dir.resolve(SETTINGS);
        if (!Files.exists(file)) {
            Files.writeString(file, DEFAULT_SETTINGS);
        }
        try (InputStream in = Files.newInputStream(file)) {
            settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (String value : values("subscriber")) {
            String[] f = split(value, 5);
            User user = new User(f[0], f[1], f[2], f[3].isEmpty() ? "E" : f[3], f[4]);
            users.put(f[0] + "/" + f[1] + "/" + f[2], user);
            loadUser(user);
        }
        for (String value : values("order")) {
            String[] f = split(value, 4);
            kinds.add(new OrderKind(f[0], f[1], f[2], f[3].isEmpty() ? null : Arrays.copyOf(f[3].split("/", -1), 8)));
        }
        loadBankKeys();
        loadVeu();
        Path counter = dir.resolve("order-counter");
        orderCounter = Files.exists(counter) ? Integer.parseInt(Files.readString(counter).trim()) : 0;
    }

    /** The setting values whose key starts with prefix and a dot, in the order of their number. */
    List<String> values(String prefix) {
        return settings.stringPropertyNames().stream().filter(k -> k.startsWith(prefix + "."))
            .sorted((p, q) -> Integer.compare(number(p), number(q))).map(settings::getProperty).toList();
    }

    private static int number(String key) {
        try {
            return Integer.parseInt(key.substring(key.indexOf('.') + 1));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    static String[] split(String value, int n) {
        String[] parts = value.split(",", n);
        String[] f = Arrays.copyOf(parts, n);
        for (int i = 0; i < n; i++) {
            f[i] = f[i] == null ? "" : f[i].trim();
        }
        return f;
    }

    int segmentSize() {
        int size = Integer.parseInt(settings.getProperty("segmentSize", "786432").trim());
        return Math.max(3, size - size % 3);
    }

    boolean knowsHost(String host) {
        return users.values().stream().anyMatch(u -> u.host.equals(host));
    }

    User user(String host, String partner, String id) {
        return users.get(host + "/" + partner + "/" + id);
    }

    // -- bank keys ------------------------------------------------------------------------------------------

    private void loadBankKeys() throws Exception {
        Path file = dir.resolve("bank-keys.p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                store.load(in, PASSWORD);
            }
        } else {
            store.load(null, null);
            for (String alias : new String[] {"x002", "e002"}) {
                KeyPair pair = Crypt.rsaKeyPair();
                X509Certificate cert = Crypt.selfSigned(pair, "EBICS bank " + alias.toUpperCase(), null);
                store.setKeyEntry(alias, pair.getPrivate(), PASSWORD, new Certificate[] {cert});
            }
            try (OutputStream out = Files.newOutputStream(file)) {
                store.store(out, PASSWORD);
            }
        }
        x002Cert = (X509Certificate) store.getCertificate("x002");
        e002Cert = (X509Certificate) store.getCertificate("e002");
        x002 = new KeyPair(x002Cert.getPublicKey(), (PrivateKey) store.getKey("x002", PASSWORD));
        e002 = new KeyPair(e002Cert.getPublicKey(), (PrivateKey) store.getKey("e002", PASSWORD));
    }

    /** The digest of a bank key as the client's settings take it: the EBICS key hash. */
    String keyDigest(KeyPair pair) {
        return Crypt.hex(Crypt.keyDigest((RSAPublicKey) pair.getPublic()));
    }

    static String certDigest(X509Certificate cert) {
        try {
            return Crypt.hex(Crypt.sha256(cert.getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a digest the client sent names this bank key (the key hash, or the certificate's for H005). */
    boolean matches(byte[] digest, KeyPair pair, X509Certificate cert) {
        return digest != null && (Crypt.hex(digest).equals(keyDigest(pair)) || Crypt.hex(digest).equals(certDigest(cert)));
    }

    // -- subscriber keys ------------------------------------------------------------------------------------

    private Path userFile(User user) {
        return dir.resolve("users").resolve(user.host + "_" + user.partner + "_" + user.id + ".properties");
    }

    private void loadUser(User user) throws Exception {
        Path file = userFile(user);
        if (!Files.exists(file)) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            p.load(in);
        }
        user.a = key(p.getProperty("A"));
        user.x = key(p.getProperty("X"));
        user.e = key(p.getProperty("E"));
        user.aCert = bytes(p.getProperty("A.cert"));
        user.xCert = bytes(p.getProperty("X.cert"));
        user.eCert = bytes(p.getProperty("E.cert"));
        user.locked = Boolean.parseBoolean(p.getProperty("locked"));
    }

    synchronized void saveUser(User user) throws IOException {
        Properties p = new Properties();
        put(p, "A", user.a == null ? null : user.a.getEncoded());
        put(p, "X", user.x == null ? null : user.x.getEncoded());
        put(p, "E", user.e == null ? null : user.e.getEncoded());
        put(p, "A.cert", user.aCert);
        put(p, "X.cert", user.xCert);
        put(p, "E.cert", user.eCert);
        p.setProperty("locked", Boolean.toString(user.locked));
        try (OutputStream out = Files.newOutputStream(userFile(user))) {
            p.store(out, "Keys of subscriber " + user.partner + "/" + user.id + " (stand-in for a bank's EBICS server)");
        }
    }

    /** Takes over into the subscriber each key (with its certificate) that keys holds, and saves the subscriber. */
    synchronized void takeKeys(User user, User keys) throws IOException {
        if (keys.a != null) {
            user.a = keys.a;
            user.aCert = keys.aCert;
        }
        if (keys.x != null) {
            user.x = keys.x;
            user.xCert = keys.xCert;
        }
        if (keys.e != null) {
            user.e = keys.e;
            user.eCert = keys.eCert;
        }
        saveUser(user);
    }

    private static void put(Properties p, String key, byte[] value) {
        if (value != null) {
            p.setProperty(key, Base64.getEncoder().encodeToString(value));
        }
    }

    private static byte[] bytes(String value) {
        return value == null ? null : Base64.getDecoder().decode(value);
    }

    private static RSAPublicKey key(String value) throws Exception {
        return value == null ? null : Crypt.publicKey(Base64.getDecoder().decode(value));
    }

    // -- orders ---------------------------------------------------------------------------------------------

    /** A new order id: a letter and three letters or digits. */
    synchronized String newOrderId() throws IOException {
        int n = orderCounter++;
        Files.writeString(dir.resolve("order-counter"), Integer.toString(orderCounter));
        String digits = Integer.toString(n % 46656, 36).toUpperCase();
        return (char) ('A' + (n / 46656) % 26) + "000".substring(digits.length()) + digits;
    }

    /** The configured order kind of an order type, or of a BTF (H005), or null. */
    OrderKind kind(String type, String[] btf) {
        for (OrderKind kind : kinds) {
            if (btf == null ? kind.type.equals(type) : kind.btf != null && sameBtf(kind.btf, btf)) {
                return kind;
            }
        }
        return null;
    }

    static boolean sameBtf(String[] a, String[] b) {
        for (int i = 0; i < 8; i++) {
            if (!nz(a[i]).equals(nz(b[i]))) {
                return false;
            }
        }
        return true;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The folder name of an order: its order type, the file format, or the BTF's parts joined. */
    String key(String type, String fileFormat, String[] btf) {
        if (btf != null) {
            OrderKind kind = kind(null, btf);
            if (kind != null) {
                return kind.type;
            }
            return String.join("_", Arrays.stream(btf).filter(s -> s != null && !s.isEmpty()).toList());
        }
        return fileFormat != null ? fileFormat : type;
    }

    /** Keeps the data of a done order in received/. */
    synchronized Path receive(String orderId, String key, byte[] data) throws IOException {
        Path file = dir.resolve("received").resolve(orderId + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(file, data);
        return file;
    }

    /** The oldest file waiting in outbox/<key>/, or null. */
    Path outboxFile(String key) throws IOException {
        Path folder = dir.resolve("outbox").resolve(key.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (!Files.isDirectory(folder)) {
            return null;
        }
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(Files::isRegularFile).filter(f -> !f.getFileName().toString().startsWith("."))
                .sorted().findFirst().orElse(null);
        }
    }

    /** Moves a downloaded file to outbox/<key>/delivered/. */
    synchronized void delivered(Path file) throws IOException {
        if (file != null && Files.exists(file)) {
            Path done = Files.createDirectories(file.getParent().resolve("delivered"));
            Files.move(file, done.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The order keys with files waiting for download (the outbox serves all partners). */
    List<String> waitingKeys() throws IOException {
        List<String> keys = new ArrayList<>();
        try (Stream<Path> folders = Files.list(dir.resolve("outbox"))) {
            for (Path folder : folders.filter(Files::isDirectory).sorted().toList()) {
                if (outboxFile(folder.getFileName().toString()) != null) {
                    keys.add(folder.getFileName().toString());
                }
            }
        }
        return keys;
    }

    // -- distributed signatures -----------------------------------------------------------------------------

    synchronized void saveVeu(Order order) throws IOException {
        Properties p = new Properties();
        p.setProperty("partner", order.partner);
        p.setProperty("user", order.user);
        p.setProperty("key", order.key);
        p.setProperty("time", order.time.toString());
        if (order.btf != null) {
            p.setProperty("btf", String.join("/", Arrays.stream(order.btf).map(Bank::nz).toList()));
        }
        if (order.fileFormat != null) {
            p.setProperty("fileFormat", order.fileFormat);
        }
        for (int i = 0; i < order.signers.size(); i++) {
            p.setProperty("signer." + i, String.join(",", order.signers.get(i)));
        }
        Files.write(dir.resolve("veu").resolve(order.id + ".dat"), order.data);
        try (OutputStream out = Files.newOutputStream(dir.resolve("veu").resolve(order.id + ".properties"))) {
            p.store(out, "Order waiting for signatures (stand-in for a bank's EBICS server)");
        }
        veu.put(order.id, order);
    }

    synchronized void removeVeu(Order order) throws IOException {
        veu.remove(order.id);
        Files.deleteIfExists(dir.resolve("veu").resolve(order.id + ".dat"));
        Files.deleteIfExists(dir.resolve("veu").resolve(order.id + ".properties"));
    }

    private void loadVeu() throws IOException {
        try (Stream<Path> files = Files.list(dir.resolve("veu"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".properties")).sorted().toList()) {
                Properties p = new Properties();
                try (InputStream in = Files.newInputStream(file)) {
                    p.load(in);
                }
                Order order = new Order();
                order.id = file.getFileName().toString().replace(".properties", "");
                order.partner = p.getProperty("partner");
                order.user = p.getProperty("user");
                order.key = p.getProperty("key");
                order.time = Instant.parse(p.getProperty("time"));
                order.btf = p.getProperty("btf") == null ? null : Arrays.copyOf(p.getProperty("btf").split("/", -1), 8);
                order.fileFormat = p.getProperty("fileFormat");
                order.data = Files.readAllBytes(dir.resolve("veu").resolve(order.id + ".dat"));
                for (int i = 0; p.getProperty("signer." + i) != null; i++) {
                    order.signers.add(p.getProperty("signer." + i).split(",", -1));
                }
                veu.put(order.id, order);
            }
        }
    }

    /** Whether the signers' classes suffice: one E signature, or two signatures of which one is an A. */
    boolean enoughSignatures(String host, Order order) {
        int a = 0;
        int b = 0;
        for (String[] s : order.signers) {
            User u = user(host, s[0], s[1]);
            String cls = u == null ? "T" : u.sigClass;
            if ("E".equals(cls)) {
                return true;
            }
            a += "A".equals(cls) ? 1 : 0;
            b += "B".equals(cls) ? 1 : 0;
        }
        return a >= 2 || (a >= 1 && b >= 1);
    }

    /** The number of signatures an order needs (for HVU/HVZ): 1 for an E signer, else 2. */
    int signaturesRequired(String host, Order order) {
        for (String[] s : order.signers) {
            User u = user(host, s[0], s[1]);
            if (u != null && "E".equals(u.sigClass)) {
                return 1;
            }
        }
        return 2;
    }

    // -- order protocol -------------------------------------------------------------------------------------

    /** One step of an order, as PTK and HAC report it. */
    record Event(Instant time, String host, String partner, String user, String key, String orderId, String action,
        String reason, String text) {
    }

    synchronized void log(String host, String partner, String user, String key, String orderId, String action,
        String reason, String text) throws IOException {
        String line = String.join("\t", Instant.now().toString(), host, partner, user, nz(key), nz(orderId), action, reason,
            text.replace('\t', ' ').replace('\n', ' ')) + "\n";
        Files.writeString(dir.resolve("protocol.log"), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
            StandardOpenOption.APPEND);
    }

    synchronized List<Event> events(String host, String partner) throws IOException {
        Path file = dir.resolve("protocol.log");
        List<Event> list = new ArrayList<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", 9);
                if (f.length == 9 && f[1].equals(host) && f[2].equals(partner)) {
                    list.add(new Event(Instant.parse(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]));
                }
            }
        }
        return list;
    }
}
