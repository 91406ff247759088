/*
 * Lists eight specializations, two per branch, each fixed to its parent branch at construction.
 * fromOrdinal resolves a CHOOSE_SPECIALIZATION target id and returns null when it is out of range.
 * fromName matches case-insensitively and returns null for no match, including the empty name a
 * sync payload carries when no specialization is set.
 */
package com.pellavex.morerpgskilltree.skill;

public enum SkillSpecialization {
    SHARPSHOOTER(SkillBranch.ARCHER),
    TRICKSTER(SkillBranch.ARCHER),
    GUARDIAN(SkillBranch.TANK),
    JUGGERNAUT(SkillBranch.TANK),
    BERSERKER(SkillBranch.WARRIOR),
    DUELIST(SkillBranch.WARRIOR),
    ASSASSIN(SkillBranch.SPEEDSTER),
    RANGER(SkillBranch.SPEEDSTER);

    private final SkillBranch parent;

    SkillSpecialization(SkillBranch parent) {
        this.parent = parent;
    }

    public SkillBranch parent() {
        return parent;
    }

    public String key() {
        return "morerpgskilltree.specialization." + name().toLowerCase();
    }

    public static SkillSpecialization fromOrdinal(int ordinal) {
        SkillSpecialization[] vals = values();
        return ordinal >= 0 && ordinal < vals.length ? vals[ordinal] : null;
    }

    public static SkillSpecialization fromName(String name) {
        for (SkillSpecialization value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
