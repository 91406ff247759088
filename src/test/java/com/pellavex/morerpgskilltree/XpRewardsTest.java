/*
 * Feeds gameplay events (kills, breaks, places, damage, eating and tick waits) to the host and
 * checks Dev's exact XP total. It also calls XpRewards.forMobKill and
 * PlayerActionCooldowns.computeChainMultiplier directly. The totals assume Dev starts each test
 * with no XP and no running cooldowns or chains. The three denylists are static config values, so
 * they are emptied after every test; otherwise one test's entries could zero another test's
 * rewards.
 */
package com.pellavex.morerpgskilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellavex.morerpgskilltree.xp.PlayerActionCooldowns;
import com.pellavex.morerpgskilltree.xp.XpRewards;
import com.rpgattributesmod.ModAttributes;
import com.rpgattributesmod.api.RpgAttributesApi;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class XpRewardsTest extends GameTestBase {
    @AfterEach
    void emptyDenylists() {
        SkillTreeConfig.XP_ENTITY_DENYLIST.set(List.of());
        SkillTreeConfig.XP_BLOCK_DENYLIST.set(List.of());
        SkillTreeConfig.XP_ITEM_DENYLIST.set(List.of());
    }

    @Test
    void killingAMobGrantsXp() {
        host.handle("kill minecraft:zombie");
        // (20 health x 2 + a monster cap of 70 / 6) x 1.2
        assertEquals(62, progress().xp);
    }

    @Test
    void breakingABlockGrantsXpByItsDestroyTime() {
        host.handle("break minecraft:stone 1 0 0");
        assertEquals(4, progress().xp);
    }

    @Test
    void placingABlockGrantsXp() {
        host.handle("place minecraft:dirt 1 0 0");
        assertEquals(1, progress().xp);
    }

    @Test
    void takingDamageGrantsXp() {
        host.handle("hurt 2.5");
        assertEquals(8, progress().xp);
    }

    @Test
    void eatingFoodGrantsXpButOtherItemsDoNot() {
        host.handle("eat minecraft:feather");
        assertEquals(0, progress().xp);
        host.handle("wait 40");
        host.handle("eat minecraft:bread");
        assertEquals(10, progress().xp);
    }

    @Test
    void levelUpGivesAPointAndTellsThePlayer() {
        // 150 XP is past level 2 but short of 3, and that one level grants exactly one skill
        // point.
        host.handle("/rstree grantxp Dev 150");
        assertEquals(2, progress().level);
        assertEquals(1, progress().skillPoints);
        assertTrue(output().contains("Level up! You are now level 2. Skill points: 1."), output());
    }

    @Test
    void cooldownAndRepeatGuardRefuseQuickBreaks() {
        // This break pays 4. The next comes 0 ticks later and falls in the 4-tick cooldown. After
        // 10 ticks the same block is still in its 40-tick repeat window. After 50 ticks it pays
        // inside the chain, 4 x 0.8 = 3.2, kept as 3.
        host.handle("break minecraft:stone 1 0 0");
        host.handle("break minecraft:stone 2 0 0");
        assertEquals(4, progress().xp, "inside the 4-tick cooldown");
        host.handle("wait 10");
        host.handle("break minecraft:stone 1 0 0");
        assertEquals(4, progress().xp, "the same block inside the 40-tick repeat window");
        host.handle("wait 40");
        host.handle("break minecraft:stone 1 0 0");
        assertEquals(7, progress().xp, "second of a chain: 4 x 0.8");
    }

    @Test
    void chainDecaysPerRepeatOfOneMobTypeAndRestartsAfterItsWindow() {
        // 62 x 0.8 = 49.6 gives 50 and the cow's 15.17 gives 15, so amounts round to the nearest
        // whole XP.
        host.handle("kill minecraft:zombie");
        host.handle("kill minecraft:zombie");
        host.handle("kill minecraft:cow");
        // 62, then 62 x 0.8, then a cow on a chain of its own: (20 + 10 / 6) x 0.7
        assertEquals(62 + 50 + 15, progress().xp);
        // 81 ticks passes the 80-tick chain window, so this cow pays the full 15, not 15 x 0.8.
        host.handle("wait 81");
        host.handle("kill minecraft:cow");
        assertEquals(62 + 50 + 15 + 15, progress().xp);
        assertEquals(0.15, PlayerActionCooldowns.computeChainMultiplier(10, 0.2), 1e-9);
    }

    @Test
    void breakingABlockOneJustPlacedPaysOnlyAfterItsLifetime() {
        // The first place pays 1. The second falls in the place cooldown and pays nothing but
        // still marks its block. Breaking a marked block pays nothing until 6000 ticks have
        // passed; then stone pays its usual 4, for a total of 5.
        host.handle("place minecraft:stone 7 0 0");
        host.handle("place minecraft:stone 8 0 0");
        host.handle("break minecraft:stone 7 0 0");
        assertEquals(1, progress().xp);
        host.handle("wait 10");
        host.handle("break minecraft:stone 8 0 0");
        assertEquals(1, progress().xp, "placed inside the place cooldown, still marked");
        host.handle("wait 6000");
        host.handle("break minecraft:stone 7 0 0");
        assertEquals(5, progress().xp);
    }

    @Test
    void denylistedEntitiesBlocksAndFoodsGiveNothing() {
        // The upper-case id still blocks zombies, so entity ids are matched ignoring case.
        SkillTreeConfig.XP_ENTITY_DENYLIST.set(List.of("MINECRAFT:ZOMBIE"));
        SkillTreeConfig.XP_BLOCK_DENYLIST.set(List.of("minecraft:stone"));
        SkillTreeConfig.XP_ITEM_DENYLIST.set(List.of("minecraft:bread"));
        host.handle("kill minecraft:zombie");
        host.handle("break minecraft:stone 1 0 0");
        host.handle("place minecraft:stone 2 0 0");
        host.handle("eat minecraft:bread");
        assertEquals(0, progress().xp);
        // The unlisted cow pays its usual 15, so the lists remove only the ids they name.
        host.handle("kill minecraft:cow");
        assertEquals(15, progress().xp);
    }

    @Test
    void bossesAndMobCategoriesSetTheKillReward() {
        assertEquals(5000, killReward(EntityType.ENDER_DRAGON));
        assertEquals(3000, killReward(EntityType.WITHER));
        assertEquals(62, killReward(EntityType.ZOMBIE));
        assertEquals(15, killReward(EntityType.COW));
        // water creatures x0.9; a category cap below 6 still adds 1
        assertEquals(19, killReward(EntityType.SQUID));
        assertEquals(201, killReward(EntityType.IRON_GOLEM));
    }

    /**
     * forMobKill sees only the victim, never a player, so these values carry no chain decay and no
     * experience_gained scaling; that is why the zombie equals the first kill's 62.
     */
    private static long killReward(EntityType<?> type) {
        return XpRewards.forMobKill(new LivingEntity(type, host.level, UUID.randomUUID()));
    }

    @Test
    void experienceGainedScalesEveryGrantDownToATenth() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "xp_gain");
        // experience_gained defaults to 1.0 in ModAttributes, so adding 0.5 gives 1.5 and 62 x 1.5
        // = 93. The -1.0 modifier below would give 0, but the factor stops at a tenth, so the cow
        // pays 15 x 0.1 = 1.5, rounded to 2.
        RpgAttributesApi.addPermanentModifier(host.player, ModAttributes.EXPERIENCE_GAINED, id, 0.5D, AttributeModifier.Operation.ADD_VALUE);
        host.handle("kill minecraft:zombie");
        assertEquals(93, progress().xp);
        RpgAttributesApi.removeModifier(host.player, ModAttributes.EXPERIENCE_GAINED, id);
        RpgAttributesApi.addPermanentModifier(host.player, ModAttributes.EXPERIENCE_GAINED, id, -1.0D, AttributeModifier.Operation.ADD_VALUE);
        host.handle("kill minecraft:cow");
        assertEquals(93 + 2, progress().xp);
        RpgAttributesApi.removeModifier(host.player, ModAttributes.EXPERIENCE_GAINED, id);
    }
}
