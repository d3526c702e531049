// Stand-in for FML's common setup event: enqueued work waits until the host runs it.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public synchronized void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public synchronized void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
