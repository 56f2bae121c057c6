package calbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import brameza.commerce.Campus;
import brameza.commerce.R;
import stubs.se.SimCard;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthUserTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    @Test
    public void identityCheckOpensTheAccountAndTheCardThenSendsTheUserToTheWebLogin() throws Exception {
        SimCard sim = Wallet.blankSim();
        Wallet.setUp(sim, false);
        AuthUserActivity auth = Wallet.open(AuthUserActivity.class, new Intent());
        ((EditText) auth.findViewById(R.id.et_name_noacc)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_sno_noacc)).setText("20180001");
        ((EditText) auth.findViewById(R.id.et_id_num_noacc)).setText("330100200001011234");
        Wallet.click(auth, R.id.tv_login_noacc);

        Intent open = Wallet.started(auth, OpenActivity.class);
        assertEquals("auth", open.getStringExtra("source"));
        assertEquals("20180001", open.getStringExtra("certNo"));
        final OpenActivity install = Wallet.open(OpenActivity.class, open);
        Campus.waitFor(install::isFinishing);
        assertTrue(sim.hasApplet());
        // the open screen's success event takes the user on to log in to the app
        Campus.waitFor(auth::isFinishing);
        assertEquals("brameza.commerce.views.WebLoginActivity",
                org.robolectric.Shadows.shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppletTheCardServerDidNotOpenIsDeletedAndInstalledAgainBeforeTheWebLogin() throws Exception {
        // an applet is on the SIM, but the card server has no card opened for it: the install is
        // answered 8020, so the open screen deletes it and must install and personalise anew
        SimCard sim = SimCard.issued(Wallet.newSeid(), 10000999, 100001, 3000);
        Wallet.setUp(sim, false);
        AuthUserActivity auth = Wallet.open(AuthUserActivity.class, new Intent());
        ((EditText) auth.findViewById(R.id.et_name_noacc)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_sno_noacc)).setText("20180001");
        ((EditText) auth.findViewById(R.id.et_id_num_noacc)).setText("330100200001011234");
        Wallet.click(auth, R.id.tv_login_noacc);

        final OpenActivity install = Wallet.open(OpenActivity.class, Wallet.started(auth, OpenActivity.class));
        Campus.waitFor(install::isFinishing);
        assertTrue(sim.hasApplet());
        assertEquals(0, sim.balance());
    }

    @Test
    public void withoutTheSecureElementServiceTheOpenedAccountEndsTheRequestAndTheButtonWorksAgain() throws Exception {
        CampusServer server = Campus.server();
        Wallet.setUp(Wallet.blankSim(), false);
        AuthUserActivity auth = Wallet.open(AuthUserActivity.class, new Intent());
        // the service could not be bound (no SMARTCARD permission, no OMAPI on the phone): none is kept
        AuthUserActivity.seService = null;
        ((EditText) auth.findViewById(R.id.et_name_noacc)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_sno_noacc)).setText("20180001");
        ((EditText) auth.findViewById(R.id.et_id_num_noacc)).setText("330100200001011234");
        int asked = server.requestCount("calbenor/fetchPhoneNumber");
        int opened = server.requestCount("calbenor/registerStudent");
        Wallet.click(auth, R.id.tv_login_noacc);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        Campus.waitFor(() -> server.requestCount("calbenor/registerStudent") == opened + 1 && !loading.isShowing());
        assertFalse(auth.isFinishing());
        Wallet.click(auth, R.id.tv_login_noacc);
        Campus.waitFor(() -> server.requestCount("calbenor/fetchPhoneNumber") == asked + 2 && !loading.isShowing());
    }

    @Test
    public void identityTheCardServerDoesNotKnowIsRefused() throws Exception {
        Wallet.setUp(Wallet.blankSim(), false);
        final AuthUserActivity auth = Wallet.open(AuthUserActivity.class, new Intent());
        ((EditText) auth.findViewById(R.id.et_name_noacc)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_sno_noacc)).setText("20180001");
        ((EditText) auth.findViewById(R.id.et_id_num_noacc)).setText("330100199901010000");
        Wallet.click(auth, R.id.tv_login_noacc);
        Campus.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("2001：身份信息不符"));
        assertNull(org.robolectric.Shadows.shadowOf(auth).getNextStartedActivity());
    }
}
