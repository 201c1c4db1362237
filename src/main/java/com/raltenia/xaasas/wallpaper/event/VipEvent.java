package com.raltenia.xaasas.wallpaper.event;

/**
 * EventBus event after a VIP payment: true when paid, false when the payment failed.
 */
public class VipEvent {

    private final boolean isVip;

    public VipEvent(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isVip() {
        return isVip;
    }
}
