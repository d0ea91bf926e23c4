/*
 * Checks campaign progress through static calls on CampaignManager, so each assertion depends on
 * the state the calls before it leave. The test covers how games played move a stage on, the cap
 * on the stage number, the rewards and enemy lists per stage, and how the enemy AI limits its
 * troop types during a campaign battle.
 */
package info.lanmelor.sprite.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;

import org.junit.Test;

public class CampaignManagerTest {

	@Test
	public void stagesAdvanceByGamesAndGiveTheirEnemiesAndRewards() {
		CampaignManager.setStage(1);
		CampaignManager.setGamesInStage(3);
		assertEquals(1, CampaignManager.incGamesInStage(1));
		assertEquals("below the 5 games needed it stays", 1, CampaignManager.getStage());
		assertEquals(4, CampaignManager.getGamesInStage());
		// 13 games plus one makes 14, nine past the five the first message counts as needed; the
		// count is then expected to restart at 0.
		CampaignManager.setGamesInStage(13);
		assertEquals("9 games past the need it surely advances", 2, CampaignManager.incGamesInStage(1));
		assertEquals(2, CampaignManager.getStage());
		assertEquals(0, CampaignManager.getGamesInStage());
		assertEquals(20, (int) CampaignManager.getReward().x);

		// A stage above the range is expected to read back as 8.
		CampaignManager.setStage(12);
		assertEquals("capped at the last stage", 8, CampaignManager.getStage());
		CampaignManager.setGamesInStage(29);
		CampaignManager.incGamesInStage(1);
		assertEquals(8, CampaignManager.getStage());
		assertEquals(100, (int) CampaignManager.getReward().y);

		assertEquals(CampaignManager.getEnemiesByLevel(1), CampaignManager.getEnemiesByLevel(0));
		assertTrue(CampaignManager.getEnemiesByLevel(1).contains(SpriteType.SPRITE_EVIL_MACHINEGUN));
		assertEquals(5, CampaignManager.getEnemiesByLevel(4).size());
		assertTrue(CampaignManager.getEnemiesByLevel(99).contains(SpriteType.SPRITE_EVIL_DICKE_BERTHA));

		// In a campaign battle the enemy AI takes only the types of the stage.
		CampaignManager.setStage(3);
		GameManager.setLastHomeStatus(GameManager.STATUS_HOME_CAMPAIGN);
		EnemyIAManager enemyIA = new EnemyIAManager();
		assertTrue(enemyIA._checkTroopAvailable(SpriteType.SPRITE_EVIL_MINENW25, 5));
		assertFalse(enemyIA._checkTroopAvailable(SpriteType.SPRITE_EVIL_STURMTRUPPEN, 5));
		// With the status no longer campaign, the same troop type passes the check again.
		GameManager.setLastHomeStatus(GameManager.STATUS_HOME);
		assertTrue(enemyIA._checkTroopAvailable(SpriteType.SPRITE_EVIL_STURMTRUPPEN, 5));
	}
}
