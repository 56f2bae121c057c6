/*
 * Stand-in for the phone's SIM secure element behind the OMAPI stand-in (org.simalliance.openmobileapi):
 * its issuer domain (AID D156...) answers GET DATA with the SEID and installs or deletes the
 * campus-card applet (GlobalPlatform INSTALL / DELETE) when the card server sends those commands;
 * the applet (AID 53594E4A4F4E4553) holds the card number, file 07 (account), the wallet records
 * of SFI 0x11 (balance in fen, little-endian) and answers the reads, GET CHALLENGE, STORE DATA
 * (personalisation) and a load checked against its last challenge.
 */
package stubs.se;

import java.security.SecureRandom;
import java.util.Arrays;

public class SimCard {
    public static final String ISSUER_AID = "D1560001010001600000000100000000";
    public static final String CARD_AID = "53594E4A4F4E4553";
    private static volatile SimCard current = new SimCard("0A1B2C3D4E5F60718293");

    private final String seid;
    private boolean installed;
    private boolean personalised;
    private byte[] cardNo = new byte[4];
    private byte[] file07 = new byte[32];
    private byte[] record1 = new byte[16];
    private byte[] record2 = new byte[16];
    private byte[] challenge;

    /** A SIM with no campus-card applet; seid is 20 hex digits. */
    public SimCard(String seid) {
        this.seid = seid;
    }

    /** A SIM whose applet the card server has already installed and personalised. */
    public static SimCard issued(String seid, long cardNo, long account, long balanceFen) {
        SimCard card = new SimCard(seid);
        card.installed = true;
        card.personalised = true;
        card.cardNo = le(cardNo);
        card.file07[0] = 1;
        System.arraycopy(le(account), 0, card.file07, 1, 4);
        System.arraycopy(le(balanceFen), 0, card.record1, 0, 4);
        return card;
    }

    public static SimCard current() {
        return current;
    }

    /** Puts this SIM into the phone. */
    public static void insert(SimCard card) {
        current = card;
    }

    public synchronized boolean isSelectable(String aid) {
        return aid.equals(ISSUER_AID) || (aid.equals(CARD_AID) && installed);
    }

    public synchronized long balance() {
        return fromLe(record1, 0);
    }

    public synchronized boolean hasApplet() {
        return installed;
    }

    public synchronized byte[] process(String aid, byte[] command) {
        String apdu = hex(command);
        if (aid.equals(ISSUER_AID)) {
            if (apdu.equals("80CA004400")) {
                return reply("9F7F0F0000" + seid, "9000");
            }
            if (apdu.startsWith("80E60C00") && command.length > 5) {          // INSTALL [for install]
                byte[] data = Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF));
                if (!hex(Arrays.copyOfRange(data, 1, 1 + data[0])).equals(CARD_AID)) return reply("", "6A80");
                if (installed) return reply("", "6985");
                installed = true;
                personalised = false;
                cardNo = Arrays.copyOfRange(data, 1 + data[0], 5 + data[0]);
                return reply("00", "9000");
            }
            if (apdu.equals("80E400000A4F08" + CARD_AID)) {                   // DELETE
                if (!installed) return reply("", "6A88");
                installed = false;
                personalised = false;
                cardNo = new byte[4];
                file07 = new byte[32];
                record1 = new byte[16];
                record2 = new byte[16];
                return reply("00", "9000");
            }
            return reply("", "6D00");
        }
        if (!aid.equals(CARD_AID) || !installed) return reply("", "6999");
        if (apdu.equals("80F6000000")) return reply(hex(cardNo), "9000");
        if (apdu.equals("0084000004")) {
            challenge = new byte[4];
            new SecureRandom().nextBytes(challenge);
            return reply(hex(challenge), "9000");
        }
        if (apdu.startsWith("80E20000") && command.length == 5 + 32) {      // STORE DATA: file 07
            file07 = Arrays.copyOfRange(command, 5, 37);
            record1 = new byte[16];
            record2 = new byte[16];
            personalised = true;
            return reply("", "9000");
        }
        if (!personalised) return reply("", "6985");
        if (apdu.equals("00B0870020")) return reply(hex(file07), "9000");
        if (apdu.equals("00B2018C00")) return reply(hex(record1), "9000");
        if (apdu.equals("00B2028C00")) return reply(hex(record2), "9000");
        if (apdu.startsWith("8052000008") && command.length == 13) {          // load: amount + challenge
            if (challenge == null || !Arrays.equals(challenge, Arrays.copyOfRange(command, 9, 13))) {
                return reply("", "6988");
            }
            challenge = null;
            record2 = record1.clone();
            record1 = new byte[16];
            System.arraycopy(le(fromLe(record2, 0) + fromLe(command, 5)), 0, record1, 0, 4);
            return reply("", "9000");
        }
        return reply("", "6D00");
    }

    private static byte[] reply(String data, String sw) {
        String h = data + sw;
        byte[] out = new byte[h.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static byte[] le(long value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    private static long fromLe(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
