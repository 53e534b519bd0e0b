// Part of the stand-in server: the action language of the README (what players and the console do), one action a line.
package standin.server;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.*;
import standin.item.Items;

final class Actions {
    private static final Map<String, String> USAGES = Map.ofEntries(Map.entry("join", "join NAME [op]"), Map.entry("quit", "quit NAME"),
            Map.entry("chat", "chat NAME TEXT"), Map.entry("tab", "tab NAME TEXT"), Map.entry("give", "give NAME MATERIAL [AMOUNT]"),
            Map.entry("hold", "hold NAME SLOT (0-8)"), Map.entry("use", "use NAME"),
            Map.entry("click", "click NAME top|bottom SLOT [LEFT|RIGHT|MIDDLE|SHIFT_LEFT|SHIFT_RIGHT]"), Map.entry("close", "close NAME"),
            Map.entry("drop", "drop NAME"), Map.entry("tp", "tp NAME WORLD X Y Z"), Map.entry("die", "die NAME"),
            Map.entry("place", "place NAME"), Map.entry("perm", "perm NAME NODE [true|false]"), Map.entry("inv", "inv NAME"),
            Map.entry("wait", "wait SECONDS"), Map.entry("plugin", "plugin DecentHolograms|HolographicDisplays|CMI"));

    private final StandinServer server;
    private String usage;

    Actions(StandinServer server) {
        this.server = server;
    }

    /** A mistake in an action line; printed as "[server] message". */
    private static final class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }

    void run(String raw) {
        String line = raw.stripLeading();
        if (line.isBlank() || line.startsWith("#")) {
            return;
        }
        int space = line.indexOf(' ');
        String action = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1);
        String[] args = rest.isBlank() ? new String[0] : rest.trim().split("\\s+");
        usage = USAGES.get(action);
        try {
            switch (action) {
                case "join" -> join(args);
                case "quit" -> server.quit(player(args, 1));
                case "chat" -> {
                    String[] nameAndText = verbatim(rest);
                    player(nameAndText[0]).chat(nameAndText[1]);
                }
                case "console" -> server.consoleCommand(rest);
                case "tab" -> tab(verbatim(rest));
                case "give" -> give(args);
                case "hold" -> player(args, 2).getInventory().setHeldItemSlot(integer(args[1], 0, 8));
                case "use" -> use(player(args, 1));
                case "click" -> click(args);
                case "close" -> player(args, 1).close(InventoryCloseEvent.Reason.PLAYER);
                case "drop" -> drop(player(args, 1));
                case "tp" -> tp(args);
                case "die" -> die(player(args, 1));
                case "place" -> place(player(args, 1));
                case "perm" -> perm(args);
                case "inv" -> inv(player(args, 1));
                case "wait" -> waitSeconds(args);
                case "recipes" -> recipes();
                case "plugin" -> plugin(args);
                case "stop" -> server.stop();
                default -> server.print("[server] unknown action: " + line);
            }
        } catch (Bad bad) {
            server.print("[server] " + bad.getMessage());
        }
    }

    private Bad usage() {
        return new Bad("usage: " + usage);
    }

    /** "NAME TEXT" split at the first space; TEXT is kept verbatim, trailing spaces included. */
    private String[] verbatim(String rest) {
        if (rest.isBlank()) {
            throw usage();
        }
        int space = rest.indexOf(' ');
        return space < 0 ? new String[] {rest, ""} : new String[] {rest.substring(0, space), rest.substring(space + 1)};
    }

    private StandinPlayer player(String name) {
        StandinPlayer player = server.getPlayerExact(name);
        if (player == null) {
            throw new Bad("unknown player: " + name);
        }
        return player;
    }

    private StandinPlayer player(String[] args, int min) {
        if (args.length < min) {
            throw usage();
        }
        return player(args[0]);
    }

    private int integer(String text, int min, int max) {
        try {
            int value = Integer.parseInt(text);
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        throw usage();
    }

    private double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            throw usage();
        }
    }

    private static boolean isEmpty(ItemStack stack) {
        return stack == null || stack.getType() == Material.AIR;
    }

    private static String describe(ItemStack stack) {
        return isEmpty(stack) ? "(empty)" : Items.describe(stack);
    }

    private static String number(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void join(String[] args) {
        if (args.length < 1 || args.length > 2 || (args.length == 2 && !args[1].equals("op"))) {
            throw usage();
        }
        if (server.getPlayerExact(args[0]) != null) {
            throw new Bad(args[0] + " is already online");
        }
        server.join(args[0], args.length == 2);
    }

    private void tab(String[] nameAndText) {
        StandinPlayer player = player(nameAndText[0]);
        // The event starts with an empty completion list, whereas a server starts it with the
        // completions that the command or the online player names already offer.
        TabCompleteEvent event = new TabCompleteEvent(player, nameAndText[1], new ArrayList<>());
        server.getPluginManager().callEvent(event);
        List<String> completions = event.isCancelled() ? List.of() : event.getCompletions();
        server.tell(player.getName(), "tab: " + (completions.isEmpty() ? "(none)" : String.join(", ", completions)));
    }

    private void give(String[] args) {
        StandinPlayer player = player(args, 2);
        Material material = Material.matchMaterial(args[1]);
        if (material == null || material.isAir()) {
            throw new Bad("unknown material: " + args[1]);
        }
        int amount = args.length > 2 ? integer(args[2], Integer.MIN_VALUE, Integer.MAX_VALUE) : 1;
        if (!player.getInventory().addItem(new ItemStack(material, amount)).isEmpty()) {
            server.tell(player.getName(), "inventory full");
        }
    }

    private void use(StandinPlayer player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        // RIGHT_CLICK_AIR fires even with an empty hand (the item is null), whereas the game
        // reports no right click into air without an item in hand.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, isEmpty(held) ? null : held, null,
                BlockFace.SELF));
    }

    private void click(String[] args) {
        StandinPlayer player = player(args, 3);
        InventoryView view = player.getOpenInventory();
        boolean top = args[1].equals("top");
        if (!top && !args[1].equals("bottom")) {
            throw usage();
        }
        Inventory inventory = top ? view.getTopInventory() : view.getBottomInventory();
        int slot = integer(args[2], Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (slot < 0 || slot >= inventory.getSize()) {
            throw new Bad("no slot " + slot + " in the " + args[1] + " inventory (" + inventory.getSize() + " slots)");
        }
        ClickType click;
        try {
            click = args.length > 3 ? ClickType.valueOf(args[3].toUpperCase()) : ClickType.LEFT;
        } catch (IllegalArgumentException ex) {
            throw usage();
        }
        boolean cursorEmpty = isEmpty(player.getItemOnCursor());
        boolean slotEmpty = isEmpty(inventory.getItem(slot));
        // The action comes only from the two emptiness checks, and the swap below happens for
        // every click type. In the game a right click moves one item, a shift click moves the
        // stack to the other inventory, and two similar stacks merge instead of swapping.
        InventoryAction action = cursorEmpty && slotEmpty ? InventoryAction.NOTHING
                : cursorEmpty ? InventoryAction.PICKUP_ALL : slotEmpty ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        // The raw slot here is the top size plus the bottom slot, so bottom slot 0 under a 27-slot
        // chest gives raw slot 27. In a Bukkit view the storage slots 9-35 come right after the
        // top and the hotbar comes last, which puts slot 0 at raw slot 54.
        InventoryClickEvent event = new InventoryClickEvent(view, !top && slot < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER,
                top ? slot : view.getTopInventory().getSize() + slot, click, action);
        server.getPluginManager().callEvent(event);
        if (event.getResult() == Event.Result.DENY) {
            server.tell(player.getName(), "click denied");
            return;
        }
        ItemStack inSlot = inventory.getItem(slot);
        ItemStack cursor = player.getItemOnCursor();
        inventory.setItem(slot, cursor.getType() == Material.AIR ? null : cursor);
        player.setItemOnCursor(inSlot);
        server.tell(player.getName(), "clicked " + args[1] + " " + slot + ": cursor=" + describe(player.getItemOnCursor())
                + ", slot=" + describe(inventory.getItem(slot)));
    }

    private void drop(StandinPlayer player) {
        PlayerInventory inventory = player.getInventory();
        int held = inventory.getHeldItemSlot();
        ItemStack stack = inventory.getItem(held);
        if (isEmpty(stack)) {
            throw new Bad(player.getName() + " holds nothing to drop");
        }
        // The whole held stack drops, as with the game's drop-stack key, whereas a plain drop in
        // the game takes one item off the stack.
        inventory.setItem(held, null);
        StandinItem item = new StandinItem(server, player.getLocation(), stack);
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, item);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            inventory.setItem(held, item.getItemStack());
            server.tell(player.getName(), "drop cancelled");
        } else {
            server.tell(player.getName(), "dropped " + describe(item.getItemStack()));
        }
    }

    private void tp(String[] args) {
        StandinPlayer player = player(args, 5);
        Location from = player.getLocation();
        Location to = new Location(server.getWorld(args[1]), decimal(args[2]), decimal(args[3]), decimal(args[4]), from.getYaw(), from.getPitch());
        if (!player.teleport(to, PlayerTeleportEvent.TeleportCause.COMMAND)) {
            server.tell(player.getName(), "teleport cancelled");
            return;
        }
        Location at = player.getLocation();
        server.tell(player.getName(), "teleported to " + at.getWorld().getName() + " " + number(at.getX()) + " " + number(at.getY())
                + " " + number(at.getZ()));
    }

    /** The items stay in the inventory; the player does not respawn elsewhere. */
    private void die(StandinPlayer player) {
        // The drops list and the experience start empty, and the event's drops and message are not
        // applied afterwards, whereas a server drops the listed items and broadcasts the message.
        server.getPluginManager().callEvent(new PlayerDeathEvent(player, new ArrayList<>(), 0, player.getName() + " died"));
        server.tell(player.getName(), "died");
        player.close(InventoryCloseEvent.Reason.DEATH);
    }

    private void place(StandinPlayer player) {
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItemInMainHand();
        if (isEmpty(held)) {
            throw new Bad(player.getName() + " holds nothing to place");
        }
        if (!held.getType().isBlock()) {
            throw new Bad(held.getType() + " is not a block");
        }
        Location at = player.getLocation();
        Block placed = new StandinBlock(at.getWorld(), at.getBlockX(), at.getBlockY(), at.getBlockZ(), held.getType());
        // The block goes at the player's own block position, against the block below, with no
        // replaced block state (null), which a real placement always supplies.
        BlockPlaceEvent event = new BlockPlaceEvent(placed, null, placed.getRelative(BlockFace.DOWN), held, player, true);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            server.tell(player.getName(), "place cancelled");
            return;
        }
        Material type = held.getType();
        if (held.getAmount() <= 1) {
            inventory.setItem(inventory.getHeldItemSlot(), null);
        } else {
            held.setAmount(held.getAmount() - 1);
        }
        server.tell(player.getName(), "placed " + type);
    }

    private void perm(String[] args) {
        StandinPlayer player = player(args, 2);
        if (args.length > 2 && !args[2].equals("true") && !args[2].equals("false")) {
            throw usage();
        }
        player.setServerPermission(args[1], args.length <= 2 || Boolean.parseBoolean(args[2]));
    }

    private void inv(StandinPlayer player) {
        String name = player.getName();
        boolean any = false;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!isEmpty(stack)) {
                server.tell(name, "slot " + i + ": " + describe(stack));
                any = true;
            }
        }
        if (!any) {
            server.tell(name, "inventory: (empty)");
        }
        server.tell(name, "cursor: " + describe(player.getItemOnCursor()));
        InventoryView view = player.getOpenInventory();
        server.tell(name, "view: " + view.getType() + " \"" + view.getTitle() + "\"");
        if (player.hasViewOpen()) {
            Inventory top = view.getTopInventory();
            for (int i = 0; i < top.getSize(); i++) {
                if (!isEmpty(top.getItem(i))) {
                    server.tell(name, "top " + i + ": " + describe(top.getItem(i)));
                }
            }
        }
    }

    private void waitSeconds(String[] args) {
        if (args.length != 1) {
            throw usage();
        }
        long ticks = Math.round(decimal(args[0]) * 20);
        long next = System.nanoTime();
        for (long i = 0; i < ticks && !server.isStopped(); i++) {
            next += Main.TICK_NANOS;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            server.tick();
        }
    }

    private void recipes() {
        Iterator<Recipe> it = server.recipeIterator();
        if (!it.hasNext()) {
            server.print("[server] recipes: (none)");
        }
        while (it.hasNext()) {
            server.print("[server] recipe " + Items.describe(it.next()));
        }
    }

    private void plugin(String[] args) {
        if (args.length != 1) {
            throw usage();
        }
        if (server.getPluginManager().getPlugin(args[0]) != null) {
            throw new Bad("plugin " + args[0] + " is already loaded");
        }
        try {
            if (!server.addStandinPlugin(args[0]).isEnabled()) {
                throw new Bad("plugin " + args[0] + " could not be enabled");
            }
        } catch (IllegalArgumentException ex) {
            throw new Bad("unknown plugin: " + args[0]);
        }
    }
}
