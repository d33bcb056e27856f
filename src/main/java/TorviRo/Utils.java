/*
 * Parses and writes the world:x:y:z:yaw:pitch location strings kept in the shared config. It also
 * builds item stacks from short text entries and puts them into a player's inventory, and runs
 * command lists defined in the config. Most methods read the static Main.config directly, and
 * setLocation also saves it through the plugin instance passed in at construction. hideAll and
 * showAll keep the static Main.hide collection in step with the players who have everyone hidden.
 */
package TorviRo;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {

    public Main plugin;

    public Utils(Main plugin) {
        this.plugin = plugin;
    }

    //(World, X, Y, Z, yaw, pitch)
    public Location getLocation(String s) {

        // Splitting on ':' gives six fields in the order of the comment above. For example,
        // "world:10.5:64.0:-3.0:90.0:0.0" yields x 10.5, y 64, z -3, yaw 90 and pitch 0. Fewer
        // than six fields throws ArrayIndexOutOfBoundsException.
        String[] loc = s.split(":");

        return new Location(Bukkit.getWorld(loc[0]), Double.valueOf(loc[1]), Double.valueOf(loc[2]), Double.valueOf(loc[3]), Float.valueOf(loc[4]), Float.valueOf(loc[5]));

    }

    public void setEnchantment(String enchant, ItemStack i) {

        // Each comma-separated entry is NAME:LEVEL, so "DAMAGE_ALL:5,DURABILITY:3" adds two
        // enchantments. Unsafe adding lets a level go above the enchantment's normal maximum.
        for (String s : enchant.split(",")) {
            String enchantment = s.split(":")[0];
            int enchantLevel = Integer.valueOf(s.split(":")[1]);

            i.addUnsafeEnchantment(Enchantment.getByName(enchantment), enchantLevel);

        }
    }

    /**
     * This method give items to player on the basis of config yml
     * @throws IndexOutOfBoundsException
     * */

    public void giveItem(Player p, List<String> item) {

        // Entries fill consecutive slots from 0, so list order decides placement, and whatever was
        // in those slots is replaced.
        int slot = 0;

        for (String s : item) {

            // An entry has the form MATERIAL[:NAME][#DATA] AMOUNT [ENCHANTS]. For example,
            // "DIAMOND_SWORD:&cBlade#0 1 DAMAGE_ALL:2" gives one sword named with a colour code,
            // durability 0 and DAMAGE_ALL at level 2.
            String[] parts = s.split(" ");
            int quantidade = Integer.valueOf(parts[1]);

            String[] ItemAndData = parts[0].split("#");
            String[] materialAndName = ItemAndData[0].split(":");

            ItemStack itemstack = new ItemStack(Material.getMaterial(materialAndName[0]));
            ItemMeta im = itemstack.getItemMeta();

            if (materialAndName.length == 2) {

                // The RANDOM and LEAVE keywords take their name and lore from config sections of
                // the same name, with & turned into the § colour prefix.
                if (materialAndName[1].equalsIgnoreCase("RANDOM")) {

                    im.setDisplayName(Main.config.getString(materialAndName[1] + ".Name").replace("&", "§"));
                    im.setLore(Main.config.getStringList(materialAndName[1] + ".Description"));

                } else if (materialAndName[1].equalsIgnoreCase("LEAVE")) {

                    im.setDisplayName(Main.config.getString(materialAndName[1] + ".Name").replace("&", "§"));
                    im.setLore(Main.config.getStringList(materialAndName[1] + ".Description"));

                } else {

                    // Any other name is shown as written, and lore is added only if that name is a
                    // direct key under Challange.
                    im.setDisplayName(materialAndName[1].replace("&", "§"));

                    if (Main.config.getConfigurationSection("Challange").getKeys(false).contains(materialAndName[1])) {
                        im.setLore(Main.config.getStringList("Challange." + materialAndName[1] + ".Description"));
                    }
                }
            }

            if (ItemAndData.length == 2)
                itemstack.setDurability(Short.parseShort(ItemAndData[1]));

            if (parts.length > 2) {

                for (String enchant : parts[2].split(",")) {

                    String enchantment = enchant.split(":")[0];
                    int enchantLevel = Integer.valueOf(enchant.split(":")[1]);

                    // The true argument lets the meta accept levels above the enchantment's normal
                    // limit.
                    im.addEnchant(Enchantment.getByName(enchantment), enchantLevel, true);
                }
            }

            itemstack.setAmount(quantidade);
            // Name, lore and enchantments were set on the meta object im, so they reach the stack
            // only here.
            itemstack.setItemMeta(im);

            p.getInventory().setItem(slot, itemstack);
            slot++;
        }

    }

    public void setLocation(String s, Location l) {

        String location = l.getWorld().getName() + ":" +
                l.getX() + ":" +
                l.getY() + ":" +
                l.getZ() + ":" +
                l.getYaw() + ":" +
                l.getPitch();


        Main.config.set(s, location);
        plugin.saveConfig();
    }

    public int GetSoupAmount(Inventory i) {

        int quantidade = 0;

        // Counts stacks, not items: three slots of soup give 3 whatever their amounts. Empty slots
        // come back null and are skipped.
        for (ItemStack itemstack : i) {

            if (itemstack != null)
                if (itemstack.getType().equals(Material.MUSHROOM_SOUP))
                    quantidade++;

        }

        return quantidade;
    }

    public void hideAll(Player p) {

        // Hides every online player from p, and Main.hide records p as having everyone hidden.
        for (Player pp : Bukkit.getOnlinePlayers())
            p.hidePlayer(pp);

        Main.hide.add(p);

    }

    public void showAll(Player p) {

        for (Player pp : Bukkit.getOnlinePlayers())
            p.showPlayer(pp);

        // Reverses hideAll and drops p from Main.hide.
        Main.hide.remove(p);

    }

    public void ClearALL(Player p) {

        p.getInventory().clear();
        // Armour slots are emptied one by one after the main contents.
        p.getInventory().setHelmet(null);
        p.getInventory().setChestplate(null);
        p.getInventory().setLeggings(null);
        p.getInventory().setBoots(null);
    }

    public void executeCommands(Player p, String path) {
        // Commands run only when path.enable is true. With sender CONSOLE they are dispatched by
        // the console, with PLAYER they are run as p, and any other value runs nothing. $1 becomes
        // the player's name, so "give $1 apple" becomes "give" followed by that name and "apple".
        if (Main.config.getBoolean(path + ".enable")) {
            if (Main.config.getString(path + ".sender").equalsIgnoreCase("CONSOLE")) {
                for (String s : Main.config.getStringList(path + ".commands")) {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replace("$1", p.getName()));
                }
            } else if (Main.config.getString(path + ".sender").equalsIgnoreCase("PLAYER")) {
                for (String s : Main.config.getStringList(path + ".commands")) {
                    p.performCommand(s.replace("$1", p.getName()));
                }
            }
        }
    }

    /**
     * Builds an item from a "MATERIAL [ENCHANT:LEVEL,...]" entry
     * */

    public ItemStack setEnchants(String s) {

        ItemStack i = null;

        // Without a space, the whole string is the material name and no enchantments are added.
        // With a space, the second token is the NAME:LEVEL list and any later tokens are ignored.
        if (s.contains(" ")) {

            String[] itemEnchantment = s.split(" ");

            i = new ItemStack(Material.getMaterial(itemEnchantment[0]));

            for (String enc : itemEnchantment[1].split(",")) {

                String enchant = enc.split(":")[0];
                int enchantLevel = Integer.valueOf(enc.split(":")[1]);

                i.addUnsafeEnchantment(Enchantment.getByName(enchant), enchantLevel);
            }

            return i;
        } else {
            i = new ItemStack(Material.getMaterial(s));
            return i;
        }
    }

    public void regeneration(Player p) {
        // 20 health is ten hearts, and zero fire ticks stops any burning.
        p.setHealth(20);
        p.setFireTicks(0);
    }

    public void teleportWin(Player p) {

        // p is moved only when teleportWin is true, to the location stored under 1v1locspawn and
        // parsed by getLocation.
        if (Main.config.getBoolean("teleportWin")) {
            p.teleport(getLocation(Main.config.getString("1v1locspawn")));
        }

    }
}
