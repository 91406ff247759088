/*
 * Lists the four top-level skill branches, each with a lowercase key string. It offers lookup by
 * ordinal, as sent in action packets, and by case-insensitive name; both return null when nothing
 * matches.
 */
package com.pellavex.morerpgskilltree.skill;

public enum SkillBranch {
    ARCHER,
    TANK,
    WARRIOR,
    SPEEDSTER;

    public String key() {
        return "morerpgskilltree.branch." + name().toLowerCase();
    }

    public static SkillBranch fromOrdinal(int ordinal) {
        SkillBranch[] vals = values();
        return ordinal >= 0 && ordinal < vals.length ? vals[ordinal] : null;
    }

    public static SkillBranch fromName(String name) {
        for (SkillBranch value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
