/*
 * Builds the "/rstree" Brigadier command tree and turns each subcommand into a call on
 * ProgressService, ExternalTuning or SkillTreeConfig. Plain players can reach help, self-respec
 * and node upgrades, while every branch that names another player or changes tuning is gated
 * behind permission level 2. Each command's integer result is 1 when the service call reports
 * success and 0 when it reports failure, so other commands that read the result can tell a
 * rejected action from a successful one. Some failures send no chat message from this class, which
 * leaves the player feedback to the service layer.
 */
package com.pellavex.morerpgskilltree;

import com.pellavex.morerpgskilltree.data.ProgressService;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

public final class SkillTreeCommands {

    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private SkillTreeCommands() {
    }

    /**
     * Call this once with the server's dispatcher. Every node hangs off the single "rstree"
     * literal, so the subcommand names below must stay unique under it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rstree")
                .then(Commands.literal("help")
                        .executes(ctx -> {
                            // Help always succeeds, so the lambda returns 1 unconditionally.
                            sendHelp(ctx.getSource());
                            return 1;
                        }))
                .then(Commands.literal("respec")
                        .executes(ctx -> respec(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("target", EntityArgument.player())
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> respec(ctx.getSource(), EntityArgument.getPlayer(ctx, "target")))))
                .then(Commands.literal("upgradenode")
                        .executes(ctx -> upgradeNode(ctx.getSource().getPlayerOrException(), true))
                        .then(Commands.literal("branch")
                                .executes(ctx -> upgradeNode(ctx.getSource().getPlayerOrException(), true)))
                        .then(Commands.literal("spec")
                                .executes(ctx -> upgradeNode(ctx.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("reloadtuning")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            // Tuning is reloaded from the NeoForge config directory at execution
                            // time. The success line passes true so that the reload is also
                            // broadcast to other operators.
                            ExternalTuning.load(FMLPaths.CONFIGDIR.get());
                            ctx.getSource().sendSuccess(() -> Component.translatable("morerpgskilltree.reload_tuning"), true);
                            return 1;
                        }))
                .then(Commands.literal("debug")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("bonuses")
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(ctx -> {
                                            // An explicit target is required here. Unlike respec,
                                            // the debug and admin commands have no self-only form.
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                            // Each returned Component is sent as its own chat
                                            // line. The false flag keeps this debug output private
                                            // to the command source.
                                            ProgressService.describeBonuses(target)
                                                    .forEach(line -> ctx.getSource().sendSuccess(() -> line, false));
                                            return 1;
                                        })))
                        .then(Commands.literal("config")
                                .executes(ctx -> {
                                    // Each value is read with get() when the command runs, so the
                                    // output shows the currently loaded config rather than the
                                    // defaults. Only these four anti-abuse settings are printed.
                                    ctx.getSource().sendSuccess(() -> Component.literal("xp.chain.window_ticks=" + SkillTreeConfig.XP_ACTION_CHAIN_WINDOW.get()), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("xp.chain.decay=" + SkillTreeConfig.XP_ACTION_CHAIN_DECAY.get()), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("xp.placed_block_ttl=" + SkillTreeConfig.XP_PLACED_BLOCK_TTL.get()), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("xp.repeat_block_window_ticks=" + SkillTreeConfig.XP_REPEAT_BLOCK_WINDOW.get()), false);
                                    return 1;
                                })))
                .then(Commands.literal("reset")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> {
                                    // EntityArgument.player() resolves to exactly one online
                                    // player and rejects selectors that match none or several, so
                                    // target is non-null here.
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                    // Reset has no success flag to check, so the command always
                                    // reports success once the call returns.
                                    ProgressService.resetProgress(target);
                                    ctx.getSource().sendSuccess(() -> Component.translatable("morerpgskilltree.reset_success_target", target.getGameProfile().getName()), true);
                                    return 1;
                                })))
                .then(Commands.literal("grantxp")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                            // The integer(1) bound makes the parser reject 0 and
                                            // negative amounts before this lambda runs, so grantXp
                                            // always receives a value of at least 1.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            ProgressService.grantXp(target, amount);
                                            ctx.getSource().sendSuccess(() -> Component.translatable("morerpgskilltree.grantxp_success", amount, target.getGameProfile().getName()), true);
                                            return 1;
                                        }))))
                .then(Commands.literal("setlevel")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.argument("level", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                            // As with grantxp, levels below 1 never reach
                                            // ProgressService.setLevel because of the integer(1)
                                            // argument bound.
                                            int level = IntegerArgumentType.getInteger(ctx, "level");
                                            ProgressService.setLevel(target, level);
                                            ctx.getSource().sendSuccess(() -> Component.translatable("morerpgskilltree.setlevel_success", level, target.getGameProfile().getName()), true);
                                            return 1;
                                        }))))
                .then(Commands.literal("choose")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.literal("branch")
                                        .then(Commands.literal("archer").executes(ctx -> chooseBranch(EntityArgument.getPlayer(ctx, "target"), SkillBranch.ARCHER)))
                                        .then(Commands.literal("tank").executes(ctx -> chooseBranch(EntityArgument.getPlayer(ctx, "target"), SkillBranch.TANK)))
                                        .then(Commands.literal("warrior").executes(ctx -> chooseBranch(EntityArgument.getPlayer(ctx, "target"), SkillBranch.WARRIOR)))
                                        .then(Commands.literal("speedster").executes(ctx -> chooseBranch(EntityArgument.getPlayer(ctx, "target"), SkillBranch.SPEEDSTER))))
                                .then(Commands.literal("spec")
                                        .then(Commands.literal("sharpshooter").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.SHARPSHOOTER)))
                                        .then(Commands.literal("trickster").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.TRICKSTER)))
                                        .then(Commands.literal("guardian").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.GUARDIAN)))
                                        .then(Commands.literal("juggernaut").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.JUGGERNAUT)))
                                        .then(Commands.literal("berserker").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.BERSERKER)))
                                        .then(Commands.literal("duelist").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.DUELIST)))
                                        .then(Commands.literal("assassin").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.ASSASSIN)))
                                        .then(Commands.literal("ranger").executes(ctx -> chooseSpec(EntityArgument.getPlayer(ctx, "target"), SkillSpecialization.RANGER))))))
        );
    }

    /**
     * The help text is a fixed, untranslated string that is sent only to the caller. It does not
     * follow the tree automatically and must be edited whenever a subcommand changes.
     */
    private static void sendHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal(
                "/rstree help | respec [target] | upgradenode [branch|spec] | reloadtuning | " +
                        "debug bonuses <target>|config | " +
                        "reset <target> | grantxp <target> <amount> | setlevel <target> <level> | " +
                        "choose <target> branch/spec ..."
        ), false);
    }

    /**
     * This path is shared by self-respec and operator respec of another player. On success the
     * broadcast message names the target, so operators can see whose tree was reset.
     */
    private static int respec(CommandSourceStack source, ServerPlayer target) {
        boolean ok = ProgressService.respec(target);
        if (!ok) {
            // The failure message is generic and does not say why ProgressService refused.
            source.sendFailure(Component.translatable("morerpgskilltree.respec_fail"));
        } else {
            source.sendSuccess(() -> Component.translatable("morerpgskilltree.respec_ok", target.getGameProfile().getName()), true);
        }
        return ok ? 1 : 0;
    }

    /**
     * A true branchNode upgrades a branch node and false upgrades a specialization node. Bare
     * "upgradenode" passes true, so it behaves like "upgradenode branch". No chat message is sent
     * from here, whatever the result.
     */
    private static int upgradeNode(ServerPlayer player, boolean branchNode) {
        boolean ok = branchNode
                ? ProgressService.upgradeBranchNode(player)
                : ProgressService.upgradeSpecNode(player);
        return ok ? 1 : 0;
    }

    /**
     * The result converts the service's boolean into a command result without sending any message
     * to the operator.
     */
    private static int chooseBranch(ServerPlayer target, SkillBranch branch) {
        return ProgressService.chooseBranch(target, branch) ? 1 : 0;
    }

    /**
     * Same pattern as chooseBranch, but for the specialization chosen by the literal that was
     * typed.
     */
    private static int chooseSpec(ServerPlayer target, SkillSpecialization spec) {
        return ProgressService.chooseSpecialization(target, spec) ? 1 : 0;
    }
}
