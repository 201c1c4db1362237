/*
 * Event object carrying one mutable boolean flag, set at construction and replaceable afterwards.
 */
package com.raltenia.xaasas.wallpaper.event;

public class ExitEvent {

    private boolean isLand;

    public ExitEvent(boolean isLand){
        this.isLand = isLand;
    }

    public boolean isLand() {
        return isLand;
    }

    public void setLand(boolean land) {
        isLand = land;
    }
}
