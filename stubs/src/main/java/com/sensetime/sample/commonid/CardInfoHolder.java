/* Stand-in for the SenseID card sample module (SenseTime, not served): the last capture's result. */
package com.sensetime.sample.commonid;

import com.sensetime.senseid.sdk.card.id.IdCardInfo;

public class CardInfoHolder {
    private static IdCardInfo cardInfo;

    public static IdCardInfo getCardInfo() {
        return cardInfo;
    }

    static void setCardInfo(IdCardInfo info) {
        cardInfo = info;
    }
}
