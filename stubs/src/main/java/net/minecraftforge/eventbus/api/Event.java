// Stand-in for Forge 47 Event: base of every bus event, cancelable.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be canceled here; Forge throws for an event not marked cancelable.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
