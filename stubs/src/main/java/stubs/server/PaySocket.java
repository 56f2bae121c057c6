/*
 * Stand-in for the campus server's pay-code websocket (the school profile's "websocketurl"; the
 * real one cannot be had). A small RFC 6455 text websocket server on 127.0.0.1: each client sends
 * the code it shows as "(code)", which the server keeps against that connection. A cashier's or
 * a door reader's scan of a code (scanPay, scanDoor) is answered on the connection that sent it,
 * URL-encoded as the app reads it: "brameza_0_time" for a door opened, else
 * "brameza_1_time_cents_payType_merchantNo_serialNo_merchantName". Only codes the pay router issued
 * are taken, each once. Needs org.json, like CampusServer.
 */
package stubs.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaySocket {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final ServerSocket server;
    private final JSONArray merchants;
    /** Codes the pay router issued and not yet used: code to its account entry (NAME is the pay type). */
    private final Map<String, JSONObject> issued;
    /** Codes the app has sent, to the connection that sent each. */
    private final Map<String, OutputStream> shown = new ConcurrentHashMap<String, OutputStream>();
    private final AtomicLong serial = new AtomicLong(20240000);

    PaySocket(JSONArray merchants, Map<String, JSONObject> issued) throws IOException {
        this.merchants = merchants;
        this.issued = issued;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "pay-socket");
        t.setDaemon(true);
        t.start();
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** Whether a client has sent this code (the app shows it). */
    public boolean isShown(String code) {
        return shown.containsKey(code);
    }

    /** A cashier takes `cents` with the code at a merchant; false if the code isn't valid or shown. */
    public boolean scanPay(String code, int cents, String merchantNo) throws Exception {
        JSONObject merchant = null;
        for (int i = 0; i < merchants.length(); i++)
            if (merchants.getJSONObject(i).getString("no").equals(merchantNo)) merchant = merchants.getJSONObject(i);
        JSONObject account = merchant == null ? null : take(code);
        if (account == null) return false;
        return reply(code, "brameza_1_" + now() + "_" + cents + "_" + account.getString("NAME") + "_" + merchantNo
                + "_" + serial.incrementAndGet() + "_" + merchant.getString("name"));
    }

    /** A door reader takes the code; false if the code isn't valid or shown. */
    public boolean scanDoor(String code) throws Exception {
        return take(code) != null && reply(code, "brameza_0_" + now());
    }

    private JSONObject take(String code) {
        return shown.containsKey(code) ? issued.remove(code) : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private boolean reply(String code, String text) throws IOException {
        OutputStream out = shown.remove(code);
        try {
            send(out, 1, URLEncoder.encode(text, "UTF-8").getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "pay-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The upgrade handshake, then text frames "(code)" until a close frame or the end. */
    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line; (line = readLine(in)).length() > 0; )
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(UTF8));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(UTF8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(UTF8));
            out.flush();
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                long len = b1 & 0x7F;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0F;
                if (opcode == 8) {
                    send(out, 8, payload);
                    return;
                } else if (opcode == 9) {
                    send(out, 10, payload);
                } else if (opcode == 1) {
                    String text = new String(payload, UTF8).trim();
                    if (text.startsWith("(") && text.endsWith(")")) shown.put(text.substring(1, text.length() - 1), out);
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("end of stream");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    /** One unmasked server frame. */
    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xFF);
            }
            out.write(payload);
            out.flush();
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
