/*
 * Maps each guarded action to its permission node, read through the Lombok getter getPerm. All
 * shard actions share the manticrods.shards prefix.
 */
package me.fullpage.manticrods.util;

import lombok.Getter;

@Getter
public enum Permissions {
    FORCE_CAPTCHA("manticrods.forcecaptcha"),
    EVENT_ADMIN("manticrods.eventadmin"),
    RELOAD_PLUGIN("manticrods.reload"),
    GIVE_ROD("manticrods.giverod"),
    RESET_SHARDS("manticrods.shards.reset"),
    PAY_SHARDS("manticrods.shards.pay"),
    GIVE_SHARDS("manticrods.shards.give"),
    REMOVE_SHARDS("manticrods.shards.remove"),
    SET_SHARDS("manticrods.shards.set"),
    RESET_ALL_SHARDS("manticrods.shards.resetall");

    private final String perm;

    Permissions(String perm) {
        this.perm = perm;
    }
}
