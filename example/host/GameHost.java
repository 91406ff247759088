// The start: plays NeoForge's and the game's part around the mod, driven by lines typed on standard
// input. It loads the mod as NeoForge does, logs one operator player in, and posts the events the
// game would post for each line.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pellavex.morerpgskilltree.RpgSkillTreeMod;
import com.pellavex.morerpgskilltree.client.RpgSkillTreeClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Holds one server level, one command dispatcher and the client singleton, and keeps them all
 * pointing at the current player; every game event goes out through the static post helper to the
 * game bus.
 */
public final class GameHost {
    /**
     * Printed whenever a line fails with a runtime exception: an unknown verb, a missing word, a
     * number that does not parse or an id that is not registered.
     */
    private static final String USAGE = "Lines: /rstree ... | kill <entity id> | break <block id> x y z | place <block id> x y z"
            + " | hurt <amount> | eat <item id> | wait <ticks> | respawn | key | click <x> <y> | quit";
    // An operator, as the owner of a world with cheats on.
    private static final int OPERATOR = 4;

    public final ServerLevel level = new ServerLevel();
    /**
     * Filled by the RegisterCommandsEvent posted in the constructor; every line starting with a
     * slash runs against it.
     */
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /**
     * Collected from RegisterKeyMappingsEvent on the mod bus; the key line clicks those that match
     * K.
     */
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Minecraft minecraft = Minecraft.getInstance();
    private final PrintStream out;
    /**
     * Replaced on respawn, so a reference held from before goes stale and callers must read this
     * field again.
     */
    public ServerPlayer player;

    /**
     * Steps follow the order the game needs: paths set before the mod reads files, then the mod
     * and its client side built on one mod bus, then payload handlers and key mappings registered
     * on that bus, then server start and command registration, and only then the player joins and
     * logs in.
     */
    public GameHost(Path gameDir, String playerName, PrintStream out) {
        this.out = out;
        FMLPaths.loadAbsolutePaths(gameDir);
        IEventBus modBus = BusBuilder.builder().build();
        new RpgSkillTreeMod(modBus, new ModContainer());
        new RpgSkillTreeClient(modBus);
        // Registers the client class itself, so its static handlers receive game-bus events such
        // as the client tick.
        NeoForge.EVENT_BUS.register(RpgSkillTreeClient.class);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        post(new ServerStartingEvent());
        post(new RegisterCommandsEvent(commands));
        // A name-based UUID of this string, so the same player name gives the same id on every
        // run.
        byte[] offlineId = ("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8);
        player = join(new GameProfile(UUID.nameUUIDFromBytes(offlineId), playerName));
        // Set before the login event, so client-side handlers that run during login, such as a
        // sync reaching the client cache, find a level and a player.
        minecraft.level = level;
        minecraft.player = player;
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void main(String[] args) throws IOException {
        String playerName = "Dev";
        Path gameDir = Path.of("");
        // Options come in name-value pairs; for example, --player Alex --gameDir run sets both,
        // while an unknown option or one missing its value prints the options and exits before the
        // game starts.
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 < args.length && args[i].equals("--player")) {
                playerName = args[i + 1];
            } else if (i + 1 < args.length && args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            } else {
                System.out.println("Options: --player NAME --gameDir DIR");
                return;
            }
        }
        GameHost host = new GameHost(gameDir, playerName, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Blank lines are skipped without a tick; each other line is echoed and handled until one
        // returns false.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                if (!host.handle(line)) {
                    return;
                }
            }
        }
        // End of input counts as quit, so logout and server stop are still posted.
        host.handle("quit");
    }

    /** Advances the game one tick, then does what the line says. False once the player has quit. */
    public boolean handle(String line) {
        // Trimming first makes words[0] the verb; an empty verb falls to the default case and
        // prints the usage.
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("key")) {
            // Queued before the tick, so this tick's client tick sees the press.
            keyMappings.stream().filter(key -> key.matches(GLFW.GLFW_KEY_K, 0)).forEach(KeyMapping::click);
        }
        // Every handled line, including commands and quit, advances at least this one tick before
        // its action.
        tick();
        try {
            switch (words[0]) {
                // A fresh entity of the named type, with a random UUID, dies to damage from the
                // player; for example, kill minecraft:zombie.
                case "kill" -> post(new LivingDeathEvent(
                        new LivingEntity(lookup(BuiltInRegistries.ENTITY_TYPE, words[1]), level, UUID.randomUUID()), new DamageSource(player)));
                // break and place take the block id and then x y z, and use the block's default
                // state.
                case "break" -> post(new BlockEvent.BreakEvent(pos(words), blockState(words[1]), player));
                case "place" -> post(new BlockEvent.EntityPlaceEvent(pos(words), blockState(words[1]), player));
                case "hurt" -> post(new LivingDamageEvent.Post(player, Float.parseFloat(words[1])));
                case "eat" -> post(new LivingEntityUseItemEvent.Finish(player, new ItemStack(lookup(BuiltInRegistries.ITEM, words[1]))));
                // The tick above counts as the first, so wait 5 runs four more; wait 0 and wait 1
                // leave only that one tick.
                case "wait" -> {
                    int ticks = Integer.parseInt(words[1]);
                    for (int i = 1; i < ticks; i++) {
                        tick();
                    }
                }
                case "respawn" -> respawn();
                case "key" -> printScreen();
                // Coordinates are screen pixels; the click goes only to an open screen, and the
                // screen is printed either way.
                case "click" -> {
                    if (minecraft.screen != null) {
                        minecraft.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), GLFW.GLFW_MOUSE_BUTTON_LEFT);
                    }
                    printScreen();
                }
                case "quit" -> {
                    quit();
                    return false;
                }
                // A line starting with a slash runs as a command without the slash; any other verb
                // throws, so the usage is printed.
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("Unknown line");
                    }
                    command(line.substring(1));
                }
            }
        } catch (RuntimeException e) {
            out.println(USAGE);
        }
        return true;
    }

    /** Runs a command as the player, with an operator's permission; a refused command prints why. */
    public int command(String commandLine) {
        try {
            // Returns the dispatcher's result, which tests read as 1 when the command was done and
            // 0 when it was refused; a syntax error prints its message and also gives 0.
            return commands.execute(commandLine, new CommandSourceStack(level, player, OPERATOR));
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
            return 0;
        }
    }

    /**
     * Server first, then the client tick event, where key clicks queued by handle are seen and a
     * screen may open, then the open screen's own tick, which rebuilds its buttons after a sync.
     */
    private void tick() {
        level.tick();
        post(new ClientTickEvent.Post());
        if (minecraft.screen != null) {
            minecraft.screen.tick();
        }
    }

    private ServerPlayer join(GameProfile profile) {
        // Messages sent to the player are printed to out, which is how tests read replies such as
        // the respec notice.
        ServerPlayer joined = new ServerPlayer(level, profile, message -> out.println(message.getString()));
        level.players().add(joined);
        return joined;
    }

    // A new player entity takes the old one's place, as when the player respawns.
    private void respawn() {
        // The old entity leaves the level before the new one joins, so only one entity with this
        // profile is listed; Clone receives both the new entity and the original.
        ServerPlayer original = player;
        level.players().remove(original);
        player = join(original.getGameProfile());
        minecraft.player = player;
        post(new PlayerEvent.Clone(player, original));
    }

    /**
     * Logout is posted while the player is still in the level, before the screen and the client
     * references are cleared; server stop comes last.
     */
    private void quit() {
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        level.players().remove(player);
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
        post(new ServerStoppedEvent());
    }

    /**
     * Renders with the mouse at 0,0 and prints each recorded drawing line, indented by two spaces;
     * tests match lines such as button [Archer] at 265,140 size 90x20 active.
     */
    private void printScreen() {
        if (minecraft.screen == null) {
            out.println("(no screen open)");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.render(graphics, 0, 0, 0.0F);
        graphics.lines().forEach(drawn -> out.println("  " + drawn));
    }

    /**
     * Only game-bus events pass here; mod-bus events are posted in the constructor.
     */
    private static void post(Event event) {
        NeoForge.EVENT_BUS.post(event);
    }

    /**
     * words[2] to words[4] are x, y and z; a missing word throws, and the line prints the usage.
     */
    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    }

    private static BlockState blockState(String id) {
        return lookup(BuiltInRegistries.BLOCK, id).defaultBlockState();
    }

    /**
     * tryParse gives null for a malformed id, and the containsKey check is needed because a
     * defaulted registry returns its default entry for an unknown key instead of failing.
     */
    private static <T> T lookup(DefaultedRegistry<T> registry, String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null || !registry.containsKey(location)) {
            throw new IllegalArgumentException("Unknown id " + id);
        }
        return registry.get(location);
    }
}
