/*
 * Runs a one-versus-one arena on a Bukkit server. Players enter with /1v1 and are kitted. They
 * start a fight either by right-clicking another arena player while holding an item named after a
 * section of Challange and having that player click back, or by using a queue item. Accept
 * teleports and equips both fighters and records the pair in lutadores. The death, quit and kick
 * handlers end the pair's fight, clear and restore the survivor, and send others to the exit
 * location. All state lives in static collections keyed by player name or Player object, read
 * alongside the static config that onEnable loads.
 */
package TorviRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Covers older Bukkit calls used below, such as getItemInHand, setDurability and the one-argument
 * showPlayer and hidePlayer.
 */
@SuppressWarnings("deprecation")
public class Main extends JavaPlugin implements CommandExecutor,Listener {

	/**
	 * Static so the anonymous expiry tasks can read it as Main.config; it stays null until
	 * onEnable assigns it, and every handler and command reads it.
	 */
	static FileConfiguration config = null;

	@Override
	public void onEnable() {
		getLogger().info("TorviRo - Criado por Autor");
		// saveDefaultConfig writes the bundled config.yml only when none exists; events are
		// registered after config is assigned, so no handler runs against a null config.
		saveDefaultConfig();
		config = getConfig();
		getServer().getPluginManager().registerEvents(this, this);

	}

	@Override
	public void onDisable() {
		// Each player still listed in the arena is sent to the exit location and cleared, and when
		// Stop.Enable is true also gets the Stop commands and items.
		for (Player p : jogadores) {
			p.teleport(utils.getLocation(config.getString("1v1locexit")));
			utils.ClearALL(p);
			if (config.getBoolean("Stop.Enable")) {
				utils.executeCommands(p, "Stop.Command");
				utils.giveItem(p, config.getStringList("Stop.Give"));
			}
		}
	}

	// HashMaps
	public static Map<String, String> convites = new HashMap<String, String>();
	/**
	 * One entry per fight, keyed by the first player passed to Accept and mapped to the opponent's
	 * name; lookups therefore test both containsKey and containsValue.
	 */
	public static Map<String, String> lutadores = new HashMap<String, String>();
	/**
	 * Maps an inviter's name to the Challange section named by their item, later passed to Accept
	 * as the kit type; it is removed together with the matching convites entry.
	 */
	public static Map<String, String> types = new HashMap<String, String>();

	// ArrayLists
	static ArrayList<Player> jogadores = new ArrayList<Player>();
	/**
	 * Every player in this list hides each player who joins the server; Death removes both
	 * fighters from it.
	 */
	static ArrayList<Player> hide = new ArrayList<Player>();
	/**
	 * Holds at most one waiting player, because the second one to join triggers a match and the
	 * queue is emptied; clearing it when the waiting player leaves therefore removes only that
	 * player.
	 */
	static ArrayList<Player> randomQueue = new ArrayList<Player>();

	// Utils
	Utils utils = new Utils(this);

	/**
	 * player1 goes to 1v1loc1 and becomes the lutadores key, and player2 goes to 1v1loc2. In the
	 * invite path player1 is the inviter. For example, A invites B, giving convites {A:B}; B then
	 * clicks A, Accept(A, B) runs, and lutadores becomes {A:B} while A's invite and type are
	 * dropped.
	 */
	public void Accept(Player player1,Player player2,String type,boolean random) {
		//Locs
		player1.teleport(utils.getLocation(config.getString("1v1loc1")));
		// Both arena spots must already have been saved with the admin setloc1 and setloc2
		// commands.
		player2.teleport(utils.getLocation(config.getString("1v1loc2")));
		//Limpando
		utils.ClearALL(player1);
		utils.ClearALL(player2);
		//Dando armas
		player1.getInventory().setHelmet(utils.setEnchants(config.getString("Challange."+type+".Armor.Helmet")));
		player1.getInventory().setChestplate(utils.setEnchants(config.getString("Challange."+type+".Armor.Chestplate")));
		player1.getInventory().setLeggings(utils.setEnchants(config.getString("Challange."+type+".Armor.Leggings")));
		player1.getInventory().setBoots(utils.setEnchants(config.getString("Challange."+type+".Armor.Boots")));
		player2.getInventory().setHelmet(utils.setEnchants(config.getString("Challange."+type+".Armor.Helmet")));
		player2.getInventory().setChestplate(utils.setEnchants(config.getString("Challange."+type+".Armor.Chestplate")));
		player2.getInventory().setLeggings(utils.setEnchants(config.getString("Challange."+type+".Armor.Leggings")));
		player2.getInventory().setBoots(utils.setEnchants(config.getString("Challange."+type+".Armor.Boots")));
		utils.giveItem(player1, config.getStringList("Challange."+type+".Items"));
		utils.giveItem(player2, config.getStringList("Challange."+type+".Items"));
		//Configs
		lutadores.put(player1.getName(),player2.getName());
		// Neither fighter may stay in the random queue, or the next player to queue is matched with them.
		randomQueue.remove(player1);
		randomQueue.remove(player2);
		convites.remove(player1.getName());
		types.remove(player1.getName());
		//Removendo visibilidades
		utils.hideAll(player1);
		utils.hideAll(player2);
		//Adicionando visibilidades uns aos outros
		player1.showPlayer(player2);
		player2.showPlayer(player1);
		player1.updateInventory();
		player2.updateInventory();
		// The random flag only selects the message keys; in each message & becomes the § color
		// code and $1 becomes the opponent's name.
		if(!random){
			player1.sendMessage(config.getString("Messages.Accept").replace("&","§").replace("$1", player2.getName()));
			player2.sendMessage(config.getString("Messages.Accept2").replace("&","§").replace("$1", player1.getName()));
		}else{
			player1.sendMessage(config.getString("Messages.Random1").replace("&","§").replace("$1", player2.getName()));
			player2.sendMessage(config.getString("Messages.Random2").replace("&","§").replace("$1", player1.getName()));
		}
	}
	@EventHandler
	public void Join(PlayerJoinEvent e) {
		// Hides the new arrival from every player currently in the hide list.
		for (Player p : hide) {
			p.hidePlayer(e.getPlayer());
		}
	}

	@EventHandler
	public void Drop(PlayerDropItemEvent e) {
		// Fighters are governed by 1v1FightDisableDrop, arena players not in a fight by
		// 1v1DisableDrop, and drops by anyone else are left alone.
		if (!lutadores.containsKey(e.getPlayer().getName())
				&& !lutadores.containsValue(e.getPlayer().getName())) {
			if (jogadores.contains(e.getPlayer()) && config.getBoolean("1v1DisableDrop")) {
				e.setCancelled(true);
			}
		} else if (config.getBoolean("1v1FightDisableDrop")) {
			e.setCancelled(true);
		}
	}

	/**
	 * Called first by Death, before the fight is resolved. It optionally empties the death drops,
	 * runs the Death commands and items for any arena player, and drops the player from the random
	 * queue.
	 */
	void ExecuteDeath(PlayerDeathEvent e) {
		if (jogadores.contains(e.getEntity().getPlayer())) {
			if (config.getBoolean("1v1DisableDropDeath")) {
				e.getDrops().clear();
			}
			Player p = e.getEntity().getPlayer();
			if (config.getBoolean("Death.Enable")) {
				utils.executeCommands(p, "Death.Command");
				utils.giveItem(p, config.getStringList("Death.Give"));
				p.updateInventory();
			}
			if (randomQueue.contains(p)) {
				randomQueue.clear();
			}
		}
	}

	/**
	 * Mirrors ExecuteDeath for a player leaving the server, without the drop handling.
	 */
	void ExecuteQuit(PlayerQuitEvent e) {
		if (jogadores.contains(e.getPlayer())) {
			Player p = e.getPlayer();
			if (config.getBoolean("Death.Enable")) {
				utils.executeCommands(p, "Death.Command");
				utils.giveItem(p, config.getStringList("Death.Give"));
				p.updateInventory();
			}
			if (randomQueue.contains(p)) {
				randomQueue.clear();
			}
		}
	}

	/**
	 * Same as ExecuteQuit, for a kicked player.
	 */
	void ExecuteKick(PlayerKickEvent e) {
		if (jogadores.contains(e.getPlayer())) {
			Player p = e.getPlayer();
			if (config.getBoolean("Death.Enable")) {
				utils.executeCommands(p, "Death.Command");
				utils.giveItem(p, config.getStringList("Death.Give"));
				p.updateInventory();
			}
			if (randomQueue.contains(p)) {
				randomQueue.clear();
			}
		}
	}

	/**
	 * For melee hits, an arena player can only be damaged by a player who is part of some fight;
	 * the attacker is checked only against lutadores and not against the victim. Projectile hits
	 * pass only between the two members of one pair.
	 */
	@EventHandler
	public void Damage(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Player) {
			if (e.getDamager() instanceof Player) {
				if (jogadores.contains(e.getEntity())) {
					Player p = (Player) e.getDamager();
					if (!lutadores.containsKey(p.getName())
							&& !lutadores.containsValue(p
									.getName())) {
						e.setCancelled(true);
					}
				}
			} else if (e.getDamager() instanceof Projectile) {
				Projectile projectile = (Projectile) e.getDamager();
				// Only arrows that a player shot are ruled on; a mob's or a dispenser's hits as usual.
				if (!(projectile.getShooter() instanceof Player)) {
					return;
				}
				Player p = (Player) projectile.getShooter();
				Player target = (Player) e.getEntity();
				if (jogadores.contains(target)) {
					// The pair is checked in both directions. With lutadores {A:B}, A shooting B
					// matches through key A with value B; B shooting A fails the key test on B,
					// then matches through key A with value B. Any other pairing falls through to
					// the cancel.
					if(lutadores.containsKey(p.getName())){
						if(lutadores.get(p.getName()).equalsIgnoreCase(target.getName())){
							return;
						}
					}else{
						if(lutadores.containsKey(target.getName())){
							if(lutadores.get(target.getName()).equalsIgnoreCase(p.getName())){
								return;
							}
						}
					}
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * LOWEST priority runs this before other listeners, so they see the cancelled state.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	private void CommandsDisable(PlayerCommandPreprocessEvent e) {
		if(config.getBoolean("DisableCommands")){
			if(jogadores.contains(e.getPlayer())){
				// Entries are matched as prefixes of the raw message, which includes the slash, so
				// an entry "/1v1" also lets "/1v1 admin" through.
				for(String c : config.getStringList("CommandsEnable")){
					if(e.getMessage().startsWith(c)){
						return;
					}
				}
				e.getPlayer().sendMessage(config.getString("Messages.CommandsError").replace("&", "§"));
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void Quit(PlayerQuitEvent e) {
		// ExecuteQuit runs first. Then there are three cases: the quitter is a lutadores key, the
		// quitter is a value, or the quitter is only in the arena. In a fight the other member
		// wins by disconnect: they are cleared, given the Join items, shown to everyone, healed
		// and moved by teleportWin.
		ExecuteQuit(e);
		if (lutadores.containsKey(e.getPlayer().getName())) {
			// The opponent is found again by exact name from the stored value.
			Player vencedor = Bukkit.getServer().getPlayerExact(lutadores.get(e.getPlayer().getName()));
			Player perdedor = e.getPlayer();
			vencedor.sendMessage(config.getString("Messages.DC").replace("&", "§").replace("$1", perdedor.getName()));
			utils.ClearALL(vencedor);
			utils.giveItem(vencedor, config.getStringList("Join.Give"));
			perdedor.teleport(utils.getLocation(config.getString("1v1locexit")));
			utils.ClearALL(perdedor);
			// Removing by the quitter's name deletes the pair, because here the quitter is the
			// key.
			lutadores.remove(perdedor.getName());
			jogadores.remove(perdedor);
			utils.showAll(vencedor);
			utils.showAll(perdedor);
			utils.regeneration(vencedor);
			utils.teleportWin(vencedor);
			vencedor.updateInventory();
		} else {
			if (lutadores.containsValue(e.getPlayer().getName())) {
				Player vencedor = null;
				Player perdedor = null;
				// Finds the entry whose value is the quitter's name; the case-insensitive compare
				// matches how the invite names are compared.
				for (Map.Entry<String, String> m : lutadores.entrySet()) {
					if (m.getValue().equalsIgnoreCase(
							e.getPlayer().getName())) {
						vencedor = Bukkit.getServer().getPlayerExact(m.getKey());
						perdedor = Bukkit.getServer().getPlayerExact(m.getValue());
						break;
					}
				}
				vencedor.sendMessage(config.getString("Messages.DC").replace("&","§").replace("$1", perdedor.getName()));
				utils.ClearALL(vencedor);
				utils.giveItem(vencedor,config.getStringList("Join.Give"));
				perdedor.teleport(utils.getLocation(config.getString("1v1locexit")));
				utils.ClearALL(perdedor);
				// Here the survivor is the key, so removing by their name deletes the pair.
				lutadores.remove(vencedor.getName());
				// Only the loser leaves jogadores; the winner stays in the arena with the Join
				// kit.
				jogadores.remove(perdedor);
				utils.showAll(vencedor);
				utils.showAll(perdedor);
				utils.regeneration(vencedor);
				utils.teleportWin(vencedor);
				vencedor.updateInventory();
			} else {
				// A player who is in the arena but not fighting is cleared, unlisted and sent to
				// the exit.
				if (jogadores.contains(e.getPlayer())) {
					utils.ClearALL(e.getPlayer());
					jogadores.remove(e.getPlayer());
					e.getPlayer().teleport(utils.getLocation(config.getString("1v1locexit")));
				}
			}
		}
	}

	/**
	 * Handles a kick exactly as Quit handles a quit, after running ExecuteKick.
	 */
	@EventHandler
	public void Kick(PlayerKickEvent e) {
		ExecuteKick(e);
		if (lutadores.containsKey(e.getPlayer().getName())) {
			Player vencedor = Bukkit.getServer().getPlayerExact(lutadores.get(e.getPlayer().getName()));
			Player perdedor = e.getPlayer();
			vencedor.sendMessage(config.getString("Messages.DC").replace("&", "§").replace("$1", perdedor.getName()));
			utils.ClearALL(vencedor);
			utils.giveItem(vencedor, config.getStringList("Join.Give"));
			perdedor.teleport(utils.getLocation(config.getString("1v1locexit")));
			utils.ClearALL(perdedor);
			lutadores.remove(perdedor.getName());
			jogadores.remove(perdedor);
			utils.showAll(vencedor);
			utils.showAll(perdedor);
			utils.regeneration(vencedor);
			utils.teleportWin(vencedor);
			vencedor.updateInventory();
		} else {
			if (lutadores.containsValue(e.getPlayer().getName())) {
				Player vencedor = null;
				Player perdedor = null;
				for (Map.Entry<String, String> m : lutadores.entrySet()) {
					if (m.getValue().equalsIgnoreCase(
							e.getPlayer().getName())) {
						vencedor = Bukkit.getServer().getPlayerExact(m.getKey());
						perdedor = Bukkit.getServer().getPlayerExact(m.getValue());
						break;
					}
				}
				vencedor.sendMessage(config.getString("Messages.DC").replace("&","§").replace("$1", perdedor.getName()));
				utils.ClearALL(vencedor);
				utils.giveItem(vencedor,config.getStringList("Join.Give"));
				perdedor.teleport(utils.getLocation(config.getString("1v1locexit")));
				utils.ClearALL(perdedor);
				lutadores.remove(vencedor.getName());
				jogadores.remove(perdedor);
				utils.showAll(vencedor);
				utils.showAll(perdedor);
				utils.regeneration(vencedor);
				utils.teleportWin(vencedor);
				vencedor.updateInventory();
			} else {
				if (jogadores.contains(e.getPlayer())) {
					utils.ClearALL(e.getPlayer());
					jogadores.remove(e.getPlayer());
					e.getPlayer().teleport(utils.getLocation(config.getString("1v1locexit")));
				}
			}
		}
	}

	/**
	 * Resolves a fight when a fighter dies. In the messages, $2 is the winner's hearts, so health
	 * 13.0 gives "6.5", and $3 is the soup count from utils.GetSoupAmount. The dead fighter is not
	 * teleported in the fight branches; only a non-fighting arena player is sent to the exit.
	 */
	@EventHandler
	public void Death(PlayerDeathEvent e) {
		ExecuteDeath(e);
		if (lutadores.containsKey(e.getEntity().getPlayer().getName())) {
			Player matou = Bukkit.getServer().getPlayerExact(lutadores.get(e.getEntity().getPlayer()
									.getName()));
			Player morreu = e.getEntity().getPlayer();
			matou.sendMessage(config.getString("Messages.Win").replace("&", "§").replace("$1", morreu.getName())
					.replace("$2",String.valueOf(matou.getHealth()/2.0))
					.replace("$3",String.valueOf(utils.GetSoupAmount(matou.getInventory()))));
			morreu.sendMessage(config.getString("Messages.Loss").replace("&", "§").replace("$1", matou.getName())
					.replace("$2",String.valueOf(matou.getHealth()/2.0))
					.replace("$3",String.valueOf(utils.GetSoupAmount(matou.getInventory()))));
			utils.ClearALL(matou);
			utils.giveItem(matou, config.getStringList("Join.Give"));
			// The dead player is the key in this branch, so the pair is removed under their name.
			lutadores.remove(morreu.getName());
			jogadores.remove(morreu);
			hide.remove(matou);
			hide.remove(morreu);
			utils.regeneration(matou);
			utils.showAll(matou);
			utils.showAll(morreu);
			utils.teleportWin(matou);
			matou.updateInventory();
		} else {
			if (lutadores.containsValue(e.getEntity().getPlayer().getName())) {
				Player matou = null;
				Player morreu = null;
				for (Map.Entry<String, String> m : lutadores.entrySet()) {
					if (m.getValue().equalsIgnoreCase(
							e.getEntity().getPlayer().getName())) {
						matou = Bukkit.getServer().getPlayerExact(m.getKey());
						morreu = Bukkit.getServer().getPlayerExact(m.getValue());
						break;
					}
				}
				matou.sendMessage(config.getString("Messages.Win").replace("&", "§").replace("$1", morreu.getName())
						.replace("$2",String.valueOf(matou.getHealth()/2.0))
						.replace("$3",String.valueOf(utils.GetSoupAmount(matou.getInventory()))));
				morreu.sendMessage(config.getString("Messages.Loss").replace("&", "§").replace("$1", matou.getName())
						.replace("$2",String.valueOf(matou.getHealth()/2.0))
						.replace("$3",String.valueOf(utils.GetSoupAmount(matou.getInventory()))));
				utils.ClearALL(matou);
				utils.giveItem(matou,config.getStringList("Join.Give"));
				// Here the winner is the key, so the pair entry is removed under the winner's
				// name.
				lutadores.remove(matou.getName());
				jogadores.remove(morreu);
				hide.remove(matou);
				hide.remove(morreu);
				utils.regeneration(matou);
				utils.showAll(matou);
				utils.showAll(morreu);
				utils.teleportWin(matou);
				matou.updateInventory();
			} else {
				if (jogadores.contains(e.getEntity().getPlayer())) {
					utils.ClearALL(e.getEntity().getPlayer());
					jogadores.remove(e.getEntity());
					e.getEntity().getPlayer().teleport(utils.getLocation(config.getString("1v1locexit")));
				}
			}
		}
	}

	/**
	 * Only right-clicks in the air by arena players count, and only with an item whose display
	 * name equals LEAVE.Name or RANDOM.Name. Each hasItemMeta test comes before the getItemMeta it
	 * protects.
	 */
	@EventHandler
	public void InteractItem(PlayerInteractEvent e) {
		if (jogadores.contains(e.getPlayer())) {
			if (e.getAction().equals(Action.RIGHT_CLICK_AIR) && e.getItem().hasItemMeta()
					&& e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()
					&& e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(config.getString("LEAVE.Name"))) {
				// Leaving puts the player at the exit, unlists them, runs the Leave commands and
				// items, and drops them from the random queue.
				Player p = e.getPlayer();
				p.teleport(utils.getLocation(config.getString("1v1locexit")));
				jogadores.remove(p);
				utils.ClearALL(p);
				utils.executeCommands(p, "Leave.Command");
				utils.giveItem(p, config.getStringList("Leave.Give"));
				p.updateInventory();
				if (randomQueue.contains(p)) {
					randomQueue.clear();
				}
				p.sendMessage(config.getString("Messages.EXIT").replace("&", "§"));
				return;
			}

			if (e.getAction().equals(Action.RIGHT_CLICK_AIR) && e.getItem().hasItemMeta()
					&& e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()
					&& e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(config.getString("RANDOM.Name"))) {
				// The queue item works as a toggle. Its material switches between RANDOM.Item when
				// idle and RANDOM.ItemWaiting when queued.
				Player p = e.getPlayer();
				if (randomQueue.contains(p)) {
					randomQueue.clear();
					// The setting has the form NAME or NAME#number. The part before # must be a
					// Material enum name, and the optional number becomes the durability, so
					// "STONE#2" sets STONE with durability 2.
					String[] ItemAndData = config.getString("RANDOM.Item").split("#");
					e.getPlayer().getItemInHand().setType(Material.getMaterial(ItemAndData[0]));
					if (ItemAndData.length == 2) {
						e.getPlayer().getInventory().getItemInHand().setDurability(Short.parseShort(ItemAndData[1]));	
					}
					e.getPlayer().updateInventory();
					p.sendMessage(config.getString("Messages.RandomLeave").replace("&","§"));
				} else {
					randomQueue.add(p);
					String[] ItemAndData = config.getString("RANDOM.ItemWaiting").split("#");
					e.getPlayer().getInventory().getItemInHand().setType(Material.getMaterial(ItemAndData[0]));
					if (ItemAndData.length == 2) {
						e.getPlayer().getInventory().getItemInHand().setDurability(Short.parseShort(ItemAndData[1]));	
					}
					e.getPlayer().updateInventory();
					p.sendMessage(config.getString("Messages.RandomJoin").replace("&","§"));
					// When the second player joins, Accept runs with the earlier queued player as
					// player1 at loc1, using the kit named by RANDOM.ChallangeType.
					if (randomQueue.size() == 2) {
						Accept(randomQueue.get(0),randomQueue.get(1),config.getString("RANDOM.ChallangeType"),true);
						randomQueue.clear();
					}
				}
				return;
			}
		}
	}

	@EventHandler
	public void InteractItem(PlayerInteractEntityEvent e) {
		// Only an arena player right-clicking another player while holding a named item can
		// challenge, and the display name must be a key of the Challange section.
		if (jogadores.contains(e.getPlayer())) {
			if (e.getRightClicked() instanceof Player && e.getPlayer().getItemInHand().hasItemMeta() && e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()) {
				final Player p = e.getPlayer();
				final Player target = (Player) e.getRightClicked();
				if (config.getConfigurationSection("Challange")
						.contains(p.getItemInHand().getItemMeta()
								.getDisplayName())) {
					// If the target has already challenged this player, clicking them accepts the
					// challenge while the target is still in the arena and not fighting. If the target
					// challenged someone else, a new invite from this player is created instead.
					if (convites.containsKey(target.getName())) {
						if (convites.get(target.getName()).equalsIgnoreCase(p.getName())) {
							if (jogadores.contains(target) && !lutadores.containsKey(target.getName())
									&& !lutadores.containsValue(target.getName())) {
								// Accept gets the target first because the target is the inviter,
								// so the inviter takes loc1 and the lutadores key. The accept is
								// ignored if the inviter has left the arena or is already
								// fighting.
								Accept(target,p,types.get(target.getName()),false);
							}
						} else {
							// A player may have only one pending invite at a time; a second
							// attempt gets the Delay message instead.
							if (!convites.containsKey(p.getName())) {
								p.sendMessage(config.getString("Messages.Requeset")
												.replace("&", "§")
												.replace("$1", target.getName())
												.replace("$2",p.getItemInHand().getItemMeta().getDisplayName()));
								target.sendMessage(config.getString("Messages.Requeset2")
												.replace("&", "§")
												.replace("$1",p.getName())
												.replace("$2",p.getItemInHand().getItemMeta().getDisplayName()));
								types.put(p.getName(),p.getItemInHand().getItemMeta().getDisplayName());
								convites.put(p.getName(),target.getName());
								// Expiry runs after Delay seconds, at 20 ticks per second, so
								// Delay 30 gives 600 ticks. If Accept has already removed the
								// invite the task does nothing; otherwise it drops the invite and
								// its type and sends Deny naming the target.
								Bukkit.getServer().getScheduler().runTaskLater(this, new Runnable() {
									@Override
									public void run() {
										if (convites.containsKey(p.getName())) {
											convites.remove(p.getName());
											types.remove(p.getName());
											p.sendMessage(Main.config
													.getString("Messages.Deny")
													.replace("&", "§")
													.replace("$1",target.getName()));
										}
									}
								}, config.getLong("Delay")* 20L);
							} else {
								p.sendMessage(config.getString("Messages.Delay").replace("&","§"));
							}
						}
					} else {
						// The target has no invite of their own, so this always creates a new
						// invite from p, following the same rules as the branch above.
						if (!convites.containsKey(p.getName())) {
							p.sendMessage(config.getString("Messages.Requeset").replace("&","§")
									.replace("$1", target.getName()).replace("$2",p.getItemInHand().getItemMeta().getDisplayName()));
							target.sendMessage(config.getString("Messages.Requeset2")
									.replace("&", "§")
									.replace("$1", p.getName())
									.replace("$2", p.getItemInHand().getItemMeta().getDisplayName()));
							types.put(p.getName(), p.getItemInHand().getItemMeta().getDisplayName());
							convites.put(p.getName(), target.getName());
							Bukkit.getServer().getScheduler().runTaskLater(this, new Runnable() {
								@Override
								public void run() {
									if (convites.containsKey(p.getName())) {
										convites.remove(p.getName());
										types.remove(p.getName());
										p.sendMessage(Main.config.getString("Messages.Deny").replace("&", "§").replace("$1",target.getName()));
									}
								}
							}, config.getLong("Delay")* 20L);
						} else {
							p.sendMessage(config.getString("Messages.Delay").replace("&", "§"));
						}
					}
				}
			}
		}
	}

	/**
	 * For player senders of /1v1, joining happens with no arguments, with one argument other than
	 * admin, or with two arguments whose first is not admin. Three or more arguments do nothing.
	 * Every path returns true, so Bukkit never prints the usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (sender instanceof Player) {
			if (cmd.getName().equalsIgnoreCase("1v1")) {
				Player p = (Player) sender;
				if (args.length == 0) {
					if (jogadores.contains(p)) {
						p.sendMessage(config.getString("Messages.Already").replace("&", "§"));
						return true;
					}
					// Joining is refused for players already listed. Otherwise the player is moved
					// to the spawn spot, has the Join commands run, is cleared and given the Join
					// items, and then is added to jogadores.
					p.teleport(utils.getLocation(config.getString("1v1locspawn")));
					utils.executeCommands(p, "Join.Command");
					utils.ClearALL(p);
					utils.giveItem(p, config.getStringList("Join.Give"));
					jogadores.add(p);
					p.sendMessage(config.getString("Messages.TeleportSuccess").replace("&", "§"));
				}
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("admin")) {
						if (p.hasPermission("torviro.admin")) {
							// The configured text may hold a literal backslash-n, which is turned
							// into a real line break here.
							p.sendMessage(config.getString("Messages.AdminCommands")
									.replace("&", "§")
									.replace("\\n", "\n"));
						} else {
							p.sendMessage(config.getString("Messages.Permission")
									.replace("&", "§"));
						}
					} else {
						if (jogadores.contains(p)) {
							p.sendMessage(config.getString("Messages.Already").replace("&", "§"));
							return true;
						}
						p.teleport(utils.getLocation(config.getString("1v1locspawn")));
						utils.executeCommands(p, "Join.Command");
						utils.ClearALL(p);
						utils.giveItem(p, config.getStringList("Join.Give"));
						jogadores.add(p);
						p.sendMessage(config.getString("Messages.TeleportSuccess").replace("&","§"));
					}
				} else if (args.length == 2) {
					if (args[0].equalsIgnoreCase("admin")) {
						if (p.hasPermission("torviro.admin")) {
							// Each subcommand saves the admin's current location under the key
							// that Accept, the join code and the exit code later read; an unknown
							// subcommand shows the admin help.
							if (args[1].equalsIgnoreCase("setlocspawn")) {
								utils.setLocation("1v1locspawn", p.getLocation());
								p.sendMessage(config.getString("Messages.SetLocationSuccess")
										.replace("&", "§"));
							} else if (args[1].equalsIgnoreCase("setloc1")) {
								utils.setLocation("1v1loc1", p.getLocation());
								p.sendMessage(config.getString("Messages.SetLocationSuccess")
										.replace("&", "§"));
							} else if (args[1].equalsIgnoreCase("setloc2")) {
								utils.setLocation("1v1loc2", p.getLocation());
								p.sendMessage(config.getString("Messages.SetLocationSuccess")
										.replace("&", "§"));
							} else if (args[1].equalsIgnoreCase("setlocexit")) {
								utils.setLocation("1v1locexit",p.getLocation());
								p.sendMessage(config.getString("Messages.SetLocationSuccess")
										.replace("&", "§"));
							} else {
								p.sendMessage(config.getString("Messages.AdminCommands")
										.replace("&", "§")
										.replace("\\n", "\n"));
							}
						} else {
							p.sendMessage(config.getString("Messages.Permission").replace("&", "§"));
						}
					} else {
						if (jogadores.contains(p)) {
							p.sendMessage(config.getString("Messages.Already").replace("&", "§"));
							return true;
						}
						p.teleport(utils.getLocation(config.getString("1v1locspawn")));
						utils.executeCommands(p, "Join.Command");
						utils.ClearALL(p);
						utils.giveItem(p, config.getStringList("Join.Give"));
						jogadores.add(p);
						p.sendMessage(config.getString("Messages.TeleportSuccess").replace("&","§"));
					}
				}
			}
		} else {
			// Only players can use the command; any other sender gets only the ErrorConsole
			// message.
			sender.sendMessage(config.getString("Messages.ErrorConsole").replace("&","§"));
		}
		return true;
	}

}
