// Stand-in for NeoForge: marks an event that is posted on a mod's own bus, never on the game bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
