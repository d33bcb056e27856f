/*
 * Covers the branches under the arena jobs: who may hurt whom, when invites expire, whose hearts
 * the win message reports, and how a quit or kick ends a fight. It also covers leaving the arena
 * and the queue outside a fight, and how an existing config's switches change the plugin's
 * behaviour. Each test runs a fresh server through ServerRun and checks what it printed.
 */
package TorviRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The rules and branches that the jobs rest on. */
public class RulesTest extends ServerRun {

	@Test
	public void arrowsStandOnlyBetweenOpponentsAndFightersHitAnyone() throws Exception {
		// Alice and Bob fight, Carol is in the arena, and Dave has only joined the server.
		String out = run(fight("Alice", "Bob"), arena("Carol"), "join Dave", "shoot Bob Alice", "shoot Carol Alice",
				"shoot Dave Carol", "hit Alice Carol", "hit Carol Dave");
		// Only Bob's arrow at his opponent lands, while blows by hand go through, both from
		// fighter Alice to Carol and from Carol to Dave outside the arena.
		has(out, "shoot Bob Alice: Alice has 19.0 health", "shoot Carol Alice: cancelled", "shoot Dave Carol: cancelled",
				"hit Alice Carol: Carol has 19.0 health", "hit Carol Dave: Dave has 19.0 health");
	}

	@Test
	public void invitesExpireOnlyWhenUnanswered() throws Exception {
		// Alice's first challenge starts at tick 0; wait 29 reaches tick 580, the mark is printed,
		// and wait 1 reaches 600, where the expiry runs. The second challenge is accepted, so the
		// last wait 30 expires nothing.
		String out = run(arena("Alice", "Bob", "Carol"), "click Alice Bob", "click Carol Alice", "wait 29", "console mark",
				"wait 1", "click Alice Bob", "click Bob Alice", "wait 30");
		has(out, "[Carol] §eYou challenged Alice to a Normal duel.", "[Alice] §aBob accepted your challenge. Fight!");
		// A single expiry line shows that the accepted second challenge never times out.
		assertEquals(1, count(out, "[Alice] §cBob did not accept your challenge."));
		// The expiry is printed after the mark, so the challenge lasted past 29 seconds.
		assertTrue(out.indexOf("console ran mark") < out.indexOf("[Alice] §cBob did not accept"));
		// Alice can challenge Bob again once the first challenge has expired.
		assertEquals(2, count(out, "[Alice] §eYou challenged Bob"));
		// Carol's challenge to Alice, who has her own challenge out, is not refused, and neither
		// is Alice's new one.
		assertFalse(out.contains("challenge waiting"));
	}

	@Test
	public void winMessageGivesTheKillersHeartsWhoeverChallenged() throws Exception {
		// Bob wins although Alice challenged: hit Alice Bob 5 leaves Bob at 15 health, which is
		// 7.5 hearts, with 4 soups left.
		String out = run(arena("Alice", "Bob"), "hold Alice 1", "click Alice Bob", "click Bob Alice", "hit Alice Bob 5", "die Alice");
		has(out, "[Bob] §aYou beat Alice with 7.5 hearts and 4 soups left.", "[Alice] §cBob beat you with 7.5 hearts and 4 soups left.");
	}

	@Test
	public void fightEndsByQuitOrKickFromEitherSide() throws Exception {
		// A kick line fires the kick event and then the quit event for the same player.
		String out = run(fight("Alice", "Bob"), "kick Alice", fight("Carol", "Dave"), "kick Dave", fight("Erin", "Finn"),
				"quit Erin", "show Bob", "show Carol", "show Finn");
		has(out, "[Carol] §aDave left the fight. You win!", "[Finn] §aErin left the fight. You win!");
		// One message despite two events, so a kick does not award the win twice.
		assertEquals(1, count(out, "[Bob] §aAlice left the fight. You win!"));
		assertEquals(1, count(out, "console ran say Alice lost a duel"));
		// The three winners, Bob, Carol and Finn, each end at the spawn with full health, holding
		// slot 0 of the arena items.
		assertEquals(3, count(out, "at world:0.0:64.0:0.0:0.0:0.0, health 20.0, holding slot 0\n  slot 0: DIAMOND_SWORD"));
		assertEquals(3, count(out, "does not see []"));
	}

	@Test
	public void leavingOrDyingOutsideAFightLeavesTheArenaAndTheQueue() throws Exception {
		String out = run(arena("Alice", "Bob", "Carol"), "hold Alice 2", "click Alice", "hold Alice 3", "click Alice",
				"hold Bob 2", "click Bob", "die Carol", "show Carol", "Carol /spawn");
		// Alice leaves through slot 3 while queued, so Bob waits alone. Carol dies outside a
		// fight, ends at the exit place, and her /spawn runs.
		has(out, "[Bob] §eYou are waiting for a random opponent.", "Carol at world:0.0:64.0:100.0:0.0:0.0", "Carol ran spawn");
		assertFalse(out.contains("Random match"));
	}

	@Test
	public void anExistingConfigIsKeptAndItsSwitchesRule() throws Exception {
		// The config is written before the server starts, to check that the plugin keeps it; each
		// replace turns a switch away from its default.
		Files.createDirectories(config().getParent());
		Files.write(config(), new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8")
				.replace("1v1DisableDrop: true", "1v1DisableDrop: false").replace("1v1FightDisableDrop: false", "1v1FightDisableDrop: true")
				.replace("1v1DisableDropDeath: true", "1v1DisableDropDeath: false").replace("DisableCommands: true", "DisableCommands: false")
				.replace("teleportWin: true", "teleportWin: false").getBytes("UTF-8"));
		// With the switches turned, fighter Alice cannot drop, arena player Carol can, commands
		// run, Bob's death drops his kit, and Alice stays where she fought.
		String out = run(fight("Alice", "Bob"), arena("Carol"), "drop Alice", "drop Carol", "Carol /spawn", "die Bob", "show Alice");
		has(out, "drop Alice: cancelled", "drop Carol: dropped", "Carol ran spawn", "Bob died, dropping [IRON_SWORD",
				"Alice at world:20.0:64.0:0.0:90.0:0.0, health 20.0, holding slot 0\n  slot 0: DIAMOND_SWORD");
	}
}
