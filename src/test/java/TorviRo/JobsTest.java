/*
 * Checks each arena behaviour end to end. Every test hands a script of line commands to
 * ServerRun.run, which starts the server in a fresh temporary folder, types the lines and then
 * stop, and returns everything the server printed. The assertions then look for expected lines
 * with has, count repeats with count, or compare the config file the plugin wrote. The arena
 * helper expands into join and /1v1 lines, and fight adds a challenge click and the click back, so
 * most scripts begin with players already in the arena or already in a duel.
 */
package TorviRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** One test a job of the plugin, in the order of ../shared/JOBS.md. */
public class JobsTest extends ServerRun {

	@Test
	public void enableLogsAndWritesTheDefaultConfig() throws Exception {
		// An empty script still starts and stops the server, so the enable message is printed and
		// onDisable runs.
		has(run(), "TorviRo - Criado por Autor");
		// The temporary folder starts empty, so the config.yml written under plugins/TorviRo must
		// equal the bundled resource byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config()));
	}

	@Test
	public void joinMovesToSpawnWithTheJoinItems() throws Exception {
		// Alice's second /1v1 checks the refusal, and the extra words "x" and "x y" check that Bob
		// and Carol still join with arguments.
		String out = run(arena("Alice"), "show Alice", "Alice /1v1", "join Bob", "Bob /1v1 x", "join Carol", "Carol /1v1 x y");
		// The say line shows as "console ran" because say is not a command the plugin declares,
		// and the slot lines come from the show line, which prints location and inventory.
		has(out, "console ran say Alice joined the 1v1 arena", "[Alice] §aWelcome to the 1v1 arena.",
				"Alice at world:0.0:64.0:0.0:0.0:0.0", "slot 0: DIAMOND_SWORD x1 #0 name=Normal lore=[Iron armour, sword and bow]",
				"slot 1: MUSHROOM_SOUP x1 #0 name=Soup", "slot 2: INK_SACK x1 #8 name=Random lore=[Right click to fight a random player]",
				"slot 3: WOOD_DOOR x1 #0 name=Leave", "[Alice] §cYou are already in the 1v1 arena.",
				"[Bob] §aWelcome to the 1v1 arena.", "[Carol] §aWelcome to the 1v1 arena.");
	}

	@Test
	public void adminHelpIsForOperatorsOnly() throws Exception {
		// The first admin call comes before op and is refused; after op, both plain admin and the
		// unknown word "nothing" print the help.
		String out = run("join Alice", "Alice /1v1 admin", "op Alice", "Alice /1v1 admin", "Alice /1v1 admin nothing");
		has(out, "[Alice] §cYou do not have permission.");
		// Two help texts are expected, one for each call made as an operator.
		assertEquals(2, count(out, "[Alice] §6/1v1 admin setlocspawn\n§6/1v1 admin setloc1\n"));
	}

	@Test
	public void adminSetsThePlacesInTheConfigFile() throws Exception {
		// A move line without yaw and pitch leaves both at 0, as the saved loc1, loc2 and exit
		// values show.
		String out = run("join Alice", "op Alice", "move Alice 5 70 -3 90 10", "Alice /1v1 admin setlocspawn",
				"move Alice 1 2 3", "Alice /1v1 admin setloc1", "move Alice 4 5 6", "Alice /1v1 admin setloc2",
				"move Alice 7 8 9", "Alice /1v1 admin setlocexit", "Alice /1v1", "show Alice");
		// The last /1v1 sends Alice to the saved spawn, so show prints the place of the first
		// move, with yaw 90 and pitch 10.
		has(out, "[Alice] §aLocation saved.", "Alice at world:5.0:70.0:-3.0:90.0:10.0");
		// The file is read after run returns, when the server process has finished, so it holds
		// every location the plugin saved.
		has(new String(Files.readAllBytes(config()), "UTF-8"), "1v1locspawn: world:5.0:70.0:-3.0:90.0:10.0",
				"1v1loc1: world:1.0:2.0:3.0:0.0:0.0", "1v1loc2: world:4.0:5.0:6.0:0.0:0.0", "1v1locexit: world:7.0:8.0:9.0:0.0:0.0");
	}

	@Test
	public void consoleIsRefused() throws Exception {
		// The console line dispatches 1v1 with the console as sender.
		has(run("console 1v1"), "[console] §cOnly players can use this command.");
	}

	@Test
	public void challengeAsksTheOtherAndExpires() throws Exception {
		// The second click is refused while the first challenge waits; wait 30 advances 30 × 20 =
		// 600 ticks, running every task due by then, so the challenge expires.
		String out = run(arena("Alice", "Bob", "Carol"), "click Alice Bob", "click Alice Carol", "wait 30");
		has(out, "[Alice] §eYou challenged Bob to a Normal duel.", "[Bob] §eAlice challenged you to a Normal duel.",
				"[Alice] §cYou already have a challenge waiting.", "[Alice] §cBob did not accept your challenge.");
	}

	@Test
	public void acceptStartsAFightOfTheChallengersType() throws Exception {
		// Alice holds slot 1 when she challenges, and both fighters then get the same kit.
		String out = run(arena("Alice", "Bob", "Carol"), "hold Alice 1", "click Alice Bob", "click Bob Alice", "show Alice", "show Bob");
		// The fighters stand at x 20 and x -20, facing yaw 90 and -90, and each one's hidden list
		// holds itself and Carol, so only the opponent stays visible.
		has(out, "[Alice] §aBob accepted your challenge. Fight!", "[Bob] §aYou accepted the challenge of Alice. Fight!",
				"Alice at world:20.0:64.0:0.0:90.0:0.0", "Bob at world:-20.0:64.0:0.0:-90.0:0.0",
				"does not see [Alice, Carol]", "does not see [Bob, Carol]");
		// A count of 2 means both inventories got the soup in slot 4.
		assertEquals(2, count(out, "slot 4: MUSHROOM_SOUP x1 #0\n"));
		assertEquals(2, count(out, "helmet: DIAMOND_HELMET"));
		// An inviter who fights someone else, or has left the arena, is not pulled into the fight.
		out = run(arena("Alice", "Bob", "Carol", "Dave"), "click Alice Bob", "click Carol Alice", "click Alice Carol",
				"click Dave Bob", "hold Dave 3", "click Dave", "click Bob Alice", "click Bob Dave");
		// Alice accepts Carol's challenge by clicking her back, and Dave uses the slot 3 item, so
		// neither of Bob's two clicks may print an accept message.
		assertFalse(out.contains("[Bob] §aYou accepted"));
	}

	@Test
	public void randomItemQueuesAndMatchesTwoPlayers() throws Exception {
		// Alice clicks slot 2 three times, joining, leaving and joining the queue again; Bob's
		// click then makes the match.
		String out = run(arena("Alice", "Bob"), "hold Alice 2", "hold Bob 2", "click Alice", "show Alice", "click Alice",
				"show Alice", "click Alice", "click Bob", "show Bob");
		// The ink sack's data value goes from 8 to 10 while Alice is queued and back to 8 after
		// she leaves.
		has(out, "[Alice] §eYou are waiting for a random opponent.", "slot 2: INK_SACK x1 #10 name=Random",
				"[Alice] §eYou left the random queue.", "slot 2: INK_SACK x1 #8 name=Random",
				"[Alice] §aRandom match against Bob. Fight!", "[Bob] §aRandom match against Alice. Fight!",
				"Bob at world:-20.0:64.0:0.0:-90.0:0.0", "helmet: IRON_HELMET");
		// A queued player who accepts a challenge leaves the queue, so the next player waits.
		out = run(arena("Alice", "Bob", "Carol"), "hold Alice 2", "click Alice", "click Bob Alice", "hold Alice 0",
				"click Alice Bob", "hold Carol 2", "click Carol");
		// Bob's click challenges Alice and her click back accepts, which takes her out of the
		// queue, so Carol finds nobody to match.
		assertFalse(out.contains("Random match"));
	}

	@Test
	public void leaveItemTakesThePlayerOut() throws Exception {
		// The second /spawn is typed after Alice has left, so it is no longer blocked.
		String out = run(arena("Alice"), "hold Alice 3", "click Alice", "show Alice", "Alice /spawn");
		// The visibility line follows the compass slot directly, so no other slot is left in her
		// inventory.
		has(out, "[Alice] §aYou left the 1v1 arena.", "Alice at world:0.0:64.0:100.0:0.0:0.0", "slot 0: COMPASS x1 #0\n  does not see");
		// One spawn comes from the typed command and one more from the script before it, from
		// leaving.
		assertEquals(2, count(out, "Alice ran spawn"));
	}

	@Test
	public void deathEndsTheFightForTheKiller() throws Exception {
		// hit Bob Alice 3 takes 3 from Alice's 20 health, leaving 17, which the messages give as
		// 8.5 hearts; Bob then dies.
		String out = run(fight("Alice", "Bob"), "hit Bob Alice 3", "die Bob", "show Alice");
		// Bob drops nothing, and Alice is back at the arena spawn with 20 health and the arena
		// items.
		has(out, "console ran say Bob lost a duel", "[Alice] §aYou beat Bob with 8.5 hearts and 0 soups left.",
				"[Bob] §cAlice beat you with 8.5 hearts and 0 soups left.", "Bob died, dropping []",
				"Alice at world:0.0:64.0:0.0:0.0:0.0, health 20.0", "slot 3: WOOD_DOOR", "does not see []");
	}

	@Test
	public void quitEndsTheFightForTheOther() throws Exception {
		// The quit line fires PlayerQuitEvent and removes Bob, and Alice, hit down to 17, is
		// healed back to 20.
		String out = run(fight("Alice", "Bob"), "hit Bob Alice 3", "quit Bob", "show Alice");
		has(out, "console ran say Bob lost a duel", "[Alice] §aBob left the fight. You win!",
				"Alice at world:0.0:64.0:0.0:0.0:0.0, health 20.0", "slot 3: WOOD_DOOR", "does not see []");
	}

	@Test
	public void onlyFightersHurtArenaPlayers() throws Exception {
		// fight and arena lines join into one script, so Carol is in the arena while Alice and Bob
		// fight; "shoot - Bob" fires a projectile without a shooter.
		String out = run(fight("Alice", "Bob"), arena("Carol"), "hit Carol Alice", "hit Bob Alice", "shoot Alice Bob",
				"shoot Alice Carol", "shoot - Bob");
		// Each hit that goes through takes the default 1 damage, so Bob goes from 20 to 19 and
		// then to 18.
		has(out, "hit Carol Alice: cancelled", "hit Bob Alice: Alice has 19.0 health",
				"shoot Alice Bob: Bob has 19.0 health", "shoot Alice Carol: cancelled", "shoot - Bob: Bob has 18.0 health");
		// The server prints "error:" when a handler throws, so this checks that the shot without a
		// shooter is handled.
		assertFalse(out.contains("error:"));
	}

	@Test
	public void arenaDropsAreRefusedOutsideFights() throws Exception {
		// Dave joined the server but never ran /1v1, so his drop is allowed, and Alice's is
		// allowed because she is fighting.
		has(run(fight("Alice", "Bob"), arena("Carol"), "join Dave", "drop Carol", "drop Alice", "drop Dave"),
				"drop Carol: cancelled", "drop Alice: dropped", "drop Dave: dropped");
	}

	@Test
	public void arenaPlayersRunOnlyAllowedCommands() throws Exception {
		// Alice's /spawn is blocked before dispatch, while /1v1 still reaches the plugin.
		String out = run(arena("Alice"), "Alice /spawn", "Alice /1v1");
		has(out, "[Alice] §cCommands are disabled in the 1v1 arena.", "[Alice] §cYou are already in the 1v1 arena.");
		// A blocked command is never dispatched, so no "ran spawn" line may appear.
		assertFalse(out.contains("Alice ran spawn"));
	}

	@Test
	public void fightersDoNotSeeLateJoiners() throws Exception {
		// Carol joins the server after the fight has started, and both fighters still have her
		// hidden.
		has(run(fight("Alice", "Bob"), "join Carol", "show Alice", "show Bob"), "does not see [Alice, Carol]", "does not see [Bob, Carol]");
	}

	@Test
	public void disableTakesArenaPlayersOut() throws Exception {
		// The stop that run appends calls onDisable; only Alice ran /1v1, so Bob, who only joined
		// the server, gets no leave line.
		String out = run(arena("Alice"), "join Bob");
		has(out, "console ran say Alice left the arena at server stop");
		assertFalse(out.contains("say Bob left"));
	}
}
