// Stand-in for the Minecraft server (org.bukkit.Server implementation): players, worlds, plug-ins, ticks and the console lines of DESIGN.md.
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BiFunction;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.standin.StandInEntity.Hook;

public class StandInServer implements Server {
    /** Reads a balance for `money NAME [CURRENCY]` (currency null = default); set by the ManticLib stand-in's economy. */
    public static BiFunction<OfflinePlayer, String, Double> balanceReader;

    private final Path dir;
    private final boolean echo;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final Logger logger = new Logger("StandIn", null) {};
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInCommandMap commandMap = new StandInCommandMap();
    private final Console console = new Console();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> known = new LinkedHashMap<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    final Set<UUID> ops = new HashSet<>();
    private final Random random = new Random();
    private boolean stopped;

    StandInServer(Path dir, boolean echo) {
        this.dir = dir;
        this.echo = echo;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            public void publish(LogRecord r) {
                print("[" + r.getLevel().getName() + "] " + formatter.formatMessage(r));
                if (r.getThrown() != null) {
                    Throwable root = r.getThrown();
                    while (root.getCause() != null) root = root.getCause();
                    print("[" + r.getLevel().getName() + "] " + r.getThrown() + (root != r.getThrown() ? " caused by " + root : ""));
                    r.getThrown().printStackTrace();
                }
            }

            public void flush() {}

            public void close() {}
        });
        worlds.put("world", new StandInWorld(this, "world"));
    }

    /** Starts a server in manual-tick mode (tests): nothing runs until run(..) or tick(..). */
    public static StandInServer start(Path dir) {
        StandInServer server = new StandInServer(dir, false);
        server.init();
        return server;
    }

    void init() {
        Bukkit.setServer(this);
        // Accepts only an exact online player name and a material name, with no target selectors
        // or the other argument forms of vanilla /give, and it answers a sender who is not an
        // operator with the usage text.
        commandMap.register("minecraft", new Command("give") { // vanilla /give PLAYER ITEM [AMOUNT], for commands that plug-ins dispatch
            public boolean execute(CommandSender sender, String label, String[] args) {
                Player target = args.length < 2 ? null : getPlayerExact(args[0]);
                Material material = args.length < 2 ? null : Material.matchMaterial(args[1]);
                if (target == null || material == null || !sender.isOp()) {
                    sender.sendMessage("Usage: /give <online player> <item> [amount]");
                    return false;
                }
                int amount = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                target.getInventory().addItem(new ItemStack(material, amount));
                sender.sendMessage("Gave " + amount + " [" + material.name().toLowerCase(Locale.ROOT) + "] to " + target.getName());
                return true;
            }
        });
        try {
            Class.forName("me.fullpage.manticlib.ManticLib");
        } catch (Throwable ignored) {
        }
    }

    /** Loads the plug-in at a jar or a classes directory holding plugin.yml (onLoad) and enables it. */
    public Plugin loadPlugin(Path jarOrClassesDir) {
        Plugin plugin = load(jarOrClassesDir);
        if (plugin == null) throw new IllegalStateException("Could not load " + jarOrClassesDir + " (see output)");
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    Plugin load(Path path) {
        try {
            return pluginManager.loadPlugin(path.toFile(), dir.resolve("plugins"));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Could not load '" + path + "'", e);
            return null;
        }
    }

    /** Runs one console line; returns the lines it printed. */
    public List<String> run(String consoleLine) {
        int from = output.size();
        execute(consoleLine);
        synchronized (output) {
            return new ArrayList<>(output.subList(from, output.size()));
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks && !stopped; i++) tick();
    }

    void tick() {
        scheduler.tick();
        for (StandInPlayer p : new ArrayList<>(online)) {
            p.tickEffects();
            Hook hook = p.hook;
            if (hook == null) continue;
            // The hook's wait time drops by one each tick, and a fish is caught on its own once
            // the wait runs out, with no bite for the player to reel in as in vanilla.
            if (hook.isDead()) p.hook = null;
            else if (hook.getWaitTime() <= 1) catchFish(p, hook);
            else hook.setWaitTime(hook.getWaitTime() - 1);
        }
    }

    public Player player(String name) { return getPlayerExact(name); }

    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        List<Plugin> plugins = new ArrayList<>(List.of(pluginManager.getPlugins()));
        Collections.reverse(plugins);
        for (Plugin p : plugins) pluginManager.disablePlugin(p);
        if (Bukkit.getServer() == this) Bukkit.setServer(null);
    }

    public boolean isStopped() { return stopped; }

    void print(String line) {
        String s = ChatColor.stripColor(line);
        output.add(s);
        if (echo) System.out.println(s);
    }

    // ---- console lines ----

    void execute(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        if (stopped) {
            print("[server] The server has stopped: " + line);
            return;
        }
        if (w[0].startsWith("/")) {
            console(() -> dispatchCommand(console, line.trim().substring(1)), console, line);
            return;
        }
        try {
            if (w.length >= 2 && w[1].startsWith("/") && !isConsoleWord(w[0])) {
                StandInPlayer p = online(w[0]);
                if (p != null) playerCommand(p, line.trim().substring(w[0].length()).trim());
                return;
            }
            switch (w[0] + "/" + w.length) {
                case "stop/1": stop(); return;
                case "wait/2": tick((int) Math.round(Double.parseDouble(w[1]) * 20)); return;
                case "join/2": join(w[1]); return;
                case "op/2": case "deop/2": {
                    OfflinePlayer target = getOfflinePlayer(w[1]);
                    target.setOp(w[0].equals("op"));
                    console.sendMessage(w[0].equals("op") ? "Made " + w[1] + " a server operator" : "Made " + w[1] + " no longer a server operator");
                    return;
                }
                case "money/2": case "money/3": {
                    String currency = w.length == 3 ? w[2] : null;
                    if (balanceReader == null) print("[money] no economy is loaded");
                    else print("[money] " + w[1] + " " + (currency == null ? "default" : currency) + ": " + balanceReader.apply(getOfflinePlayer(w[1]), currency));
                    return;
                }
                default:
            }
            if (!isConsoleWord(w[0]) || w.length < 2) {
                unreadable(line);
                return;
            }
            StandInPlayer p = online(w[1]);
            if (p == null) return;
            switch (w[0] + "/" + w.length) {
                case "quit/2": quit(p, "\u00A7e" + p.getName() + " left the game"); break;
                case "hold/3": hold(p, Integer.parseInt(w[2])); break;
                case "fish/2": fish(p); break;
                case "interact/3": case "interact/4":
                    if (w.length == 4 && !w[3].equalsIgnoreCase("sneaking")) throw new IllegalArgumentException("the fourth word can only be 'sneaking'");
                    interact(p, Action.valueOf(w[2].toUpperCase()), w.length == 4);
                    break;
                case "drop/2": drop(p); break;
                case "damage/2": damage(p); break;
                case "click/3": click(p, Integer.parseInt(w[2])); break;
                case "close/2": p.closeInventory(); break;
                case "inv/2": printInventory("[inv " + p.getName() + "] ", p.getInventory(), p.getInventory().getHeldItemSlot()); break;
                case "gui/2": {
                    InventoryView view = p.getOpenInventory();
                    print("[gui " + p.getName() + "] " + view.getTitle());
                    printInventory("[gui " + p.getName() + "] ", view.getTopInventory(), -1);
                    break;
                }
                case "effects/2": {
                    if (p.effects.isEmpty()) print("[effects " + p.getName() + "] none");
                    for (PotionEffect e : p.getActivePotionEffects()) {
                        print("[effects " + p.getName() + "] " + e.getType().getName() + " " + e.getAmplifier() + " " + e.getDuration());
                    }
                    break;
                }
                default: unreadable(line);
            }
        } catch (IllegalArgumentException e) { // bad number, slot or action
            unreadable(line + " (" + e.getMessage() + ")");
        }
    }

    private static final List<String> WORDS = List.of("join", "quit", "op", "deop", "hold", "fish", "interact", "drop", "damage", "click", "close",
            "inv", "gui", "effects", "money", "wait", "stop");

    private static boolean isConsoleWord(String w) { return WORDS.contains(w); }

    private void unreadable(String line) { print("[server] Can't read the line: " + line + " (lines: /cmd, NAME /cmd, " + String.join(", ", WORDS) + ")"); }

    private StandInPlayer online(String name) {
        StandInPlayer p = (StandInPlayer) getPlayerExact(name);
        if (p == null) print("[server] No player named " + name + " is online");
        return p;
    }

    private void console(Runnable command, CommandSender sender, String line) {
        try {
            command.run();
        } catch (CommandException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Command exception: " + line, e.getCause() != null ? e.getCause() : e);
        }
    }

    private void playerCommand(StandInPlayer p, String message) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        StandInPlayer who = (StandInPlayer) event.getPlayer();
        console(() -> dispatchCommand(who, event.getMessage().substring(1)), who, event.getMessage());
    }

    void join(String name) {
        if (!name.matches("[A-Za-z0-9_]{1,16}")) throw new IllegalArgumentException("not a player name: " + name);
        if (getPlayerExact(name) != null) {
            print("[server] " + name + " is already online");
            return;
        }
        // Players always get offline-mode UUIDs, as on a server with online mode turned off.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer p = known.computeIfAbsent(uuid, id -> new StandInPlayer(this, name, id, worlds.get("world").getSpawnLocation()));
        p.online = true;
        online.add(p);
        PlayerJoinEvent event = new PlayerJoinEvent(p, "\u00A7e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) broadcastMessage(event.getJoinMessage());
    }

    void quit(StandInPlayer p, String message) {
        p.closeInventory();
        if (p.hook != null) p.hook.remove();
        p.hook = null;
        PlayerQuitEvent event = new PlayerQuitEvent(p, message);
        pluginManager.callEvent(event);
        online.remove(p);
        p.online = false;
        if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) broadcastMessage(event.getQuitMessage());
    }

    void setOp(UUID uuid, boolean op) {
        if (op) ops.add(uuid);
        else ops.remove(uuid);
    }

    private void hold(StandInPlayer p, int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("slot must be 0..8");
        PlayerItemHeldEvent event = new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), slot);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) p.getInventory().setHeldItemSlot(slot);
    }

    private void fish(StandInPlayer p) {
        if (p.hook != null) { // a second use of the rod reels the hook in
            PlayerFishEvent event = new PlayerFishEvent(p, null, p.hook, PlayerFishEvent.State.REEL_IN);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                p.hook.remove();
                p.hook = null;
            }
            return;
        }
        if (p.getInventory().getItemInMainHand().getType() != Material.FISHING_ROD) {
            print("[server] " + p.getName() + " is not holding a fishing rod");
            return;
        }
        Hook hook = new Hook(this, p);
        PlayerFishEvent event = new PlayerFishEvent(p, null, hook, PlayerFishEvent.State.FISHING);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        hook.setWaitTime(hook.getMinWaitTime() + random.nextInt(hook.getMaxWaitTime() - hook.getMinWaitTime() + 1));
        ((StandInWorld) p.getWorld()).entities.add(hook);
        p.hook = hook;
    }

    private void catchFish(StandInPlayer p, Hook hook) {
        // The catch is always one cod, where vanilla draws fish, treasure or junk from a loot
        // table.
        StandInEntity.ItemEntity fish = new StandInEntity.ItemEntity(this, hook.getLocation(), new ItemStack(Material.COD));
        PlayerFishEvent event = new PlayerFishEvent(p, fish, hook, PlayerFishEvent.State.CAUGHT_FISH);
        event.setExpToDrop(1 + random.nextInt(6));
        hook.remove();
        p.hook = null;
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        // The catch goes straight into the inventory, and any leftovers are dropped at the
        // player's feet, instead of an item entity being pulled toward the player as in vanilla.
        if (!fish.isDead()) {
            for (ItemStack left : p.getInventory().addItem(new ItemStack(fish.getItemStack())).values()) p.getWorld().dropItem(p.getLocation(), left);
        }
        if (event.getExpToDrop() > 0) p.giveExp(event.getExpToDrop());
    }

    private void interact(StandInPlayer p, Action action, boolean sneaking) {
        boolean was = p.isSneaking();
        p.setSneaking(sneaking);
        pluginManager.callEvent(new PlayerInteractEvent(p, action));
        p.setSneaking(was);
    }

    private void drop(StandInPlayer p) {
        int slot = p.getInventory().getHeldItemSlot();
        ItemStack held = p.getInventory().getItem(slot);
        if (held == null) {
            print("[server] " + p.getName() + " holds nothing to drop");
            return;
        }
        // The whole held stack is dropped, where the plain vanilla drop key drops a single item.
        StandInEntity.ItemEntity item = new StandInEntity.ItemEntity(this, p.getLocation().add(0, 1.32, 0), held);
        PlayerDropItemEvent event = new PlayerDropItemEvent(p, item);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        p.getInventory().setItem(slot, null);
        ((StandInWorld) p.getWorld()).entities.add(item);
    }

    private void damage(StandInPlayer p) {
        ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        if (held == null) {
            print("[server] " + p.getName() + " holds nothing to damage");
            return;
        }
        PlayerItemDamageEvent event = new PlayerItemDamageEvent(p, held, 1);
        pluginManager.callEvent(event);
        // The damage starts at 1 and the item never breaks, however far it passes its maximum
        // durability, unlike vanilla.
        if (!event.isCancelled() && event.getDamage() > 0) held.setDurability((short) (held.getDurability() + event.getDamage()));
    }

    private void click(StandInPlayer p, int rawSlot) {
        InventoryView view = p.getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.countSlots()) throw new IllegalArgumentException("raw slot must be 0.." + (view.countSlots() - 1));
        // Only the event is fired: no item moves afterwards, even when the event is not cancelled,
        // unlike a real click.
        pluginManager.callEvent(new InventoryClickEvent(view, view.getSlotType(rawSlot), rawSlot));
    }

    private void printInventory(String prefix, Inventory inv, int held) {
        boolean any = false;
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s == null) continue;
            any = true;
            print(prefix + i + (i == held ? " (held)" : "") + ": " + describe(s));
        }
        if (!any) print(prefix + "empty");
    }

    static String describe(ItemStack s) {
        StringBuilder b = new StringBuilder(s.getAmount() + "x " + s.getType());
        ItemMeta m = s.hasItemMeta() ? s.getItemMeta() : null;
        if (m != null && m.hasDisplayName()) b.append(" \"").append(m.getDisplayName()).append('"');
        if (m != null && m.hasLore()) b.append(" lore=").append(m.getLore());
        if (m != null && m.hasEnchants()) b.append(" glow");
        if (s.getDurability() != 0) b.append(" damage=").append(s.getDurability());
        return b.toString();
    }

    // ---- org.bukkit.Server ----

    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(online)); }

    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        String lower = name.toLowerCase();
        int delta = Integer.MAX_VALUE;
        for (Player p : online) {
            if (p.getName().toLowerCase().startsWith(lower) && p.getName().length() - lower.length() < delta) {
                found = p;
                delta = p.getName().length() - lower.length();
            }
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        for (StandInPlayer p : online) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public Player getPlayerExact(String name) {
        for (StandInPlayer p : online) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) return p;
        for (StandInPlayer k : known.values()) if (k.getName().equalsIgnoreCase(name)) return new Offline(k.getUniqueId(), k.getName());
        // This is the offline-mode UUID; no account lookup by name is made, as an online-mode
        // server would make.
        return new Offline(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        if (p != null) return p;
        StandInPlayer k = known.get(id);
        return new Offline(id, k == null ? null : k.getName());
    }

    public StandInPluginManager getPluginManager() { return pluginManager; }

    public StandInScheduler getScheduler() { return scheduler; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public CommandMap getCommandMap() { return commandMap; }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public int broadcastMessage(String message) {
        List<StandInPlayer> to = new ArrayList<>(online);
        for (Player p : to) p.sendMessage(message);
        console.sendMessage(message);
        return to.size() + 1;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        return new StandInInventory(InventoryType.CHEST, owner, size, title);
    }

    public World getWorld(String name) { return worlds.get(name); }

    public Logger getLogger() { return logger; }

    /** The server console: has every permission. */
    class Console implements ConsoleCommandSender {
        public void sendMessage(String message) {
            if (message != null) for (String line : message.split("\n")) print("[CONSOLE] " + line);
        }

        public String getName() { return "CONSOLE"; }

        /**
         * Grants every permission, while Bukkit's console lacks any permission whose default is
         * not-op.
         */
        public boolean hasPermission(String name) { return true; }

        public boolean isOp() { return true; }
    }

    /** A player known by UUID (and name, if ever seen) who may be offline. */
    class Offline implements OfflinePlayer {
        private final UUID uuid;
        private final String name;

        Offline(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        public boolean isOnline() { return getPlayer() != null; }

        public String getName() { return name; }

        public UUID getUniqueId() { return uuid; }

        public Player getPlayer() { return StandInServer.this.getPlayer(uuid); }

        public void setOp(boolean value) { StandInServer.this.setOp(uuid, value); }

        @Override
        public boolean equals(Object o) { return o instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) o).getUniqueId()); }

        @Override
        public int hashCode() { return uuid.hashCode(); }

        @Override
        public String toString() { return "Offline{name=" + name + ", uuid=" + uuid + '}'; }
    }
}
