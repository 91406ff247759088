/*
 * Client requests; their ordinal position is the wire encoding, so order matters.
 */
package com.pellavex.morerpgskilltree.network;

public enum SkillActionType {
    REQUEST_SYNC,
    CHOOSE_BRANCH,
    CHOOSE_SPECIALIZATION,
    UPGRADE_BRANCH_NODE,
    UPGRADE_SPEC_NODE,
    RESPEC
}
