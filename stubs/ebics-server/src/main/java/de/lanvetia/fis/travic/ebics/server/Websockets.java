/*
 * Stands in for a bank's EBICS server (stubs/ebics-server, see the README): its real-time notification service.
 * A TLS websocket server that checks the credentials WSS handed out, answers pings, notifies of download data
 * that arrives (EBICS-HAA) and of messages put into info/ (INFO), and takes EBICS uploads (EBICS-UPLOAD,
 * answered with EBICS-REPORT).
 */
package de.lanvetia.fis.travic.ebics.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.crypto.Cipher;

import org.w3c.dom.Element;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

/** The websocket server of the bank's notification service. */
final class Websockets {

    private static final int MAX_MESSAGE = 16 * 1024 * 1024;

    /** Credentials handed out by WSS. */
    private record Credential(Bank.User user, Instant validity) {
    }

    /** A connected subscriber. */
    private static final class Session {
        Channel channel;
        WebSocketServerHandshaker handshaker;
        Bank.User user;
        boolean unsolicited;
        String orderId;
    }

    private final Bank bank;
    private final EbicsHandler handler;
    private final EventLoopGroup group = new NioEventLoopGroup(2);
    private final Channel server;
    private final Map<String, Credential> tokens = new ConcurrentHashMap<>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService watcher = Executors.newSingleThreadScheduledExecutor();
    private final Set<Path> seen = new HashSet<>();
    private final Gson gson = new Gson();

    Websockets(Bank bank, EbicsHandler handler, PrivateKey key, X509Certificate cert, int port) throws Exception {
        this.bank = bank;
        this.handler = handler;
        SslContext ssl = SslContextBuilder.forServer(key, cert).build();
        // The server binds only to the loopback address, so only clients on the same machine can
        // connect, unlike a bank's notification server, which its customers reach over the
        // network.
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
            .childHandler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new HttpServerCodec(),
                        new HttpObjectAggregator(MAX_MESSAGE), new Handler());
                }
            }).bind(java.net.InetAddress.getLoopbackAddress(), port).sync().channel();
        seen.addAll(outboxFiles());
        watcher.scheduleWithFixedDelay(this::watch, 300, 300, TimeUnit.MILLISECONDS);
    }

    String url() {
        // The host is always localhost, and the port is the one the server actually bound. When
        // the constructor was given port 0, this is the free port the system chose.
        return "wss://localhost:" + ((java.net.InetSocketAddress) server.localAddress()).getPort() + "/ebics/notifications";
    }

    void close() {
        watcher.shutdownNow();
        server.close();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    /** WSS: new credentials for a subscriber, as JSON. */
    String credentials(Bank.User user) {
        byte[] random = new byte[24];
        Crypt.RANDOM.nextBytes(random);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        Instant validity = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
        tokens.put(token, new Credential(user, validity));
        Map<String, String> json = new LinkedHashMap<>();
        json.put("URL", url());
        json.put("TOKEN", token);
        json.put("OTT", "N");
        json.put("VALIDITY", validity.toString());
        json.put("PARTNERID", user.partner);
        json.put("USERID", user.id);
        return gson.toJson(json);
    }

    private static JsonObject message(String name) {
        JsonObject mclass = new JsonObject();
        mclass.addProperty("NAME", name);
        mclass.addProperty("VERS", "1.0");
        mclass.addProperty("TIMESTAMP", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        JsonArray list = new JsonArray();
        list.add(mclass);
        JsonObject message = new JsonObject();
        message.add("MCLASS", list);
        return message;
    }

    private static void send(Session session, JsonObject message) {
        session.channel.writeAndFlush(new TextWebSocketFrame(message.toString()));
    }

    // -- notifications ----------------------------------------------------------------------------------------

    private List<Path> outboxFiles() {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> folders = Files.list(bank.dir.resolve("outbox"))) {
            for (Path folder : folders.filter(Files::isDirectory).toList()) {
                try (Stream<Path> list = Files.list(folder)) {
                    list.filter(Files::isRegularFile).filter(f -> !f.getFileName().toString().startsWith(".")).forEach(files::add);
                }
            }
        } catch (java.io.IOException e) {
            // the outbox is read again at the next turn
        }
        return files;
    }

    /** Notifies connected subscribers of new download files and of messages put into info/. */
    private void watch() {
        try {
            for (Path file : outboxFiles()) {
                if (seen.add(file)) {
                    notifyDownload(file.getParent().getFileName().toString());
                }
            }
            List<Session> listeners = sessions.stream().filter(s -> s.unsolicited).toList();
            if (listeners.isEmpty()) {
                return;
            }
            try (Stream<Path> files = Files.list(bank.dir.resolve("info"))) {
                for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("LANG", "EN");
                    info.addProperty("FREE", Files.readString(file, StandardCharsets.UTF_8).trim());
                    JsonArray list = new JsonArray();
                    list.add(info);
                    JsonObject message = message("INFO");
                    message.add("INFO", list);
                    listeners.forEach(s -> send(s, message));
                    Path sent = Files.createDirectories(file.getParent().resolve("sent"));
                    Files.move(file, sent.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDownload(String key) {
        Bank.OrderKind kind = bank.kind(key, null);
        for (Session session : sessions) {
            if (!session.unsolicited) {
                continue;
            }
            JsonObject message = message("EBICS-HAA");
            message.addProperty("PARTNERID", session.user.partner);
            message.addProperty("USERID", session.user.id);
            if (kind != null && kind.btf() != null) {
                JsonObject btf = new JsonObject();
                String[] names = {"SERVICE", "SCOPE", "OPTION", "CONTTYPE", "MSGNAME", "VARIANT", "VERSION", "FORMAT"};
                for (int i = 0; i < names.length; i++) {
                    if (kind.btf()[i] != null && !kind.btf()[i].isEmpty()) {
                        btf.addProperty(names[i], kind.btf()[i]);
                    }
                }
                JsonArray list = new JsonArray();
                list.add(btf);
                message.add("BTF", list);
            }
            if (key.matches("[A-Z0-9]{3}")) {
                JsonArray types = new JsonArray();
                types.add(key);
                message.add("ORDERTYPE", types);
            }
            send(session, message);
        }
    }

    // -- uploads ----------------------------------------------------------------------------------------------

    /** EBICS-UPLOAD: the EBICS request goes to the bank; after its last step the order's report follows. */
    private void upload(Session session, JsonObject request) throws Exception {
        String partner = request.has("PARTNERID") ? request.get("PARTNERID").getAsString() : null;
        String user = request.has("USERID") ? request.get("USERID").getAsString() : null;
        String msgId = request.has("MSGID") ? request.get("MSGID").getAsString() : "";
        JsonObject answer = message("EBICS-UPLOAD");
        answer.addProperty("PARTNERID", partner);
        answer.addProperty("USERID", user);
        answer.addProperty("MSGID", msgId);
        if (!session.user.partner.equals(partner) || !session.user.id.equals(user) || !request.has("ORDERDATA")) {
            answer.addProperty("RSCODE", "091002");
            send(session, answer);
            return;
        }
        byte[] response = handler.handle(Base64.getMimeDecoder().decode(request.get("ORDERDATA").getAsString()));
        answer.addProperty("RSCODE", "0");
        answer.addProperty("ORDERDATA", Base64.getEncoder().encodeToString(response));
        send(session, answer);
        Element root = Xml.parse(response).getDocumentElement();
        Element mutable = Xml.path(root, "header", "mutable");
        String phase = Xml.text(mutable, "TransactionPhase");
        if (Xml.text(mutable, "OrderID") != null) {
            session.orderId = Xml.text(mutable, "OrderID");
        }
        boolean last = "Initialisation".equals(phase) ? Xml.text(root, "header", "static", "TransactionID") == null
            : Xml.child(mutable, "SegmentNumber") != null && "true".equals(Xml.child(mutable, "SegmentNumber").getAttribute("lastSegment"));
        if (!"000000".equals(Xml.text(mutable, "ReturnCode")) || !last) {
            return;
        }
        String code = Xml.text(root, "body", "ReturnCode");
        JsonObject report = message("EBICS-REPORT");
        report.addProperty("PARTNERID", partner);
        report.addProperty("USERID", user);
        report.addProperty("MSGID", msgId);
        report.addProperty("RSCODE", "000000".equals(code) ? "0" : code);
        byte[] key = Crypt.newTransactionKey();
        String text = "Order " + session.orderId + ": " + code + " " + EbicsHandler.report(code) + "\n";
        report.addProperty("ORDERDATA", Base64.getEncoder().encodeToString(
            Crypt.aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8))));
        report.addProperty("AESKEY", Base64.getEncoder().encodeToString(Crypt.rsa(Cipher.ENCRYPT_MODE, session.user.e, key)));
        send(session, report);
    }

    /** The subscriber named by the Basic credentials of the upgrade request, or null. */
    private Bank.User authorise(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String text = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = text.lastIndexOf(':');
        Credential credential = colon < 0 ? null : tokens.get(text.substring(colon + 1));
        if (credential == null || credential.validity().isBefore(Instant.now())) {
            return null;
        }
        String name = text.substring(0, colon);
        Bank.User user = credential.user();
        return name.equals(user.partner) || name.equals(user.partner + "_" + user.id) ? user : null;
    }

    private final class Handler extends SimpleChannelInboundHandler<Object> {

        private Session session;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof FullHttpRequest request) {
                if (!"websocket".equalsIgnoreCase(request.headers().get(HttpHeaderNames.UPGRADE))) {
                    // a plain request, e.g. the client's TLS check
                    ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK))
                        .addListener(io.netty.channel.ChannelFutureListener.CLOSE);
                    return;
                }
                Bank.User user = authorise(request.headers().get(HttpHeaderNames.AUTHORIZATION));
                if (user == null) {
                    ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.UNAUTHORIZED))
                        .addListener(io.netty.channel.ChannelFutureListener.CLOSE);
                    return;
                }
                WebSocketServerHandshaker handshaker = new WebSocketServerHandshakerFactory(url(), null, true, MAX_MESSAGE)
                    .newHandshaker(request);
                if (handshaker == null) {
                    WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
                    return;
                }
                session = new Session();
                session.channel = ctx.channel();
                session.handshaker = handshaker;
                session.user = user;
                String accept = request.headers().get(HttpHeaderNames.ACCEPT);
                session.unsolicited = accept == null || !accept.contains("unsolicited=false");
                handshaker.handshake(ctx.channel(), request).addListener(f -> {
                    if (f.isSuccess()) {
                        sessions.add(session);
                    }
                });
            } else if (msg instanceof WebSocketFrame frame && session != null) {
                if (frame instanceof PingWebSocketFrame) {
                    ctx.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
                } else if (frame instanceof CloseWebSocketFrame) {
                    sessions.remove(session);
                    session.handshaker.close(ctx.channel(), (CloseWebSocketFrame) frame.retain());
                } else if (frame instanceof TextWebSocketFrame text) {
                    JsonObject json = JsonParser.parseString(text.text()).getAsJsonObject();
                    String name = json.getAsJsonArray("MCLASS").get(0).getAsJsonObject().get("NAME").getAsString();
                    if ("EBICS-UPLOAD".equals(name)) {
                        upload(session, json);
                    }
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (session != null) {
                sessions.remove(session);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
