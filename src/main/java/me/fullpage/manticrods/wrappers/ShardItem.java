/*
 * A menu entry that adds a price and a list of commands to MenuItem, loaded by ConfigLib. The
 * public constructor passes null for MenuItem's last two arguments.
 */
package me.fullpage.manticrods.wrappers;

import de.exlll.configlib.annotation.ConfigurationElement;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

@Getter
@ConfigurationElement
public class ShardItem extends MenuItem {
    private Long price = 0L;
    private List<String> commands = new ArrayList<>();

    private ShardItem() {
    }

    public ShardItem(String displayName, String skull, List<String> lore, Boolean glow, String material, Integer durability, String key, Long price, List<String> commands) {
        super(displayName, skull, lore, glow, material, durability, key, null, null);
        this.price = price;
        this.commands = commands;
    }
}
