package calbenor;

import calbenor.util.AppLog;
import calbenor.util.ByteUtil;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;

/**
 * Base of the screens that talk to the SIM's secure element through OMAPI.
 */
public class SuperNfcActivity extends SuperActivity {

    /** A logical channel to the applet aidHex on the SIM reader, or null when none can be opened. */
    protected Channel openChannel(SEService service, String aidHex) {
        try {
            for (Reader reader : service.getReaders()) {
                if (reader.getName().startsWith("SIM") && reader.isSecureElementPresent()) {
                    return reader.openSession().openLogicalChannel(ByteUtil.hexToBytes(aidHex));
                }
            }
        } catch (Exception e) {
            AppLog.info("mylog", "openChannel " + aidHex + ": " + e);
        }
        return null;
    }

    /** Sends the APDU written in hex; the reply ends with the two status bytes. */
    protected byte[] transmitApdu(Channel channel, String apdu) throws Exception {
        return channel.transmit(ByteUtil.hexToBytes(apdu));
    }

    /** The same, the reply as hex. */
    protected String sendApdu(Channel channel, String apdu) throws Exception {
        return ByteUtil.bytesToHex(transmitApdu(channel, apdu));
    }
}
