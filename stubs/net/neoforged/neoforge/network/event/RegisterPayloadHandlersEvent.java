// Stand-in for NeoForge: the mod-bus event where payload types are registered.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** Client and server compare versions when they connect; here one process plays both sides. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
