/*
 * Keeps per-player throttling state in memory, keyed by player UUID and a caller-chosen string
 * key, with all times in server game ticks. canReward gates a reward behind a cooldown, and
 * canRewardWithRepeatGuard adds a rejection of the same hash repeated within a window.
 * actionChainMultiplier counts actions that follow each other within a window and turns that
 * streak into a shrinking multiplier. Placed-block tracking stores packed block positions with an
 * expiry tick. clear drops one player's state and clearAll drops everyone's.
 */
package com.pellavex.morerpgskilltree.xp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerActionCooldowns {
	private static final Map<UUID, Map<String, Long>> COOLDOWNS = new HashMap<>();
	private static final Map<UUID, Map<String, Long>> LAST_HASH = new HashMap<>();
	private static final Map<UUID, Map<String, Long>> CHAIN_TIME = new HashMap<>();
	private static final Map<UUID, Map<String, Integer>> CHAIN_COUNT = new HashMap<>();
	private static final Map<UUID, Map<Long, Long>> PLAYER_PLACED_BLOCKS = new HashMap<>();

	private PlayerActionCooldowns() {
	}

	/**
	 * Returns false while the stored deadline is still ahead; otherwise it starts a new cooldown,
	 * so a passing check uses it up. A key with no entry reads as deadline 0.
	 */
	public static boolean canReward(ServerPlayer player, String key, long cooldownTicks) {
		long now = player.serverLevel().getGameTime();
		Map<String, Long> map = COOLDOWNS.computeIfAbsent(player.getUUID(), __ -> new HashMap<>());
		long until = map.getOrDefault(key, 0L);
		if (now < until) {
			return false;
		}
		map.put(key, now + cooldownTicks);
		return true;
	}

	public static boolean canRewardWithRepeatGuard(ServerPlayer player, String key, long hash,
			long cooldownTicks, long repeatWindowTicks) {
		// The cooldown is used up before the hash check, so a call the repeat guard rejects still
		// starts a cooldown.
		if (!canReward(player, key, cooldownTicks)) {
			return false;
		}
		if (repeatWindowTicks <= 0L) {
			return true;
		}
		long now = player.serverLevel().getGameTime();
		Map<String, Long> map = LAST_HASH.computeIfAbsent(player.getUUID(), __ -> new HashMap<>());
		String hashKey = key + ":hash";
		String timeKey = key + ":time";
		long previousHash = map.getOrDefault(hashKey, Long.MIN_VALUE);
		long previousTime = map.getOrDefault(timeKey, Long.MIN_VALUE);
		// The hash and time are stored even on rejection, so each repeat of the same hash moves
		// the window start forward.
		map.put(hashKey, hash);
		map.put(timeKey, now);
		return previousHash != hash || now - previousTime >= repeatWindowTicks;
	}

	public static double actionChainMultiplier(ServerPlayer player, String key, long chainWindowTicks, double perRepeatDecay) {
		if (chainWindowTicks <= 0L) {
			return 1.0;
		}
		long now = player.serverLevel().getGameTime();
		Map<String, Long> timeMap = CHAIN_TIME.computeIfAbsent(player.getUUID(), __ -> new HashMap<>());
		Map<String, Integer> countMap = CHAIN_COUNT.computeIfAbsent(player.getUUID(), __ -> new HashMap<>());
		long last = timeMap.getOrDefault(key, Long.MIN_VALUE);
		// With a 20-tick window, actions at ticks 100, 110 and 125 give streaks 1, 2 and 3; an
		// action at tick 150 resets the streak to 1.
		int streak = (now - last <= chainWindowTicks) ? (countMap.getOrDefault(key, 0) + 1) : 1;
		timeMap.put(key, now);
		countMap.put(key, streak);
		return computeChainMultiplier(streak, perRepeatDecay);
	}

	/**
	 * Decay is clamped to 0..0.95 and the result is floored at 0.15. For example, streak 4 with
	 * decay 0.2 gives 1 - 3 * 0.2 = 0.4, while streak 10 gives -0.8, which the floor raises to
	 * 0.15.
	 */
	public static double computeChainMultiplier(int streak, double perRepeatDecay) {
		int safeStreak = Math.max(1, streak);
		double decay = Math.max(0.0, Math.min(0.95, perRepeatDecay));
		return Math.max(0.15, 1.0 - (safeStreak - 1) * decay);
	}

	public static void markPlacedBlock(ServerPlayer player, long blockPosLong, long ttlTicks) {
		long now = player.serverLevel().getGameTime();
		Map<Long, Long> map = PLAYER_PLACED_BLOCKS.computeIfAbsent(player.getUUID(), __ -> new HashMap<>());
		// The sweep runs only once the map holds more than 1024 entries, which bounds growth
		// without scanning on every placement.
		if (map.size() > 1024) {
			cleanupExpiredPlaced(map, now);
		}
		// A TTL of zero or less still keeps the mark for at least one tick.
		map.put(blockPosLong, now + Math.max(1L, ttlTicks));
	}

	public static boolean wasRecentlyPlacedByPlayer(ServerPlayer player, long blockPosLong) {
		Map<Long, Long> map = PLAYER_PLACED_BLOCKS.get(player.getUUID());
		if (map == null) {
			return false;
		}
		long now = player.serverLevel().getGameTime();
		// Every lookup sweeps expired entries from this player's whole map. An entry whose expiry
		// equals the current tick survives the sweep and still counts as placed.
		cleanupExpiredPlaced(map, now);
		Long expiry = map.get(blockPosLong);
		if (expiry == null) {
			return false;
		}
		if (now > expiry) {
			map.remove(blockPosLong);
			return false;
		}
		return true;
	}

	private static void cleanupExpiredPlaced(Map<Long, Long> map, long now) {
		map.entrySet().removeIf(e -> e.getValue() < now);
	}

	public static void clear(ServerPlayer player) {
		COOLDOWNS.remove(player.getUUID());
		LAST_HASH.remove(player.getUUID());
		CHAIN_TIME.remove(player.getUUID());
		CHAIN_COUNT.remove(player.getUUID());
		PLAYER_PLACED_BLOCKS.remove(player.getUUID());
	}

	public static void clearAll() {
		COOLDOWNS.clear();
		LAST_HASH.clear();
		CHAIN_TIME.clear();
		CHAIN_COUNT.clear();
		PLAYER_PLACED_BLOCKS.clear();
	}
}
