// Stand-in for Minecraft 1.20.1 BlockableEventLoop: a queue of tasks run on the main thread.
package net.minecraft.util.thread;

import java.util.ArrayList;
import java.util.List;

public abstract class BlockableEventLoop<R extends Runnable> {
    private final List<R> pending = new ArrayList<>();

    public void m_6937_(R task) {
        pending.add(task);
    }

    protected abstract boolean m_6362_(R task);

    /** Runs, in queue order, every queued task that should run now; the others wait. */
    protected void m_18699_() {
        for (R task : new ArrayList<>(pending)) {
            if (m_6362_(task)) {
                pending.remove(task);
                task.run();
            }
        }
    }
}
