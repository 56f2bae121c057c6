package calbenor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import brameza.commerce.Campus;
import brameza.commerce.R;
import stubs.se.SimCard;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    /** From the wallet's main screen through the amount screen to the confirm screen's pay, up to the result screen. */
    private static Intent recharge(String typedAmount, Class<?> result) throws Exception {
        final NewMainActivity wallet = Wallet.open(NewMainActivity.class, Wallet.login());
        Campus.waitFor(() -> wallet.findViewById(R.id.tv_transfer_recharge).getVisibility() == View.VISIBLE);
        Wallet.click(wallet, R.id.tv_transfer_recharge);
        AccountRechargeActivity amount = Wallet.open(AccountRechargeActivity.class,
                Wallet.started(wallet, AccountRechargeActivity.class));
        if (typedAmount == null) {
            Wallet.click(amount, R.id.btn_money_20);
        } else {
            ((EditText) amount.findViewById(R.id.et_amount_input)).setText(typedAmount);
        }
        Wallet.click(amount, R.id.tv_confirm_pay);
        AccountRechargeConfirmActivity confirm = Wallet.open(AccountRechargeConfirmActivity.class,
                Wallet.started(amount, AccountRechargeConfirmActivity.class));
        Wallet.click(confirm, R.id.tv_confirm_pay);
        return Wallet.started(confirm, result);
    }

    @Test
    public void rechargeLoadsTheWalletOnTheSimAndShowsTheSuccessScreen() throws Exception {
        SimCard sim = Wallet.issuedSim();
        Wallet.setUp(sim, true);
        Intent success = recharge(null, RechargeSucActivity.class);
        assertEquals(7000, sim.balance());
        RechargeSucActivity screen = Wallet.open(RechargeSucActivity.class, success);
        assertEquals("已充值 20 元", Wallet.text(screen, R.id.tv_recharge_result));
    }

    @Test
    public void anAmountPastedWithTwoDotsIsRefusedAndAPresetStillLoads() throws Exception {
        SimCard sim = Wallet.issuedSim();
        Wallet.setUp(sim, true);
        final NewMainActivity wallet = Wallet.open(NewMainActivity.class, Wallet.login());
        Campus.waitFor(() -> wallet.findViewById(R.id.tv_transfer_recharge).getVisibility() == View.VISIBLE);
        Wallet.click(wallet, R.id.tv_transfer_recharge);
        AccountRechargeActivity amount = Wallet.open(AccountRechargeActivity.class,
                Wallet.started(wallet, AccountRechargeActivity.class));
        ((EditText) amount.findViewById(R.id.et_amount_input)).setText("1.2.3");
        assertEquals("", Wallet.text(amount, R.id.et_amount_input));
        Wallet.click(amount, R.id.btn_money_20);
        Wallet.click(amount, R.id.tv_confirm_pay);
        AccountRechargeConfirmActivity confirm = Wallet.open(AccountRechargeConfirmActivity.class,
                Wallet.started(amount, AccountRechargeConfirmActivity.class));
        Wallet.click(confirm, R.id.tv_confirm_pay);
        Wallet.started(confirm, RechargeSucActivity.class);
        assertEquals(7000, sim.balance());
    }

    @Test
    public void rechargeTheCardServerRefusesReachesTheFailureScreen() throws Exception {
        SimCard sim = Wallet.issuedSim();
        Wallet.setUp(sim, true);
        // 50.00 on the card + 1000 is over the wallet's cap of 1000.00
        Intent failure = recharge("1000", RechargeFailActivity.class);
        assertEquals(5000, sim.balance());
        RechargeFailActivity screen = Wallet.open(RechargeFailActivity.class, failure);
        assertEquals("4001：充值后余额超过钱包上限", Wallet.text(screen, R.id.tv_recharge_result));
    }
}
